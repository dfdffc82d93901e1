/*
 * Auto-applied JPA converter storing an EnvioDecType as its abbreviation and mapping a stored
 * abbreviation back through siglaParaEnumerado. That method matches on the same field, so both
 * directions agree. Nulls pass through unchanged.
 */
package br.com.mivalin.admfis.client.type;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class EnvioDecJpaConverter implements AttributeConverter<EnvioDecType, String> {

    @Override
    public String convertToDatabaseColumn(EnvioDecType valueEnum) {
        if (valueEnum == null) {
            return null;
        }
        return valueEnum.getAbbreviation();
    }

    @Override
    public EnvioDecType convertToEntityAttribute(String valueDataBase) {
        if (valueDataBase == null) {
            return null;
        }
        return EnvioDecType.siglaParaEnumerado(valueDataBase);
    }

}
