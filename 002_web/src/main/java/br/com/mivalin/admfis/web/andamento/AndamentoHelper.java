/*
 * Supports a web screen that edits an andamento against a service order tribute. Every table
 * operation is routed by tribute kind (proprio, retido, estimativa, otherwise sociedade
 * profissional) to one of four injected filter actions. carregaDataTableValores fills a shared
 * parameter map, activates a named JPA filter on the matching action and caches its data model,
 * while the getters and setters map selected rows onto the andamento list of the same kind. For
 * accessory-obligation penalties, configuraCompetenciaObrigacaoAcessoria builds the month lists
 * that the selection methods and calculaAndamentoCompetenciaObrigacaoAcessoria use to compute
 * fines and the total base. setAndamento must run before nearly every method, and setStateInsert
 * picks the filter variant.
 */
package br.com.mivalin.admfis.web.andamento;

import br.com.mivalin.admfis.client.andamento.AndamentoCompetencia;
import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoValorEstimativaEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoValorProprioEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoValorRetidoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoValorSociedadeProfissionalEntity;
import br.com.mivalin.admfis.client.qdc.ValorQuadroEntity;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.mivalin.admfis.web.quadro.ValorEstimativaFilterSelectAction;
import br.com.mivalin.admfis.web.quadro.ValorProprioFilterSelectAction;
import br.com.mivalin.admfis.web.quadro.ValorRetidoFilterSelectAction;
import br.com.mivalin.admfis.web.quadro.ValorSociedadeProfissionalFilterSelectAction;
import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.mivalin.corporativo.indice.IndiceCorporativoEntity;
import br.com.mivalin.corporativo.indice.IndiceValorCorporativoRepository;
import br.com.jarch.core.model.IColumnList;
import br.com.jarch.faces.controller.LazyDataModelPaginator;
import br.com.jarch.util.NumberUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

public class AndamentoHelper implements Serializable {

    @Inject
    private ValorProprioFilterSelectAction filterSelectionValorProprioAction;

    @Inject
    private ValorRetidoFilterSelectAction filterSelectionValorRetidoAction;

    @Inject
    private ValorEstimativaFilterSelectAction filterSelectionValorEstimativaAction;

    @Inject
    private ValorSociedadeProfissionalFilterSelectAction filterSelectionValorSociedadeProfissionalAction;

    /**
     * Cached table model, reused by carregaDataTableValores while the service order and tribute
     * match those stored in the parameter map on the previous load.
     */
    private LazyDataModelPaginator<?> dataModelValoresQuadro;
    /**
     * Parameters handed to the JPA filters; the same map is reused on every load, with entries
     * overwritten but never removed.
     */
    private Map<String, Object> parametrosFiltroValoresQuadro;
    private AndamentoEntity andamento;
    /**
     * True while creating a new andamento: selects the insert-mode filter variants and keeps the
     * andamento itself out of the filter parameters.
     */
    private boolean isStateInsert;
    /**
     * Handed to the filters under the key "valorDevido"; read once in init.
     */
    private BigDecimal valorMinimoDevidoEmissaoAiNldTcd;
    /**
     * Months that can be chosen for an accessory-obligation penalty, rebuilt by
     * configuraCompetenciaObrigacaoAcessoria.
     */
    private List<AndamentoCompetencia> listaCompetenciaAutuacaoDisponivel;
    /**
     * Months chosen by the user; entries may be the same instances held in the available list, so
     * values computed on one show in the other.
     */
    private List<AndamentoCompetencia> listaCompetenciaAutuadaSelecionada;

    /**
     * Runs after injection, so the map exists before any load stores parameters in it.
     */
    @PostConstruct
    private void init() {
        this.parametrosFiltroValoresQuadro = new HashMap<>();
        this.valorMinimoDevidoEmissaoAiNldTcd = ParametroAdmfisUtils.getValorMinimoDevidoEmissaoAiNldTcd();
    }

    public boolean isPenalidadeObrigacaoPrincipal() {
        return andamento.getDispositivoPenalidade() != null && andamento.getDispositivoPenalidade().isObrigacaoPrincipal();
    }

