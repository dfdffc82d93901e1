/*
 * Auto-applied JPA converter for CalculoType: it persists getSigla and resolves a stored value
 * with siglaParaEnumerado, yielding null for null input or for a code no constant uses.
 */
package br.com.mivalin.admfis.client.type;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class CalculoJpaConverter implements AttributeConverter<CalculoType, String> {

    @Override
    public String convertToDatabaseColumn(CalculoType valueEnum) {
        if (valueEnum == null) {
            return null;
        }
        return valueEnum.getSigla();
    }

    @Override
    public CalculoType convertToEntityAttribute(String valueDataBase) {
        if (valueDataBase == null) {
            return null;
        }
        return CalculoType.siglaParaEnumerado(valueDataBase);
    }
}
