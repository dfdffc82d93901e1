/*
 * JPA converter, applied automatically to every PeriodicidadeApuracaoType attribute. It stores the
 * constant's code in the column and reads it back through siglaParaEnumerado.
 */
package br.com.mivalin.admfis.client.type;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class PeriodicidadeApuracaoJpaConverter implements AttributeConverter<PeriodicidadeApuracaoType, String> {

	@Override
	public String convertToDatabaseColumn(PeriodicidadeApuracaoType valueEnum) {
		if (valueEnum == null) {
			return null;
		}
		return valueEnum.getSigla();
	}

	@Override
	public PeriodicidadeApuracaoType convertToEntityAttribute(String valueDataBase) {
		if (valueDataBase == null) {
			return null;
		}
		// A code that matches no constant also becomes null.
		return PeriodicidadeApuracaoType.siglaParaEnumerado(valueDataBase);
	}
}
