/*
 * Builds the credit statement's monthly values from rows read by DsfNotaFiscalLegadoRepository and
 * DsfNotaFiscalLegadoEjb, and also exposes pass-through queries for invoices and suspension.
 * carregaCompetencias is the entry point, and it runs three independent loaders in order: own tax,
 * withheld tax and professional society. Each loader returns early when its list on the statement
 * already has entries, so calling it again does not load twice. Rows arrive as Object[] whose
 * columns are read by the index constants, and consecutive rows with the same month are folded
 * into one monthly entity. Activity rows are linked to activities or services looked up by code,
 * and the last lookup is cached across rows.
 */
package br.com.mivalin.admfis.client.externo.dsf.notafiscal;

import br.com.mivalin.admfis.client.qdc.NotaFiscalBean;
import br.com.mivalin.admfis.client.qdc.QuadroDemonstrativoCreditoEntity;
import br.com.mivalin.admfis.client.qdc.ValorProprioAtividadeEntity;
import br.com.mivalin.admfis.client.qdc.ValorProprioEntity;
import br.com.mivalin.admfis.client.qdc.ValorRetidoAtividadeEntity;
import br.com.mivalin.admfis.client.qdc.ValorRetidoEntity;
import br.com.mivalin.admfis.client.qdc.ValorSociedadeProfissionalEntity;
import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalEntity;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.mivalin.corporativo.atividade.AtividadeCorporativoEntity;
import br.com.mivalin.corporativo.atividade.AtividadeCorporativoEntity_;
import br.com.mivalin.corporativo.atividade.AtividadeCorporativoJpqlBuilder;
import br.com.mivalin.corporativo.atividade.AtividadeCorporativoRepository;
import br.com.mivalin.corporativo.atividade.ServicoCorporativoEntity;
import br.com.mivalin.corporativo.atividade.ServicoCorporativoRepository;
import br.com.mivalin.corporativo.economico.EconomicoEnquadramentoCorporativoEntity;
import br.com.mivalin.corporativo.economico.EconomicoEnquadramentoCorporativoRepository;
import br.com.mivalin.corporativo.economico.EconomicoEnquadramentoCorporativoService;
import br.com.jarch.core.model.MultiTenant;
import br.com.jarch.util.DateUtils;
import br.com.jarch.util.LogUtils;
import br.com.jarch.util.NumberUtils;
import br.com.jarch.util.SleepUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

/**
 * Holds no instance state; every method works only on the statement passed in and on local
 * variables, so the row-index constants below are its only fields.
 */
public class DsfNotaFiscalLegadoService implements Serializable {

    /**
     * Column positions in the own-tax rows; column 0 always holds the month text, so these start
     * at 1.
     */
    private static final int CNAE = 1;

    private static final int TOTAL_NOTA = 2;

    private static final int VALOR_DEDUCAO = 3;

    private static final int VALOR_SERVICO = 4;

    private static final int VALOR_HISTORICO = 5;

    private static final int VALOR_RETIDO = 6;

    private static final int VALOR_DEVIDO = 7;

    private static final int VALOR_NAO_INCIDENTE = 8;

    private static final int VALOR_BENEFICIO = 9;

    private static final int VALOR_LANCADO_PROPRIO = 10;

    private static final int VALOR_PAGO_PROPRIO = 11;

    private static final int VALOR_SERVICO_NAO_TRIBUTAVEL = 12;

    private static final int ALIQUOTA = 13;

    /**
     * Column positions in the withheld-tax rows; 6, 7 and 8 reuse numbers also used by the own-tax
     * constants because the withheld query returns a different layout, so never mix the two sets
     * of constants.
     */
    private static final int VALOR_LANCADO_RETIDO = 6;

    private static final int VALOR_PAGO_RETIDO = 7;

    private static final int RETIDO_ALIQUOTA = 8;


