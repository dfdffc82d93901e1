/**
 * Configures the generic search screen and result table for evaluations. The solicitation filter
 * is hidden on row 1 while the approval filter shows on row 2, and the table lists the
 * solicitation as a code column of width 999 beside an 80-wide approval column.
 */
@JArchSearchField.List({@JArchSearchField(classEntity = AvaliacaoEntity.class, field = "solicitacao", label = "label.solicitacao", type = FieldType.ENTITY, row = 1, column = 1, hide = true),
        @JArchSearchField(classEntity = AvaliacaoEntity.class, field = "aprovado", label = "label.aprovado", type = FieldType.BOOLEAN, row = 2, column = 1)})
@JArchColumnDataTable.List({@JArchColumnDataTable(classEntity = AvaliacaoEntity.class, field = "solicitacao", title = "label.solicitacao", width = 999, type = FieldType.CODE),
        @JArchColumnDataTable(classEntity = AvaliacaoEntity.class, field = "aprovado", title = "label.aprovado", width = 80, type = FieldType.BOOLEAN)})
package br.com.mivalin.admfis.client.avaliacao;

import br.com.jarch.core.annotation.JArchColumnDataTable;
import br.com.jarch.core.annotation.JArchSearchField;
import br.com.jarch.core.type.FieldType;
