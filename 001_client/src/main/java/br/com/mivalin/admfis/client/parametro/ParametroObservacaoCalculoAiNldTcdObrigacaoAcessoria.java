/*
 * Rich-text parameter in the general category whose value passes through unchanged in both
 * directions with no default. getValue can therefore return null or empty even though isRequired
 * reports true.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;

@JArchParameter
public class ParametroObservacaoCalculoAiNldTcdObrigacaoAcessoria extends ParametroBaseAdmfis<String> {

	@Override
	public String getValue() {
		return getValueString();
	}

	@Override
	public void setValue(String conteudo) {
		setValueString(conteudo);
	}

	public FieldType getType() {
		return FieldType.MEMO_RICH;
	}

	public String category() {
		return CategoriaType.GERAL.getDescricao();
	}

	public String description() {
		return BundleUtils.messageBundle("label.observacaoCalculoAiNldTcdObrigacaoAcessoria");
	}

	public String explanation() {
		return BundleUtils.messageBundle("message.explicacaoParametroObservacaoCalculoAiNldTcdObrigacaoAcessoria");
	}

	public boolean isRequired() {
		return true;
	}

}