    public boolean isPenalidadeObrigacaoAcessoria() {
        // Any non-null penalty that is not flagged as principal counts as accessory here.
        return andamento.getDispositivoPenalidade() != null && !isPenalidadeObrigacaoPrincipal();
    }

    public String formataMesAno(YearMonth mesAno) {
        // Month padded to two digits, then a slash and the four-digit year, so month 3 formats as
        // "03/" followed by the year.
        return DateTimeFormatter.ofPattern("MM/yyyy").format(mesAno);
    }

    public void limpaDataTableValores() {
        // Replaces the cache with a fresh unfilled paginator for the current tribute kind.
        dataModelValoresQuadro = getDataModelVazio();
    }

    public void carregaDataTableValores() {

        // Returns early when the service order or tribute is missing, or when a model is already
        // cached for the same pair stored by the previous load.
        if (isPodeCarregarDataTableValores()) {
            return;
        }

        // Stored after the check above so the next call can compare against them.
        parametrosFiltroValoresQuadro.put("ordemServico", andamento.getOrdemServico());
        parametrosFiltroValoresQuadro.put("ordemServicoTributo", andamento.getOrdemServicoTributo());
        parametrosFiltroValoresQuadro.put("valorDevido", valorMinimoDevidoEmissaoAiNldTcd);

        adicionaParametroBuscaAndamento();
        // Restricts rows to those tied to these three kinds of working paper.
        parametrosFiltroValoresQuadro.put("papelTrabalho", List.of(PapelTrabalhoType.TERMO_AUTO_INFRACAO, PapelTrabalhoType.TERMO_CONFISSAO_DEBITO,
                PapelTrabalhoType.TERMO_NOTIFICACAO_LANCAMENTO_DEBITO));

        // Kinds are tested in this order; anything not own, withheld or estimate falls through to
        // professional society.
        if (andamento.getOrdemServicoTributo().isProprio()) {
            preencheFiltroProprio();
        } else if (andamento.getOrdemServicoTributo().isRetido()) {
            preencheFiltroRetido();
        } else if (andamento.getOrdemServicoTributo().isEstimativa()) {
            preencheFiltroEstimativa();
        } else {
            preencheFiltroSociedade();
        }
    }

    /**
     * Registers the parameters under a named JPA filter, activates that filter on the action's
     * search, fills the action's model and caches it; the three methods below repeat these steps
     * for their own actions.
     */
    private void preencheFiltroSociedade() {
        if (isStateInsert) {
            filterSelectionValorSociedadeProfissionalAction.addValueWhereJpa("filtroOrdemServicoTributoSemLancamentoModoInclusao", parametrosFiltroValoresQuadro);
            filterSelectionValorSociedadeProfissionalAction.getSearch().activeWhereJpa("filtroOrdemServicoTributoSemLancamentoModoInclusao");
        } else {
            filterSelectionValorSociedadeProfissionalAction.addValueWhereJpa("filtroOrdemServicoTributoSemLancamento", parametrosFiltroValoresQuadro);
            filterSelectionValorSociedadeProfissionalAction.getSearch().activeWhereJpa("filtroOrdemServicoTributoSemLancamento");
        }
        filterSelectionValorSociedadeProfissionalAction.fillDataModelList();
        dataModelValoresQuadro = filterSelectionValorSociedadeProfissionalAction.getDataModel();
    }

    private void preencheFiltroEstimativa() {
        if (isStateInsert) {
            filterSelectionValorEstimativaAction.addValueWhereJpa("filtroOrdemServicoTributoSemLancamentoModoInclusao", parametrosFiltroValoresQuadro);
            filterSelectionValorEstimativaAction.getSearch().activeWhereJpa("filtroOrdemServicoTributoSemLancamentoModoInclusao");
        } else {
            filterSelectionValorEstimativaAction.addValueWhereJpa("filtroOrdemServicoTributoSemLancamento", parametrosFiltroValoresQuadro);
            filterSelectionValorEstimativaAction.getSearch().activeWhereJpa("filtroOrdemServicoTributoSemLancamento");
        }
        filterSelectionValorEstimativaAction.fillDataModelList();
        dataModelValoresQuadro = filterSelectionValorEstimativaAction.getDataModel();
    }

