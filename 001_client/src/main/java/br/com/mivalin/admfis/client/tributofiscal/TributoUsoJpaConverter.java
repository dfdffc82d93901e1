/*
 * Auto-applied converter that stores TributoUsoType as its sigla and maps it back. For example,
 * MULTA_PENAL is stored as "PEN", and "PEN" reads back as MULTA_PENAL; null stays null.
 */
package br.com.mivalin.admfis.client.tributofiscal;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class TributoUsoJpaConverter implements AttributeConverter<TributoUsoType, String> {

	@Override
	public String convertToDatabaseColumn(final TributoUsoType valueEnum) {
		if (valueEnum == null) {
			return null;
		}
		return valueEnum.getSigla();
	}

	@Override
	public TributoUsoType convertToEntityAttribute(final String valueDataBase) {
		if (valueDataBase == null) {
			return null;
		}
		// A column value that matches no sigla is read as null rather than causing an error.
		return TributoUsoType.siglaParaEnumerado(valueDataBase);
	}
}
