/*
 * Holds plain and HTML merge fields in two insertion-ordered maps behind ICampoMesclagem. Null
 * content is stored as an empty string, so getConteudo returns null only for a field that was
 * never added. The list methods return copies of the key sets, so a caller changing them leaves
 * the maps untouched.
 */
package br.com.mivalin.core.aspose.papeltrabalho;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** Campos de mesclagem na ordem em que foram adicionados; o campo adicionado de novo sobrepõe o anterior. */
public class CampoMesclagem implements ICampoMesclagem {

    private final Map<String, Object> campos = new LinkedHashMap<>();
    private final Map<String, String> camposHtml = new LinkedHashMap<>();

    @Override
    public void adiciona(String campo, Object conteudo) {
        campos.put(campo, conteudo == null ? "" : conteudo);
    }

    @Override
    public void adicionaHtml(String campo, String conteudoHtml) {
        camposHtml.put(campo, conteudoHtml == null ? "" : conteudoHtml);
    }

    @Override
    public Collection<String> listaCampos() {
        return new ArrayList<>(campos.keySet());
    }

    @Override
    public Object getConteudo(String campo) {
        return campos.get(campo);
    }

    @Override
    public Collection<String> listaCamposHtml() {
        return new ArrayList<>(camposHtml.keySet());
    }

    @Override
    public String getConteudoHtml(String campo) {
        return camposHtml.get(campo);
    }
}
