/*
 * Integer parameter, registered with @JArchParameter, that stores its value as a BigInteger and
 * reads it back as an int. When no usable number is stored, getValue falls back to the prefix held
 * on the shared ParametroEntity, which it loads through ParametroService. It asks the service only
 * after ParametroRepository reports that a record exists. getInstance resolves this bean from the
 * current CDI container.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;

import java.math.BigInteger;
import java.util.Objects;

import javax.enterprise.inject.spi.CDI;

@JArchParameter
public class ParametroPrefixoOrdemServico extends ParametroBaseAdmfis<Integer> {

	public static ParametroPrefixoOrdemServico getInstance() {
		return CDI.current().select(ParametroPrefixoOrdemServico.class).get();
	}

	@Override
	public void valid() {

	}

	@Override
	public Integer getValue() {
		// A stored zero counts as unset, so it falls through to the entity fallback. For example,
		// a stored 5 returns 5, while a stored 0 or null consults the entity.
		if (Objects.nonNull(getValueInteger()) && getValueInteger().intValue() != 0) {
			return getValueInteger().intValue();
		}
		// Checking for a record first means that, when none exists, the result is null and the
		// service is never called.
		if (ParametroRepository.getInstance().exists()) {
			return ParametroService.getInstance().get().getPrefixoOrdemServico();
		}
		return null;
	}

	@Override
	public void setValue(Integer conteudo) {
		// Null clears the stored value instead of storing zero; getValue treats both the same way.
		if (conteudo == null) {
			setValueInteger(null);
		} else {
			setValueInteger(BigInteger.valueOf(conteudo));
		}
		
	}

	@Override
	public String category() {
		return CategoriaType.GERAL.getDescricao();
	}

	@Override
	public String description() {
		return BundleUtils.messageBundle("label.prefixoOrdemServico");
	}

	@Override
	public String explanation() {
		return BundleUtils.messageBundle("message.explicacaoPrefixoOrdemServico");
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
