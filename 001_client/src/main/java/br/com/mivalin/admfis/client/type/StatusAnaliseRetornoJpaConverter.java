/*
 * Maps StatusAnaliseRetornoType to its code string and back for JPA; autoApply applies it to every
 * attribute of that type, with null kept as null in both directions.
 */
package br.com.mivalin.admfis.client.type;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class StatusAnaliseRetornoJpaConverter implements AttributeConverter<StatusAnaliseRetornoType, String> {

    @Override
    public String convertToDatabaseColumn(StatusAnaliseRetornoType valueEnum) {
        if (valueEnum == null)
            return null;
        return valueEnum.getSigla();
    }

    @Override
    public StatusAnaliseRetornoType convertToEntityAttribute(String valueDataBase) {
        if (valueDataBase == null)
            return null;
        // Unmatched codes come back as null, not as an exception.
        return StatusAnaliseRetornoType.siglaParaEnumerado(valueDataBase);
    }
}
