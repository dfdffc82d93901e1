/*
 * Fills a credit statement's own-value entries from declared DESIF deliveries when that list is
 * still null or empty. carregaCompetencias is the entry point and lancamentoDesif filters out
 * statements that must not be filled. carregaQuadroBuscandoDesif then loads the taxpayer's latest
 * deliveries within the tribute period and groups consecutive deliveries of one competencia into a
 * ValorProprioEntity with one activity row per delivery. For each competencia, getValorPago sums
 * the payments through a native query, and every result is added to the statement object in place.
 */
package br.com.mivalin.admfis.client.externo.dsf.desif;

import br.com.mivalin.admfis.client.qdc.QuadroDemonstrativoCreditoEntity;
import br.com.mivalin.admfis.client.qdc.ValorProprioAtividadeEntity;
import br.com.mivalin.admfis.client.qdc.ValorProprioEntity;
import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalEntity;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.mivalin.corporativo.atividade.AtividadeCorporativoEntity_;
import br.com.mivalin.corporativo.desif.DesifCorporativoEntity;
import br.com.mivalin.corporativo.desif.DesifCorporativoEntity_;
import br.com.mivalin.corporativo.desif.DesifCorporativoJpqlBuilder;
import br.com.mivalin.corporativo.economico.EconomicoEnquadramentoCorporativoEntity;
import br.com.mivalin.corporativo.economico.EconomicoEnquadramentoCorporativoRepository;
import br.com.mivalin.corporativo.economico.EconomicoEnquadramentoCorporativoService;
import br.com.jarch.core.jpa.api.AliasJpql;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.Query;

public class DsfDesifService implements Serializable {

    /**
     * Used only by getValorPago to run its native payment query.
     */
    @Inject
    private EntityManager entityManager;

    /**
     * The period bounds and the tributo used by every later step come from the ordem servico
     * tributo, so without it nothing is loaded.
     */
    public void carregaCompetencias(QuadroDemonstrativoCreditoEntity quadroDemonstrativoCredito) {
        if (quadroDemonstrativoCredito.getOrdemServicoTributo() == null) {
            return;
        }
        lancamentoDesif(quadroDemonstrativoCredito);
    }

    private void lancamentoDesif(
            QuadroDemonstrativoCreditoEntity quadroDemonstrativoCredito) {
        // Only own-value statements with no entries yet are filled, so calling this again after a
        // fill returns here instead of adding duplicate entries.
        if (!quadroDemonstrativoCredito.isProprio()) {
            return;
        } else if (quadroDemonstrativoCredito.getListaValorProprio() != null
                && !quadroDemonstrativoCredito.getListaValorProprio().isEmpty()) {
            return;
        }
        TributoFiscalEntity tributoAuditoriaSemNotaFiscal
                = ParametroAdmfisUtils.getTributoFiscalAuditoriaSemNotaFiscal();
        // Audit procedures skip the tributo configured for audit without invoice, and other
        // procedures skip the one configured for pedagogic use without invoice; a null parameter
        // disables its check.
        if (quadroDemonstrativoCredito.getOrdemServico().isProcedimentoAuditoriaFiscal()
                && tributoAuditoriaSemNotaFiscal != null
                && tributoAuditoriaSemNotaFiscal.equals(quadroDemonstrativoCredito
                .getOrdemServicoTributo().getTributo())) {
            return;
        }
        TributoFiscalEntity tributoPedagogicaSemNotaFiscal
                = ParametroAdmfisUtils.getTributoFiscalPedagogicaSemNotaFiscal();
        if (!quadroDemonstrativoCredito.getOrdemServico().isProcedimentoAuditoriaFiscal()
                && tributoPedagogicaSemNotaFiscal != null
                && tributoPedagogicaSemNotaFiscal.equals(quadroDemonstrativoCredito
                .getOrdemServicoTributo().getTributo())) {
            return;
        }
        carregaQuadroBuscandoDesif(quadroDemonstrativoCredito);
    }

