/*
 * Applies automatically to every InscricaoType entity attribute and stores its one-letter sigla
 * instead of the constant name. Reading trims the column value first, so "J " maps to CNPJ.
 * Unknown text becomes null, and null passes through both ways.
 */
package br.com.mivalin.corporativo.tipo;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class InscricaoJpaConverter implements AttributeConverter<InscricaoType, String> {

    @Override
    public String convertToDatabaseColumn(InscricaoType valueEnum) {
        if (valueEnum == null) {
            return null;
        }
        return valueEnum.getSigla();
    }

    @Override
    public InscricaoType convertToEntityAttribute(String valueDataBase) {
        if (valueDataBase == null) {
            return null;
        }
        return InscricaoType.siglaParaEnumerado(valueDataBase.trim());
    }
}
