/**
 * Declares the search form and the result list for TributoCorporativoEntity. codigo and descricao
 * are filters on row 1 and also the list's columns.
 */
@JArchSearchField(classEntity = TributoCorporativoEntity.class, field = "codigo", label = "label.codigo", type = FieldType.NUMBER, row = 1, column = 1, span = 3)
@JArchSearchField(classEntity = TributoCorporativoEntity.class, field = "descricao", label = "label.descricao", type = FieldType.DESCRIPTION, condition = ConditionSearchType.CONTAINS, row = 1, column = 2, span = 9)
@JArchColumnDataTable(classEntity = TributoCorporativoEntity.class, field = "codigo", title = "label.codigo", type = FieldType.NUMBER, width = 15)
@JArchColumnDataTable(classEntity = TributoCorporativoEntity.class, field = "descricao", title = "label.descricao", type = FieldType.DESCRIPTION, width = 85)
package br.com.mivalin.corporativo.tributo;

import br.com.jarch.core.annotation.JArchColumnDataTable;
import br.com.jarch.core.annotation.JArchSearchField;
import br.com.jarch.core.type.ConditionSearchType;
import br.com.jarch.core.type.FieldType;
