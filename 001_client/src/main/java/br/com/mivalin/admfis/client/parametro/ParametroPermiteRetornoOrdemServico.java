/*
 * Boolean DEC flag stored as a SimNaoType name. It also exposes a static CDI lookup so code
 * outside injection can read it. When unset, the value defaults to PrefeituraUtils.isCampinas().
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
public class ParametroPermiteRetornoOrdemServico extends ParametroBaseAdmfis<Boolean> {

	/**
	 * Resolves the bean from the current CDI container on every call, so a running container is
	 * required; CDI.current() throws IllegalStateException when none is available.
	 */
	public static ParametroPermiteRetornoOrdemServico getInstance() {
		return CDI.current().select(ParametroPermiteRetornoOrdemServico.class).get();
	}

	@Override
	public Boolean getValue() {
		// Only a null or empty string falls back to the municipality check; a stored N returns
		// false.
		if (StringUtils.isNullOrEmpty(this.getValueString())) {
			return PrefeituraUtils.isCampinas();
		}
		return this.getValueString().equals(SimNaoType.S.name());
	}

	@Override
	public void setValue(Boolean conteudo) {
		// Null input is saved as N, so the default no longer applies afterwards.
		this.setValueString(conteudo != null && conteudo ? SimNaoType.S.name() : SimNaoType.N.name());
	}

	public FieldType getType() {
		return FieldType.BOOLEAN;
	}

	public String category() {
		return CategoriaType.DEC.getDescricao();
	}

	public String description() {
		return BundleUtils.messageBundle("label.permiteRetornoOrdemServico");
	}

	public String explanation() {
		return BundleUtils.messageBundle("message.explicacaoParametroPermiteRetornoOrdemServico");
	}

	public boolean isRequired() {
		return true;
	}
}
