/*
 * Stores UnidadeMultaReincidenciaType as its code and restores it on load; autoApply attaches it
 * to every attribute of that type, and null stays null either way.
 */
package br.com.mivalin.admfis.client.type;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class UnidadeMultaReincidenciaJpaConverter implements AttributeConverter<UnidadeMultaReincidenciaType, String> {

    @Override
    public String convertToDatabaseColumn(UnidadeMultaReincidenciaType enumValue) {
        if (enumValue == null) {
            return null;
        }

        return enumValue.getSigla();
    }

    @Override
    public UnidadeMultaReincidenciaType convertToEntityAttribute(String dbData) {
        if (dbData == null) {
            return null;
        }

        // An unrecognized code results in null.
        return UnidadeMultaReincidenciaType.siglaParaEnumerado(dbData);
    }

}
