/**
 * Package-level annotations defining the team search form and result grid. The form puts code
 * (span 3) and description (span 9) on row 1, filling 12 units, plus a hidden auditor filter on
 * the member entity. The grid shows code, description, nomeGestor and nomeAuditor; the last two
 * come from getNomeGestor and getNomeAuditor, so each listed team needs a manager and each member
 * an auditor.
 */
@JArchSearchField.List({@JArchSearchField(classEntity = EquipeFiscalizacaoEntity.class, field = "codigo", label = "label.codigo", type = FieldType.CODE, row = 1, column = 1, span = 3),
        @JArchSearchField(classEntity = EquipeFiscalizacaoEntity.class, field = "descricao", label = "label.descricao", type = FieldType.DESCRIPTION, row = 1, column = 2, span = 9),
        @JArchSearchField(classEntity = EquipeFiscalizacaoAuditorEntity.class, field = "auditor", label = "label.auditor", type = FieldType.ENTITY, hide = true)})
@JArchColumnDataTable.List({@JArchColumnDataTable(classEntity = EquipeFiscalizacaoEntity.class, field = "codigo", title = "label.codigo", width = 100, type = FieldType.CODE),
        @JArchColumnDataTable(classEntity = EquipeFiscalizacaoEntity.class, field = "descricao", title = "label.descricao", width = 400, type = FieldType.DESCRIPTION),
        @JArchColumnDataTable(classEntity = EquipeFiscalizacaoEntity.class, field = "nomeGestor", title = "label.gestor", width = 400, type = FieldType.NAME),
        @JArchColumnDataTable(classEntity = EquipeFiscalizacaoAuditorEntity.class, field = "nomeAuditor", title = "label.auditor", width = 500, type = FieldType.NAME)})
package br.com.mivalin.admfis.client.equipefiscalizacao;

import br.com.jarch.core.annotation.JArchColumnDataTable;
import br.com.jarch.core.annotation.JArchSearchField;
import br.com.jarch.core.type.FieldType;
