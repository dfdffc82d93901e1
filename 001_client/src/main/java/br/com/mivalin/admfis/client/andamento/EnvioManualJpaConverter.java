/*
 * JPA converter that stores EnvioManualSeiType as its sigla string and reads it back through
 * EnvioManualSeiType.siglaParaEnumerado; null maps to null in both directions.
 */
package br.com.mivalin.admfis.client.andamento;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter
public class EnvioManualJpaConverter implements AttributeConverter<EnvioManualSeiType, String> {

    @Override
    public String convertToDatabaseColumn( EnvioManualSeiType enumerate ) {
        if ( enumerate == null )
            return null;
        return enumerate.getSigla();
    }

    @Override
    public EnvioManualSeiType convertToEntityAttribute( String sigla ) {
        if ( sigla == null )
            return null;
        // What an unrecognised sigla yields is decided entirely by siglaParaEnumerado.
        return EnvioManualSeiType.siglaParaEnumerado( sigla );
    }
}
