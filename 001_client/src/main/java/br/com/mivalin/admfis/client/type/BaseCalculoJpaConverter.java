/*
 * Automatically applied JPA converter that writes a BaseCalculoType as its code and reads a code
 * back via siglaParaEnumerado. A column value with no matching constant loads as null, and null is
 * kept in both directions.
 */
package br.com.mivalin.admfis.client.type;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class BaseCalculoJpaConverter implements AttributeConverter<BaseCalculoType, String> {

    @Override
    public String convertToDatabaseColumn(BaseCalculoType valueEnum) {
        if (valueEnum == null) {
            return null;
        }
        return valueEnum.getSigla();
    }

    @Override
    public BaseCalculoType convertToEntityAttribute(String valueDataBase) {
        if (valueDataBase == null) {
            return null;
        }
        return BaseCalculoType.siglaParaEnumerado(valueDataBase);
    }
}