    /**
     * Without a service-order tax there is nothing to scope the searches, so nothing is loaded;
     * otherwise each loader checks its own tax kind and skips itself when it does not apply.
     */
    public void carregaCompetencias(QuadroDemonstrativoCreditoEntity qdc) {
        if (qdc.getOrdemServicoTributo() == null) {
            return;
        }
        lancamentoIssProprio(qdc);
        lancamentoIssRetido(qdc);
        lancamentoSociedadeProfissional(qdc);
    }

    /**
     * Loads own-tax values only for an own-tax statement whose list is still empty, and not when
     * the order's tax equals the configured no-invoice tax for its procedure kind.
     */
    private void lancamentoIssProprio(QuadroDemonstrativoCreditoEntity qdc) {
        if (!qdc.isProprio()) {
            return;
        }
        if (qdc.getListaValorProprio() != null && !qdc.getListaValorProprio().isEmpty()) {
            return;
        }
        TributoFiscalEntity tributoAuditoriaSemNotaFiscal = ParametroAdmfisUtils.getTributoFiscalAuditoriaSemNotaFiscal();
        // For an audit procedure, the tax from getTributoFiscalAuditoriaSemNotaFiscal disables the
        // invoice search; for any other procedure the tax from
        // getTributoFiscalPedagogicaSemNotaFiscal does the same.
        if (qdc.getOrdemServico().isProcedimentoAuditoriaFiscal() && tributoAuditoriaSemNotaFiscal != null && tributoAuditoriaSemNotaFiscal.equals(qdc.getOrdemServicoTributo().getTributo())) {
            return;
        }
        TributoFiscalEntity tributoPedagogicaSemNotaFiscal = ParametroAdmfisUtils.getTributoFiscalPedagogicaSemNotaFiscal();
        if (!qdc.getOrdemServico().isProcedimentoAuditoriaFiscal() && tributoPedagogicaSemNotaFiscal != null && tributoPedagogicaSemNotaFiscal.equals(qdc.getOrdemServicoTributo().getTributo())) {
            return;
        }
        carregaQuadroBuscandoNotaFiscal(qdc);
    }

