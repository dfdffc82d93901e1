/**
 * Declares package-level search fields and table columns for ParametroEntity and
 * ParametroSituacaoDividaEntity. Each search field gives the entity class, the field name, a label
 * key, a FieldType, and a row, column and span. Each column gives the entity class, the field, a
 * title key, a width and a FieldType. Each entity's entries are keyed by classEntity, so both sets
 * of search fields can start at row 1, column 1 without clashing. The descricao column of
 * ParametroSituacaoDividaEntity is given width 500, while every other column uses 100.
 */
@JArchSearchField.List({@JArchSearchField(classEntity = ParametroEntity.class, field = "codigoMascaraOrdemServico", label = "label.mascaraOrdemServico", type = FieldType.CODE, row = 1, column = 1, span = 3),
        @JArchSearchField(classEntity = ParametroEntity.class, field = "diaVencimento", label = "label.diaVencimento", type = FieldType.NUMBER, row = 1, column = 2, span = 3),
        @JArchSearchField(classEntity = ParametroSituacaoDividaEntity.class, field = "codigo", label = "label.codigo", type = FieldType.CODE, row = 1, column = 1, span = 3),
        @JArchSearchField(classEntity = ParametroSituacaoDividaEntity.class, field = "descricao", label = "label.descricao", type = FieldType.DESCRIPTION, row = 1, column = 2, span = 9)})
@JArchColumnDataTable.List({@JArchColumnDataTable(classEntity = ParametroEntity.class, field = "prefixoOrdemServico", title = "label.prefixoOrdemServico", width = 100, type = FieldType.NUMBER),
        @JArchColumnDataTable(classEntity = ParametroEntity.class, field = "codigoMascaraOrdemServico", title = "label.mascaraOrdemServico", width = 100, type = FieldType.CODE),
        @JArchColumnDataTable(classEntity = ParametroEntity.class, field = "prazoEntregaDocumento", title = "label.prazoEntregaDocumento", width = 100, type = FieldType.NUMBER),
        @JArchColumnDataTable(classEntity = ParametroEntity.class, field = "diaVencimento", title = "label.diaVencimento", width = 100, type = FieldType.NUMBER),
        @JArchColumnDataTable(classEntity = ParametroSituacaoDividaEntity.class, field = "codigo", title = "label.codigo", width = 100, type = FieldType.CODE),
        @JArchColumnDataTable(classEntity = ParametroSituacaoDividaEntity.class, field = "descricao", title = "label.descricao", width = 500, type = FieldType.DESCRIPTION)})
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.annotation.JArchColumnDataTable;
import br.com.jarch.core.annotation.JArchSearchField;
import br.com.jarch.core.type.FieldType;
