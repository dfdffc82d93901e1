/*
 * Reads and counts OrdemServicoEntity rows, mixing hand-written JPQL strings, a fluent builder
 * from getClientJpql or OrdemServicoJpqlBuilder, and one native sequence query. The count methods
 * build a JPQL string and hand it to configuraFiltroQuantidade, which binds the shared named
 * parameters, so each string passed there must declare all four of them. buscaTodosPor drives the
 * report: it fires a validation event with the filter, then passes one OperatorJpql through the
 * montaCondicao helpers in a fixed order. Each helper appends an AND group only when its filter
 * flag is set, and the result is finally deduplicated and sorted.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity_;
import br.com.mivalin.admfis.client.qualificador.AdmfisEventValidBeforeSearchReport;
import br.com.mivalin.admfis.client.relatorio.FiltroRelatorioAcaoFiscal;
import br.com.mivalin.admfis.client.sujeitopassivo.SujeitoPassivoEntity;
import br.com.mivalin.admfis.client.task.OrdemServicoTask;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.core.admfis.ProcedimentoType;
import br.com.mivalin.core.admfis.StatusOrdemServicoType;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoEntity;
import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;
import br.com.jarch.core.jpa.api.AliasJpql;
import br.com.jarch.core.jpa.api.OperatorJpql;
import br.com.jarch.core.jpa.api.WhereJpql;
import br.com.jarch.core.util.JpaUtils;
import br.com.jarch.core.util.JpqlUtils;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

@JArchJpaRepository
public class OrdemServicoJpaRepository extends CrudJpaRepository<OrdemServicoEntity> implements OrdemServicoRepository {
    
    /**
     * CDI event carrying the report filter; observers with the AdmfisEventValidBeforeSearchReport
     * qualifier see the filter before buscaTodosPor builds any condition, and an exception thrown
     * by a synchronous observer propagates out of fire and stops the search.
     */
    @Inject
    @AdmfisEventValidBeforeSearchReport
    private Event<FiltroRelatorioAcaoFiscal> eventValidBeforeSearchReport;

    @Override
    public Long proximoNumeroOrdemServicoComplementar() {
        // Native query because JPQL has no sequence access; each call advances the sequence, so
        // values are unique but a caller that rolls back leaves a gap. The cast expects the single
        // value as BigDecimal before it is narrowed to long.
        Query q = getEntityManager().createNativeQuery("SELECT ADMFIS.SQ_ORDSERNUMCOMP.nextval from DUAL");
        BigDecimal result = (BigDecimal) q.getSingleResult();
        return result.longValue();
    }

    @Override
    public long contaAndamento() {
        // Counts open orders (status outside the three closed values) that have a TERMO_INICIO
        // andamento already linked to an andamentoCiencia.
        String comandoJpa = JpqlUtils.selectCount(getClassEntity()) + " FROM ordemServico ordemServico" +
                " WHERE EXISTS( FROM ordemServico.listaAndamento andamento" +
                "               WHERE andamento.papelTrabalho = :termoInicio AND " +
                "                     andamento.andamentoCiencia != NULL ) AND " +
                "       ordemServico.status NOT IN (:encerrada, :cancelada, :encerradaDecursoPrazo)";
        return configuraFiltroQuantidade(comandoJpa);
    }

    @Override
    public long contaEncerradaOuCancelada() {
        // Uses IN on the same three closed statuses that contaAndamento and contaDistribuida
        // exclude with NOT IN, and binds only those three because this string declares no
        // termoInicio parameter.
        String comandoJpa = JpqlUtils.selectCount(getClassEntity()) + " FROM ordemServico ordemServico" +
                " WHERE ordemServico.status IN (:encerrada, :cancelada, :encerradaDecursoPrazo)";
        TypedQuery<Long> query = getEntityManager().createQuery(comandoJpa, Long.class);
        query.setParameter("encerrada", StatusOrdemServicoType.ENCERRADA);
        query.setParameter("cancelada", StatusOrdemServicoType.CANCELADA);
        query.setParameter("encerradaDecursoPrazo",
                StatusOrdemServicoType.ENCERRADA_DECURSO_PRAZO);
        query = JpaUtils.createQueryCache(getClassEntity(), query);
        return query.getSingleResult();
    }

    @Override
    public OrdemServicoTask buscaOrdemServicoTask(Long idOrdemServico) {
        // Projection of five values into OrdemServicoTask; the three sujeitoPassivo paths navigate
        // the association, which in JPQL is an inner join, so an order with no sujeitoPassivo
        // yields no row.
        return this.getClientJpql()
                .select(OrdemServicoEntity_.codigo)
                .select(OrdemServicoEntity_.tipoProcedimento)
                .select("ordemServico.sujeitoPassivo.inscricaoMunicipal")
                .select("ordemServico.sujeitoPassivo.cpfCnpj")
                .select("ordemServico.sujeitoPassivo.nomeRazaoSocial")
                .where()
                .equalsTo(OrdemServicoEntity_.id, idOrdemServico)
                .collect()
                .single(OrdemServicoTask.class);
    }

    @Override
    public Collection<OrdemServicoEntity> buscaTudoSemProcessoEletronico() {
        // The fragment names the root as ordemServico, the alias the hand-written count queries
        // also rely on; orders referenced by any processoEletronico row are left out.
        return this.getClientJpql().where()
                .jpql("NOT EXISTS( FROM processoEletronico pe WHERE pe.ordemServico = ordemServico )")
                .collect().list();
    }

    /**
     * Binds the four named parameters shared by contaAndamento and contaDistribuida; JPA rejects
     * binding a name the query does not declare, so any string passed here must use termoInicio,
     * encerrada, cancelada and encerradaDecursoPrazo.
     */
    private long configuraFiltroQuantidade(String comandoJpa) {
        TypedQuery<Long> query = getEntityManager().createQuery(comandoJpa, Long.class);
        query.setParameter("termoInicio", PapelTrabalhoType.TERMO_INICIO);
        query.setParameter("encerrada", StatusOrdemServicoType.ENCERRADA);
        query.setParameter("cancelada", StatusOrdemServicoType.CANCELADA);
        query.setParameter("encerradaDecursoPrazo",
                StatusOrdemServicoType.ENCERRADA_DECURSO_PRAZO);
        query = JpaUtils.createQueryCache(getClassEntity(), query);
        return query.getSingleResult();
    }

    @Override
    public long contaDistribuida() {
    	// Open orders with at least one auditor but no acknowledged TERMO_INICIO andamento, the
    	// negation of the EXISTS used in contaAndamento.
    	String comandoJpa = JpqlUtils.selectCount(getClassEntity()) + 
    			" FROM ordemServico ordemServico" +
                " WHERE EXISTS( FROM ordemServico.listaAuditor )" +
                " AND       NOT EXISTS( FROM ordemServico.listaAndamento andamento" +
                "                   WHERE andamento.papelTrabalho = :termoInicio AND " +
                "                          andamento.andamentoCiencia != NULL )" +
                " AND       ordemServico.status NOT IN (:encerrada, :cancelada, :encerradaDecursoPrazo)";
    	return configuraFiltroQuantidade(comandoJpa);
    }

    @Override
    public OrdemServicoEntity buscaUmComTributosPreenchidoPor(OrdemServicoEntity ordemServico) {
        // Left fetch join keeps the order in the result even when it has no tributos.
        return (OrdemServicoEntity) this.getClientJpql()
                .fetchLeftJoin(OrdemServicoEntity_.listaOrdemServicoTributo)
                .where().equalsTo(OrdemServicoEntity.class, ordemServico)
                .collect().single();
    }

    @Override
    public Set<OrdemServicoEntity> buscaTodosComTributosPor(SujeitoPassivoEntity sujeitoPassivo) {
        // A fetch join on a collection repeats the root once per child row; collecting to a Set
        // folds those repeats into one entity per order.
        return this.getClientJpql()
                .fetchJoin(OrdemServicoEntity_.listaOrdemServicoTributo)
                .where().equalsTo(OrdemServicoEntity_.sujeitoPassivo, sujeitoPassivo).collect().set();
    }

    @Override
    public OrdemServicoEntity buscaUmComAuditoresEAndamentosPreenchidoPor(Long id) {
        // listaAuditor is fetched with fetchJoin and listaAndamento with fetchLeftJoin, so an
        // order with no auditor is not matched while one with no andamento still is.
        return  this.getClientJpql()
                .fetchJoin(OrdemServicoEntity_.listaAuditor)
                .fetchLeftJoin(OrdemServicoEntity_.listaAndamento)
                .where().equalsTo(OrdemServicoEntity_.id, id).collect().single();
    }

    @Override
    public OrdemServicoEntity buscaUmComAuditoresPreenchidoPor(Long id) {
        return  this.getClientJpql()
                .fetchJoin(OrdemServicoEntity_.listaAuditor)
                .where().equalsTo(OrdemServicoEntity_.id, id).collect().single();
    }

    @Override
    public Set<OrdemServicoEntity> buscaTodosEmAndamentoComListasPreenchidas() {
        // Loads every order in ANDAMENTO with its graph in one query; the aliases osand and ostrib
        // let the nested left fetch joins start from the andamento and tributo collections.
        // Several collection fetches multiply the rows per order, and the final Set collapses
        // them.
        return this.getClientJpql()
                .orderByAsc(OrdemServicoEntity_.codigo)
                .fetchLeftJoin(OrdemServicoEntity_.sujeitoPassivo)
                .fetchLeftJoin(OrdemServicoEntity_.listaAndamento, AliasJpql.of("osand"))
                    .fetchLeftJoin(AliasJpql.of("osand"), AndamentoEntity_.dispositivoPenalidade)
                    .fetchLeftJoin(AliasJpql.of("osand"), AndamentoEntity_.andamentoCiencia)
                    .fetchLeftJoin(AliasJpql.of("osand"), AndamentoEntity_.andamentoCancelamento)
                .fetchLeftJoin(OrdemServicoEntity_.listaSuspensao)
                .fetchLeftJoin(OrdemServicoEntity_.listaAuditor)
                .fetchLeftJoin(OrdemServicoEntity_.listaOrdemServicoTributo, AliasJpql.of("ostrib"))
                    .fetchLeftJoin(AliasJpql.of("ostrib"), OrdemServicoTributoEntity_.tributo)
                .where()
                .equalsTo(OrdemServicoEntity_.status, StatusOrdemServicoType.ANDAMENTO).collect().set();
    }

    @Override
    public Set<OrdemServicoEntity> buscaTodosComSujeitoPassivoEListaSuspensaoPreenchidoPor(
            LocalDateTime emissaoInicio, LocalDateTime emissaoFim) {
        // Both bounds are inclusive, and sujeitoPassivo and listaSuspensao are left-fetched so
        // orders lacking either still match.
        return OrdemServicoJpqlBuilder.newInstance()
                .fetchLeftJoin(OrdemServicoEntity_.sujeitoPassivo)
                .fetchLeftJoin(OrdemServicoEntity_.listaSuspensao)
                .where()
                .greaterOrEqualsThan(OrdemServicoEntity_.dataHoraEmissao, emissaoInicio)
                .and()
                .lessOrEqualsThan(OrdemServicoEntity_.dataHoraEmissao, emissaoFim)
                .collect().set();
    }

    @Override
    public Collection<OrdemServicoEntity> buscaTodosPor(FiltroRelatorioAcaoFiscal filtro) {
        this.eventValidBeforeSearchReport.fire(filtro);
        // The entity graph graphListaEDadosOrdemServicoRelatorio decides which associations are
        // loaded with the report rows.
        WhereJpql<OrdemServicoEntity> where = OrdemServicoJpqlBuilder.newInstance()
                .entityGraph("graphListaEDadosOrdemServicoRelatorio").where();
        // The always-true 1 = 1 seeds the chain so each helper can begin with and() whether or not
        // an earlier helper added anything.
        OperatorJpql<OrdemServicoEntity> condicoes = where.jpql("1 = 1");
        condicoes = montaCondicaoPorPeriodo(filtro, condicoes);
        condicoes = montaCondicaoTipoProcedimento(filtro, condicoes);
        condicoes = montaCondicaoPorSituacao(filtro, condicoes);
        condicoes = montaCondicaoSujeitoPassivo(filtro, condicoes);
        condicoes = montaCondicaoAuditor(filtro, condicoes);
        // contains relies on OrdemServicoEntity equals to drop repeated orders, keeping the first
        // one seen, before sorting.
        Collection<OrdemServicoEntity> retorno = new ArrayList<>();
        condicoes.collect().list().forEach(ordemServico -> {
            if(!retorno.contains(ordemServico)) retorno.add(ordemServico);
        });

        // Final order comes from the comparator chosen by filtro.getOrdemImpressao(), so the row
        // order from the query does not matter here.
        return retorno.stream().sorted((a1, a2) ->
                filtro.getOrdemImpressao().getComparatorOrdemServico().compare(a1, a2))
                .collect(Collectors.toList());
    }

    private OperatorJpql<OrdemServicoEntity> montaCondicaoPorPeriodo(FiltroRelatorioAcaoFiscal filtro,
                                                                     OperatorJpql<OrdemServicoEntity> condicoes) {
        // When the period filter is used with no end date, dataFim is written back on the filter
        // as getPeriodoFinalMaximo(), a change the caller sees afterwards. Bounds cover whole
        // days: the start becomes 00:00 and the end LocalTime.MAX, so an end day D includes
        // everything up to 23:59:59.999999999 on D.
        if(filtro.isUsouFiltroPeriodo()) {
            filtro.setDataFim(filtro.getDataFim() == null ? filtro.getPeriodoFinalMaximo() : filtro.getDataFim());
            // Search by lançamento filters on the ciencia date of any andamento of the order;
            // otherwise the range applies to dataHoraEmissao inside its own parentheses.
            if(filtro.isPesquisaPorDataLancamento()) {
                condicoes = condicoes.and().jpql(
                        "EXISTS (FROM ordemServico.listaAndamento a WHERE EXISTS(FROM a.andamentoCiencia ac WHERE ac.dataHoraCiencia >= :dataInicial AND ac.dataHoraCiencia <= :dataFinal))",
                        Map.of("dataInicial", filtro.getDataInicio().atStartOfDay(), "dataFinal", filtro.getDataFim().atTime(LocalTime.MAX)));
            }else {
                condicoes = condicoes.and().openParenthesis()
                        .greaterOrEqualsThan("dataHoraEmissao", filtro.getDataInicio().atStartOfDay())
                        .and()
                        .lessOrEqualsThan(OrdemServicoEntity_.dataHoraEmissao, filtro.getDataFim().atTime(LocalTime.MAX))
                        .closeParenthesis();
            }
        }
        return condicoes;
    }

    private OperatorJpql<OrdemServicoEntity> montaCondicaoTipoProcedimento(FiltroRelatorioAcaoFiscal filtro, OperatorJpql<OrdemServicoEntity> condicoes) {
        if(filtro.isUsouFiltroTipoProcedimento()){
            // Each listed tipoProcedimento becomes an equality, joined by OR except after the
            // last, all inside one parenthesised group ANDed to the rest; for types A and B the
            // group reads (tipoProcedimento = A OR tipoProcedimento = B).
            WhereJpql<OrdemServicoEntity> where = condicoes.and().openParenthesis();
            // Copied into a List so the filter's collection can be read by index.
            List<ProcedimentoType> lista = new ArrayList<>(filtro.getListaTipoProcedimento());
            for (int i = 0; i < lista.size(); i++) {
                where.equalsTo(OrdemServicoEntity_.tipoProcedimento, lista.get(i));
                if(i < lista.size() - 1) where = condicoes.or();
            }
            condicoes = condicoes.closeParenthesis();
        }
        return condicoes;
    }

    private OperatorJpql<OrdemServicoEntity> montaCondicaoPorSituacao(FiltroRelatorioAcaoFiscal filtro, OperatorJpql<OrdemServicoEntity> condicoes) {
        if(filtro.isUsouFiltroTipoSituacao()) {
            WhereJpql<OrdemServicoEntity> where = condicoes.and().openParenthesis();
            List<StatusOrdemServicoType> lista = new ArrayList<>(filtro.getListaTipoSituacao());
            // Same OR pattern, e.g. statuses X, Y, Z give (status = X OR status = Y OR status =
            // Z); condicoes is reassigned on each equality so or() continues from the latest term.
            for (int i = 0; i < lista.size(); i++) {
                condicoes = where.equalsTo(OrdemServicoEntity_.status, lista.get(i));
                if(i < lista.size() - 1) where = condicoes.or();
            }

            condicoes = condicoes.closeParenthesis();
        }
        return condicoes;
    }

    private OperatorJpql<OrdemServicoEntity> montaCondicaoSujeitoPassivo(FiltroRelatorioAcaoFiscal filtro, OperatorJpql<OrdemServicoEntity> condicoes) {
        if(filtro.isUsouFiltroSujeitosPassivo()){
            WhereJpql<OrdemServicoEntity> where = condicoes.and().openParenthesis();
            List<SujeitoPassivoEntity> lista = new ArrayList<>(filtro.getListaSujeitoPassivo());
            // One equality per sujeito passivo, ORed inside the group, so an order matches if it
            // belongs to any listed sujeito passivo.
            for (int i = 0; i < lista.size(); i++) {
                where.equalsTo(OrdemServicoEntity_.sujeitoPassivo, lista.get(i));
                if(i < lista.size() - 1) where = condicoes.or();
            }

            condicoes = condicoes.closeParenthesis();
        }
        return condicoes;
    }

    private OperatorJpql<OrdemServicoEntity> montaCondicaoAuditor(FiltroRelatorioAcaoFiscal filtro, OperatorJpql<OrdemServicoEntity> condicoes) {
        if(filtro.isUsouFiltroAuditores()){
            // Auditors are matched through one EXISTS with an IN list rather than a loop, so an
            // order matches if any element of its listaAuditor points to any listed auditor.
            WhereJpql<OrdemServicoEntity> where = condicoes.and().openParenthesis();
            where.jpql("EXISTS(FROM ordemServico.listaAuditor auditor WHERE auditor.auditor in (:listaAuditor))",
                    Map.of("listaAuditor", filtro.getListaAuditor()));
            condicoes = condicoes.closeParenthesis();
        }
        return condicoes;
    }

    @Override
    public boolean existeAbertaPor(SujeitoPassivoEntity sujeitoPassivo) {
        // Open means any status other than CANCELADA, ENCERRADA or ENCERRADA_DECURSO_PRAZO.
        return OrdemServicoJpqlBuilder.newInstance()
                .where()
                .equalsTo(OrdemServicoEntity_.sujeitoPassivo, sujeitoPassivo).and()
                .notContains(OrdemServicoEntity_.status, List.of(StatusOrdemServicoType.CANCELADA, StatusOrdemServicoType.ENCERRADA, StatusOrdemServicoType.ENCERRADA_DECURSO_PRAZO))
                .collect().exists();
    }

    @Override
    public Collection<OrdemServicoEntity> buscaTodosProtocoloNaoIniciaCom(String codigoInicioProtocolo) {
        // The argument gets a trailing %, so a prefix ABC becomes the pattern ABC% and a null
        // argument becomes the text null%. Inner fetch joins on three collections keep only orders
        // having tributos, auditors and objetivos, and the Set removes rows repeated by those
        // joins.
        return OrdemServicoJpqlBuilder.newInstance()
                .fetchJoin(OrdemServicoEntity_.listaOrdemServicoTributo)
                .fetchJoin(OrdemServicoEntity_.listaAuditor)
                .fetchJoin(OrdemServicoEntity_.listaOrdemServicoObjetivoFiscalizacao)
                .orderByAsc(OrdemServicoEntity_.id)
                .where()
                .notContains(OrdemServicoEntity_.codigoProtocolo, codigoInicioProtocolo + "%")
                .collect().set();
    }

    @Override
    public UsuarioCorporativoEntity buscaUsuarioAbertura(OrdemServicoEntity ordemServico) {
        // Left fetch so an order without usuarioAbertura still loads, in which case null is
        // returned.
        return ((OrdemServicoEntity) this.getClientJpql().fetchLeftJoin(OrdemServicoEntity_.usuarioAbertura)
                .where().equalsTo(OrdemServicoEntity.class, ordemServico)
                .collect().single()).getUsuarioAbertura();
    }

}
