/*
 * Automatically applied JPA converter that maps a ContabilizacaoRegraProdutividadeType to its code
 * for the column and maps a column code back through siglaParaEnumerado. Nulls are returned as
 * null in both directions, and unknown codes load as null.
 */
package br.com.mivalin.admfis.client.type;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class ContabilizacaoRegraProdutividadeJpaConverter implements AttributeConverter<ContabilizacaoRegraProdutividadeType, String> {

    @Override
    public String convertToDatabaseColumn(ContabilizacaoRegraProdutividadeType valueEnum) {
        if (valueEnum == null) {
            return null;
        }
        return valueEnum.getSigla();
    }

    @Override
    public ContabilizacaoRegraProdutividadeType convertToEntityAttribute(String valueDataBase) {
        if (valueDataBase == null) {
            return null;
        }
        return ContabilizacaoRegraProdutividadeType.siglaParaEnumerado(valueDataBase);
    }
}