    /**
     * Same steps for the withheld action, whose insert-mode filter carries its own name.
     */
    private void preencheFiltroRetido() {
        if (isStateInsert) {
            filterSelectionValorRetidoAction.addValueWhereJpa("filtroOrdemServicoTributoModoInclusaoModoInclusao", parametrosFiltroValoresQuadro);
            filterSelectionValorRetidoAction.getSearch().activeWhereJpa("filtroOrdemServicoTributoModoInclusaoModoInclusao");
        } else {
            filterSelectionValorRetidoAction.addValueWhereJpa("filtroOrdemServicoTributoSemLancamento", parametrosFiltroValoresQuadro);
            filterSelectionValorRetidoAction.getSearch().activeWhereJpa("filtroOrdemServicoTributoSemLancamento");
        }
        filterSelectionValorRetidoAction.fillDataModelList();
        dataModelValoresQuadro = filterSelectionValorRetidoAction.getDataModel();
    }

    private void preencheFiltroProprio() {
        if (isStateInsert) {
            filterSelectionValorProprioAction.addValueWhereJpa("filtroOrdemServicoTributoSemLancamentoModoInclusao", parametrosFiltroValoresQuadro);
            filterSelectionValorProprioAction.getSearch().activeWhereJpa("filtroOrdemServicoTributoSemLancamentoModoInclusao");
        } else {
            filterSelectionValorProprioAction.addValueWhereJpa("filtroOrdemServicoTributoSemLancamento", parametrosFiltroValoresQuadro);
            filterSelectionValorProprioAction.getSearch().activeWhereJpa("filtroOrdemServicoTributoSemLancamento");
        }
        filterSelectionValorProprioAction.fillDataModelList();
        dataModelValoresQuadro = filterSelectionValorProprioAction.getDataModel();
    }

    /**
     * In edit mode the andamento itself becomes a filter parameter; insert mode adds nothing here.
     */
    private void adicionaParametroBuscaAndamento() {
        if (!isStateInsert) {
            parametrosFiltroValoresQuadro.put("andamento", andamento);
        }
    }

    /**
     * True means loading should be skipped; && binds tighter than ||, so the cache test needs a
     * cached model and equal order and tribute, and the first clause guarantees the order is
     * non-null before equals.
     */
    private boolean isPodeCarregarDataTableValores() {
        return isOrdemServicoOuTributoNaoPreenchido()
                || dataModelValoresQuadro != null && andamento.getOrdemServico().equals(parametrosFiltroValoresQuadro.get("ordemServico"))
                && andamento.getOrdemServicoTributo().equals(parametrosFiltroValoresQuadro.get("ordemServicoTributo"));
    }

    private boolean isOrdemServicoOuTributoNaoPreenchido() {
        return andamento.getOrdemServico() == null || andamento.getOrdemServicoTributo() == null;
    }

    /**
     * With no tribute a new empty model is returned on every call; otherwise the cached or newly
     * loaded one, which stays null if the service order is missing and nothing was loaded before.
     */
    public LazyDataModelPaginator<?> getDataModelQuadro() {

        if (andamento.getOrdemServicoTributo() == null) {
            return getDataModelVazio();
        }

        carregaDataTableValores();

        return dataModelValoresQuadro;
    }

    @SuppressWarnings("rawtypes")
    private LazyDataModelPaginator<? extends ValorQuadroEntity> getDataModelVazio() {

        if (andamento.getOrdemServicoTributo() == null) {
            return new LazyDataModelPaginator(new ArrayList(), filterSelectionValorProprioAction.getSearch());
        }

        if (andamento.getOrdemServicoTributo().isProprio()) {
            return new LazyDataModelPaginator(filterSelectionValorProprioAction.getRepository(), filterSelectionValorProprioAction.getSearch());
        } else if (andamento.getOrdemServicoTributo().isRetido()) {
            return new LazyDataModelPaginator(filterSelectionValorRetidoAction.getRepository(), filterSelectionValorRetidoAction.getSearch());
        } else if (andamento.getOrdemServicoTributo().isEstimativa()) {
            return new LazyDataModelPaginator(filterSelectionValorEstimativaAction.getRepository(), filterSelectionValorEstimativaAction.getSearch());
        }

        return new LazyDataModelPaginator(filterSelectionValorSociedadeProfissionalAction.getRepository(), filterSelectionValorSociedadeProfissionalAction.getSearch());
    }

