/*
 * Collects the user's choices for the fiscal action report and turns them into printable header
 * text. The isUsouFiltro* checks decide which criteria count as set. getDescricaoFiltro then
 * appends one section per set criterion in a fixed order, and getDescricaoOrdenacaoAgrupamento
 * describes sort and grouping. RelatorioAcaoFiscalObserver uses the same period checks to reject a
 * search that has no start date or no end date.
 */
package br.com.mivalin.admfis.client.relatorio;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.sujeitopassivo.SujeitoPassivoEntity;
import br.com.mivalin.admfis.client.type.AgrupamentoImpressaoType;
import br.com.mivalin.admfis.client.type.OrdemImpressaoType;
import br.com.mivalin.core.admfis.ProcedimentoType;
import br.com.mivalin.core.admfis.StatusOrdemServicoType;
import br.com.jarch.core.util.BundleUtils;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

public class FiltroRelatorioAcaoFiscal implements Serializable {

    /**
     * Only stored and read here; it plays no part in the description text or in toString.
     */
    private boolean pesquisaPorDataLancamento;
    private LocalDate dataInicio;
    private LocalDate dataFim;
    private OrdemImpressaoType ordemImpressao;
    private AgrupamentoImpressaoType agruparImpressao;
    /**
     * The sets start empty rather than null. EnumSet iterates in enum declaration order, so the
     * procedure and status lists print in a stable order.
     */
    private Set<ProcedimentoType> listaTipoProcedimento = EnumSet.noneOf(ProcedimentoType.class);
    private Set<StatusOrdemServicoType> listaTipoSituacao = EnumSet.noneOf(StatusOrdemServicoType.class);
    /**
     * HashSet has no defined iteration order, so subjects and auditors can print in any order.
     */
    private Set<SujeitoPassivoEntity> listaSujeitoPassivo = new HashSet<>();
    private Set<AuditorEntity> listaAuditor = new HashSet<>();

    public LocalDate getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(LocalDate dataInicio) {
        this.dataInicio = dataInicio;
    }

    public LocalDate getDataFim() {
        return dataFim;
    }

    public void setDataFim(LocalDate dataFim) {
        this.dataFim = dataFim;
    }

    public Set<ProcedimentoType> getListaTipoProcedimento() {
        return listaTipoProcedimento;
    }

    /**
     * The setters replace the whole set and accept null. The isUsouFiltro* checks treat null the
     * same as empty.
     */
    public void setListaTipoProcedimento(Set<ProcedimentoType> listaTipoProcedimento) {
        this.listaTipoProcedimento = listaTipoProcedimento;
    }

    public Set<StatusOrdemServicoType> getListaTipoSituacao() {
        return listaTipoSituacao;
    }

    public void setListaTipoSituacao(Set<StatusOrdemServicoType> listaTipoSituacao) {
        this.listaTipoSituacao = listaTipoSituacao;
    }

    public OrdemImpressaoType getOrdemImpressao() {
        return ordemImpressao;
    }

    public void setOrdemImpressao(OrdemImpressaoType ordemImpressao) {
        this.ordemImpressao = ordemImpressao;
    }

    public Set<SujeitoPassivoEntity> getListaSujeitoPassivo() {
        return listaSujeitoPassivo;
    }

    public void setListaSujeitoPassivo(Set<SujeitoPassivoEntity> listaSujeitoPassivo) {
        this.listaSujeitoPassivo = listaSujeitoPassivo;
    }

    public AgrupamentoImpressaoType getAgruparImpressao() {
        return agruparImpressao;
    }

    public void setAgruparImpressao(AgrupamentoImpressaoType agruparImpressao) {
        this.agruparImpressao = agruparImpressao;
    }

    public boolean isPesquisaPorDataLancamento() {
        return pesquisaPorDataLancamento;
    }

    public void setPesquisaPorDataLancamento(boolean pesquisaPorDataLancamento) {
        this.pesquisaPorDataLancamento = pesquisaPorDataLancamento;
    }

    public Set<AuditorEntity> getListaAuditor() {
        return listaAuditor;
    }

    public void setListaAuditor(Set<AuditorEntity> listaAuditor) {
        this.listaAuditor = listaAuditor;
    }

    /**
     * Only the start date decides this. An end date entered without a start date counts as no
     * period filter.
     */
    public boolean isUsouFiltroPeriodo() {
        return getDataInicio() != null;
    }

    public boolean isUsouFiltroTipoProcedimento() {
        return listaTipoProcedimento != null && !listaTipoProcedimento.isEmpty();
    }

    public boolean isUsouFiltroTipoSituacao() {
        return listaTipoSituacao != null && !listaTipoSituacao.isEmpty();
    }

    public boolean isUsouFiltroSujeitosPassivo() {
        return listaSujeitoPassivo != null && !listaSujeitoPassivo.isEmpty();
    }

    public boolean isUsouFiltroAuditores() {
        return listaAuditor != null && !listaAuditor.isEmpty();
    }

    /**
     * True when any of the five criteria is set. The order and grouping choices are not filter
     * criteria.
     */
    public boolean isUsouAlgumFiltro() {
        return isUsouFiltroAuditoresPeriodoSujeitoPassivo() || isUsouFiltroTipoProcedimento()
                || isUsouFiltroTipoSituacao();
    }

    public boolean isUsouFiltroAuditoresPeriodoSujeitoPassivo() {
        return isUsouFiltroAuditores() || isUsouFiltroPeriodo() || isUsouFiltroSujeitosPassivo();
    }

