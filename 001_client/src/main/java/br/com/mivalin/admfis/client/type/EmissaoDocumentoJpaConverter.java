/*
 * Auto-applied JPA converter for StatusEmissaoDocumentoType attributes. It writes the constant's
 * getSigla value and reads a stored value through StatusEmissaoDocumentoType.siglaParaEnumerado. A
 * null value is returned as null before either method is called.
 */
package br.com.mivalin.admfis.client.type;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class EmissaoDocumentoJpaConverter implements AttributeConverter<StatusEmissaoDocumentoType, String> {

    @Override
    public String convertToDatabaseColumn(StatusEmissaoDocumentoType valueEnum) {
        if (valueEnum == null) {
            return null;
        }
        return valueEnum.getSigla();
    }

    @Override
    public StatusEmissaoDocumentoType convertToEntityAttribute(String valueDataBase) {
        if (valueDataBase == null) {
            return null;
        }
        return StatusEmissaoDocumentoType.siglaParaEnumerado(valueDataBase);
    }
}
