/*
 * Converts CompetenciaTributoFiscalType to its three-character sigla for the database and back.
 * Because autoApply is true, JPA uses it for every attribute of that type. A null value stays null
 * in both directions.
 */
package br.com.mivalin.admfis.client.tributofiscal;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class CompetenciaTributoFiscalJpaConverter implements
		AttributeConverter<CompetenciaTributoFiscalType, String> {

	@Override
	public String convertToDatabaseColumn(CompetenciaTributoFiscalType valueEnum) {
		
		if(valueEnum == null){
			return null;
		}
		
		return valueEnum.getSigla();
		
	}

	@Override
	public CompetenciaTributoFiscalType convertToEntityAttribute(String valueDataBase) {
		
		if(valueDataBase == null){
			return null;
		}

		// A sigla that matches no constant also yields null.
		return CompetenciaTributoFiscalType.siglaParaEnumerado(valueDataBase);
		
	}

}
