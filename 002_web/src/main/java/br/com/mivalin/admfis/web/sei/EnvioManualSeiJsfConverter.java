package br.com.mivalin.admfis.web.sei;

import br.com.mivalin.admfis.client.andamento.EnvioManualSeiBean;

import java.io.Serializable;
import java.util.stream.Stream;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.FacesConverter;

import org.primefaces.model.DualListModel;

/**
 * Converte os documentos do envio manual ao SEI da lista de escolha (pickList): a chave é o tipo e o id da referência
 * (ids de tipos diferentes podem coincidir); o objeto volta das listas do DualListModel ligado ao componente.
 */
@FacesConverter("envioManualSeiJsfConverter")
public class EnvioManualSeiJsfConverter implements Serializable, Converter<Object> {

    @Override
    public Object getAsObject(FacesContext ctx, UIComponent component, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        Object modelo = component.getValueExpression("value") == null ? null : component.getValueExpression("value").getValue(ctx.getELContext());
        if (modelo instanceof DualListModel) {
            DualListModel<?> listas = (DualListModel<?>) modelo;
            return Stream.concat(listas.getSource().stream(), listas.getTarget().stream())
                    .filter(item -> value.equals(chave(item)))
                    .findFirst().orElse(null);
        }
        return null;
    }

    @Override
    public String getAsString(FacesContext ctx, UIComponent component, Object value) {
        if (!(value instanceof EnvioManualSeiBean)) {
            return value == null ? "" : value.toString();
        }
        return chave(value);
    }

    private static String chave(Object item) {
        EnvioManualSeiBean envio = (EnvioManualSeiBean) item;
        return envio.getTipo().name() + ":" + envio.getId();
    }
}