    /**
     * Walks the repository rows in the order they are returned and starts a new ValorProprioEntity
     * whenever the month changes, so rows for one month must be adjacent or that month will be
     * split into several entities.
     */
    private void carregaQuadroBuscandoNotaFiscal(QuadroDemonstrativoCreditoEntity quadroDemonstrativoCredito) {
        List<Object[]> listaCompetencia = DsfNotaFiscalLegadoRepository.getInstance().buscaTudoProprioLegadoPor(quadroDemonstrativoCredito);
        if (listaCompetencia.isEmpty()) {
            return;
        }
        String cpfCnpj = quadroDemonstrativoCredito.getOrdemServico().getSujeitoPassivo().getCpfCnpj();
        String inscricaoMunicipal = quadroDemonstrativoCredito.getOrdemServico().getSujeitoPassivo().getInscricaoMunicipal();
        // Tax-regime records for the taxpayer are fetched once here and reused for every row's
        // Simples Nacional check.
        Collection<EconomicoEnquadramentoCorporativoEntity> enquadramentos = EconomicoEnquadramentoCorporativoRepository.getInstance().buscaPor(cpfCnpj, inscricaoMunicipal);
        EconomicoEnquadramentoCorporativoService economicoEnquadramentoCorporativoService = EconomicoEnquadramentoCorporativoService.getInstance();
        // Cache of the last activity found; a database lookup happens only when a row's CNAE
        // differs from it (case ignored).
        AtividadeCorporativoEntity atividade = null;
        // Starts with a null month, so the first row always replaces this placeholder with a fresh
        // entity.
        ValorProprioEntity valorProprio = new ValorProprioEntity();
        valorProprio.setQuadroDemonstrativoCredito(quadroDemonstrativoCredito);
        Set<String> listaAtividadesInexistentes = new HashSet<>();
        for (Object[] valoresResultSet : listaCompetencia) {
            // The first six characters are read as MMyyyy, e.g. "032021..." gives March 2021; a
            // shorter or non-matching string throws here.
            YearMonth competencia = YearMonth.parse(((String) valoresResultSet[0]).substring(0, 6), DateTimeFormatter.ofPattern("MMyyyy"));
            // Rows outside the order's month range are skipped before anything is created, so an
            // all-out-of-range result leaves the list null.
            if (!quadroDemonstrativoCredito.getOrdemServicoTributo().isCompetenciaDentroFaixa(competencia)) {
                continue;
            }
            if (quadroDemonstrativoCredito.getListaValorProprio() == null) {
                quadroDemonstrativoCredito.setListaValorProprio(new HashSet<>());
            }
            String codigoCnae = (String) valoresResultSet[DsfNotaFiscalLegadoService.CNAE];
            if (atividade == null || !atividade.getCodigoCnae().equalsIgnoreCase(codigoCnae)) {
                Optional<AtividadeCorporativoEntity> optAtividade = AtividadeCorporativoRepository.getInstance().searchAllBy("codigoCnae", codigoCnae).stream().findFirst();
                if (optAtividade.isPresent()) {
                    atividade = optAtividade.get();
                } else {
                    // An unknown CNAE leaves the activity null for this row; the next row with the
                    // same code repeats the lookup because the cache is now null.
                    listaAtividadesInexistentes.add(codigoCnae);
                    atividade = null;
                }
            }
            // Evaluated per row from the cached regime records, and it decides below whether the
            // row's rate is copied.
            boolean simplesNacional = economicoEnquadramentoCorporativoService.isSimplesNacional(enquadramentos, competencia);

            if (valorProprio.getCompetencia() == null || !valorProprio.getCompetencia().equals(competencia)) {
                valorProprio = new ValorProprioEntity();
                valorProprio.setQuadroDemonstrativoCredito(quadroDemonstrativoCredito);
                valorProprio.setSimplesNacional(simplesNacional);
                valorProprio.setCompetencia(competencia);
            }

            // Covers an entity whose flag was never set; a freshly created one already got the
            // flag above.
            if (valorProprio.getSimplesNacional() == null) {
                valorProprio.setSimplesNacional(simplesNacional);
            }

            // Due, benefit and non-taxable amounts accumulate across rows of the same month.
            valorProprio.setValorDevido(valorProprio.getValorDevido().add((BigDecimal) valoresResultSet[VALOR_DEVIDO]));
            valorProprio.setValorBeneficio(valorProprio.getValorBeneficio().add((BigDecimal) valoresResultSet[VALOR_BENEFICIO]));
            // Assessed and paid values are replaced, not summed, so the month keeps the values of
            // its last row.
            valorProprio.setValorLancado((BigDecimal) valoresResultSet[VALOR_LANCADO_PROPRIO]);
            valorProprio.setValorPago((BigDecimal) valoresResultSet[VALOR_PAGO_PROPRIO]);
            valorProprio.setValorServicoNaoTributavel(valorProprio.getValorServicoNaoTributavel().add((BigDecimal) valoresResultSet[VALOR_SERVICO_NAO_TRIBUTAVEL]));

            ValorProprioAtividadeEntity valorProprioAtividade = new ValorProprioAtividadeEntity();
            // Historic-value recalculation is switched off while rows are loaded, so the historic
            // value set below is kept; it is switched back on for all activities after the loop.
            valorProprioAtividade.setRecalculaValorHistorico(false);
            valorProprioAtividade.setValorProprio(valorProprio);
            valorProprioAtividade.setAtividade(atividade);
            valorProprioAtividade.setTotalNota((BigDecimal) valoresResultSet[TOTAL_NOTA]);
            valorProprioAtividade.setValorDeducao((BigDecimal) valoresResultSet[VALOR_DEDUCAO]);
            valorProprioAtividade.setValorServico((BigDecimal) valoresResultSet[VALOR_SERVICO]);
            BigDecimal valorHistorico = (BigDecimal) valoresResultSet[VALOR_HISTORICO];
            BigDecimal valorNaoIncidente = (BigDecimal) valoresResultSet[VALOR_NAO_INCIDENTE];
            // Historic value excludes the non-incident amount, e.g. 1000.00 historic with 200.00
            // non-incident stores 800.00.
            valorProprioAtividade.setValorHistorico(valorHistorico.subtract(valorNaoIncidente));
            valorProprioAtividade.setValorRetido((BigDecimal) valoresResultSet[VALOR_RETIDO]);
            valorProprioAtividade.setValorServicoNaoTributavel((BigDecimal) valoresResultSet[VALOR_SERVICO_NAO_TRIBUTAVEL]);
            // Outside Simples Nacional the rate is left unset here and comes from whatever
            // recalculaValores applies.
            if (simplesNacional) {
                valorProprioAtividade.setAliquota((BigDecimal) valoresResultSet[ALIQUOTA]);
            }
            valorProprioAtividade.recalculaValores();
            valorProprio.addValorProprioAtividade(valorProprioAtividade);

            valorProprio.setQuadroDemonstrativoCredito(quadroDemonstrativoCredito);

            valorProprio.recalculaValores();
            // The same monthly entity is added once per row; the list is a HashSet, so the repeats
            // rely on the entity's equality to collapse.
            quadroDemonstrativoCredito.getListaValorProprio().add(valorProprio);
        }
        // Null when no row fell in range; otherwise every activity loaded above gets historic
        // recalculation re-enabled.
        if (quadroDemonstrativoCredito.getListaValorProprio() != null) {
            quadroDemonstrativoCredito.getListaValorProprio().forEach(vp -> {
                vp.getListaValorProprioAtividade().forEach(vpa -> vpa.setRecalculaValorHistorico(true));
            });
        }
    }

