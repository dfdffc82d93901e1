/*
 * Supplies the two identifiers the inherited base asks for: the internal one is the DSF_ADMFIS
 * constant's name, the external one a fixed literal.
 */
package br.com.mivalin.admfis.web.acesso;

import br.com.mivalin.core.acesso.IdentificacaoSistemaBase;
import br.com.mivalin.core.type.SistemaDsfType;

public class IdentificacaoSistema extends IdentificacaoSistemaBase {

	@Override
	public String identificadorSistemaInterno() {
		return SistemaDsfType.DSF_ADMFIS.name();
	}

	@Override
	public String identificadorSistemaExterno() {
		return "ADMFIS_EXTERNO";
	}


}
