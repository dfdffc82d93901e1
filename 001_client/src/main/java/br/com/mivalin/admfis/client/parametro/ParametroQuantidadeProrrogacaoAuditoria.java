/*
 * Count parameter in the PRAZO category with a fixed fallback: getValue returns the stored
 * BigInteger as an int, or 3 when nothing is stored. setValue stores null for a null argument,
 * which brings the fallback back. getInstance resolves the bean from the current CDI container.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;

import java.math.BigInteger;

import javax.enterprise.inject.spi.CDI;

@JArchParameter
public class ParametroQuantidadeProrrogacaoAuditoria extends ParametroBaseAdmfis<Integer> {
	
	public static ParametroQuantidadeProrrogacaoAuditoria getInstance() {
		return CDI.current().select(ParametroQuantidadeProrrogacaoAuditoria.class).get();
	}

	@Override
	public Integer getValue() {
		// Only null triggers the fallback of 3; a stored 0 is returned as 0. This differs from the
		// sibling parameters that treat zero as unset.
		if (getValueInteger() == null) {
			return 3;
		}
		return getValueInteger().intValue();
	}

	@Override
	public void setValue(Integer conteudo) {
		// Storing null rather than 0 is what lets getValue return 3 again.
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
		return BundleUtils.messageBundle("label.quantidadeProrrogacaoAuditoria");
	}

	@Override
	public String explanation() {
		return BundleUtils.messageBundle("message.explicacaoParametroQuantidadeProrrogacaoAuditoria");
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
