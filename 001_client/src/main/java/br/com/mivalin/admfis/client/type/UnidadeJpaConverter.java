/*
 * Persists UnidadeRegraProdutividadeItemType, despite the shorter class name, as its code string
 * and rebuilds it on read; autoApply binds it to every attribute of that type, with null
 * unchanged.
 */
package br.com.mivalin.admfis.client.type;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class UnidadeJpaConverter implements AttributeConverter<UnidadeRegraProdutividadeItemType, String> {

    @Override
    public String convertToDatabaseColumn(UnidadeRegraProdutividadeItemType valueEnum) {
        if (valueEnum == null) {
            return null;
        }
        return valueEnum.getSigla();
    }

    @Override
    public UnidadeRegraProdutividadeItemType convertToEntityAttribute(String valueDataBase) {
        if (valueDataBase == null) {
            return null;
        }
        // Codes outside QTD, HOR and DIA come back as null.
        return UnidadeRegraProdutividadeItemType.siglaParaEnumerado(valueDataBase);
    }
}
