/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.model;

/** Coluna da tabela de uma lista (data table) */
public interface IColumnList {

    String getField();

    String getTitle();

    boolean isVisible();

    void hide();

    void visible();
}
