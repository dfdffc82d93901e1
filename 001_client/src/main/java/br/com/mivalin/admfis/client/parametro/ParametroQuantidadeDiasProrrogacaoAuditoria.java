/*
 * Day-count parameter in the PRAZO category that prefers its own stored number. Otherwise it reads
 * getDiasProrrogacaoAuditoria from the shared ParametroEntity via ParametroService, but consults
 * the entity only after ParametroRepository confirms a record exists. With neither source
 * available the result is null.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;

import java.math.BigInteger;
import java.util.Objects;

@JArchParameter
public class ParametroQuantidadeDiasProrrogacaoAuditoria extends ParametroBaseAdmfis<Integer> {
	@Override
	public Integer getValue() {
		// Zero is treated like null, so storing 0 defers to the entity. For example, a stored 10
		// returns 10, while a stored 0 returns the entity's getDiasProrrogacaoAuditoria.
		if (Objects.nonNull(getValueInteger()) && getValueInteger().intValue() != 0) {
			return getValueInteger().intValue();
		}
		if (ParametroRepository.getInstance().exists()) {
			return ParametroService.getInstance().get().getDiasProrrogacaoAuditoria();
		}
		return null;
	}

	@Override
	public void setValue(Integer conteudo) {
		// Null is stored as null rather than 0, which leaves getValue to use the entity fallback.
		if (conteudo == null) {
			setValueInteger(null);
		} else {
			setValueInteger(BigInteger.valueOf(conteudo));
		}
	}

	@Override
	public String category() {
		return CategoriaType.PRAZO.getDescricao();
	}

	@Override
	public String description() {
		return BundleUtils.messageBundle("label.quantidadeDiasProrrogacaoAuditoria");
	}

	@Override
	public String explanation() {
		return BundleUtils.messageBundle("message.explicacaoParametroQuantidadeDiasProrrogacaoAuditoria");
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