    /**
     * Runs only for withheld tax and only when no withheld values are loaded yet, and it creates
     * the list so later code can add to it.
     */
    private void lancamentoIssRetido(QuadroDemonstrativoCreditoEntity quadroDemonstrativoCredito) {
        if (!quadroDemonstrativoCredito.getOrdemServicoTributo().isRetido() || (quadroDemonstrativoCredito.getListaValorRetido() != null && !quadroDemonstrativoCredito.getListaValorRetido().isEmpty())) {
            return;
        }
        if (quadroDemonstrativoCredito.getListaValorRetido() == null) {
            quadroDemonstrativoCredito.setListaValorRetido(new HashSet<>());
        }
        YearMonth competenciaInicio = DateUtils.toYearMonth(quadroDemonstrativoCredito.getOrdemServicoTributo().getInicio());
        // One month is added to the end because the loop stops before it, e.g. start Jan 2021 and
        // end Mar 2021 searches Jan, Feb and Mar.
        YearMonth competenciaFim = DateUtils.toYearMonth(quadroDemonstrativoCredito.getOrdemServicoTributo().getFim()).plusMonths(1);
        List<Future<CompetenciaLegado>> futures = new ArrayList<Future<CompetenciaLegado>>();
        DsfNotaFiscalLegadoEjb dsfNotaFiscalLegadoEjb = DsfNotaFiscalLegadoEjb.getInstance();
        // The tenant id is read on this thread and passed to each asynchronous search as an
        // argument.
        long idMultiTenant = MultiTenant.getInstance().get();

        // Dispara uma busca assíncrona por competência
        for (YearMonth competenciaAtual = competenciaInicio; competenciaAtual.isBefore(competenciaFim); competenciaAtual = competenciaAtual.plusMonths(1L)) {
            // One search per month in range; each returns a Future holding that month's rows.
            YearMonth competenciaProcessando = competenciaAtual;
            Future<CompetenciaLegado> result =
                dsfNotaFiscalLegadoEjb.buscaTudoRetidoLegadoPor(idMultiTenant, quadroDemonstrativoCredito, competenciaProcessando);
            futures.add(result);
        }
        // Aguarda a conclusão de todas as buscas
        while (!futures.isEmpty()) {
            if (futures.stream().allMatch(Future::isDone)) {
                break;
            }
            SleepUtils.pauseSeconds(1);
            long finalizado = futures.stream().filter(Future::isDone).count();
            LogUtils.warning("Aguardando Conclusão de Threads... " + finalizado + "/" + futures.size());
        }
        List<CompetenciaLegado> competenciaLegados = new ArrayList<>();
        // By now every Future is done, so get() returns without waiting; a failed search is
        // rethrown unchecked and stops the whole load.
        for (Future<CompetenciaLegado> future : futures) {
            try {
                competenciaLegados.add(future.get());
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            } catch (ExecutionException e) {
                throw new RuntimeException(e);
            }
        }
        // Sorted by month ascending so the statement is filled in calendar order whatever order
        // the searches finish in.
        competenciaLegados = competenciaLegados.stream().sorted(Comparator.comparing(CompetenciaLegado::getCompetencia)).collect(Collectors.toList());
        for (CompetenciaLegado competenciaLegado : competenciaLegados) {
            carregaCompetencia(quadroDemonstrativoCredito, competenciaLegado.getDados());
        }
        quadroDemonstrativoCredito.getListaValorRetido().forEach(vr -> {
            vr.getListaValorRetidoAtividade().forEach(vra -> {
                vra.setRecalculaValorHistorico(true);
            });
        });
    }

