/*
 * Lets JPA store each FaseType attribute as its sigla and read it back, mapping null to null in
 * both directions.
 */
package br.com.mivalin.admfis.client.pontuacaonivelfase;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * With autoApply set, JPA uses this converter for every FaseType attribute without a per-field
 * annotation.
 */
@Converter(autoApply = true)
public class FaseJpaConverter implements AttributeConverter<FaseType, String> {
    @Override
    public String convertToDatabaseColumn(final FaseType valueEnum) {
        return (valueEnum == null) ? null : valueEnum.getSigla();
    }

    @Override
    public FaseType convertToEntityAttribute(final String valueDataBase) {
        // A sigla that matches no constant also comes back as null, because siglaParaEnumerado
        // returns null when nothing matches.
        return (valueDataBase == null) ? null : FaseType.siglaParaEnumerado(valueDataBase);
    }
}
