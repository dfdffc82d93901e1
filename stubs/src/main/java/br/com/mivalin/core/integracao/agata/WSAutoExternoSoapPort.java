/* Stand-in for the generated SOAP client of the e-Agata tax system web service (Maceio), an outside server that cannot be had: only the members ADMFIS calls. */
package br.com.mivalin.core.integracao.agata;

public interface WSAutoExternoSoapPort {

    WSAutoExternoExecuteResponse execute(WSAutoExternoExecute parameters);
}
