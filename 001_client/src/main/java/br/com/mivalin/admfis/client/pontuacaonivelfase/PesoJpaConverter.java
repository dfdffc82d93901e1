/*
 * Converts PesoType attributes to and from their sigla column text, with null kept as null both
 * ways.
 */
package br.com.mivalin.admfis.client.pontuacaonivelfase;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Applied automatically to every PesoType entity attribute, including peso in
 * PontuacaoNivelFaseEntity.
 */
@Converter(autoApply = true)
public class PesoJpaConverter implements AttributeConverter<PesoType, String> {
    @Override
    public String convertToDatabaseColumn(final PesoType valueEnum) {
        return (valueEnum == null) ? null : valueEnum.getSigla();
    }

    @Override
    public PesoType convertToEntityAttribute(final String valueDataBase) {
        // Strings outside "1" to "5" become null.
        return (valueDataBase == null) ? null : PesoType.siglaParaEnumerado(valueDataBase);
    }
}