    @SuppressWarnings("unchecked")
    public List<? extends ValorQuadroEntity> getValoresSelecionados() {

        if (andamento.getOrdemServicoTributo() == null) {
            return Collections.emptyList();
        }

        if (andamento.getOrdemServicoTributo().isProprio() || andamento.getOrdemServicoTributo().isRetido()) {

            return getValorSelecionadoProprioRetido();
        }

        return getValorSelecionadoEstimativaSociedade();
    }

    private List<? extends ValorQuadroEntity> getValorSelecionadoProprioRetido() {

        if (andamento.getOrdemServicoTributo().isProprio()) {
            return andamento.getListaValorProprio();
        }

        return andamento.getListaValorRetido();
    }

    private List<? extends ValorQuadroEntity> getValorSelecionadoEstimativaSociedade() {

        if (andamento.getOrdemServicoTributo().isEstimativa()) {
            return andamento.getListaValorEstimativa();
        }

        return andamento.getListaValorSociedadeProfissional();
    }

    @SuppressWarnings("unchecked")
    public void setValoresSelecionados(@SuppressWarnings("rawtypes") List valoresSelecionados) {

        if (andamento.getOrdemServicoTributo().isProprio()) {
            andamento.setListaValorProprio(valoresSelecionados);
        } else if (andamento.getOrdemServicoTributo().isRetido()) {
            andamento.setListaValorRetido(valoresSelecionados);
        } else if (andamento.getOrdemServicoTributo().isEstimativa()) {
            andamento.setListaValorEstimativa(valoresSelecionados);
        } else {
            andamento.setListaValorSociedadeProfissional(valoresSelecionados);
        }
    }

    /**
     * Returns null, not an empty list, when no tribute is set.
     */
    public List<IColumnList> getListaColunasQuadro() {

        if (andamento.getOrdemServicoTributo() == null) {
            return null;
        }

        List<IColumnList> retorno;

        if (andamento.getOrdemServicoTributo().isProprio()) {
            retorno = filterSelectionValorProprioAction.getListColumnDataTable();
        } else if (andamento.getOrdemServicoTributo().isRetido()) {
            retorno = filterSelectionValorRetidoAction.getListColumnDataTable();
        } else if (andamento.getOrdemServicoTributo().isEstimativa()) {
            retorno = filterSelectionValorEstimativaAction.getListColumnDataTable();
        } else {
            retorno = filterSelectionValorSociedadeProfissionalAction.getListColumnDataTable();
        }

        // For this municipality the updated value, late fine, late interest and total due columns
        // are removed by field name from the list the action returned.
        if (PrefeituraUtils.isMaceio()) {
            retorno.removeIf(c -> c.getField().equals("valorAtualizado"));
            retorno.removeIf(c -> c.getField().equals("valorMultaMora"));
            retorno.removeIf(c -> c.getField().equals("valorJurosMora"));
            retorno.removeIf(c -> c.getField().equals("valorTotalDevido"));
        }

        return retorno;
    }

    /**
     * Zero with no penalty; for an accessory penalty with chosen months, the month count;
     * otherwise the number of rows linked to the andamento, rebuilt by
     * getValoresSelecionadosConsulta on each call.
     */
    public Integer getQuantidadeCompetenciaSelecionada() {

        if (andamento.getDispositivoPenalidade() == null) {
            return 0;
        }

        if (andamento.getDispositivoPenalidade().isObrigacaoAcessoria() && getListaCompetenciaAutuadaSelecionada() != null && !getListaCompetenciaAutuadaSelecionada().isEmpty()) {
            return getListaCompetenciaAutuadaSelecionada().size();
        }

        return getValoresSelecionadosConsulta() == null ? 0 : getValoresSelecionadosConsulta().size();
    }

