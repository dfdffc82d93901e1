/**
 * Uses package annotations to declare the search form and result tables the framework builds for
 * project screens. Search fields and combobox filters carry row, column and span positions.
 * dataEmissao appears twice in row 1, with LARGER_EQUAL and LESS_EQUAL, to form a from-to date
 * range. The tributo, objetivoFiscalizacao and auditor entries are marked hide. Several table
 * columns name derived getters rather than stored fields, such as codigoTributo, inicioFormatado
 * and fimFormatado on ProjetoTributoEntity, so renaming one of those getters breaks its column.
 */
@JArchSearchField.List({@JArchSearchField(classEntity = ProjetoEntity.class, field = "dataEmissao", label = "label.dataCriacao", type = FieldType.DATE, row = 1, column = 1, span = 3, condition = ConditionSearchType.LARGER_EQUAL),
        @JArchSearchField(classEntity = ProjetoEntity.class, field = "dataEmissao", label = "label.dataCriacao", type = FieldType.DATE, row = 1, column = 2, span = 3, condition = ConditionSearchType.LESS_EQUAL),
        @JArchSearchField(classEntity = ProjetoEntity.class, field = "descricao", label = "label.descricao", type = FieldType.DESCRIPTION, row = 2, column = 1, span = 12),
        @JArchSearchField(classEntity = ProjetoTributoEntity.class, field = "tributo", label = "label.tributo", type = FieldType.ENTITY, row = 1, column = 1, hide = true),
        @JArchSearchField(classEntity = ProjetoTributoEntity.class, field = "inicio", label = "label.inicio", type = FieldType.DATE, row = 1, column = 2),
        @JArchSearchField(classEntity = ProjetoTributoEntity.class, field = "fim", label = "label.fim", type = FieldType.DATE, row = 1, column = 3),
        @JArchSearchField(classEntity = ProjetoObjetivoFiscalizacaoEntity.class, field = "objetivoFiscalizacao", label = "label.objetivoFiscalizacao", type = FieldType.ENTITY, row = 1, column = 1, hide = true),
        @JArchSearchField(classEntity = ProjetoAuditorEntity.class, field = "auditor", label = "label.auditor", type = FieldType.ENTITY, row = 1, column = 1, hide = true)})
@JArchSearchFieldCombobox.List({@JArchSearchFieldCombobox(classEntity = ProjetoEntity.class, field = "tipoAcaoFiscal", label = "label.tipoAcaoFiscal", fieldItems = "tipoAcaoFiscals", fieldShow = "descricao", row = 1, column = 3, span = 3),
        @JArchSearchFieldCombobox(classEntity = ProjetoEntity.class, field = "tipoProcedimento", label = "label.tipoProcedimento", fieldItems = "tipoProcedimentosPesquisa", fieldShow = "descricao", row = 1, column = 4, span = 3)})
@JArchColumnDataTable.List({@JArchColumnDataTable(classEntity = ProjetoEntity.class, field = "dataEmissao", title = "label.dataCriacao", type = FieldType.DATE),
        @JArchColumnDataTable(classEntity = ProjetoEntity.class, field = "descricao", title = "label.descricao", type = FieldType.DESCRIPTION),
        @JArchColumnDataTable(classEntity = ProjetoEntity.class, field = "tipoAcaoFiscalDescricao", title = "label.acaoFiscal", width = 110, type = FieldType.TYPE),
        @JArchColumnDataTable(classEntity = ProjetoEntity.class, field = "tipoProcedimentoDescricao", title = "label.procedimento", width = 110, type = FieldType.TYPE),
        @JArchColumnDataTable(classEntity = ProjetoEntity.class, field = "statusDescricao", title = "label.status", width = 110, type = FieldType.STATUS),
        @JArchColumnDataTable(classEntity = ProjetoTributoEntity.class, field = "codigoTributo", title = "label.codigo", width = 100, type = FieldType.CODE),
        @JArchColumnDataTable(classEntity = ProjetoTributoEntity.class, field = "descricaoTributo", title = "label.descricao", width = 500, type = FieldType.DESCRIPTION),
        @JArchColumnDataTable(classEntity = ProjetoTributoEntity.class, field = "inicioFormatado", title = "label.inicio", width = 100, type = FieldType.DATE),
        @JArchColumnDataTable(classEntity = ProjetoTributoEntity.class, field = "fimFormatado", title = "label.fim", width = 100, type = FieldType.DATE),
        @JArchColumnDataTable(classEntity = ProjetoObjetivoFiscalizacaoEntity.class, field = "codigoObjetivoFiscalizacao", title = "label.codigo", width = 150, type = FieldType.CODE),
        @JArchColumnDataTable(classEntity = ProjetoObjetivoFiscalizacaoEntity.class, field = "descricaoObjetivoFiscalizacao", title = "label.descricao", width = 500, type = FieldType.NAME),
        @JArchColumnDataTable(classEntity = ProjetoAuditorEntity.class, field = "matriculaAuditor", title = "label.matricula", width = 150, type = FieldType.CODE),
        @JArchColumnDataTable(classEntity = ProjetoAuditorEntity.class, field = "nomeAuditor", title = "label.nome", width = 500, type = FieldType.NAME)})
package br.com.mivalin.admfis.client.projeto;

import br.com.jarch.core.annotation.JArchColumnDataTable;
import br.com.jarch.core.annotation.JArchSearchField;
import br.com.jarch.core.annotation.JArchSearchFieldCombobox;
import br.com.jarch.core.type.ConditionSearchType;
import br.com.jarch.core.type.FieldType;