    private void carregaQuadroBuscandoDesif(
            QuadroDemonstrativoCreditoEntity quadroDemonstrativoCredito) {
        // Keeps only the latest delivery for each competencia/atividade/aliquota
        List<DesifCorporativoEntity> listaDesif = DesifCorporativoJpqlBuilder.newInstance()
                .fetchJoin(DesifCorporativoEntity_.economico)
                .fetchJoin(DesifCorporativoEntity_.atividade, AliasJpql.of("atv"))
                .fetchJoin(AliasJpql.of("atv"), AtividadeCorporativoEntity_.listaAliquota)
                .fetchJoin(DesifCorporativoEntity_.servico)
                .orderByAsc(DesifCorporativoEntity_.dataHoraEntrega)
                .where()
                .equalsTo("economico.id", quadroDemonstrativoCredito.getOrdemServico()
                        .getSujeitoPassivo().getId())
                .and()
                .greaterOrEqualsThan("competencia",
                        YearMonth.from(quadroDemonstrativoCredito
                                .getOrdemServicoTributo().getInicio()))
                .and()
                .lessOrEqualsThan("competencia",
                        YearMonth.from(quadroDemonstrativoCredito
                                .getOrdemServicoTributo().getFim()))
                .and()
                .jpql("NOT EXISTS( "
                        + "FROM desifCorporativo x "
                        + "            WHERE x.economico = desifCorporativo.economico AND "
                        + "                  x.competencia = desifCorporativo.competencia AND "
                        + "                  x.atividade = desifCorporativo.atividade AND "
                        + "                  x.aliquota = desifCorporativo.aliquota AND "
                        + "                  x.dataHoraEntrega > desifCorporativo.dataHoraEntrega)")
                .collect()
                .list();
        // Stream sorting is stable, so deliveries of one competencia keep their ascending
        // delivery-time order; the grouping loop below needs equal competencias to be adjacent.
        listaDesif = listaDesif.stream()
                .sorted(Comparator.comparing(DesifCorporativoEntity::getCompetencia))
                .collect(Collectors.toList());
        String cpfCnpj
                = quadroDemonstrativoCredito.getOrdemServico().getSujeitoPassivo().getCpfCnpj();
        String inscricaoMunicipal = quadroDemonstrativoCredito
                .getOrdemServico().getSujeitoPassivo().getInscricaoMunicipal();
        // The taxpayer's enquadramentos are loaded once and then tested per competencia to decide
        // whether Simples Nacional applies.
        Collection<EconomicoEnquadramentoCorporativoEntity> enquadramentos
                = EconomicoEnquadramentoCorporativoRepository.getInstance().buscaPor(cpfCnpj, inscricaoMunicipal);
        EconomicoEnquadramentoCorporativoService economicoEnquadramentoCorporativoService
                = EconomicoEnquadramentoCorporativoService.getInstance();
        // This starting entry never has its competencia set here, so the competencia check below
        // builds a new entry on the first delivery.
        ValorProprioEntity valorProprio = new ValorProprioEntity();
        valorProprio.setQuadroDemonstrativoCredito(quadroDemonstrativoCredito);
        for (DesifCorporativoEntity desifCorporativo : listaDesif) {
            if (quadroDemonstrativoCredito.getListaValorProprio() == null) {
                quadroDemonstrativoCredito.setListaValorProprio(new HashSet<>());
            }
            YearMonth competencia = desifCorporativo.getCompetencia();
            boolean simplesNacional
                    = economicoEnquadramentoCorporativoService.isSimplesNacional(enquadramentos, competencia);
            // A new entry starts each time the competencia changes; for competencias A, A, B this
            // yields two entries, the first with two activity rows. valorPago is queried once per
            // entry.
            if (valorProprio.getCompetencia() == null
                    || !valorProprio.getCompetencia().equals(competencia)) {
                valorProprio = new ValorProprioEntity();
                valorProprio.setQuadroDemonstrativoCredito(quadroDemonstrativoCredito);
                valorProprio.setSimplesNacional(simplesNacional);
                valorProprio.setCompetencia(competencia);
                valorProprio.setValorPago(getValorPago(quadroDemonstrativoCredito.getInscricaoMunicipal(), competencia));
            }
            // The entry for a competencia outside the kept range is still built and its payment
            // still queried, but this delivery adds nothing to it or to the list.
            if (naoDeveAdicionarNaLista(valorProprio.getCompetencia(),
                    quadroDemonstrativoCredito.getOrdemServicoTributo().getInicio())) {
                continue;
            }
            // A new entry already got the flag above, so this only fills an entry whose flag is
            // still null.
            if (valorProprio.getSimplesNacional() == null) {
                valorProprio.setSimplesNacional(simplesNacional);
            }
            // valorDevido accumulates the calculation base of every delivery of the competencia;
            // it must be non-null on a new entity, because add is called on it.
            valorProprio.setValorDevido(valorProprio.getValorDevido()
                    .add(desifCorporativo.getValorBaseCalculo()));
            valorProprio.setValorBeneficio(BigDecimal.ZERO);
            valorProprio.setValorLancado(BigDecimal.ZERO);
            valorProprio.setValorServicoNaoTributavel(BigDecimal.ZERO);
            ValorProprioAtividadeEntity valorProprioAtividade = new ValorProprioAtividadeEntity();
            valorProprioAtividade.setRecalculaValorHistorico(false);
            valorProprioAtividade.setValorProprio(valorProprio);
            valorProprioAtividade.setAtividadeServico(desifCorporativo.getAtividade(), desifCorporativo.getServico());
            valorProprioAtividade.setTotalNota(desifCorporativo.getValorBaseCalculo());
            valorProprioAtividade.setValorDeducao(desifCorporativo.getValorDeducao());
            valorProprioAtividade.setValorServico(desifCorporativo.getValorBaseCalculo());
            valorProprioAtividade.setValorHistorico(desifCorporativo.getValorBaseCalculo());
            valorProprioAtividade.setValorRetido(BigDecimal.ZERO);
            valorProprioAtividade.setValorServicoNaoTributavel(BigDecimal.ZERO);
            // The delivery's aliquota is copied only under Simples Nacional; otherwise no aliquota
            // from the delivery is set on the row.
            if (simplesNacional) {
                valorProprioAtividade.setAliquota(desifCorporativo.getAliquota());
            }
            // The activity row is recalculated before it is attached, and the entry is
            // recalculated after, so the entry's totals include the new row.
            valorProprioAtividade.recalculaValores();
            valorProprio.addValorProprioAtividade(valorProprioAtividade);
            valorProprio.setQuadroDemonstrativoCredito(quadroDemonstrativoCredito);
            valorProprio.recalculaValores();
            // The same entry is added once for each delivery of its competencia; whether the set
            // keeps one copy depends on the entity's equals and hashCode.
            quadroDemonstrativoCredito.getListaValorProprio().add(valorProprio);
        }
    }

