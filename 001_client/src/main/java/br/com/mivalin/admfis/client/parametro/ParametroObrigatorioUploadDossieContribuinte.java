/*
 * Boolean parameter, also exposed by name through @Named, stored as SimNaoType S or N and read as
 * false until something is stored.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.mivalin.core.type.SimNaoType;
import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.StringUtils;

import javax.inject.Named;

@Named
@JArchParameter
public class ParametroObrigatorioUploadDossieContribuinte extends ParametroBaseAdmfis<Boolean> {

	@Override
	public Boolean getValue() {
		// Unlike the municipality-dependent flags, the unset default here is a fixed false; only
		// stored S yields true.
		if (StringUtils.isNullOrEmpty(getValueString())) {
			return false;
		}
		return getValueString().equals(SimNaoType.S.name());
	}

	@Override
	public void setValue(Boolean conteudo) {
		setValueString(conteudo != null && conteudo ? SimNaoType.S.name() : SimNaoType.N.name());
	}

	public FieldType getType() {
		return FieldType.BOOLEAN;
	}

	public String category() {
		return CategoriaType.GERAL.getDescricao();
	}

	public String description() {
		return BundleUtils.messageBundle("label.obrigatorioUploadDossieContribuinte");
	}

	public String explanation() {
		return BundleUtils.messageBundle("message.explicacaoParametroObrigatorioUploadDossieContribuinte");
	}

	public boolean isRequired() {
		return true;
	}

}
