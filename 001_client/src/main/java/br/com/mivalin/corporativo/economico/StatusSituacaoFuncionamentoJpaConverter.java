/*
 * JPA converter applied automatically to StatusSituacaoFuncionamentoType attributes. It writes the
 * sigla and reads it back after trimming, so a padded column value such as "A " still maps to
 * ATIVO; null stays null.
 */
package br.com.mivalin.corporativo.economico;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class StatusSituacaoFuncionamentoJpaConverter implements AttributeConverter<StatusSituacaoFuncionamentoType, String> {

    @Override
    public String convertToDatabaseColumn(StatusSituacaoFuncionamentoType valueEnum) {
        if (valueEnum == null) {
            return null;
        }
        return valueEnum.getSigla();
    }

    @Override
    public StatusSituacaoFuncionamentoType convertToEntityAttribute(String valueDataBase) {
        if (valueDataBase == null) {
            return null;
        }
        return StatusSituacaoFuncionamentoType.siglaParaEnumerado(valueDataBase.trim());
    }
}
