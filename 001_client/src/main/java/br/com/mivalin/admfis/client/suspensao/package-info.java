/**
 * Declares the search tab and result table for SuspensaoEntity through framework annotations only.
 * The search puts motivo on row 2 at full span 12 with a greater-or-equal condition, and on row 3
 * gives dataInicio and dataFim each a greater-or-equal and a less-or-equal filter, so each date
 * can be bounded on both sides. The result table lists motivo in a 1024-wide rich-text column,
 * followed by dataInicio and dataFim at width 95 each.
 */
@JArchSearchTab(order = 1, classEntity = SuspensaoEntity.class, searchFields = {@JArchSearchField(field = "motivo", label = "label.motivo", type = FieldType.MEMO_RICH, condition = ConditionSearchType.LARGER_EQUAL, row = 2, column = 1, span = 12),
        @JArchSearchField(field = "dataInicio", label = "label.dataInicio", type = FieldType.DATE, condition = ConditionSearchType.LARGER_EQUAL, row = 3, column = 1, span = 3),
        @JArchSearchField(field = "dataInicio", label = "label.dataInicio", type = FieldType.DATE, condition = ConditionSearchType.LESS_EQUAL, row = 3, column = 2, span = 3),
        @JArchSearchField(field = "dataFim", label = "label.dataFim", type = FieldType.DATE, condition = ConditionSearchType.LARGER_EQUAL, row = 3, column = 2, span = 3),
        @JArchSearchField(field = "dataFim", label = "label.dataFim", type = FieldType.DATE, condition = ConditionSearchType.LESS_EQUAL, row = 3, column = 3, span = 3)})
@JArchColumnDataTable.List({@JArchColumnDataTable(classEntity = SuspensaoEntity.class, field = "motivo", title = "label.motivo", width = 1024, type = FieldType.MEMO_RICH),
        @JArchColumnDataTable(classEntity = SuspensaoEntity.class, field = "dataInicio", title = "label.dataInicio", width = 95, type = FieldType.DATE),
        @JArchColumnDataTable(classEntity = SuspensaoEntity.class, field = "dataFim", title = "label.dataFim", width = 95, type = FieldType.DATE)})
package br.com.mivalin.admfis.client.suspensao;

import br.com.jarch.core.annotation.JArchColumnDataTable;
import br.com.jarch.core.annotation.JArchSearchField;
import br.com.jarch.core.annotation.JArchSearchTab;
import br.com.jarch.core.type.ConditionSearchType;
import br.com.jarch.core.type.FieldType;