    /**
     * True for a competencia before the start month of the tribute period, or in or after the
     * current month. With a start in month M and a current month N, entries are kept for M through
     * N-1 only.
     */
    private boolean naoDeveAdicionarNaLista(YearMonth valorCompetencia, LocalDate inicioOrdemServicoTributo) {
        return valorCompetencia.isBefore(YearMonth.from(inicioOrdemServicoTributo))
                || valorCompetencia.equals(YearMonth.now())
                || valorCompetencia.isAfter(YearMonth.now());
    }

    /**
     * Sums the principal paid on own ISS (TIPOISS "P") for the inscricao municipal in one
     * competencia. The period is passed as a year*100+month integer, so month 4 of a year Y gives
     * Y*100+4, a six-digit YYYY04 value.
     */
    private BigDecimal getValorPago(String im, YearMonth competencia) {
        String sqlProprio
                = "SELECT SUM(P.VALPGTOPRINC) FROM ADMFIS.STGPAGAMENTO P WHERE P.TIPOISS = :TIPOISS AND"
                + "       P.PERIODO = :COMPETENCIA AND"
                + "       P.INSMUN = :IM";
        Query query = entityManager.createNativeQuery(sqlProprio);
        query.setParameter("IM", im);
        query.setParameter("TIPOISS", "P");
        query.setParameter("COMPETENCIA", (competencia.getYear() * 100) + competencia.getMonthValue());
        // An aggregate SUM returns one row, which is null when no payment matches and is then
        // turned into zero; the cast expects the driver to return the sum as BigDecimal.
        Object result = query.getSingleResult();
        if (result == null) {
            return BigDecimal.ZERO;
        }
        return (BigDecimal) result;
    }

}
