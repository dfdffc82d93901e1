/*
 * Registers a JSF converter under the id agruparImpressaoTypeConverter that maps
 * AgrupamentoImpressaoType constants to and from their enum names in form values.
 */
package br.com.mivalin.admfis.web.converter;

import br.com.mivalin.admfis.client.type.AgrupamentoImpressaoType;

import javax.faces.convert.EnumConverter;
import javax.faces.convert.FacesConverter;

@FacesConverter(value = "agruparImpressaoTypeConverter")
public class AgruparImpressaoTypeConverter extends EnumConverter {

    public AgruparImpressaoTypeConverter() {
        super(AgrupamentoImpressaoType.class);
    }

}
