/**
 * Declares the auditor search form and result table for JArch. The form is one row of three
 * filters on the linked user's cpfCnpj, matricula and nome, with nome matched by contains,
 * spanning 3, 3 and 6 columns. The table has three columns read from the entity's null-tolerant
 * cpfCnpj, matricula and nome getters, at widths 150, 120 and 500. The filters reach through
 * usuario, while the columns use entity getters.
 */
@JArchSearchField.List({@JArchSearchField(classEntity = AuditorEntity.class, field = "usuario.cpfCnpj", label = "label.cpfCnpj", type = FieldType.CPFCNPJ, row = 1, column = 1, span = 3),
        @JArchSearchField(classEntity = AuditorEntity.class, field = "usuario.matricula", label = "label.matricula", type = FieldType.CODE, row = 1, column = 2, span = 3),
        @JArchSearchField(classEntity = AuditorEntity.class, field = "usuario.nome", label = "label.nome", condition = ConditionSearchType.CONTAINS, type = FieldType.NAME, row = 1, column = 3, span = 6)})
@JArchColumnDataTable.List({@JArchColumnDataTable(classEntity = AuditorEntity.class, field = "cpfCnpj", title = "label.cpfCnpj", width = 150, type = FieldType.CPFCNPJ),
        @JArchColumnDataTable(classEntity = AuditorEntity.class, field = "matricula", title = "label.matricula", width = 120, type = FieldType.CODE),
        @JArchColumnDataTable(classEntity = AuditorEntity.class, field = "nome", title = "label.nome", width = 500, type = FieldType.NAME)})
package br.com.mivalin.admfis.client.auditor;

import br.com.jarch.core.annotation.JArchColumnDataTable;
import br.com.jarch.core.annotation.JArchSearchField;
import br.com.jarch.core.type.ConditionSearchType;
import br.com.jarch.core.type.FieldType;
