/**
 * Package-level jarch annotations declare the productivity search form and result table. The form
 * has an auditor lookup with id "auditor", which the list controller locks for auditors and the
 * report prints. Two date-time fields on dataHoraPontuacao form an inclusive range (dataHoraInicio
 * >=, dataHoraFim <=), whose ids the report's filter text reads, plus a status combobox filled
 * from "listaStatus". The table shows auditor name, status, rule, description, scoring date-time
 * and points, with points formatted as money. These ids must match the strings those two classes
 * pass to the search.
 */
@JArchSearchFieldLookup(id = "auditor", classEntity = ProdutividadeLancamentoEntity.class, field = "auditor", label = "label.auditor", classEntityLookup = AuditorEntity.class, row = 1, column = 1, span = 6)
@JArchSearchField.List({@JArchSearchField(id = "dataHoraInicio", classEntity = ProdutividadeLancamentoEntity.class, field = "dataHoraPontuacao", label = "label.dataHoraInicio", type = FieldType.DATE_TIME, condition = ConditionSearchType.LARGER_EQUAL, row = 1, column = 2, span = 2, visibleCondition = false),
        @JArchSearchField(id = "dataHoraFim", classEntity = ProdutividadeLancamentoEntity.class, field = "dataHoraPontuacao", label = "label.dataHoraFim", type = FieldType.DATE_TIME, condition = ConditionSearchType.LESS_EQUAL, row = 1, column = 3, span = 2, visibleCondition = false)})
@JArchSearchFieldCombobox(id = "status", classEntity = ProdutividadeLancamentoEntity.class, field = "status", label = "label.status", fieldItems = "listaStatus", fieldShow = "descricao", row = 1, column = 4, visibleCondition = false)
@JArchColumnDataTable.List({@JArchColumnDataTable(classEntity = ProdutividadeLancamentoEntity.class, field = "nomeAuditor", title = "label.auditor", width = 100, type = FieldType.NAME),
        @JArchColumnDataTable(classEntity = ProdutividadeLancamentoEntity.class, field = "status.descricao", title = "label.status", width = 100, type = FieldType.STATUS),
        @JArchColumnDataTable(classEntity = ProdutividadeLancamentoEntity.class, field = "descricaoRegraItem", title = "label.regra", width = 250, type = FieldType.TYPE),
        @JArchColumnDataTable(classEntity = ProdutividadeLancamentoEntity.class, field = "descricao", title = "label.descricao", width = 300, type = FieldType.DESCRIPTION),
        @JArchColumnDataTable(classEntity = ProdutividadeLancamentoEntity.class, field = "dataHoraPontuacao", title = "label.dataHora", width = 110, type = FieldType.DATE_TIME),
        @JArchColumnDataTable(classEntity = ProdutividadeLancamentoEntity.class, field = "pontos", title = "label.pontos", width = 70, type = FieldType.MONEY)})
package br.com.mivalin.admfis.web.produtividade;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.produtividade.ProdutividadeLancamentoEntity;
import br.com.jarch.core.annotation.JArchColumnDataTable;
import br.com.jarch.core.annotation.JArchSearchField;
import br.com.jarch.core.annotation.JArchSearchFieldCombobox;
import br.com.jarch.core.annotation.JArchSearchFieldLookup;
import br.com.jarch.core.type.ConditionSearchType;
import br.com.jarch.core.type.FieldType;
