/**
 * Configures, through JArch annotations on the package, the search form and result grid for
 * productivity rules and their items. Two description text fields filter on the descricao of the
 * rule and of the item, with the item field at row 1, column 2, span 9. Two comboboxes filter
 * items by contabilizacao and apuracao. Their options come from the item's contabilizacaos and
 * apuracaos properties, and each option shows its descricao. The apuracao combobox is declared but
 * hidden. The grid shows the rule description at width 500, then item columns for description,
 * pontos as a rate, and the unit, contabilizacao, apuracao and phase descriptions.
 */
@JArchSearchField.List({@JArchSearchField(classEntity = RegraProdutividadeEntity.class, field = "descricao", label = "label.descricao", type = FieldType.DESCRIPTION),
        @JArchSearchField(classEntity = RegraProdutividadeItemEntity.class, field = "descricao", label = "label.descricao", type = FieldType.DESCRIPTION, row = 1, column = 2, span = 9)})
@JArchSearchFieldCombobox.List({@JArchSearchFieldCombobox(classEntity = RegraProdutividadeItemEntity.class, field = "contabilizacao", label = "label.contabilizacao", fieldItems = "contabilizacaos", fieldShow = "descricao", row = 1, column = 1, span = 3),
        @JArchSearchFieldCombobox(classEntity = RegraProdutividadeItemEntity.class, field = "apuracao", label = "label.apuracao", fieldItems = "apuracaos", fieldShow = "descricao", row = 1, column = 3, span = 3, hide = true)})
@JArchColumnDataTable.List({@JArchColumnDataTable(classEntity = RegraProdutividadeEntity.class, field = "descricao", title = "label.descricao", width = 500, type = FieldType.DESCRIPTION),
        @JArchColumnDataTable(classEntity = RegraProdutividadeItemEntity.class, field = "descricao", title = "label.descricao", width = 450, type = FieldType.DESCRIPTION),
        @JArchColumnDataTable(classEntity = RegraProdutividadeItemEntity.class, field = "pontos", title = "label.pontos", width = 100, type = FieldType.RATE),
        @JArchColumnDataTable(classEntity = RegraProdutividadeItemEntity.class, field = "descricaoUnidade", title = "label.unidade", width = 100, type = FieldType.TYPE),
        @JArchColumnDataTable(classEntity = RegraProdutividadeItemEntity.class, field = "descricaoContabilizacao", title = "label.contabilizacao", width = 100, type = FieldType.TYPE),
        @JArchColumnDataTable(classEntity = RegraProdutividadeItemEntity.class, field = "descricaoApuracao", title = "label.apuracao", width = 100, type = FieldType.TYPE),
        @JArchColumnDataTable(classEntity = RegraProdutividadeItemEntity.class, field = "descricaoFase", title = "label.fase", width = 100, type = FieldType.TYPE)})
package br.com.mivalin.admfis.client.regraprodutividade;

import br.com.jarch.core.annotation.JArchColumnDataTable;
import br.com.jarch.core.annotation.JArchSearchField;
import br.com.jarch.core.annotation.JArchSearchFieldCombobox;
import br.com.jarch.core.type.FieldType;
