/**
 * Configures the JArch search screen and results grid for penalty provisions through package
 * annotations. Row 1 of the search form holds code, description, a combobox of obligation types
 * filled from "tipoObrigacoes", and a combobox of validity types from
 * VigenciaDispositivoPenalidadeType that filters through the "filtroJpa" command. There is also a
 * hidden search on the tributo field of DispositivoPenalidadeTributoEntity. The grid shows code,
 * description, unformatted legal text, obligation type description, start and end of validity, and
 * the related tax code and description. Label and title values are message-bundle keys, and the
 * row, column and span numbers place each field.
 */
@JArchSearchField.List({@JArchSearchField(classEntity = DispositivoPenalidadeEntity.class, field = "codigo", label = "label.codigo", type = FieldType.CODE, row = 1, column = 1, span = 3),
        @JArchSearchField(classEntity = DispositivoPenalidadeEntity.class, field = "descricaoResumida", label = "label.descricaoResumida", type = FieldType.DESCRIPTION, row = 1, column = 2, span = 4),
        @JArchSearchField(classEntity = DispositivoPenalidadeTributoEntity.class, field = "tributo", label = "label.tributo", type = FieldType.ENTITY, row = 1, column = 1, hide = true)})
@JArchSearchFieldComboboxCommandJpa(id = "tipoVigencia", classEntity = DispositivoPenalidadeEntity.class, classEnum = VigenciaDispositivoPenalidadeType.class, label = "label.tipoVigencia", fieldItems = "vigenciasDispositivoPenalidade", fieldShow = "descricao", fieldCommandJpa = "filtroJpa", row = 1, column = 4, span = 2)
@JArchSearchFieldCombobox(classEntity = DispositivoPenalidadeEntity.class, field = "tipoObrigacao", label = "label.tipoObrigacao", fieldItems = "tipoObrigacoes", fieldShow = "descricao", row = 1, column = 3, span = 3)
@JArchColumnDataTable.List({@JArchColumnDataTable(classEntity = DispositivoPenalidadeEntity.class, field = "codigo", title = "label.codigo", width = 100, type = FieldType.CODE),
        @JArchColumnDataTable(classEntity = DispositivoPenalidadeEntity.class, field = "descricaoResumida", title = "label.descricaoResumida", width = 400, type = FieldType.DESCRIPTION),
        @JArchColumnDataTable(classEntity = DispositivoPenalidadeEntity.class, field = "captulacaoLegalSemFormatacao", title = "label.captulacaoLegal", width = 400, type = FieldType.DESCRIPTION),
        @JArchColumnDataTable(classEntity = DispositivoPenalidadeEntity.class, field = "tipoObrigacao.descricao", title = "label.tipoObrigacao", width = 100, type = FieldType.TYPE),
        @JArchColumnDataTable(classEntity = DispositivoPenalidadeEntity.class, field = "inicioVigencia", title = "label.inicioVigencia", width = 100, type = FieldType.DATE),
        @JArchColumnDataTable(classEntity = DispositivoPenalidadeEntity.class, field = "fimVigencia", title = "label.fimVigencia", width = 100, type = FieldType.DATE),
        @JArchColumnDataTable(classEntity = DispositivoPenalidadeTributoEntity.class, field = "codigoTributo", width = 200, title = "label.codigo", type = FieldType.CODE),
        @JArchColumnDataTable(classEntity = DispositivoPenalidadeTributoEntity.class, field = "descricaoTributo", title = "label.descricao", type = FieldType.DESCRIPTION)})
package br.com.mivalin.admfis.client.dispositivopenalidade;

import br.com.mivalin.admfis.client.type.VigenciaDispositivoPenalidadeType;
import br.com.jarch.core.annotation.JArchColumnDataTable;
import br.com.jarch.core.annotation.JArchSearchField;
import br.com.jarch.core.annotation.JArchSearchFieldCombobox;
import br.com.jarch.core.annotation.JArchSearchFieldComboboxCommandJpa;
import br.com.jarch.core.type.FieldType;
