/*
 * Integer parameter in the GERAL category that returns the stored value, or 0 when nothing is
 * stored, and is reached through getInstance from the CDI container. It does not override
 * isRequired, so whether it is required comes from the base class.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;

import java.math.BigInteger;

import javax.enterprise.inject.spi.CDI;

@JArchParameter
public class ParametroRegularizacaoAdmfis extends ParametroBaseAdmfis<Integer> {

	public static ParametroRegularizacaoAdmfis getInstance() {
		return CDI.current().select(ParametroRegularizacaoAdmfis.class).get();
	}

	@Override
	public Integer getValue() {
		// A missing value reads as 0, the same as a stored 0.
		if (getValueInteger() == null) {
			return 0;
		}
		return getValueInteger().intValue();
	}

	@Override
	public void setValue(Integer conteudo) {
		// Null stays null in storage, and getValue still reports 0 for it.
		setValueInteger(conteudo == null ? null : BigInteger.valueOf(conteudo));
	}
	
	@Override
	public FieldType getType() {
		return FieldType.NUMBER;
	}
	
	@Override
	public String category() {
		return CategoriaType.GERAL.getDescricao();
	}
	
	@Override
	public String description() {
		return BundleUtils.messageBundle("label.regularizacao");
	}
	
	@Override
	public String explanation() {
		return BundleUtils.messageBundle("message.explicacaoParametroRegularizacao");
	}
}
