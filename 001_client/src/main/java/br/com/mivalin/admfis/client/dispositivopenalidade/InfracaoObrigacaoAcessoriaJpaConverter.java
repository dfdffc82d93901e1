/*
 * Lets JPA store every InfracaoObrigacaoAcessoriaType attribute as its three-letter sigla and read
 * it back; null stays null in both directions, and an unknown stored sigla reads as null.
 */
package br.com.mivalin.admfis.client.dispositivopenalidade;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class InfracaoObrigacaoAcessoriaJpaConverter implements AttributeConverter<InfracaoObrigacaoAcessoriaType, String> {

	@Override
    public String convertToDatabaseColumn(InfracaoObrigacaoAcessoriaType valueEnum) {
        if (valueEnum == null) {
        	return null;
        }
        return valueEnum.getSigla();
    }

	@Override
	public InfracaoObrigacaoAcessoriaType convertToEntityAttribute(String valueDataBase) {
		if (valueDataBase == null) {
			return null;
		}
		return InfracaoObrigacaoAcessoriaType.siglaParaEnumerado(valueDataBase);
	}
}
