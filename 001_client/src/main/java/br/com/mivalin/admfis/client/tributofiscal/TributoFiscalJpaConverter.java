/*
 * Converts TributoFiscalType to its sigla for storage and back. Because autoApply is true, JPA
 * uses it for every attribute of that type, including tipo.
 */
package br.com.mivalin.admfis.client.tributofiscal;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class TributoFiscalJpaConverter implements
		AttributeConverter<TributoFiscalType, String> {

	@Override
	public String convertToDatabaseColumn(TributoFiscalType valueEnum) {
		
		// Null passes through unchanged in both directions.
		if(valueEnum == null){
			return null;
		}
		
		return valueEnum.getSigla();
		
	}

	@Override
	public TributoFiscalType convertToEntityAttribute(String valueDataBase) {
		
		if(valueDataBase == null){
			return null;
		}

		return TributoFiscalType.siglaParaEnumerado(valueDataBase);
		
	}

}
