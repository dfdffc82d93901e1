/*
 * JPA converter applied automatically to every PapelTrabalhoType attribute: it stores the enum's
 * sigla and reads it back through siglaParaEnumerado, mapping null to null in both directions.
 */
package br.com.mivalin.admfis.client.type;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class PapelTrabalhoJpaConverter implements AttributeConverter<PapelTrabalhoType, String> {

    @Override
    public String convertToDatabaseColumn(PapelTrabalhoType valueEnum) {
        if (valueEnum == null) {
            return null;
        }
        return valueEnum.getSigla();
    }

    @Override
    public PapelTrabalhoType convertToEntityAttribute(String valueDataBase) {
        if (valueDataBase == null) {
            return null;
        }
        return PapelTrabalhoType.siglaParaEnumerado(valueDataBase);
    }
}
