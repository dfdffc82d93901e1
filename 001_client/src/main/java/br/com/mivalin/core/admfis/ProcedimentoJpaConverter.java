/*
 * JPA applies this converter to every ProcedimentoType attribute. It writes the procedure's sigla
 * and reads it back through siglaParaEnumerado, and null maps to null.
 */
package br.com.mivalin.core.admfis;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class ProcedimentoJpaConverter implements AttributeConverter<ProcedimentoType, String> {

    @Override
    public String convertToDatabaseColumn(ProcedimentoType valueEnum) {
        return valueEnum == null ? null : valueEnum.getSigla();
    }

    @Override
    public ProcedimentoType convertToEntityAttribute(String valueDataBase) {
        // A sigla matching no constant comes back as null.
        return valueDataBase == null ? null : ProcedimentoType.siglaParaEnumerado(valueDataBase);
    }
}
