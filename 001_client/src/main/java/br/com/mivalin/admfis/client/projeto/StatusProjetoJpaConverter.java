/*
 * Auto-applied JPA converter that stores every StatusProjetoType attribute as its sigla and maps
 * it back by matching that code. Null passes through both ways, and an unknown code reads back as
 * null.
 */
package br.com.mivalin.admfis.client.projeto;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class StatusProjetoJpaConverter implements AttributeConverter<StatusProjetoType, String> {

	@Override
	public String convertToDatabaseColumn(StatusProjetoType valueEnum) {
		if (valueEnum == null) {
			return null;
		}
		return valueEnum.getSigla();
	}

	@Override
	public StatusProjetoType convertToEntityAttribute(String valueDataBase) {
		if (valueDataBase == null) {
			return null;
		}
		return StatusProjetoType.siglaParaEnumerado(valueDataBase);
	}
}
