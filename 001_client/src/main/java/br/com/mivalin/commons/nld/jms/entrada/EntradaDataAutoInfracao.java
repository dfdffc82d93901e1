/*
 * Holds one typed date entry, a pair of kind and Date, nested in the datas lists of
 * EntradaAutoInfracao and EntradaAutoInfracaoData and marshalled by JAXB through its fields.
 */
package br.com.mivalin.commons.nld.jms.entrada;

import br.com.mivalin.commons.nld.jms.dsftype.EntradaTipoDataAutoInfracao;
import java.io.Serializable;
import java.util.Date;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class EntradaDataAutoInfracao implements Serializable {

    private static final long serialVersionUID = 1L;

    @NotNull
    private EntradaTipoDataAutoInfracao entradaTipoDataAutoInfracao;
    @NotNull
    private Date data;

    public EntradaTipoDataAutoInfracao getEntradaTipoDataAutoInfracao() {
        return entradaTipoDataAutoInfracao;
    }

    public void setEntradaTipoDataAutoInfracao(EntradaTipoDataAutoInfracao entradaTipoDataAutoInfracao) {
        this.entradaTipoDataAutoInfracao = entradaTipoDataAutoInfracao;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }
}
