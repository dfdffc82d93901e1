/*
 * JPA converter applied automatically to every ApuracaoProdutividadeType attribute. It stores each
 * constant as its short code and maps a stored code back through siglaParaEnumerado, so an
 * unrecognised code loads as null. Null stays null in both directions.
 */
package br.com.mivalin.admfis.client.type;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class ApuracaoProdutividadeJpaConverter implements AttributeConverter<ApuracaoProdutividadeType, String> {

    @Override
    public String convertToDatabaseColumn(ApuracaoProdutividadeType valueEnum) {
        if (valueEnum == null) {
            return null;
        }
        return valueEnum.getSigla();
    }

    @Override
    public ApuracaoProdutividadeType convertToEntityAttribute(String valueDataBase) {
        if (valueDataBase == null) {
            return null;
        }
        return ApuracaoProdutividadeType.siglaParaEnumerado(valueDataBase);
    }
}
