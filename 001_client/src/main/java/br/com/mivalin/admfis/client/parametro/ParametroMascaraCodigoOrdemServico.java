/*
 * String parameter holding a mask for order-of-service codes, where stored text wins and null or
 * empty text falls back to getCodigoMascaraOrdemServico on the ParametroService record.
 * getInstance looks the bean up through CDI so code that is not injected can still read it.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.StringUtils;

import javax.enterprise.inject.spi.CDI;

@JArchParameter
public class ParametroMascaraCodigoOrdemServico extends ParametroBaseAdmfis<String> {

	public static ParametroMascaraCodigoOrdemServico getInstance() {
		return CDI.current().select(ParametroMascaraCodigoOrdemServico.class).get();
	}

	@Override
	public String getValue() {
		// Both conditions must hold for the fallback; with empty text and no record, the stored
		// null or empty string itself is returned.
		if (StringUtils.isNullOrEmpty(getValueString()) && ParametroRepository.getInstance().exists()) {
			return ParametroService.getInstance().get().getCodigoMascaraOrdemServico();
		}
		return getValueString();
	}

	@Override
	public void setValue(String conteudo) {
		setValueString(conteudo);
	}

	public FieldType getType() {
		return FieldType.CODE;
	}

	public String category() {
		return CategoriaType.GERAL.getDescricao();
	}

	public String description() {
		return BundleUtils.messageBundle("label.mascaraProtocoloOrdemServico");
	}

	public String explanation() {
		return BundleUtils.messageBundle("message.explicacaoParametroMascaraProtocolo");
	}

	public boolean isRequired() {
		return true;
	}

}
