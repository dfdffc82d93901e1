/*
 * Rich-text parameter in the general category that passes the stored string through. When the
 * stored text is null or empty, it is replaced by a fixed built-in Portuguese observation on
 * interest calculation.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.StringUtils;

@JArchParameter
public class ParametroObservacaoCalculoAiNldTcdObrigacaoPrincipal extends ParametroBaseAdmfis<String> {

	@Override
	public String getValue() {
		// The fallback applies on every read while unset, and storing an empty string through
		// setValue brings it back, since empty and null are treated alike.
		if (StringUtils.isNullOrEmpty(getValueString())) {
			return "OBSERVAÇÃO: Juros de mora calculados à razão da variação da Taxa SELIC, acumulada mensalmente, a partir do primeiro dia do mês subsequente ao do vencimento do débito até o mês anterior ao da emissão deste documento e de 1% neste mês, em conformidade com o disposto no art. 292, inciso IV, §§ 3º e 4º da Lei nº 6.685/2017.";
		}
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
		return BundleUtils.messageBundle("label.observacaoCalculoAiNldTcdObrigacaoPrincipal");
	}

	public String explanation() {
		return BundleUtils.messageBundle("message.explicacaoParametroObservacaoCalculoAiNldTcdObrigacaoPrincipal");
	}

	public boolean isRequired() {
		return true;
	}

}
