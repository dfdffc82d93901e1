/*
 * Stores QualificacaoType attributes as their three-letter sigla. Because autoApply is set, JPA
 * uses this converter for every such attribute, and null passes through unchanged in both
 * directions.
 */
package br.com.mivalin.admfis.client.type;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class QualificacaoJpaConverter implements AttributeConverter<QualificacaoType, String> {
    @Override
    public String convertToDatabaseColumn(QualificacaoType valueEnum) {
        if (valueEnum == null) {
            return null;
        }
        return valueEnum.getSigla();
    }

    @Override
    public QualificacaoType convertToEntityAttribute(String valueDataBase) {
        if (valueDataBase == null) {
            return null;
        }

        // An unrecognised sigla read from the database becomes null, the same as an empty column.
        return QualificacaoType.siglaParaEnumerado(valueDataBase);
    }
}
