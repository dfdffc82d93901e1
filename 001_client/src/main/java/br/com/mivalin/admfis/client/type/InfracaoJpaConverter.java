/*
 * JPA converter applied to every InfracaoType attribute: the code goes to the database, and a code
 * read back is resolved by siglaParaEnumerado. Null input gives null output both ways.
 */
package br.com.mivalin.admfis.client.type;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class InfracaoJpaConverter implements AttributeConverter<InfracaoType, String> {

    @Override
    public String convertToDatabaseColumn(InfracaoType valueEnum) {
        if (valueEnum == null) {
            return null;
        }
        return valueEnum.getSigla();
    }

    @Override
    public InfracaoType convertToEntityAttribute(String valueDataBase) {
        if (valueDataBase == null) {
            return null;
        }
        return InfracaoType.siglaParaEnumerado(valueDataBase);
    }
}
