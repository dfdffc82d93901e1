/*
 * Makes JPA store SolicitacaoType attributes as their code column and turn the code back into the
 * constant. Because autoApply is set, it applies to every such attribute. Null maps to null in
 * both directions, and a code that matches no constant also reads back as null.
 */
package br.com.mivalin.admfis.client.solicitacao;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class TipoSolicitacaoJpaConverter implements AttributeConverter<SolicitacaoType, String> {

    @Override
    public String convertToDatabaseColumn(SolicitacaoType valueEnum) {
        if (valueEnum == null) {
            return null;
        }
        return valueEnum.getSigla();
    }

    @Override
    public SolicitacaoType convertToEntityAttribute(String valueDataBase) {
        if (valueDataBase == null) {
            return null;
        }
        return SolicitacaoType.siglaParaEnumerado(valueDataBase);
    }
}
