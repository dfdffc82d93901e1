/*
 * Stores RoteiroType attributes as their sigla. autoApply applies the converter to every such
 * attribute, and null maps to null in both directions.
 */
package br.com.mivalin.admfis.client.type;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class RoteiroJpaConverter implements AttributeConverter<RoteiroType, String> {

    @Override
    public String convertToDatabaseColumn(RoteiroType roteiroType) {
        if (roteiroType == null) {
            return null;
        }
        return roteiroType.getSigla();
    }

    @Override
    public RoteiroType convertToEntityAttribute(String sigla) {
        if (sigla == null) {
            return null;
        }
        // A sigla that matches no constant becomes null instead of throwing an error.
        return RoteiroType.siglaParaEnumerado(sigla);
    }
}