    /**
     * Turns one month's withheld rows into ValorRetidoEntity objects and their activity lines,
     * caching the last activity or service found across rows.
     */
    private void carregaCompetencia(QuadroDemonstrativoCreditoEntity quadroDemonstrativoCredito, List<Object[]> listaCompetencia) {
        AtividadeCorporativoEntity atividade = null;
        ServicoCorporativoEntity servico = null;
        ValorRetidoEntity valorRetido = new ValorRetidoEntity();
        Set<String> listaAtividadesInexistentes = new HashSet<>();
        // Only feeds the progress log; it also counts rows skipped by the month filter.
        int atual = 1;
        for (Object[] valoresResultSet : listaCompetencia) {
            LogUtils.generate("Processando " + (atual++) + "/" + listaCompetencia.size());
            YearMonth competencia = YearMonth.parse(((String) valoresResultSet[0]).substring(0, 6), DateTimeFormatter.ofPattern("MMyyyy"));
            if (!quadroDemonstrativoCredito.getOrdemServicoTributo().isCompetenciaDentroFaixa(competencia)) {
                continue;
            }
            // This column holds either a 9-character CNAE code or a shorter service code, and its
            // length decides which lookup runs.
            String codigoCnaeServico = (String) valoresResultSet[CNAE];

            // Rows for the same month share one entity; a month change starts a new one.
            if (valorRetido.getCompetencia() == null || !valorRetido.getCompetencia().equals(competencia)) {
                valorRetido = new ValorRetidoEntity();
                valorRetido.setQuadroDemonstrativoCredito(quadroDemonstrativoCredito);
                valorRetido.setCompetencia(competencia);
            }

            // These totals are overwritten by each row, so the monthly entity holds the last row's
            // figures until its recalculaValores runs.
            valorRetido.setTotalNota((BigDecimal) valoresResultSet[TOTAL_NOTA]);
            valorRetido.setValorDeducao((BigDecimal) valoresResultSet[VALOR_DEDUCAO]);
            valorRetido.setValorServico((BigDecimal) valoresResultSet[VALOR_SERVICO]);
            valorRetido.setValorHistorico((BigDecimal) valoresResultSet[VALOR_HISTORICO]);
            valorRetido.setValorLancado((BigDecimal) valoresResultSet[VALOR_LANCADO_RETIDO]);
            valorRetido.setValorPago((BigDecimal) valoresResultSet[VALOR_PAGO_RETIDO]);

            ValorRetidoAtividadeEntity valorRetidoAtividade = new ValorRetidoAtividadeEntity();

            valorRetidoAtividade.setValorDeducao((BigDecimal) valoresResultSet[VALOR_DEDUCAO]);
            valorRetidoAtividade.setValorHistorico((BigDecimal) valoresResultSet[VALOR_HISTORICO]);
            valorRetidoAtividade.setValorRetido(valorRetido);
            valorRetidoAtividade.setValorServico((BigDecimal) valoresResultSet[VALOR_SERVICO]);
            valorRetidoAtividade.setTotalNota((BigDecimal) valoresResultSet[TOTAL_NOTA]);

            // Returns the cached activity when the code matches it, otherwise queries; for a
            // service code it just returns the cache unchanged.
            Optional<AtividadeCorporativoEntity> optAtividade = populaAtividadeValorRetido(codigoCnaeServico, atividade);
            // A found activity clears the service cache; if attaching it throws, the code is
            // treated as not found below, though the cache keeps the activity.
            if (isCodigoCnae(codigoCnaeServico) && optAtividade.isPresent()) {
                servico = null;
                atividade = optAtividade.get();
                try {
                    valorRetidoAtividade.setAtividade(atividade);
                } catch (Exception ex) {
                    optAtividade = Optional.empty();
                }
            }
            if (isCodigoCnae(codigoCnaeServico) && !optAtividade.isPresent()) {
                listaAtividadesInexistentes.add(codigoCnaeServico);
            }

            Optional<ServicoCorporativoEntity> optServico = populaServicoValorRetido(codigoCnaeServico, servico);
            // A found service clears the activity cache, so activity and service caches are never
            // both set after a successful match.
            if (isCodigoServico(codigoCnaeServico) && optServico.isPresent()) {
                atividade = null;
                servico = optServico.get();
                valorRetidoAtividade.setServico(servico);
            }

            valorRetidoAtividade.setAliquota((BigDecimal) valoresResultSet[RETIDO_ALIQUOTA]);
            // Marks the rate as already loaded from the row before the line's values are
            // recalculated.
            valorRetidoAtividade.setRecarregouAliquota(true);
            valorRetidoAtividade.recalculaValores();

            // Agrupa com atividade já lançada na competência com a mesma alíquota
            Optional<ValorRetidoAtividadeEntity> valorRetidoAtividadeLancadoAnteriormente = Optional.empty();
            // Lines linked only to a service never enter this search, so each of them is added as
            // a new line.
            if (valorRetidoAtividade != null && valorRetidoAtividade.getAtividade() != null) {
                valorRetidoAtividadeLancadoAnteriormente = valorRetido.getListaValorRetidoAtividade().stream()
                    .filter(vra -> vra.getAtividade() != null)
                    .filter(vra -> valorRetidoAtividade.getAtividade() != null && vra.getAtividade().getId().equals(valorRetidoAtividade.getAtividade().getId()))
                    .filter(vra -> valorRetidoAtividade.getAliquota() != null && Math.abs(vra.getAliquota().doubleValue() - valorRetidoAtividade.getAliquota().doubleValue()) <= 0.009)
                    .findAny();
            }
            // On a match the four amounts are added into the earlier line and the new line is
            // discarded.
            if (valorRetidoAtividadeLancadoAnteriormente.isPresent()) {
                ValorRetidoAtividadeEntity vrla = valorRetidoAtividadeLancadoAnteriormente.get();
                vrla.setValorDeducao(vrla.getValorDeducao().add(valorRetidoAtividade.getValorDeducao()));
                vrla.setValorHistorico(vrla.getValorHistorico().add(valorRetidoAtividade.getValorHistorico()));
                vrla.setValorServico(vrla.getValorServico().add(valorRetidoAtividade.getValorServico()));
                vrla.setTotalNota(vrla.getTotalNota().add(valorRetidoAtividade.getTotalNota()));
                vrla.recalculaValores();
            } else {
                // Otherwise the new line is attached to the month's entity, which is recalculated
                // and added to the statement's set again.
                valorRetido.setQuadroDemonstrativoCredito(quadroDemonstrativoCredito);
                valorRetido.addValorRetidoAtividade(valorRetidoAtividade);
                valorRetido.recalculaValores();
                quadroDemonstrativoCredito.getListaValorRetido().add(valorRetido);
            }
        }
    }

