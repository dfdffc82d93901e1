package br.com.mivalin.core.aspose.papeltrabalho;

import java.util.Collection;

/** Campos a mesclar no modelo Word de um papel de trabalho: texto/valores/tabelas e trechos em HTML. */
public interface ICampoMesclagem {

    /**
     * Content may be text, any value written with toString, or a TableAspose.
     */
    void adiciona(String campo, Object conteudo);

    void adicionaHtml(String campo, String conteudoHtml);

    Collection<String> listaCampos();

    Object getConteudo(String campo);

    Collection<String> listaCamposHtml();

    String getConteudoHtml(String campo);
}