    public AndamentoEntity getAndamento() {
        return andamento;
    }

    public void setAndamento(AndamentoEntity andamento) {
        this.andamento = andamento;
    }

    public boolean isStateInsert() {
        return isStateInsert;
    }

    public void setStateInsert(boolean isStateInsert) {
        this.isStateInsert = isStateInsert;
    }

    public List<AndamentoCompetencia> getListaCompetenciaAutuacaoDisponivel() {
        return listaCompetenciaAutuacaoDisponivel;
    }

    public void setListaCompetenciaAutuacaoDisponivel(List<AndamentoCompetencia> listaCompetenciaAutuacaoDisponivel) {
        this.listaCompetenciaAutuacaoDisponivel = listaCompetenciaAutuacaoDisponivel;
    }

    public List<AndamentoCompetencia> getListaCompetenciaAutuadaSelecionada() {
        return listaCompetenciaAutuadaSelecionada;
    }

    /**
     * Also copies the months into the andamento as a HashSet, so duplicates by equals collapse,
     * and a null list throws NullPointerException there.
     */
    public void setListaCompetenciaAutuadaSelecionada(List<AndamentoCompetencia> listaCompetenciaAutuadaSelecionada) {
        this.listaCompetenciaAutuadaSelecionada = listaCompetenciaAutuadaSelecionada;
        this.andamento.setListaCompetenciasObrigacaoAcessoria(new HashSet<>(listaCompetenciaAutuadaSelecionada));
    }

    /**
     * With no month chosen in this helper, every available month is copied into the andamento;
     * otherwise the andamento's set is cleared. The helper's own selected list is left unchanged.
     */
    public void marcaDesmarcaTodosCompetenciaAutuadas() {
        if (listaCompetenciaAutuadaSelecionada.isEmpty()) {
            this.andamento.setListaCompetenciasObrigacaoAcessoria(new HashSet<>(listaCompetenciaAutuacaoDisponivel));
        } else {
            this.andamento.getListaCompetenciasObrigacaoAcessoria().clear();
        }
    }

    /**
     * Array view of the andamento's month set for JSF, in the set's iteration order; an empty set
     * gives a zero-length array.
     */
    public AndamentoCompetencia[] getListaCompetenciasObrigacaoAcessoriaJsf() {
        if (this.andamento.getListaCompetenciasObrigacaoAcessoria().isEmpty()) {
            return new AndamentoCompetencia[0];
        }
        return (AndamentoCompetencia[]) this.andamento.getListaCompetenciasObrigacaoAcessoria().toArray(new AndamentoCompetencia[this.andamento.getListaCompetenciasObrigacaoAcessoria().size()]);
    }

    /**
     * Converts the array from JSF back to a set, dropping duplicates by equals.
     */
    public void setListaCompetenciasObrigacaoAcessoriaJsf(AndamentoCompetencia[] listaCompetenciasObrigacaoAcessoriaJsf) {
        this.andamento.setListaCompetenciasObrigacaoAcessoria(Arrays.stream(listaCompetenciasObrigacaoAcessoriaJsf).collect(Collectors.toSet()));
    }

    /**
     * Membership test by equals against the helper's selected list.
     */
    public boolean competenciaSelecionada(AndamentoCompetencia andamentoCompetencia) {
        return this.listaCompetenciaAutuadaSelecionada.stream().anyMatch(andamentoCompetencia::equals);
    }

