/*
 * Integer parameter in the TRIBUTARIO category whose getValue never returns null. It yields the
 * stored non-zero number, otherwise a fixed number for the Maceio deployment, otherwise 0.
 * setValue keeps null as null, which sends reads back to those defaults.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;

import java.math.BigInteger;
import java.util.Objects;

@JArchParameter
public class ParametroSequenciaLancamentoTributario extends ParametroBaseAdmfis<Integer> {

	@Override
	public void valid() {

	}

	@Override
	public Integer getValue() {
		// Zero is treated as unset. For example, a stored 0 returns 20008 on Maceio and 0
		// elsewhere, while a stored 7 returns 7 everywhere.
		if (Objects.nonNull(getValueInteger()) && getValueInteger().intValue() != 0) {
			return getValueInteger().intValue();
		}

		if (PrefeituraUtils.isMaceio()) {
			return 20008;
		}

		return 0;
	}

	@Override
	public void setValue(Integer conteudo) {
		// Null is stored as null; getValue then applies the same defaults as for a stored 0.
		if (conteudo == null) {
			setValueInteger(null);
		} else {
			setValueInteger(BigInteger.valueOf(conteudo));
		}
	}

	@Override
	public String category() {
		return CategoriaType.TRIBUTARIO.getDescricao();
	}

	@Override
	public String description() {
		return BundleUtils.messageBundle("label.sequenciaLancamentoTributario");
	}

	@Override
	public String explanation() {
		return BundleUtils.messageBundle("message.explicacaoParametroSequenciaLancamentoTributario");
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
