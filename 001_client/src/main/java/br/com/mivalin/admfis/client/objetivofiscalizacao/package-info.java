/**
 * Package-level annotations that lay out the framework's search screen and result grid for this
 * package. ObjetivoFiscalizacaoEntity gets two search fields in row 1: codigo in column 1 with
 * span 4 and descricao in column 2 with span 8, which add up to 12. It also gets a hidden tributo
 * filter taken from ObjetivoFiscalizacaoTributoEntity. The grid columns span three entities:
 * codigo and descricao of the objective, then codigo, descricao and competencia of the tributo
 * entity, then descricaoComplementar and descricaoNivel of ObjetivoFiscalizacaoNivelEntity. A
 * first-order search tab for the nivel entity adds a descricaoComplementar field, a hidden
 * objetivoFiscalizacao lookup and a visible nivel lookup on PontuacaoNivelFaseEntity in row 2.
 */
@JArchSearchField.List({@JArchSearchField(classEntity = ObjetivoFiscalizacaoEntity.class, field = "codigo", label = "label.codigo", type = FieldType.CODE, row = 1, column = 1, span = 4),
        @JArchSearchField(classEntity = ObjetivoFiscalizacaoEntity.class, field = "descricao", label = "label.descricao", type = FieldType.DESCRIPTION, row = 1, column = 2, span = 8),
        @JArchSearchField(classEntity = ObjetivoFiscalizacaoTributoEntity.class, field = "tributo", label = "label.tributo", type = FieldType.ENTITY, row = 1, column = 1, hide = true)})
@JArchColumnDataTable.List({@JArchColumnDataTable(classEntity = ObjetivoFiscalizacaoEntity.class, field = "codigo", title = "label.codigo", width = 100, type = FieldType.CODE),
        @JArchColumnDataTable(classEntity = ObjetivoFiscalizacaoEntity.class, field = "descricao", title = "label.descricao", width = 600, type = FieldType.DESCRIPTION),
        @JArchColumnDataTable(classEntity = ObjetivoFiscalizacaoTributoEntity.class, field = "codigo", title = "label.codigo", width = 100, type = FieldType.CODE),
        @JArchColumnDataTable(classEntity = ObjetivoFiscalizacaoTributoEntity.class, field = "descricao", title = "label.descricao", width = 500, type = FieldType.DESCRIPTION),
        @JArchColumnDataTable(classEntity = ObjetivoFiscalizacaoTributoEntity.class, field = "competencia", title = "label.competencia", width = 100, type = FieldType.CODE),
        @JArchColumnDataTable(classEntity = ObjetivoFiscalizacaoNivelEntity.class, field = "descricaoComplementar", title = "label.descricaoComplementar", width = 200, type = FieldType.SHORT_DESCRIPTION),
        @JArchColumnDataTable(classEntity = ObjetivoFiscalizacaoNivelEntity.class, field = "descricaoNivel", title = "label.nivel", width = 100, type = FieldType.DESCRIPTION)})
@JArchSearchTab(order = 1, classEntity = ObjetivoFiscalizacaoNivelEntity.class, searchFields = @JArchSearchField(field = "descricaoComplementar", label = "label.descricaoComplementar", type = FieldType.SHORT_DESCRIPTION, row = 1, column = 1, span = 3), searchFieldLookups = {@JArchSearchFieldLookup(id = "objetivoFiscalizacao", field = "objetivoFiscalizacao", classEntityLookup = ObjetivoFiscalizacaoEntity.class, row = 1, column = 1, label = "label.objetivoFiscalizacao", hide = true),
        @JArchSearchFieldLookup(id = "nivel", field = "nivel", classEntityLookup = PontuacaoNivelFaseEntity.class, row = 2, column = 1, label = "label.nivel")})
package br.com.mivalin.admfis.client.objetivofiscalizacao;

import br.com.mivalin.admfis.client.pontuacaonivelfase.PontuacaoNivelFaseEntity;
import br.com.jarch.core.annotation.JArchColumnDataTable;
import br.com.jarch.core.annotation.JArchSearchField;
import br.com.jarch.core.annotation.JArchSearchFieldLookup;
import br.com.jarch.core.annotation.JArchSearchTab;
import br.com.jarch.core.type.FieldType;