    /**
     * Applies only when PrefeituraUtils.isTeresina() is true and the order's tax is a
     * professional-society tax with no values loaded yet.
     */
    private void lancamentoSociedadeProfissional(QuadroDemonstrativoCreditoEntity quadroDemonstrativoCredito) {
        if (!PrefeituraUtils.isTeresina()) {
            return;
        }
        if (!quadroDemonstrativoCredito.getOrdemServicoTributo().isSociedadeProfissional() || (quadroDemonstrativoCredito.getListaValorSociedadeProfissional() != null && !quadroDemonstrativoCredito.getListaValorSociedadeProfissional().isEmpty())) {
            return;
        }
        if (quadroDemonstrativoCredito.getListaValorSociedadeProfissional() == null) {
            quadroDemonstrativoCredito.setListaValorSociedadeProfissional(new HashSet<>());
        }

        List<Object[]> listaCompetencia = DsfNotaFiscalLegadoRepository.getInstance().buscaTudoSociedadeProfissionalPor(quadroDemonstrativoCredito);
        // Unlike the other loaders, each row becomes its own monthly entity and no month-range
        // filter is applied.
        for (Object[] valoresResultSet : listaCompetencia) {
            // Here the month text is in column 1, not column 0.
            YearMonth competencia = YearMonth.parse(((String) valoresResultSet[1]).substring(0, 6), DateTimeFormatter.ofPattern("MMyyyy"));

            ValorSociedadeProfissionalEntity valorSociedadeProfissional = new ValorSociedadeProfissionalEntity();
            valorSociedadeProfissional.setQuadroDemonstrativoCredito(quadroDemonstrativoCredito);
            valorSociedadeProfissional.setCompetencia(competencia);
            // Quantities arrive as BigDecimal and are truncated to long, so a fractional count
            // loses its fraction.
            valorSociedadeProfissional.setQuantidadeProfissionalMedio(((BigDecimal) valoresResultSet[2]).longValue());
            valorSociedadeProfissional.setValorUnitarioProfissionalMedio((BigDecimal) valoresResultSet[3]);
            valorSociedadeProfissional.setQuantidadeProfissionalSuperior(((BigDecimal) valoresResultSet[4]).longValue());
            valorSociedadeProfissional.setValorUnitarioProfissionalSuperior((BigDecimal) valoresResultSet[5]);
            // The historic value comes from column 11, after the assessed and paid columns 7 and
            // 8.
            valorSociedadeProfissional.setValorHistorico((BigDecimal) valoresResultSet[11]);
            valorSociedadeProfissional.setValorLancado((BigDecimal) valoresResultSet[7]);
            valorSociedadeProfissional.setValorPago((BigDecimal) valoresResultSet[8]);
            valorSociedadeProfissional.recalculaValores();

            quadroDemonstrativoCredito.getListaValorSociedadeProfissional().add(valorSociedadeProfissional);
        }
    }

