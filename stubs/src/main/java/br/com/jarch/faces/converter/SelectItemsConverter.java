/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.faces.converter;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.enterprise.context.ApplicationScoped;
import javax.faces.component.UIComponent;
import javax.faces.component.UISelectItem;
import javax.faces.component.UISelectItems;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.model.SelectItem;
import javax.inject.Named;

import org.hibernate.Hibernate;

import br.com.jarch.core.crud.entity.BaseEntity;
import br.com.jarch.core.model.Identity;

/**
 * Conversor das listas de escolha (selectOneMenu, selectCheckboxMenu ...) cujos itens sao objetos: enumerados,
 * entidades ou linhas com id. O texto de cada item e o nome do enumerado ou o id; o objeto escolhido volta como o
 * proprio item da lista de f:selectItems / f:selectItem do componente. Uso: {@code converter="#{jarchSelectItemsConverter}"}.
 */
@Named("jarchSelectItemsConverter")
@ApplicationScoped
public class SelectItemsConverter implements Converter<Object>, Serializable {

    private static final long serialVersionUID = 1L;

    @Override
    public String getAsString(FacesContext context, UIComponent component, Object value) {
        return value == null ? "" : key(value);
    }

    @Override
    public Object getAsObject(FacesContext context, UIComponent component, String value) {
        if (value == null || value.isBlank()) {
            return null;
        }
        for (Object item : items(component)) {
            if (item != null && value.equals(key(item))) {
                return item;
            }
        }
        throw new ConverterException("Item " + value + " fora da lista de " + component.getClientId(context));
    }

    private static String key(Object value) {
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof BaseEntity) {
            return String.valueOf(((BaseEntity) Hibernate.unproxy(value)).getId());
        }
        if (value instanceof Identity) {
            return String.valueOf(((Identity) value).getId());
        }
        return value.toString();
    }

    /** Valores dos itens filhos do componente (f:selectItem e f:selectItems). */
    private static List<Object> items(UIComponent component) {
        List<Object> items = new ArrayList<>();
        for (UIComponent child : component.getChildren()) {
            if (child instanceof UISelectItem) {
                UISelectItem item = (UISelectItem) child;
                items.add(item.getValue() instanceof SelectItem ? ((SelectItem) item.getValue()).getValue() : item.getItemValue());
            } else if (child instanceof UISelectItems) {
                addAll(items, ((UISelectItems) child).getValue());
            }
        }
        return items;
    }

    private static void addAll(List<Object> items, Object value) {
        if (value instanceof SelectItem) {
            items.add(((SelectItem) value).getValue());
        } else if (value instanceof Map) {
            ((Map<?, ?>) value).values().forEach(v -> addAll(items, v));
        } else if (value instanceof Collection) {
            ((Collection<?>) value).forEach(v -> addAll(items, v));
        } else if (value != null && value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                addAll(items, Array.get(value, i));
            }
        } else if (value != null) {
            items.add(value);
        }
    }
}
