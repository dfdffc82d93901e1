/*
 * JPA converter, applied automatically to every ProcessoEletronicoType attribute. It writes the
 * constant's getSigla code and reads a column through ProcessoEletronicoType.siglaParaEnumerado.
 */
package br.com.mivalin.admfis.client.type;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class ProcessoEletronicoJpaConverter implements AttributeConverter<ProcessoEletronicoType, String> {

	@Override
	public String convertToDatabaseColumn(ProcessoEletronicoType valueEnum) {
		// Null passes straight through in both directions.
		if (valueEnum == null) {
			return null;
		}
		return valueEnum.getSigla();
	}

	@Override
	public ProcessoEletronicoType convertToEntityAttribute(String valueDataBase) {
		if (valueDataBase == null) {
			return null;
		}
		return ProcessoEletronicoType.siglaParaEnumerado(valueDataBase);
	}
}
