/*
 * Provides the PercentualMoraDiariaRetido calculation percentage. It returns the stored decimal
 * when it is nonzero, otherwise the matching Parametro record field, and null when no record
 * exists.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;

import java.math.BigDecimal;

@JArchParameter
public class ParametroPercentualMoraDiariaRetido extends ParametroBaseAdmfis<BigDecimal> {

	@Override
	public BigDecimal getValue() {
		// Zero is handled like null: storing 0 makes the record value take effect.
		if ((this.getValueDecimal() != null) && (this.getValueDecimal().doubleValue() != 0d)) {
			return this.getValueDecimal();
		} else if (ParametroRepository.getInstance().exists()) {
			return ParametroService.getInstance().get().getPercentualMoraDiariaRetido();
		}
		// Null is possible when nothing is stored and ParametroRepository.exists() is false, even
		// though the parameter is required.
		return null;
	}

	@Override
	public void setValue(BigDecimal conteudo) {
		this.setValueDecimal(conteudo);
	}

	public FieldType getType() {
		return FieldType.PERCENTAGE;
	}

	public String category() {
		return CategoriaType.CALCULO.getDescricao();
	}

	public String description() {
		return BundleUtils.messageBundle("label.percentualMoraDiariaRetido");
	}

	public String explanation() {
		return BundleUtils.messageBundle("message.explicacaoPercentualMoraDiariaRetido");
	}

	public boolean isRequired() {
		return true;
	}
}