    /**
     * Computes fines for each chosen month and the andamento total base; needs
     * configuraCompetenciaObrigacaoAcessoria to have filled both lists and the penalty to carry an
     * index.
     */
    public void calculaAndamentoCompetenciaObrigacaoAcessoria() {
        // zera os valores das competencias nao selecionadas
        this.listaCompetenciaAutuacaoDisponivel.stream()
                .filter(c -> this.listaCompetenciaAutuadaSelecionada.stream().noneMatch(c::equals))
                .forEach(AndamentoCompetencia::zeraValores);

        // Today's index value, used to bring each month's base to current value.
        IndiceCorporativoEntity indice = this.andamento.getDispositivoPenalidade().getIndice();
        BigDecimal valorIndiceHoje = IndiceValorCorporativoRepository
                .getInstance()
                .recuperaIndiceValorPorIndiceEDataReferencia(indice, LocalDate.now())
                .getValor();
        // Each month uses the index on its first day; the base is service minus deduction, with
        // nulls counted as zero.
        for (AndamentoCompetencia andamentoCompetencia : this.listaCompetenciaAutuadaSelecionada) {
            BigDecimal valorIndiceCompetencia = IndiceValorCorporativoRepository
                    .getInstance()
                    .recuperaIndiceValorPorIndiceEDataReferencia(indice, andamentoCompetencia.getCompetencia().atDay(1))
                    .getValor();
            BigDecimal valorServico = NumberUtils.nullAsZero(andamentoCompetencia.getValorServico());
            BigDecimal valorDeducao = NumberUtils.nullAsZero(andamentoCompetencia.getValorDeducao());
            BigDecimal valorBaseCalculo = valorServico.subtract(valorDeducao);
            // Example: service 1000 and deduction 200 give base 800; index 2.0 in the month and
            // 2.5 today give 800 / 2.0 * 2.5 = 1000, and 5 percent gives a fine of 50. Computed in
            // double, so a zero month index yields infinity or NaN, which BigDecimal.valueOf
            // rejects with NumberFormatException.
            BigDecimal valorBaseCalculoHoje = BigDecimal.valueOf(valorBaseCalculo.doubleValue() / valorIndiceCompetencia.doubleValue() * valorIndiceHoje.doubleValue());
            BigDecimal percentualInfracao = NumberUtils.nullAsZero(andamentoCompetencia.getPercentualInfracao());
            BigDecimal valorMultaInfracao = BigDecimal.valueOf(valorBaseCalculoHoje.doubleValue() / 100d * percentualInfracao.doubleValue());

            // Writes the zero-filled inputs back so nulls become zero; the considered fine starts
            // equal to the raw fine before clamping.
            andamentoCompetencia.setValorServico(valorServico);
            andamentoCompetencia.setValorDeducao(valorDeducao);
            andamentoCompetencia.setValorBaseCalculo(valorBaseCalculo);
            andamentoCompetencia.setValorBaseCalculoAtualizado(valorBaseCalculoHoje);
            andamentoCompetencia.setPercentualInfracao(percentualInfracao);
            andamentoCompetencia.setValorMultaInfracao(valorMultaInfracao);
            andamentoCompetencia.setValorMultaInfracaoConsiderada(valorMultaInfracao);
        }
        // aplica regra do valor minimo e maximo
        double valorMinimo = this.andamento.getDispositivoPenalidade().getValorMinimoAtualizado().doubleValue();
        double valorMaximo = this.andamento.getDispositivoPenalidade().getValorMaximoAtualizado().doubleValue();
        // Clamps the considered fine to the penalty range, raising first and then lowering, so
        // with minimum 100 and maximum 500 a fine of 50 becomes 100; if the minimum exceeds the
        // maximum, the maximum wins. The raw fine keeps its value.
        this.listaCompetenciaAutuadaSelecionada.forEach(ac -> ac.setValorMultaInfracaoConsiderada(BigDecimal.valueOf(Math.max(ac.getValorMultaInfracaoConsiderada().doubleValue(), valorMinimo))));
        this.listaCompetenciaAutuadaSelecionada.forEach(ac -> ac.setValorMultaInfracaoConsiderada(BigDecimal.valueOf(Math.min(ac.getValorMultaInfracaoConsiderada().doubleValue(), valorMaximo))));
        // seta o total da base de calculo atualizada
        BigDecimal totalBaseCalculoAtualizado = this.listaCompetenciaAutuadaSelecionada.stream().map(AndamentoCompetencia::getValorBaseCalculoAtualizado).reduce(BigDecimal.ZERO, BigDecimal::add);
        // The sum is zero when no month is chosen.
        this.andamento.setValorBaseCalculo(totalBaseCalculoAtualizado);
        this.andamento.reiniciaValoresCalculo();
    }


