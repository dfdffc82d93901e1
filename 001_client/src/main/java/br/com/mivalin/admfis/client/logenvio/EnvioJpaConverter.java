/*
 * Maps each EnvioType to its short code when writing the column and back when reading, passing
 * null through unchanged both ways. Because autoApply is true, it is applied to EnvioType
 * attributes without being named on each one.
 */
package br.com.mivalin.admfis.client.logenvio;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class EnvioJpaConverter implements AttributeConverter<EnvioType, String> {

    @Override
    public String convertToDatabaseColumn(EnvioType attribute) {
        if(attribute == null) {
            return null;
        }
        // Stores the code rather than the constant name. For example, WEB_SERVICE is written as
        // "WSE".
        return attribute.getSigla();
    }

    @Override
    public EnvioType convertToEntityAttribute(String dbData) {
        if(dbData == null) {
            return null;
        }
        // Reading "WSE" yields WEB_SERVICE, while a code that matches no constant yields null
        // rather than an exception.
        return EnvioType.siglaParaEnumerado(dbData);
    }

}
