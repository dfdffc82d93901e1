/**
 * Package-level annotations configure the SolicitacaoEntity search screen. They add a combobox
 * filter on tipo, filled from tipos and displayed through descricao, in row 1 and column 1. They
 * also add a result table with a 200-wide type column from tipoDescricao and a 500-wide MEMO_RICH
 * column for descricao.
 */
@JArchSearchFieldCombobox(classEntity = SolicitacaoEntity.class, field = "tipo", label = "label.tipo", fieldItems = "tipos", fieldShow = "descricao", row = 1, column = 1)
@JArchColumnDataTable.List({@JArchColumnDataTable(classEntity = SolicitacaoEntity.class, field = "tipoDescricao", title = "label.tipo", width = 200, type = FieldType.TYPE),
        @JArchColumnDataTable(classEntity = SolicitacaoEntity.class, field = "descricao", title = "label.descricao", width = 500, type = FieldType.MEMO_RICH)})
package br.com.mivalin.admfis.client.solicitacao;

import br.com.jarch.core.annotation.JArchColumnDataTable;
import br.com.jarch.core.annotation.JArchSearchFieldCombobox;
import br.com.jarch.core.type.FieldType;
