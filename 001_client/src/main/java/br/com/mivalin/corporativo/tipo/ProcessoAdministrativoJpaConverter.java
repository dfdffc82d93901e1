/*
 * Applies automatically to every ProcessoAdministrativoType attribute and stores its three-letter
 * sigla. Reading trims the column value, so "DIG " maps to DIGITAL. Unmatched text becomes null,
 * and null passes through both ways.
 */
package br.com.mivalin.corporativo.tipo;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class ProcessoAdministrativoJpaConverter implements AttributeConverter<ProcessoAdministrativoType, String> {

    @Override
    public String convertToDatabaseColumn(ProcessoAdministrativoType valueEnum) {
        if (valueEnum == null) {
            return null;
        }
        return valueEnum.getSigla();
    }

    @Override
    public ProcessoAdministrativoType convertToEntityAttribute(String valueDataBase) {
        if (valueDataBase == null) {
            return null;
        }
        return ProcessoAdministrativoType.siglaParaEnumerado(valueDataBase.trim());
    }
}
