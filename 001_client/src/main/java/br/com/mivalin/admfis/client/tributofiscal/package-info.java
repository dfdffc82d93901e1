/**
 * Package-level framework annotations that describe the list screen for TributoFiscalEntity and
 * its tributo items. Search fields for codigo and descricao and a hidden tributo entity field are
 * placed on a row/column/span grid. Two comboboxes for tipo and tipoAcaoFiscal take their items
 * from the "tipos" and "tiposAcaoFiscal" properties and show each item's descricao. Data table
 * columns read properties by name, including derived getters such as tipoDescricao,
 * descricaoTributo and descricaoUso. Renaming any of those getters or fields breaks these string
 * references without a compile error.
 */
@JArchSearchField.List({@JArchSearchField(classEntity = TributoFiscalEntity.class, field = "codigo", label = "label.codigo", type = FieldType.CODE, row = 1, column = 1, span = 3),
        @JArchSearchField(classEntity = TributoFiscalEntity.class, field = "descricao", label = "label.descricao", type = FieldType.DESCRIPTION, row = 1, column = 2, span = 4),
        @JArchSearchField(classEntity = TributoFiscalTributoEntity.class, field = "tributo", label = "label.tributo", type = FieldType.ENTITY, row = 1, column = 1, hide = true)})
@JArchSearchFieldCombobox.List({@JArchSearchFieldCombobox(classEntity = TributoFiscalEntity.class, field = "tipo", label = "label.tipo", fieldItems = "tipos", fieldShow = "descricao", row = 1, column = 3, span = 3, visibleCondition = false),
        @JArchSearchFieldCombobox(classEntity = TributoFiscalEntity.class, field = "tipoAcaoFiscal", label = "label.tipoAcaoFiscal", fieldItems = "tiposAcaoFiscal", fieldShow = "descricao", row = 1, column = 4, span = 2, visibleCondition = false)})
@JArchColumnDataTable.List({@JArchColumnDataTable(classEntity = TributoFiscalEntity.class, field = "codigo", title = "label.codigo", width = 100, type = FieldType.CODE),
        @JArchColumnDataTable(classEntity = TributoFiscalEntity.class, field = "descricao", title = "label.descricao", width = 400, type = FieldType.DESCRIPTION),
        @JArchColumnDataTable(classEntity = TributoFiscalEntity.class, field = "tipoDescricao", title = "label.tipo", width = 200, type = FieldType.TYPE),
        @JArchColumnDataTable(classEntity = TributoFiscalEntity.class, field = "competenciaDescricao", title = "label.competencia", width = 100, type = FieldType.TYPE),
        @JArchColumnDataTable(classEntity = TributoFiscalEntity.class, field = "descricaoTipoAcaoFiscal", title = "label.tipoAcaoFiscal", width = 150, type = FieldType.TYPE),
        @JArchColumnDataTable(classEntity = TributoFiscalTributoEntity.class, field = "descricaoTributo", title = "label.descricao", width = 500, type = FieldType.DESCRIPTION),
        @JArchColumnDataTable(classEntity = TributoFiscalTributoEntity.class, field = "descricaoUso", title = "label.usoTributo", width = 500, type = FieldType.TYPE)})
package br.com.mivalin.admfis.client.tributofiscal;

import br.com.jarch.core.annotation.JArchColumnDataTable;
import br.com.jarch.core.annotation.JArchSearchField;
import br.com.jarch.core.annotation.JArchSearchFieldCombobox;
import br.com.jarch.core.type.FieldType;
