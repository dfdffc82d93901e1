/*
 * Converts SaldoProdutividadeType to and from its short code string for persistence; autoApply
 * makes JPA use it for every attribute of that type, and null maps to null both ways.
 */
package br.com.mivalin.admfis.client.type;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class SaldoProdutividadeJpaConverter implements AttributeConverter<SaldoProdutividadeType, String> {

    @Override
    public String convertToDatabaseColumn(SaldoProdutividadeType valueEnum) {
        if (valueEnum == null) {
            return null;
        }
        return valueEnum.getSigla();
    }

    @Override
    public SaldoProdutividadeType convertToEntityAttribute(String valueDataBase) {
        if (valueDataBase == null) {
            return null;
        }
        // A code that matches no constant yields null here as well.
        return SaldoProdutividadeType.siglaParaEnumerado(valueDataBase);
    }
}
