/*
 * Converts AndamentoCompetencia values for JSF components. On render it stores each object in the
 * component's attribute map under its string key, and on submit it looks that key up, so
 * getAsString must have run for a value before getAsObject can return it.
 */
package br.com.mivalin.admfis.web.andamento;

import br.com.mivalin.admfis.client.andamento.AndamentoCompetencia;

import java.io.Serializable;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.FacesConverter;

@FacesConverter(forClass = AndamentoCompetencia.class)
public class AndamentoCompetenciaJsfConverter implements Serializable, Converter {

    @Override
    public Object getAsObject(FacesContext ctx, UIComponent component, String value) {
        if (value == null) {
            return null;
        }
        // A key that was not stored during rendering yields null.
        return getAttributesFrom(component).get(value);
    }

    @Override
    public String getAsString(FacesContext ctx, UIComponent component, Object value) {
        // Null or an empty string is returned as is, and nothing is stored.
        if (value == null || "".equals(value)) {
            return (String) value;
        } else {
            AndamentoCompetencia andamentoCompetencia = (AndamentoCompetencia) value;
            addAttribute(component, andamentoCompetencia);
            return getKey(andamentoCompetencia);
        }
    }

    private static void addAttribute(UIComponent component, AndamentoCompetencia identity) {
        String key = getKey(identity);
        getAttributesFrom(component).put(key, identity);
    }

    private static String getKey(AndamentoCompetencia andamentoCompetencia) {
        // The key is the competencia's string form, falling back to the object's own toString when
        // competencia is null.
        return andamentoCompetencia.getCompetencia() == null ? andamentoCompetencia.toString() : andamentoCompetencia.getCompetencia().toString();
    }

    private static Map<String, Object> getAttributesFrom(UIComponent component) {
        return component.getAttributes();
    }
}