    /**
     * Leaves out agruparImpressao and pesquisaPorDataLancamento.
     */
    @Override
    public String toString() {
        return "FiltroRelatorioAcaoFiscal [dataInicio=" + dataInicio + ", dataFim=" + dataFim + ", ordemImpressao="
                + ordemImpressao + ", listaTipoProcedimento=" + listaTipoProcedimento + ", listaTipoSituacao="
                + listaTipoSituacao + ", listaSujeitoPassivo=" + listaSujeitoPassivo + ", listaAuditor="
                + listaAuditor + "]";
    }

    /**
     * Sections are appended in the order period, procedure type, status, subjects, auditors, each
     * as "label: values; ". If every section is skipped, the builder stays empty and the no-filter
     * message is used instead. For example, two statuses alone give the filters label, ": ", the
     * status label, ": A, B; ".
     */
    public String getDescricaoFiltro() {
        final StringBuilder stringBuilder = new StringBuilder();
        this.geraDescricaoFiltroPeriodoAbertura(stringBuilder);
        this.geraDescricaoFiltroTipoProcedimento(stringBuilder);
        this.geraDescricaoFiltroTipoSituacao(stringBuilder);
        this.geraDescricaoFiltroSujeitoPassivo(stringBuilder);
        this.geraDescricaoFiltroAuditores(stringBuilder);
        return BundleUtils.messageBundle("label.filtros") + ": " + (stringBuilder.toString().trim().isEmpty() ? BundleUtils.messageBundle("message.nenhumFiltroSelecionado") : stringBuilder);
    }

    /**
     * Written last, so it adds no "; " after itself. Each auditor must have a user, because the
     * matricula is read through getUsuario().
     */
    private void geraDescricaoFiltroAuditores(final StringBuilder stringBuilder) {
        if (this.isUsouFiltroAuditores()) {
            stringBuilder.append(BundleUtils.messageBundle("label.auditores"));
            stringBuilder.append(": ");
            stringBuilder.append(this.listaAuditor.stream().map(a -> a.getUsuario().getMatricula()).collect(Collectors.joining(", ")));
        }
    }

    private void geraDescricaoFiltroSujeitoPassivo(final StringBuilder stringBuilder) {
        if (this.isUsouFiltroSujeitosPassivo()) {
            stringBuilder.append(BundleUtils.messageBundle("label.sujeitosPassivo"));
            stringBuilder.append(": ");
            // Lists each subject by its municipal registration, separated by ", ".
            stringBuilder.append(this.listaSujeitoPassivo.stream().map(SujeitoPassivoEntity::getInscricaoMunicipal).collect(Collectors.joining(", ")));
            stringBuilder.append("; ");
        }
    }

    private void geraDescricaoFiltroTipoSituacao(final StringBuilder stringBuilder) {
        if (this.isUsouFiltroTipoSituacao()) {
            stringBuilder.append(BundleUtils.messageBundle("label.situacaoAcaoFiscal"));
            stringBuilder.append(": ");
            stringBuilder.append(this.listaTipoSituacao.stream().map(StatusOrdemServicoType::getDescricao).collect(Collectors.joining(", ")));
            stringBuilder.append("; ");
        }
    }

    private void geraDescricaoFiltroTipoProcedimento(final StringBuilder stringBuilder) {
        if (this.isUsouFiltroTipoProcedimento()) {
            stringBuilder.append(BundleUtils.messageBundle("label.tipoProcedimento"));
            stringBuilder.append(": ");
            stringBuilder.append(this.listaTipoProcedimento.stream().map(ProcedimentoType::getDescricao).collect(Collectors.joining(", ")));
            stringBuilder.append("; ");
        }
    }

    /**
     * Dates are printed as day/month/four-digit year, so the fifth of March prints as 05/03/
     * followed by the year. The "until" part appears only when an end date is set.
     */
    private void geraDescricaoFiltroPeriodoAbertura(final StringBuilder stringBuilder) {
        if (this.isUsouFiltroPeriodo()) {
            stringBuilder.append(BundleUtils.messageBundle("label.periodoAbertura"));
            stringBuilder.append(": ");
            stringBuilder.append(BundleUtils.messageBundle("label.de"));
            stringBuilder.append(" ");
            stringBuilder.append(this.dataInicio.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
            if (this.isDataFimPreenchida()) {
                stringBuilder.append(" ");
                stringBuilder.append(BundleUtils.messageBundle("label.ate"));
                stringBuilder.append(" ");
                stringBuilder.append(this.dataFim.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
            }
            stringBuilder.append("; ");
        }
    }

    /**
     * ordemImpressao must be set before this is called, because its description is read with no
     * null check. The grouping part is added only when a grouping was chosen.
     */
    public String getDescricaoOrdenacaoAgrupamento() {
        final String texto = BundleUtils.messageBundle("label.ordenacao") + ": " + this.ordemImpressao.getDescricao();

        if (this.agruparImpressao == null) {
            return texto;
        }

        return texto + ", " + BundleUtils.messageBundle("label.agrupamento") + ": " + this.agruparImpressao.getDescricao();
    }

    /**
     * Returns today's date on each call, so the latest allowed end date moves with the clock.
     */
    public LocalDate getPeriodoFinalMaximo() {
        final LocalDate periodoFinalMaximo = LocalDate.now();
        return periodoFinalMaximo;
    }

    public boolean isDataFimPreenchida() {
        return this.dataFim != null;
    }


}
