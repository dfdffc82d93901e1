/*
 * Automatically applied JPA converter that writes a JurosType as its code and reads it back via
 * siglaParaEnumerado. Null values and unknown codes load as null.
 */
package br.com.mivalin.admfis.client.type;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class JurosJpaConverter implements AttributeConverter<JurosType, String> {

    @Override
    public String convertToDatabaseColumn(JurosType valueEnum) {
        if (valueEnum == null) {
            return null;
        }
        return valueEnum.getSigla();
    }

    @Override
    public JurosType convertToEntityAttribute(String valueDataBase) {
        if (valueDataBase == null) {
            return null;
        }
        return JurosType.siglaParaEnumerado(valueDataBase);
    }
}