    /**
     * Queries only for a 9-character code that differs from the cached activity; for any other
     * code the cached value, possibly empty, is returned as is.
     */
    private Optional<AtividadeCorporativoEntity> populaAtividadeValorRetido(String codigoCnaeServico, AtividadeCorporativoEntity atividade) {
        Optional<AtividadeCorporativoEntity> optAtividade = Optional.ofNullable(atividade);
        if (isCodigoCnae(codigoCnaeServico) && (!optAtividade.isPresent() || !optAtividade.get().getCodigoCnae().equalsIgnoreCase(codigoCnaeServico))) {
            optAtividade = buscaAtividadePeloCodigoCnae(codigoCnaeServico);
            if (optAtividade.isEmpty()) {
                // Tenta novamente com o código CNAE terminado em "00"
                String codigoCnaeServicoTerminadoZero = (codigoCnaeServico.substring(0, codigoCnaeServico.length() - 2)) + "00";
                optAtividade = buscaAtividadePeloCodigoCnae(codigoCnaeServicoTerminadoZero);
            }
        }
        return optAtividade;
    }


    /**
     * Queries only for a code shorter than nine characters that differs from the cached service's
     * code.
     */
    private Optional<ServicoCorporativoEntity> populaServicoValorRetido(String codigoCnaeServico, ServicoCorporativoEntity servico) {
        Optional<ServicoCorporativoEntity> optServico = Optional.ofNullable(servico);
        if (isCodigoServico(codigoCnaeServico) && (!optServico.isPresent() || !optServico.get().getCodigo().equalsIgnoreCase(codigoCnaeServico))) {
            optServico = buscaServicoPeloCodigo(codigoCnaeServico);
        }
        return optServico;
    }

