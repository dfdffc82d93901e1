/*
 * Boolean general flag stored as S or N, reachable through a static CDI lookup. When unset, it
 * defaults to PrefeituraUtils.isTeresina().
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.mivalin.core.type.SimNaoType;
import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.StringUtils;

import javax.enterprise.inject.spi.CDI;

@JArchParameter
public class ParametroPossuiSetorQualidade extends ParametroBaseAdmfis<Boolean> {
	/**
	 * Looks the bean up in the current CDI container on each call; without a running container,
	 * CDI.current() throws IllegalStateException.
	 */
	public static ParametroPossuiSetorQualidade getInstance() {
		return CDI.current().select(ParametroPossuiSetorQualidade.class).get();
	}

	@Override
	public Boolean getValue() {
		// Only a null or empty string uses the default; after any save, only an exact match with
		// S's name returns true.
		if (StringUtils.isNullOrEmpty(this.getValueString())) {
			return PrefeituraUtils.isTeresina();
		}
		return this.getValueString().equals(SimNaoType.S.name());
	}

	@Override
	public void setValue(Boolean conteudo) {
		// Both null and false store N, which overrides the default from then on.
		this.setValueString(conteudo != null && conteudo ? SimNaoType.S.name() : SimNaoType.N.name());
	}

	public FieldType getType() {
		return FieldType.BOOLEAN;
	}

	public String category() {
		return CategoriaType.GERAL.getDescricao();
	}

	public String description() {
		return BundleUtils.messageBundle("label.possuiSetorQualidade");
	}

	public String explanation() {
		return BundleUtils.messageBundle("message.explicacaoParametroPossuiSetorQualidade");
	}

	public boolean isRequired() {
		return true;
	}
}
