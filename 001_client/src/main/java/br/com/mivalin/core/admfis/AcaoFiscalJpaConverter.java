/*
 * JPA applies this converter to every AcaoFiscalType attribute. It stores the constant's sigla and
 * reads it back through siglaParaEnumerado; null maps to null both ways.
 */
package br.com.mivalin.core.admfis;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class AcaoFiscalJpaConverter implements AttributeConverter<AcaoFiscalType, String> {

    @Override
    public String convertToDatabaseColumn(AcaoFiscalType valueEnum) {
        return valueEnum == null ? null : valueEnum.getSigla();
    }

    @Override
    public AcaoFiscalType convertToEntityAttribute(String valueDataBase) {
        // An unknown stored sigla comes back as null rather than as an exception.
        return valueDataBase == null ? null : AcaoFiscalType.siglaParaEnumerado(valueDataBase);
    }
}
