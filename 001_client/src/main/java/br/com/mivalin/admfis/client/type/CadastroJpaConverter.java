/*
 * JPA converter, applied to all CadastroType attributes without an explicit annotation, mapping a
 * constant to its three-letter code on write and a code back to a constant on read. Null passes
 * through unchanged.
 */
package br.com.mivalin.admfis.client.type;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class CadastroJpaConverter implements AttributeConverter<CadastroType, String> {

    @Override
    public String convertToDatabaseColumn(CadastroType valueEnum) {
        if (valueEnum == null) {
            return null;
        }
        return valueEnum.getSigla();
    }

    @Override
    public CadastroType convertToEntityAttribute(String valueDataBase) {
        if (valueDataBase == null) {
            return null;
        }
        return CadastroType.siglaParaEnumerado(valueDataBase);
    }
}
