/**
 * Package-level metadata that the JArch framework reads to build search forms and result tables
 * for activities and services. Activities are searched by CNAE code and short name with contains
 * matching. A checkbox adds a JPQL EXISTS clause that keeps only activities linked to the
 * economico bound to the :economico parameter. Services are searched by code and description in
 * the same way. In each search row the spans add up to 12 (3+6+3 and 3+9), and each result table
 * splits its width 15 to 85 between code and description.
 */
@JArchSearchField(classEntity = AtividadeCorporativoEntity.class, field = "codigoCnae", label = "label.cnae", type = FieldType.CODE, condition = ConditionSearchType.CONTAINS, row = 1, column = 1, span = 3)
@JArchSearchField(classEntity = AtividadeCorporativoEntity.class, field = "nomeResumido", label = "label.descricao", type = FieldType.DESCRIPTION, condition = ConditionSearchType.CONTAINS, row = 1, column = 2, span = 6)
@JArchSearchFieldCheckbox(classEntity = AtividadeCorporativoEntity.class, field = "atividadeDe", label = "label.somenteAtividadeDe",
        whereJpa = "EXISTS(FROM economicoAtividadeCorporativo ea WHERE ea.economicoAtividadeId.atividade = atividadeCorporativo AND ea.economicoAtividadeId.economico = :economico)",
        row = 1, column = 3, span = 3)
@JArchColumnDataTable(classEntity = AtividadeCorporativoEntity.class, field = "codigoCnae", title = "label.cnae", type = FieldType.CODE, width = 15)
@JArchColumnDataTable(classEntity = AtividadeCorporativoEntity.class, field = "nomeResumido", title = "label.descricao", type = FieldType.DESCRIPTION, width = 85)
@JArchSearchField(classEntity = ServicoCorporativoEntity.class, field = "codigo", label = "label.codigo", type = FieldType.CODE, condition = ConditionSearchType.CONTAINS, row = 1, column = 1, span = 3)
@JArchSearchField(classEntity = ServicoCorporativoEntity.class, field = "descricao", label = "label.descricao", type = FieldType.DESCRIPTION, condition = ConditionSearchType.CONTAINS, row = 1, column = 2, span = 9)
@JArchColumnDataTable(classEntity = ServicoCorporativoEntity.class, field = "codigo", title = "label.codigo", type = FieldType.CODE, width = 15)
@JArchColumnDataTable(classEntity = ServicoCorporativoEntity.class, field = "descricao", title = "label.descricao", type = FieldType.DESCRIPTION, width = 85)
package br.com.mivalin.corporativo.atividade;

import br.com.jarch.core.annotation.JArchColumnDataTable;
import br.com.jarch.core.annotation.JArchSearchField;
import br.com.jarch.core.annotation.JArchSearchFieldCheckbox;
import br.com.jarch.core.type.ConditionSearchType;
import br.com.jarch.core.type.FieldType;
