/*
 * JSF converter, under the id ordemImpressaoTypeConverter, that maps OrdemImpressaoType constants
 * to and from their enum names in form values.
 */
package br.com.mivalin.admfis.web.converter;

import br.com.mivalin.admfis.client.type.OrdemImpressaoType;

import javax.faces.convert.EnumConverter;
import javax.faces.convert.FacesConverter;

@FacesConverter(value = "ordemImpressaoTypeConverter")
public class OrdemImpressaoTypeConverter extends EnumConverter {

    public OrdemImpressaoTypeConverter() {
        super(OrdemImpressaoType.class);
    }

}
