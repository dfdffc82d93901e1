/**
 * Registers the report screens for the package: one search field on the rule's descricao, and a
 * data table whose columns are listed in the order given. The first four columns come from
 * RegraReincidenciaEntity: description, fine type, fine unit and fine value. The last four come
 * from each RegraReincidenciaItemEntity: occurrence quantity, fine type, fine unit and fine value.
 * Each column pairs an entity field with a label key, a width and a FieldType that sets its
 * formatting. The fine unit is typed DESCRIPTION on the rule but TYPE on the item.
 */
@JArchSearchField(classEntity = RegraReincidenciaEntity.class, field = "descricao", label = "label.descricao", type = FieldType.DESCRIPTION)
@JArchColumnDataTable.List({@JArchColumnDataTable(classEntity = RegraReincidenciaEntity.class, field = "descricao", title = "label.descricao", width = 500, type = FieldType.DESCRIPTION),
        @JArchColumnDataTable(classEntity = RegraReincidenciaEntity.class, field = "descricaoTipoMulta", title = "label.tipoMulta", width = 200, type = FieldType.TYPE),
        @JArchColumnDataTable(classEntity = RegraReincidenciaEntity.class, field = "descricaoUnidadeMulta", title = "label.unidadeMulta", width = 100, type = FieldType.DESCRIPTION),
        @JArchColumnDataTable(classEntity = RegraReincidenciaEntity.class, field = "valorMulta", title = "label.valorMulta", width = 100, type = FieldType.MONEY),
        @JArchColumnDataTable(classEntity = RegraReincidenciaItemEntity.class, field = "quantidade", title = "label.ocorrencia", width = 100, type = FieldType.QUANTITY),
        @JArchColumnDataTable(classEntity = RegraReincidenciaItemEntity.class, field = "descricaoTipoMulta", title = "label.tipoMulta", width = 200, type = FieldType.TYPE),
        @JArchColumnDataTable(classEntity = RegraReincidenciaItemEntity.class, field = "descricaoUnidadeMulta", title = "label.unidadeMulta", width = 100, type = FieldType.TYPE),
        @JArchColumnDataTable(classEntity = RegraReincidenciaItemEntity.class, field = "valorMulta", title = "label.valorMulta", width = 100, type = FieldType.MONEY)})
package br.com.mivalin.admfis.client.regrareincidencia;

import br.com.jarch.core.annotation.JArchColumnDataTable;
import br.com.jarch.core.annotation.JArchSearchField;
import br.com.jarch.core.type.FieldType;
