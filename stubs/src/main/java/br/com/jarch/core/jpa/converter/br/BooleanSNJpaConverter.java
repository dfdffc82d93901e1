/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.jpa.converter.br;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Boolean gravado como "S" (sim) / "N" (nao).
 */
@Converter
public class BooleanSNJpaConverter implements AttributeConverter<Boolean, String> {

    @Override
    public String convertToDatabaseColumn(Boolean value) {
        if (value == null) {
            return null;
        }
        return value ? "S" : "N";
    }

    @Override
    public Boolean convertToEntityAttribute(String value) {
        if (value == null || value.isBlank()) {
            return null;
        }
        return "S".equalsIgnoreCase(value.trim());
    }
}
