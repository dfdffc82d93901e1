/**
 * Declares the obligation search screen and its result table. Row 1 holds two text search fields
 * and a vigência combobox, with spans of 3, 6 and 3 that add up to 12. The result table shows four
 * columns.
 */
@JArchSearchField.List({@JArchSearchField(classEntity = DispositivoObrigacaoEntity.class, field = "codigo", label = "label.codigo", type = FieldType.CODE, row = 1, column = 1, span = 3),
        @JArchSearchField(classEntity = DispositivoObrigacaoEntity.class, field = "descricaoResumida", label = "label.descricaoResumida", type = FieldType.DESCRIPTION, row = 1, column = 2, span = 6)})
@JArchSearchFieldComboboxCommandJpa(id = "tipoVigencia", classEntity = DispositivoObrigacaoEntity.class, classEnum = VigenciaDispositivoObrigacaoType.class, label = "label.tipoVigencia", fieldItems = "vigenciasDispositivoObrigacao", fieldShow = "descricao", fieldCommandJpa = "filtroJpa", row = 1, column = 3, span = 3)
@JArchColumnDataTable.List({@JArchColumnDataTable(classEntity = DispositivoObrigacaoEntity.class, field = "codigo", title = "label.codigo", width = 100, type = FieldType.CODE),
        @JArchColumnDataTable(classEntity = DispositivoObrigacaoEntity.class, field = "descricaoResumida", title = "label.descricaoResumida", width = 500, type = FieldType.DESCRIPTION),
        @JArchColumnDataTable(classEntity = DispositivoObrigacaoEntity.class, field = "inicioVigencia", title = "label.inicioVigencia", width = 100, type = FieldType.DATE),
        @JArchColumnDataTable(classEntity = DispositivoObrigacaoEntity.class, field = "fimVigencia", title = "label.fimVigencia", width = 100, type = FieldType.DATE)})
package br.com.mivalin.admfis.client.dispositivoobrigacao;

import br.com.jarch.core.annotation.JArchColumnDataTable;
import br.com.jarch.core.annotation.JArchSearchField;
import br.com.jarch.core.annotation.JArchSearchFieldComboboxCommandJpa;
import br.com.jarch.core.type.FieldType;
