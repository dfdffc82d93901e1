/*
 * Auto-applied JPA converter for ObrigacaoType attributes. It saves getSigla and restores values
 * through ObrigacaoType.siglaParaEnumerado, and it short-circuits null to null in both directions.
 */
package br.com.mivalin.admfis.client.type;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class ObrigacaoJpaConverter implements AttributeConverter<ObrigacaoType, String> {

    @Override
    public String convertToDatabaseColumn(ObrigacaoType valueEnum) {
        if (valueEnum == null) {
            return null;
        }
        return valueEnum.getSigla();
    }

    @Override
    public ObrigacaoType convertToEntityAttribute(String valueDataBase) {
        if (valueDataBase == null) {
            return null;
        }
        return ObrigacaoType.siglaParaEnumerado(valueDataBase);
    }
}