    /**
     * Acts only on accessory-obligation penalties: seeds the selected list from the andamento's
     * months and rebuilds the available list from scratch.
     */
    protected void configuraCompetenciaObrigacaoAcessoria() {
        if (this.andamento.getDispositivoPenalidade() == null || !this.andamento.getDispositivoPenalidade().isObrigacaoAcessoria()) {
            return;
        }

        this.listaCompetenciaAutuadaSelecionada = new ArrayList<>();
        this.listaCompetenciaAutuacaoDisponivel = new ArrayList<>();
        this.listaCompetenciaAutuadaSelecionada.addAll(this.andamento.getListaCompetenciasObrigacaoAcessoria());

        // A continued penalty offers only the current month, with no infraction percent set on it.
        if (this.andamento.getDispositivoPenalidade().isContinuada()) {
            this.listaCompetenciaAutuacaoDisponivel.add(new AndamentoCompetencia(YearMonth.now()));
            return;
        }

        // A missing start or end date counts as today.
        YearMonth inicio = YearMonth.from(this.andamento.getOrdemServico().getInicio().orElse(LocalDate.now()));
        YearMonth fim = YearMonth.from(this.andamento.getOrdemServico().getFim().orElse(LocalDate.now()));

        // Walks every month from start to end inclusive, so November to January gives three and a
        // start after the end gives none. A chosen month in range is reused so its entered values
        // are kept, each month gets the penalty's infraction percent, and chosen months outside
        // the range are not offered.
        for (YearMonth atual = inicio; atual.isBefore(fim) || atual.equals(fim); atual = atual.plusMonths(1)) {
            YearMonth competenciaAtual = atual;
            AndamentoCompetencia andamentoCompetencia = this.listaCompetenciaAutuadaSelecionada.stream()
                    .filter(c -> c.getCompetencia().equals(competenciaAtual))
                    .findAny()
                    .orElse(new AndamentoCompetencia(competenciaAtual));
            andamentoCompetencia.setPercentualInfracao(this.andamento.getDispositivoPenalidade().getPercentualInfracaoAi());
            this.listaCompetenciaAutuacaoDisponivel.add(andamentoCompetencia);
        }

        if (this.andamento.getDispositivoPenalidade().isPeriodoCertoQualquer()) {
            // For this period kind the current month and every later one are dropped.
            this.listaCompetenciaAutuacaoDisponivel.removeIf(a -> a.getCompetencia().equals(YearMonth.now()) || a.getCompetencia().isAfter(YearMonth.now()));
        }
    }

    public boolean isPeriodoCerto() {
        return this.andamento.getDispositivoPenalidade().isPeriodoCerto();
    }

    public boolean isPeriodoCertoMensal() {
        return this.andamento.getDispositivoPenalidade().isPeriodoCertoMensal();
    }

    /**
     * Builds a new list on each call by unwrapping the andamento's link entities into their value
     * rows, unlike getValoresSelecionados, which returns the andamento's direct lists.
     */
    public List<? extends ValorQuadroEntity> getValoresSelecionadosConsulta() {
        if (andamento.getOrdemServicoTributo() == null) {
            return Collections.emptyList();
        }

        List<? extends ValorQuadroEntity> result;
        if (andamento.getOrdemServicoTributo().isProprio()) {
            result = andamento.getListaAndamentoValorProprio().stream().map(AndamentoValorProprioEntity::getValorProprio).collect(Collectors.toList());
        } else if (andamento.getOrdemServicoTributo().isRetido()) {
            result = andamento.getListaAndamentoValorRetido().stream().map(AndamentoValorRetidoEntity::getValorRetido).collect(Collectors.toList());
        } else if (andamento.getOrdemServicoTributo().isEstimativa()) {
            result = andamento.getListaAndamentoValorEstimativa().stream().map(AndamentoValorEstimativaEntity::getValorEstimativa).collect(Collectors.toList());
        } else {
            result = andamento.getListaAndamentoValorSociedadeProfissional().stream().map(AndamentoValorSociedadeProfissionalEntity::getValorSociedadeProfissional).collect(Collectors.toList());
        }

        return result;
    }
}