    /**
     * Nine characters exactly means a CNAE code; longer strings count as neither kind and get no
     * lookup.
     */
    private static boolean isCodigoCnae(String codigoCnaeServico) {
        return codigoCnaeServico != null && codigoCnaeServico.length() == 9;
    }

    private static boolean isCodigoServico(String codigoCnaeServico) {
        return codigoCnaeServico != null && codigoCnaeServico.length() < 9;
    }

    /**
     * Cacheable query that left-joins the activity's services and rate list so they are loaded
     * together with it; the first result from the set is returned.
     */
    private Optional<AtividadeCorporativoEntity> buscaAtividadePeloCodigoCnae(String codigoCnae) {
        return AtividadeCorporativoJpqlBuilder.newInstance()
            .cacheable()
            .fetchLeftJoin(AtividadeCorporativoEntity_.servicos)
            .fetchLeftJoin(AtividadeCorporativoEntity_.listaAliquota)
            .where()
            .equalsTo(AtividadeCorporativoEntity_.codigoCnae, codigoCnae)
            .collect().set().stream().findFirst();
    }

    private Optional<ServicoCorporativoEntity> buscaServicoPeloCodigo(String codigoServico) {
        return ServicoCorporativoRepository.getInstance().searchAllBy("codigo", codigoServico).stream().findFirst();
    }

    /**
     * Lists own-tax invoices for one month straight from the repository.
     */
    public Collection<NotaFiscalBean> carregaNotasProprio(QuadroDemonstrativoCreditoEntity quadroDemonstrativoCredito, YearMonth competencia) {
        return DsfNotaFiscalLegadoRepository.getInstance().buscaTudoNotaFiscalProprioLegado(quadroDemonstrativoCredito, competencia);
    }

    /**
     * Lists withheld-tax invoices for one month straight from the repository.
     */
    public Collection<NotaFiscalBean> carregaNotasRetido(QuadroDemonstrativoCreditoEntity quadroDemonstrativoCredito, YearMonth competencia) {
        return DsfNotaFiscalLegadoRepository.getInstance().buscaTudoNotaFiscalRetidoLegado(quadroDemonstrativoCredito, competencia);
    }

    public void suspendeExigibilidade(String codigoCidade, String inscricao, String competencia, String tipoRecolhimento) {
        // Does nothing when the registration has no digits once NumberUtils.onlyNumber has been
        // applied; all four arguments are otherwise passed to the repository unchanged.
        if (NumberUtils.onlyNumber(inscricao).isEmpty()) {
            return;
        }
        DsfNotaFiscalLegadoRepository.getInstance().suspendeExigibilidadeSpdnet(codigoCidade, inscricao, competencia, tipoRecolhimento);
    }
}
