/**
 * Declares, through package annotations, the search form and result grid for andamento screens.
 * Row 1 holds the IM, CPF/CNPJ and taxpayer name filters, and row 2 holds the OS code, andamento
 * code and an auditor lookup; each row's spans add up to 12 (3 + 3 + 6). The auditor lookup
 * restricts results with a JPA EXISTS over the service order's auditor list, bound to :auditor. A
 * hidden entity filter on documento and the last two grid columns target AndamentoDocumentoEntity.
 * The protocol and SEI-sent columns are declared with visible = false.
 */
@JArchSearchField.List({@JArchSearchField(id = "im", classEntity = AndamentoEntity.class, field = "ordemServico.sujeitoPassivo.inscricaoMunicipal", label = "label.im", type = FieldType.IM, row = 1, column = 1, span = 3),
        @JArchSearchField(id = "cpfCnpj", classEntity = AndamentoEntity.class, field = "ordemServico.sujeitoPassivo.cpfCnpj", label = "label.cpfCnpj", type = FieldType.CPFCNPJ, row = 1, column = 2, span = 3),
        @JArchSearchField(id = "sujeitoPassivo", classEntity = AndamentoEntity.class, field = "ordemServico.sujeitoPassivo.nomeRazaoSocial", label = "label.nomeRazaoSocialSujeitoPassivo", type = FieldType.NAME, row = 1, column = 3, span = 6),
        @JArchSearchField(id = "codigoOrdemServico", classEntity = AndamentoEntity.class, field = "ordemServico.codigo", label = "label.codigoOS", type = FieldType.CODE, row = 2, column = 1, span = 3),
        @JArchSearchField(id = "codigo", classEntity = AndamentoEntity.class, field = "codigo", label = "label.codigo", type = FieldType.CODE, row = 2, column = 2, span = 3),
        @JArchSearchField(classEntity = AndamentoDocumentoEntity.class, field = "documento", label = "label.documento", type = FieldType.ENTITY, row = 1, column = 1, hide = true)})
@JArchSearchFieldLookup(classEntity = AndamentoEntity.class, id = "auditor", label = "label.auditor", classEntityLookup = AuditorEntity.class, row = 2, column = 3, span = 6, whereJpa = "EXISTS(FROM andamento.ordemServico.listaAuditor la WHERE la.auditor = :auditor)", hideCode = false)
@JArchColumnDataTable.List({@JArchColumnDataTable(classEntity = AndamentoEntity.class, field = "ordemServico.codigo", title = "label.codigoOS", width = 120, type = FieldType.CODE),
        @JArchColumnDataTable(classEntity = AndamentoEntity.class, field = "codigo", title = "label.codigo", width = 120, type = FieldType.CODE),
        @JArchColumnDataTable(classEntity = AndamentoEntity.class, field = "dataHoraEnviadoDec", title = "label.enviadoDec", width = 140, type = FieldType.DATE_TIME),
        @JArchColumnDataTable(classEntity = AndamentoEntity.class, field = "dataHoraRecebidoDec", title = "label.recebidoDec", width = 140, type = FieldType.DATE_TIME),
        @JArchColumnDataTable(classEntity = AndamentoEntity.class, field = "codigoProtocolo", title = "label.protocolo", width = 160, type = FieldType.CODE, visible = false),
        @JArchColumnDataTable(classEntity = AndamentoEntity.class, field = "dataHoraEnviadoSei", title = "label.enviadoSei", width = 140, type = FieldType.DATE_TIME, visible = false),
        @JArchColumnDataTable(classEntity = AndamentoEntity.class, field = "descricaoPapelTrabalho", title = "label.papelTrabalho", width = 200, type = FieldType.DESCRIPTION),
        @JArchColumnDataTable(classEntity = AndamentoEntity.class, field = "razaoSocialSujeitoPassivo", title = "label.nomeRazaoSocial", width = 400, type = FieldType.NAME),
        @JArchColumnDataTable(classEntity = AndamentoEntity.class, field = "dataLavratura", title = "label.lavratura", width = 120, type = FieldType.DATE),
        @JArchColumnDataTable(classEntity = AndamentoEntity.class, field = "descricaoTipoCiencia", title = "label.tipoCiencia", width = 120, type = FieldType.TYPE),
        @JArchColumnDataTable(classEntity = AndamentoEntity.class, field = "dataHoraCiencia", title = "label.ciencia", width = 140, type = FieldType.DATE_TIME),
        @JArchColumnDataTable(classEntity = AndamentoEntity.class, field = "anuladoOuStatusLancamentoTributario", title = "label.status", width = 100, type = FieldType.SHORT_DESCRIPTION),
        @JArchColumnDataTable(classEntity = AndamentoDocumentoEntity.class, field = "codigoDocumento", title = "label.codigo", width = 100, type = FieldType.CODE),
        @JArchColumnDataTable(classEntity = AndamentoDocumentoEntity.class, field = "descricaoDocumento", title = "label.descricao", width = 500, type = FieldType.DESCRIPTION)})
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.jarch.core.annotation.JArchColumnDataTable;
import br.com.jarch.core.annotation.JArchSearchField;
import br.com.jarch.core.annotation.JArchSearchFieldLookup;
import br.com.jarch.core.type.FieldType;
