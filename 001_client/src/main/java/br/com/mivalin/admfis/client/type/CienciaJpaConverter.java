/*
 * JPA converter applied automatically to CienciaType attributes, saving the constant's code and
 * loading a code back through siglaParaEnumerado. A null entity value or column value maps to
 * null.
 */
package br.com.mivalin.admfis.client.type;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class CienciaJpaConverter implements AttributeConverter<CienciaType, String> {

    @Override
    public String convertToDatabaseColumn(CienciaType valueEnum) {
        if (valueEnum == null) {
            return null;
        }
        return valueEnum.getSigla();
    }

    @Override
    public CienciaType convertToEntityAttribute(String valueDataBase) {
        if (valueDataBase == null) {
            return null;
        }
        return CienciaType.siglaParaEnumerado(valueDataBase);
    }

}
