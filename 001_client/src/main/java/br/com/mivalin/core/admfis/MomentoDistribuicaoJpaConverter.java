/*
 * JPA applies this converter to every MomentoDistribuicaoType attribute. It writes IME or AGE and
 * reads them back through siglaParaEnumerado, and null maps to null.
 */
package br.com.mivalin.core.admfis;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class MomentoDistribuicaoJpaConverter implements AttributeConverter<MomentoDistribuicaoType, String> {

    @Override
    public String convertToDatabaseColumn(MomentoDistribuicaoType valueEnum) {
        return valueEnum == null ? null : valueEnum.getSigla();
    }

    @Override
    public MomentoDistribuicaoType convertToEntityAttribute(String valueDataBase) {
        // Any other stored text maps back to null.
        return valueDataBase == null ? null : MomentoDistribuicaoType.siglaParaEnumerado(valueDataBase);
    }
}
