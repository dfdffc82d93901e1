/*
 * JPA converter applied automatically to every PessoaEconomicoType attribute. It stores the
 * one-letter sigla, reads it back after trimming, and passes null through unchanged in both
 * directions.
 */
package br.com.mivalin.corporativo.economico;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class PessoaEconomicoJpaConverter implements AttributeConverter<PessoaEconomicoType, String> {

    @Override
    public String convertToDatabaseColumn(PessoaEconomicoType valueEnum) {
        if (valueEnum == null) {
            return null;
        }
        return valueEnum.getSigla();
    }

    @Override
    public PessoaEconomicoType convertToEntityAttribute(String valueDataBase) {
        if (valueDataBase == null) {
            return null;
        }
        // A sigla that matches no constant, such as "X", converts to null.
        return PessoaEconomicoType.siglaParaEnumerado(valueDataBase.trim());
    }
}
