/**
 * Framework metadata for the cargo search screen: a single contains-match description field with
 * span 12, and a result table that lists the description.
 */
@JArchSearchField(classEntity = CargoCorporativoEntity.class, field = "descricao", label = "label.descricao", type = FieldType.DESCRIPTION, condition = ConditionSearchType.CONTAINS, row = 1, column = 1, span = 12)
@JArchColumnDataTable(classEntity = CargoCorporativoEntity.class, field = "descricao", title = "label.descricao", type = FieldType.DESCRIPTION)
package br.com.mivalin.corporativo.cargo;

import br.com.jarch.core.annotation.JArchColumnDataTable;
import br.com.jarch.core.annotation.JArchSearchField;
import br.com.jarch.core.type.ConditionSearchType;
import br.com.jarch.core.type.FieldType;
