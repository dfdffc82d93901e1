/*
 * JPA converter applied to all MultaReincidenciaType attributes that stores the codes "1X", "2X"
 * or "3X" and resolves them back through siglaParaEnumerado. Nulls stay null, and unknown codes
 * load as null.
 */
package br.com.mivalin.admfis.client.type;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class MultaReincidenciaJpaConverter implements AttributeConverter<MultaReincidenciaType, String> {

    @Override
    public String convertToDatabaseColumn(MultaReincidenciaType valueEnum) {
        if (valueEnum == null) {
            return null;
        }
        return valueEnum.getSigla();
    }

    @Override
    public MultaReincidenciaType convertToEntityAttribute(String valueDataBase) {
        if (valueDataBase == null) {
            return null;
        }
        return MultaReincidenciaType.siglaParaEnumerado(valueDataBase);
    }
}
