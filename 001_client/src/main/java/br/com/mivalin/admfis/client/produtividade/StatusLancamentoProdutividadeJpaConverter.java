/*
 * Maps StatusLancamentoProdutividadeType to and from its short code in the database column;
 * autoApply makes JPA use it for every entity attribute of that type without annotating each
 * field.
 */
package br.com.mivalin.admfis.client.produtividade;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class StatusLancamentoProdutividadeJpaConverter implements AttributeConverter<StatusLancamentoProdutividadeType, String> {

    @Override
    public String convertToDatabaseColumn(StatusLancamentoProdutividadeType valueEnum) {
        if (valueEnum == null) return null;
        return valueEnum.getSigla();
    }

    @Override
    public StatusLancamentoProdutividadeType convertToEntityAttribute(String valueDataBase) {
        // An unknown code also becomes null, through siglaParaEnumerado.
        if (valueDataBase == null) return null;
        return StatusLancamentoProdutividadeType.siglaParaEnumerado(valueDataBase);
    }

}
