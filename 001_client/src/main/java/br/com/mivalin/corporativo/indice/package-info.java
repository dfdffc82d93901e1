/**
 * Declares the index search and listing screens: one name filter matched by containment at row 1,
 * column 1 with span 12, and a grid showing nome and tipoValor at widths 70 and 30.
 */
@JArchSearchField(classEntity = IndiceCorporativoEntity.class, field = "nome", label = "label.nome", type = FieldType.NAME, condition = ConditionSearchType.CONTAINS, row = 1, column = 1, span = 12)
@JArchColumnDataTable(classEntity = IndiceCorporativoEntity.class, field = "nome", title = "label.nome", type = FieldType.NAME, width = 70)
@JArchColumnDataTable(classEntity = IndiceCorporativoEntity.class, field = "tipoValor", title = "label.tipo", type = FieldType.TYPE, width = 30)
package br.com.mivalin.corporativo.indice;

import br.com.jarch.core.annotation.JArchColumnDataTable;
import br.com.jarch.core.annotation.JArchSearchField;
import br.com.jarch.core.type.ConditionSearchType;
import br.com.jarch.core.type.FieldType;
