/*
 * JPA applies this converter to every DistribuicaoType attribute. It writes the sigla and reads it
 * back through siglaParaEnumerado, and null maps to null.
 */
package br.com.mivalin.core.admfis;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class DistribuicaoJpaConverter implements AttributeConverter<DistribuicaoType, String> {

    @Override
    public String convertToDatabaseColumn(DistribuicaoType valueEnum) {
        return valueEnum == null ? null : valueEnum.getSigla();
    }

    @Override
    public DistribuicaoType convertToEntityAttribute(String valueDataBase) {
        // An unrecognised stored sigla yields null, not an exception.
        return valueDataBase == null ? null : DistribuicaoType.siglaParaEnumerado(valueDataBase);
    }
}
