/*
 * Stores ProdutividadeAutomaticoType attributes in the database as their sigla text. autoApply
 * makes JPA use this converter for every such attribute without an explicit @Convert.
 */
package br.com.mivalin.admfis.client.type;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class ProdutividadeAutomaticoJpaConverter implements AttributeConverter<ProdutividadeAutomaticoType, String> {
    @Override
    public String convertToDatabaseColumn(ProdutividadeAutomaticoType valueEnum) {
        if (valueEnum == null) {
            return null;
        }
        return valueEnum.getSigla();
    }

    @Override
    public ProdutividadeAutomaticoType convertToEntityAttribute(String valueDataBase) {
        if (valueDataBase == null) {
            return null;
        }
        // A stored sigla with no matching constant also comes back as null instead of raising an
        // error.
        return ProdutividadeAutomaticoType.siglaParaEnumerado(valueDataBase);
    }
}
