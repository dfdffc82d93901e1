/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.communication;

import br.com.jarch.core.crud.search.FieldSearch;
import br.com.jarch.core.crud.search.Search;
import br.com.jarch.core.type.ConditionSearchType;
import br.com.jarch.core.type.FieldType;

import javax.enterprise.context.Dependent;

/** Pesquisa das mensagens internas: por destinatario ("to"), tipo, codigo, titulo e arquivada. */
@Dependent
public class CommunicationSearch extends Search<CommunicationEntity> {

    private static final long serialVersionUID = 1L;

    public CommunicationSearch() {
        getFilters().put("to", new FieldSearch("to", "to", "label.destinatario", FieldType.NUMBER, ConditionSearchType.EQUAL, null));
        getFilters().put("type", new FieldSearch("type", "type", "label.tipo", FieldType.NUMBER, ConditionSearchType.EQUAL, null));
        getFilters().put("code", new FieldSearch("code", "code", "label.codigo", FieldType.CODE, ConditionSearchType.EQUAL, null));
        getFilters().put("title", new FieldSearch("title", "title", "label.titulo", FieldType.DESCRIPTION, ConditionSearchType.CONTAINS, null));
        getFilters().put("filed", new FieldSearch("filed", "filed", "label.arquivada", FieldType.BOOLEAN, ConditionSearchType.EQUAL, null).value(Boolean.FALSE));
    }
}
