/*
 * Translates StatusLancamentoTributarioType to its code column and back; autoApply covers every
 * attribute of that type, and null passes through unchanged both ways.
 */
package br.com.mivalin.admfis.client.type;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class StatusLancamentoTributarioJpaConverter implements AttributeConverter<StatusLancamentoTributarioType, String> {

    @Override
    public String convertToDatabaseColumn(StatusLancamentoTributarioType valueEnum) {
        if (valueEnum == null)
            return null;
        return valueEnum.getSigla();
    }

    @Override
    public StatusLancamentoTributarioType convertToEntityAttribute(String valueDataBase) {
        if (valueDataBase == null)
            return null;
        // An unknown code is turned into null rather than raising an error.
        return StatusLancamentoTributarioType.siglaParaEnumerado(valueDataBase);
    }
}
