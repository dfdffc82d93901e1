/**
 * Defines the search tab and result table for score levels. Pontos is listed twice as a search
 * field, once with LARGER_EQUAL and once with LESS_EQUAL, so the two boxes bound it from below and
 * above. For example, 10 and 50 select levels scoring from 10 to 50. The descricaoPeso and
 * descricaoFase columns read entity getters instead of stored columns, so they show an empty
 * string when no weight or phase is set.
 */
@JArchSearchTab(order = 1, classEntity = PontuacaoNivelFaseEntity.class, searchFields = {@JArchSearchField(field = "descricao", label = "label.descricao", type = FieldType.DESCRIPTION, row = 1, column = 1, span = 6),
        @JArchSearchField(field = "pontos", label = "label.pontos", condition = ConditionSearchType.LARGER_EQUAL, type = FieldType.MONEY, row = 1, column = 2, span = 3),
        @JArchSearchField(field = "pontos", label = "label.pontos", condition = ConditionSearchType.LESS_EQUAL, type = FieldType.MONEY, row = 1, column = 3, span = 3)})
@JArchColumnDataTable.List({@JArchColumnDataTable(classEntity = PontuacaoNivelFaseEntity.class, field = "descricao", title = "label.descricao", width = 400, type = FieldType.SHORT_NAME),
        @JArchColumnDataTable(classEntity = PontuacaoNivelFaseEntity.class, field = "descricaoPeso", title = "label.peso", width = 100, type = FieldType.TYPE),
        @JArchColumnDataTable(classEntity = PontuacaoNivelFaseEntity.class, field = "descricaoFase", title = "label.fase", width = 100, type = FieldType.TYPE),
        @JArchColumnDataTable(classEntity = PontuacaoNivelFaseEntity.class, field = "pontos", title = "label.pontos", width = 100, type = FieldType.MONEY)})
package br.com.mivalin.admfis.client.pontuacaonivelfase;

import br.com.jarch.core.annotation.JArchColumnDataTable;
import br.com.jarch.core.annotation.JArchSearchField;
import br.com.jarch.core.annotation.JArchSearchTab;
import br.com.jarch.core.type.ConditionSearchType;
import br.com.jarch.core.type.FieldType;
