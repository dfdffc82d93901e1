/*
 * Free-text flow parameter mapping task names to display names, written as key=value pairs
 * separated by semicolons. valid checks the shape loosely, and getNomeTasksDePara parses the
 * stored text into a fresh map on every call. deParaNomeTask uses that map to translate one name,
 * returning unknown names unchanged.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.CharacterUtils;
import br.com.jarch.util.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.enterprise.inject.spi.CDI;

@JArchParameter
public class ParametroNomenclaturaTarefaAdmfis extends ParametroBaseAdmfis<String> {
	public static ParametroNomenclaturaTarefaAdmfis getInstance() {
		return CDI.current().select(ParametroNomenclaturaTarefaAdmfis.class).get();
	}

	@Override
	public String getValue() {
		return getValueString();
	}

	@Override
	public void setValue(String conteudo) {
		setValueString(conteudo);
	}

	public FieldType getType() {
		return FieldType.MEMO_SIMPLE;
	}

	public String category() {
		return CategoriaType.FLUXO.getDescricao();
	}

	public String description() {
		return BundleUtils.messageBundle("label.nomenclaturaTarefa");
	}

	public String explanation() {
		return BundleUtils.messageBundle("message.explicacaoParametroNomenclaturaTarefa");
	}

	public void valid() {
		if (StringUtils.isNullOrEmpty(getValue())) {
			return;
		}
		// Only the presence of both characters anywhere is checked, so empty text passes and a
		// single pair without a trailing semicolon is rejected.
		if (getValue().contains("=") && getValue().contains(";")) {
			return;
		}
		throw new ValidationException(
				"Deve conter a expressão de chave e valor. Exemplo: Emitir AI / TCD=Emitir AI;Ciência AI / TCD=Ciência AI;");
	}

	public String labelLegend() {
		return "Deve conter a expressão de chave e valor separado por \";\".";
	}

	public String valueLegend() {
		return "Exemplo: Emitir AI / TCD=Emitir AI;\nCiência AI / TCD=Ciência AI;";
	}

	public Map<String, String> getNomeTasksDePara() {
		HashMap<String, String> dePara = new HashMap<String, String>();
		String conteudoSemFormatacao = getValue();
		// HTML tags and line breaks are stripped before splitting, so markup and newlines never
		// end up inside a key or value.
		conteudoSemFormatacao = CharacterUtils.removeHtmlTags(conteudoSemFormatacao).replace("\n", "");
		if (!StringUtils.isNullOrEmpty(conteudoSemFormatacao))
			Arrays.stream(conteudoSemFormatacao.split(";")).forEach(s -> {
				if (s.indexOf("=") < 0)
					return;
				// Splits at the first equals sign, so "Emitir AI / TCD=Emitir AI" gives key
				// "Emitir AI / TCD" and value "Emitir AI", and "a=b=c" gives key a and value b=c.
				// A repeated key keeps its last value, and nothing is trimmed.
				dePara.put(s.substring(0, s.indexOf("=")), s.substring(s.indexOf("=") + 1));
			});
		return dePara;
	}

	public String deParaNomeTask(String nome) {
		return getNomeTasksDePara().getOrDefault(nome, nome);
	}
}
