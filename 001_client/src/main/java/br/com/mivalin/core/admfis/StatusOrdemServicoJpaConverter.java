/*
 * JPA applies this converter to every StatusOrdemServicoType attribute. It writes getSigla() and
 * reads through siglaParaEnumerado.
 */
package br.com.mivalin.core.admfis;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class StatusOrdemServicoJpaConverter implements AttributeConverter<StatusOrdemServicoType, String> {

    @Override
    public String convertToDatabaseColumn(StatusOrdemServicoType valueEnum) {
        // A null attribute is written as a null column without calling getSigla().
        return valueEnum == null ? null : valueEnum.getSigla();
    }

    @Override
    public StatusOrdemServicoType convertToEntityAttribute(String valueDataBase) {
        return valueDataBase == null ? null : StatusOrdemServicoType.siglaParaEnumerado(valueDataBase);
    }
}
