/*
 * Whole-number day count in the PRAZO category that never returns null. getValue turns a missing
 * or zero stored BigInteger into 0, and setValue stores 0 for a null argument, so unset and zero
 * cannot be told apart.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;

import java.math.BigInteger;

@JArchParameter
public class ParametroQuantidadeDiasLiberarFiscalizacaoMesmoContribuinte extends ParametroBaseAdmfis<Integer> {
	@Override
	public Integer getValue() {
		// Null and zero both return 0; a stored 15, for example, returns 15.
		if (getValueInteger() == null || getValueInteger().intValue() == 0) {
			return 0;
		}
		return getValueInteger().intValue();
	}

	@Override
	public void setValue(Integer conteudo) {
		if (conteudo == null) {
			// Replacing null with 0 here keeps the unboxing for BigInteger.valueOf from throwing a
			// NullPointerException.
			conteudo = 0;
		}
		setValueInteger(BigInteger.valueOf(conteudo));
	}

	@Override
	public String category() {
		return CategoriaType.PRAZO.getDescricao();
	}

	@Override
	public String description() {
		return BundleUtils.messageBundle("label.quantidadeDiasLiberarFiscalizacaoMesmoContribuinte");
	}

	@Override
	public String explanation() {
		return BundleUtils.messageBundle("message.explicacaoParametroQuantidadeDiasLiberarFiscalizacaoMesmoContribuinte");
	}

	@Override
	public FieldType getType() {
		return FieldType.NUMBER;
	}

	@Override
	public boolean isRequired() {
		return true;
	}
}
