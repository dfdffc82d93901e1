/*
 * Implements AndamentoRepository for AndamentoEntity on top of the jarch CrudJpaRepository,
 * answering existence checks, counts and lookups over andamentos by ordem de servico, papel de
 * trabalho, ciencia and document emission status. Most methods build their query with the fluent
 * getClientJpql builder, some use the inherited find, searchOneBy, searchAllBy and existsBy with a
 * ParamFieldValueBuilder, and the two count methods write JPQL by hand. Several methods load rows
 * first and then filter in memory through entity methods such as isCiencia and
 * isCanceladoOuAnulado. The class keeps no fields of its own, so each method stands alone and no
 * call order is needed.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.admfis.client.dispositivopenalidade.DispositivoPenalidadeEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity_;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoTributoEntity_;
import br.com.mivalin.admfis.client.parametro.ParametroPossuiSetorQualidade;
import br.com.mivalin.admfis.client.qdc.QuadroDemonstrativoCreditoEntity;
import br.com.mivalin.admfis.client.qdc.ValorEstimativaEntity;
import br.com.mivalin.admfis.client.qdc.ValorProprioEntity;
import br.com.mivalin.admfis.client.qdc.ValorQuadroEntity;
import br.com.mivalin.admfis.client.qdc.ValorQuadroEntity_;
import br.com.mivalin.admfis.client.qdc.ValorRetidoEntity;
import br.com.mivalin.admfis.client.qdc.ValorSociedadeProfissionalEntity;
import br.com.mivalin.admfis.client.sujeitopassivo.SujeitoPassivoEntity;
import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalEntity_;
import br.com.mivalin.admfis.client.type.ObrigacaoType;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.admfis.client.type.StatusEmissaoDocumentoType;
import br.com.mivalin.core.admfis.StatusOrdemServicoType;
import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;
import br.com.jarch.core.jpa.api.AggregateJpql;
import br.com.jarch.core.jpa.api.AliasJpql;
import br.com.jarch.core.jpa.param.ParamFieldValueBuilder;
import br.com.jarch.core.util.JpaUtils;
import br.com.jarch.core.util.JpqlUtils;
import br.com.jarch.util.NumberUtils;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.TypedQuery;

@JArchJpaRepository
public class AndamentoJpaRepository extends CrudJpaRepository<AndamentoEntity>
    implements AndamentoRepository {

  /**
   * Loads one andamento by id in a single query, together with its ordem de servico and that
   * order's auditors, objectives, tributos, changes and suspensions, plus the andamento's own
   * documents, value lists, competencias and dispositivo. Nested joins are chained through
   * aliases: "os" for the ordem de servico, "ost" for the andamento's ordemServicoTributo and
   * "ostt" for that tributo's TributoFiscal. A new join from one of these entities must reuse the
   * same alias. The andamento's id must match exactly one row, because single() is used.
   */
  @Override
  public AndamentoEntity buscaUmComListasPreenchidasPor(Long id) {
    return getClientJpql()
        .fetchJoin(AndamentoEntity_.ordemServico, AliasJpql.of("os"))
        .fetchJoin(AliasJpql.of("os"), OrdemServicoEntity_.usuarioAbertura)
        .fetchJoin(AliasJpql.of("os"), OrdemServicoEntity_.listaAuditor)
        .fetchJoin(AliasJpql.of("os"), OrdemServicoEntity_.listaOrdemServicoObjetivoFiscalizacao)
        .fetchLeftJoin(AliasJpql.of("os"), OrdemServicoEntity_.listaOrdemServicoTributo)
        .fetchLeftJoin(AliasJpql.of("os"), OrdemServicoEntity_.listaAlteracao)
        .fetchLeftJoin(AliasJpql.of("os"), OrdemServicoEntity_.listaSuspensao)
        .fetchLeftJoin(AndamentoEntity_.listaAndamentoDocumento)
        .fetchLeftJoin(AndamentoEntity_.listaRecebimentoDevolucao)
        .fetchLeftJoin(AndamentoEntity_.listaAndamentoValorProprio)
        .fetchLeftJoin(AndamentoEntity_.listaAndamentoValorRetido)
        .fetchLeftJoin(AndamentoEntity_.listaAndamentoValorEstimativa)
        .fetchLeftJoin(AndamentoEntity_.listaAndamentoValorSociedadeProfissional)
        .fetchLeftJoin(AndamentoEntity_.ordemServicoTributo, AliasJpql.of("ost"))
        .fetchLeftJoin(
            AliasJpql.of("ost"),
            OrdemServicoTributoEntity_.tributo,
            AliasJpql.of("ostt"))
        .fetchLeftJoin(
            AliasJpql.of("ostt"),
            TributoFiscalEntity_.listaTributoFiscalTributo
        )
        .fetchLeftJoin(AndamentoEntity_.listaCompetenciasObrigacaoAcessoria)
        .fetchLeftJoin(AndamentoEntity_.dispositivoPenalidade)
        .where()
          .equalsTo(AndamentoEntity_.id, id)
          .collect()
          .single();
  }

  /**
   * Reloads the andamento by its id, so the check uses stored state and not the state of the
   * object passed in. It returns false when no stored row exists for that id.
   */
  @Override
  public boolean existeAiComCiencia(AndamentoEntity andamento) {
    var autoInfracao = find(andamento.getId());
    return autoInfracao != null && autoInfracao.isAi() && autoInfracao.isCiencia();
  }

  /**
   * Finds the andamento whose idAndamentoAiTcd field points at the given auto. It returns true
   * only if that linked row exists, is a Tcd and already has ciencia.
   */
  @Override
  public boolean existeTcdComCienciaPor(AndamentoEntity autoInfracao) {
    var tcd = searchOneBy("idAndamentoAiTcd", autoInfracao.getId());
    return tcd != null && tcd.isTcd() && tcd.isCiencia();
  }

  /**
   * True when the ordem de servico has a TERMO_INICIO whose emission status is FINALIZADO.
   */
  @Override
  public boolean existeTiafPor(OrdemServicoEntity ordemServico) {
    return existsBy(ParamFieldValueBuilder.newInstance(getClassEntity())
        .addFieldValueEqual("ordemServico", ordemServico)
        .addFieldValueEqual("papelTrabalho", PapelTrabalhoType.TERMO_INICIO)
        .addFieldValueEqual("statusEmissaoDocumento", StatusEmissaoDocumentoType.FINALIZADO)
        .build());
  }

  /**
   * The setorQualidade parameter is read on every call and passed to both and(...) and jpql(...),
   * so the EXISTS clause requiring an approved andamentoQualidade row is bound to that flag.
   */
  @Override
  public boolean existeTeafFinalizadoPor(OrdemServicoEntity ordemServico) {
    var setorQualidade = ParametroPossuiSetorQualidade.getInstance().getValue();
    // The parenthesised block accepts a null aprovacaoAnulacaoAto or any value other than TRUE. A
    // plain inequality alone would drop null rows under SQL's three-valued logic, so the isNull
    // branch is kept beside it.
    return getClientJpql()
        .where()
          .equalsTo("ordemServico", ordemServico)
          .and()
          .equalsTo("papelTrabalho", PapelTrabalhoType.TERMO_ENCERRAMENTO)
          .and()
          .equalsTo(AndamentoEntity_.statusEmissaoDocumento, StatusEmissaoDocumentoType.FINALIZADO)
          .and()
          .openParenthesis()
          .isNull(AndamentoEntity_.aprovacaoAnulacaoAto)
          .or()
          .notEqualsTo(AndamentoEntity_.aprovacaoAnulacaoAto, Boolean.TRUE)
          .closeParenthesis()
          .and(setorQualidade)
          .jpql(setorQualidade, "EXISTS( FROM andamentoQualidade aq WHERE aq.andamento = andamento AND aq.aprovado = true)")
        .collect()
        .exists();
  }

  /**
   * Loads every andamento of the ordem de servico except RELATORIO_ANDAMENTO_AUDITORIA_FISCAL,
   * then checks in memory for one that has no ciencia and is neither cancelled nor annulled.
   * Because of the in-memory step, every row of the order is loaded even when the first one
   * already matches.
   */
  @Override
  public boolean existeTermoSemCienciaPor(OrdemServicoEntity ordemServico) {
    return searchAllBy(ParamFieldValueBuilder.newInstance(getClassEntity())
        .addFieldValueEqual("ordemServico", ordemServico)
        .addFieldValueDifferent("papelTrabalho", PapelTrabalhoType.RELATORIO_ANDAMENTO_AUDITORIA_FISCAL).build())
        .stream()
        .anyMatch(a -> !a.isCiencia() && !a.isCanceladoOuAnulado());
  }

  /**
   * Unlike existeTermoSemCienciaPor, this query also excludes TERMO_ENCERRAMENTO and any row whose
   * emission is FINALIZADO. The same in-memory ciencia and cancellation filter is then applied.
   * The result is a Set, so callers get no ordering.
   */
  @Override
  public Set<AndamentoEntity> buscaTodosSemCienciaBloqueandoCienciaTeafPor(OrdemServicoEntity ordemServico) {
    return getClientJpql()
        .where()
          .equalsTo("ordemServico", ordemServico)
          .and()
            .notEqualsTo("papelTrabalho", PapelTrabalhoType.TERMO_ENCERRAMENTO)
          .and()
            .notEqualsTo("papelTrabalho", PapelTrabalhoType.RELATORIO_ANDAMENTO_AUDITORIA_FISCAL)
          .and()
            .notEqualsTo(AndamentoEntity_.statusEmissaoDocumento, StatusEmissaoDocumentoType.FINALIZADO)
          .collect()
          .set()
          .stream()
          .filter(a -> !a.isCiencia() && !a.isCanceladoOuAnulado())
          .collect(Collectors.toSet());
  }

  /**
   * The cpfCnpj is reduced to its digits with NumberUtils.onlyNumber before the comparison, so an
   * input such as "1.234-5" is compared as "12345". The order's tributos, objectives, auditors,
   * opening user and sujeito passivo are fetched together with the andamento. any() returns one
   * matching TERMO_INICIO, or an empty Optional when none matches the document and authenticity
   * code.
   */
  @Override
  public Optional<AndamentoEntity> buscaQualquerTiafPor(String cpfCnpj, String codigoAutenticidade) {
    return getClientJpql()
        .fetchLeftJoin(AndamentoEntity_.listaAndamentoDocumento)
        .fetchJoin(AndamentoEntity_.ordemServico, AliasJpql.of("os"))
        .fetchJoin(AliasJpql.of("os"), OrdemServicoEntity_.listaOrdemServicoTributo)
        .fetchJoin(AliasJpql.of("os"), OrdemServicoEntity_.listaOrdemServicoObjetivoFiscalizacao)
        .fetchJoin(AliasJpql.of("os"), OrdemServicoEntity_.listaAuditor)
        .fetchJoin(AliasJpql.of("os"), OrdemServicoEntity_.usuarioAbertura)
        .fetchJoin(AliasJpql.of("os"), OrdemServicoEntity_.sujeitoPassivo)
        .fetchLeftJoin(AliasJpql.of("os"), OrdemServicoEntity_.listaAlteracao)
        .fetchLeftJoin(AliasJpql.of("os"), OrdemServicoEntity_.listaSuspensao)
        .where()
        .equalsTo("ordemServico.sujeitoPassivo.cpfCnpj", NumberUtils.onlyNumber(cpfCnpj))
        .and()
        .equalsTo(AndamentoEntity_.papelTrabalho, PapelTrabalhoType.TERMO_INICIO)
        .and()
        .equalsTo(AndamentoEntity_.codigoAutenticidade, codigoAutenticidade)
        .collect()
        .any();
  }

  /**
   * Counts every andamento of the order, cancelled and annulled ones included, so it can be true
   * when existeTermoSemCienciaPor is false.
   */
  @Override
  public boolean existeSemCienciaPor(OrdemServicoEntity ordemServico) {
    return searchAllBy(ParamFieldValueBuilder.newInstance(AndamentoEntity.class)
      .addFieldValueEqual("ordemServico", ordemServico).build())
        .stream()
        .anyMatch(a -> !a.isCiencia());
  }

  @Override
  public boolean existePor(String codigoAutenticidade) {
    return existsBy(AndamentoEntity_.codigoAutenticidade, codigoAutenticidade);
  }

  /**
   * Counts AUTO_INFRACAO rows that have ciencia and whose dispositivoPenalidade carries the given
   * obligation type. The WHERE text refers to the alias andamento, which has to match the alias
   * produced by JpqlUtils.from.
   */
  @Override
  public long contaAiComCienciaPor(ObrigacaoType obrigacao) {
    // Each fragment ends with AND and the next one starts with spaces, so removing that padding
    // would glue keywords together. The path andamento.dispositivoPenalidade.tipoObrigacao
    // navigates a single-valued association, which JPQL treats as an inner join, so rows without a
    // dispositivo are never counted.
    var comandoJpa =
        JpqlUtils.selectCount(getClassEntity()) + " " + JpqlUtils.from(getClassEntity())
            + " WHERE "
            + "andamento.papelTrabalho = :papelTrabalho AND"
            + "       EXISTS( FROM andamento.andamentoCiencia ) AND"
            + "       andamento.dispositivoPenalidade.tipoObrigacao = :tipoObrigacao";
    TypedQuery<Long> query = getEntityManager().createQuery(comandoJpa, Long.class);
    query.setParameter("papelTrabalho", PapelTrabalhoType.TERMO_AUTO_INFRACAO);
    query.setParameter("tipoObrigacao", obrigacao);
    // forceCache returns the query to run, so the reassignment has to stay.
    query = JpaUtils.forceCache(query);
    return query.getSingleResult();
  }

  /**
   * Same hand-written count as contaAiComCienciaPor, but for any papel de trabalho and without the
   * obligation filter. The same alias and spacing rules apply.
   */
  @Override
  public long contaComCienciaPor(PapelTrabalhoType papelTrabalho) {
    var comandoJpa =
        JpqlUtils.selectCount(getClassEntity()) + " " + JpqlUtils.from(getClassEntity())
            + " WHERE "
            + "andamento.papelTrabalho = :papelTrabalho AND"
            + "       EXISTS( FROM andamento.andamentoCiencia )";
    TypedQuery<Long> query = getEntityManager().createQuery(comandoJpa, Long.class);
    query.setParameter("papelTrabalho", papelTrabalho);
    query = JpaUtils.forceCache(query);
    return query.getSingleResult();
  }

  /**
   * Matches by the ordem de servico codigo held on the quadro, not by the order entity, together
   * with the three debt-type papeis and the quadro's ordemServicoTributo.
   */
  @Override
  public boolean existeAiNldPor(QuadroDemonstrativoCreditoEntity quadroEntity) {
    List<PapelTrabalhoType> listaTipoAiNld = new ArrayList<>();
    listaTipoAiNld.add(PapelTrabalhoType.TERMO_NOTIFICACAO_LANCAMENTO_DEBITO);
    listaTipoAiNld.add(PapelTrabalhoType.TERMO_AUTO_INFRACAO);
    listaTipoAiNld.add(PapelTrabalhoType.TERMO_CONFISSAO_DEBITO);
    return existsBy(ParamFieldValueBuilder.newInstance(getClassEntity())
        .addFieldValueEqual("ordemServico.codigo", quadroEntity.getCodigoOrdemServico())
        .addFieldValueContains("papelTrabalho", listaTipoAiNld)
        .addFieldValueContains("ordemServicoTributo", quadroEntity.getOrdemServicoTributo())
        .build());
  }

  /**
   * A null andamentoDiferente makes existePor look at every AUTO_INFRACAO,
   * NOTIFICACAO_LANCAMENTO_DEBITO and CONFISSAO_DEBITO of the order.
   */
  @Override
  public boolean existeAlgumAiPor(OrdemServicoEntity ordemServico, YearMonth competencia) {
    return existePor(null, ordemServico, competencia);
  }

  /**
   * Passes the andamento to exclude. existePor then compares only against andamentos of the same
   * papel and values of the same tributo.
   */
  @Override
  public boolean existeOutroAiPor(OrdemServicoEntity ordemServico, YearMonth competencia, AndamentoEntity andamentoDiferente) {
    return existePor(andamentoDiferente, ordemServico, competencia);
  }

  /**
   * Loads the order's debt-type andamentos with their four value lists, then resolves the rest in
   * memory. Because && binds tighter than ||, the first filter keeps every row when
   * andamentoDiferente is null, and otherwise keeps only other rows with the same papel de
   * trabalho. The values of the kept rows are flattened and matched on competencia. When an
   * andamento is being excluded, a value must also belong to a quadro of the same
   * ordemServicoTributo. For example, another AUTO_INFRACAO with a value in that competencia for a
   * different tributo gives false.
   */
  private boolean existePor(AndamentoEntity andamentoDiferente, OrdemServicoEntity ordemServico, YearMonth competencia) {
    List<PapelTrabalhoType> listaTipoAiNld = new ArrayList<>();
    listaTipoAiNld.add(PapelTrabalhoType.TERMO_NOTIFICACAO_LANCAMENTO_DEBITO);
    listaTipoAiNld.add(PapelTrabalhoType.TERMO_AUTO_INFRACAO);
    listaTipoAiNld.add(PapelTrabalhoType.TERMO_CONFISSAO_DEBITO);

    return getClientJpql()
        .fetchLeftJoin(AndamentoEntity_.listaAndamentoValorProprio, AliasJpql.of("lavp"))
        .fetchLeftJoin(AndamentoEntity_.listaAndamentoValorRetido, AliasJpql.of("lavr"))
        .fetchLeftJoin(AndamentoEntity_.listaAndamentoValorEstimativa, AliasJpql.of("lave"))
        .fetchLeftJoin(AndamentoEntity_.listaAndamentoValorSociedadeProfissional, AliasJpql.of("lavsp"))
        .fetchJoin(AndamentoEntity_.ordemServico, AliasJpql.of("os"))
        .fetchJoin(AliasJpql.of("os"), OrdemServicoEntity_.listaOrdemServicoTributo)
        .where()
        .equalsTo(AndamentoEntity_.ordemServico, ordemServico)
        .and()
        .contains(AndamentoEntity_.papelTrabalho, listaTipoAiNld)
        .collect()
        .list()
        .stream()
        .filter(
            a -> (
                andamentoDiferente == null
                  || !a.equals(andamentoDiferente) && a.getPapelTrabalho().equals(andamentoDiferente.getPapelTrabalho())
            )
        )
        .flatMap(a -> a.getListaValores().stream())
        .anyMatch(
            v -> (
                v.getCompetencia().equals(competencia) &&
                (andamentoDiferente == null ||
                v.getQuadroDemonstrativoCredito().getOrdemServicoTributo().equals(andamentoDiferente.getOrdemServicoTributo()))
            )
        );
  }

  /**
   * Collects competencias from five sources in turn: obligation competencias, then own, withheld,
   * estimate and professional-society values. Each source is fetched by its own query and appended
   * to listaRetorno. A query that finds nothing adds nothing, and duplicates across sources are
   * kept.
   */
  @Override
  public List<YearMonth> buscaCompetenciasPor(AndamentoEntity andamento) {
    var listaRetorno = new ArrayList<YearMonth>();
    getClientJpql()
        .fetchJoin(AndamentoEntity_.listaCompetenciasObrigacaoAcessoria)
        .where()
        .equalsTo(AndamentoEntity.class, andamento)
        .collect()
        .any()
        .ifPresent(a ->
            listaRetorno.addAll(a.getListaCompetenciasObrigacaoAcessoria().stream().map(AndamentoCompetencia::getCompetencia).collect(Collectors.toList()))
        );

    // This query also fetches the linked valorProprio and its quadro before reading each value's
    // competencia.
    getClientJpql()
        .fetchJoin(AndamentoEntity_.listaAndamentoValorProprio, AliasJpql.of("lavp"))
        .fetchJoin(AliasJpql.of("lavp"), AndamentoValorProprioEntity_.valorProprio, AliasJpql.of("vp"))
        .fetchJoin(AliasJpql.of("vp"), ValorQuadroEntity_.quadroDemonstrativoCredito)
        .where()
        .equalsTo(AndamentoEntity.class, andamento)
        .collect()
        .any()
        .ifPresent(a -> listaRetorno.addAll(a.getListaAndamentoValorProprio().stream().map(AndamentoValorProprioEntity::getCompetencia).collect(Collectors.toList())));
    getClientJpql()
        .fetchJoin(AndamentoEntity_.listaAndamentoValorRetido)
        .where()
        .equalsTo(AndamentoEntity.class, andamento)
        .collect()
        .any()
        .ifPresent(a -> listaRetorno.addAll(a.getListaAndamentoValorRetido().stream().map(AndamentoValorRetidoEntity::getCompetencia).collect(Collectors.toList())));
    getClientJpql()
        .fetchJoin(AndamentoEntity_.listaAndamentoValorEstimativa)
        .where()
        .equalsTo(AndamentoEntity.class, andamento)
        .collect()
        .any()
        .ifPresent(a -> listaRetorno.addAll(a.getListaAndamentoValorEstimativa().stream().map(AndamentoValorEstimativaEntity::getCompetencia).collect(Collectors.toList())));
    getClientJpql()
        .fetchJoin(AndamentoEntity_.listaAndamentoValorSociedadeProfissional)
        .where()
        .equalsTo(AndamentoEntity.class, andamento)
        .collect()
        .any()
        .ifPresent(a -> listaRetorno.addAll(a.getListaAndamentoValorSociedadeProfissional().stream().map(AndamentoValorSociedadeProfissionalEntity::getCompetencia).collect(Collectors.toList())));

    // Sorts by YearMonth natural order, so earlier competencias come first whatever source they
    // came from.
    return listaRetorno.stream()
        .sorted()
        .collect(Collectors.toList());
  }

  /**
   * True when any AUTO_INFRACAO, NOTIFICACAO_LANCAMENTO_DEBITO or CONFISSAO_DEBITO of the order is
   * FINALIZADO. Cancellation or annulment is not checked here.
   */
  @Override
  public boolean existeAiNldTcdFinalizadoPor(OrdemServicoEntity ordemServico) {
    var aiNldTcd = List.of(
        PapelTrabalhoType.TERMO_AUTO_INFRACAO,
        PapelTrabalhoType.TERMO_NOTIFICACAO_LANCAMENTO_DEBITO,
        PapelTrabalhoType.TERMO_CONFISSAO_DEBITO
    );

    return getClientJpql()
        .where()
          .equalsTo(AndamentoEntity_.ordemServico, ordemServico)
          .and()
          .contains(AndamentoEntity_.papelTrabalho, aiNldTcd)
          .and()
          .equalsTo(AndamentoEntity_.statusEmissaoDocumento, StatusEmissaoDocumentoType.FINALIZADO)
          .collect()
          .exists();
  }

  /**
   * Counts earlier offences for the same sujeito passivo across all orders. Only rows with ciencia
   * count, only AUTO_INFRACAO or CONFISSAO_DEBITO (not NLD), and only with the same
   * dispositivoPenalidade. The andamento itself is excluded by id. An unsaved andamento has no id,
   * so 0L is passed to keep the inequality bound to a value. The Long count is narrowed with
   * intValue.
   */
  @Override
  public Integer contaReincidenciaPor(AndamentoEntity andamento) {
    return getClientJpql()
        .where()
          .notEqualsTo(AndamentoEntity_.id, andamento.getId() == null ? 0L : andamento.getId())
          .and()
          .exists(AndamentoEntity_.andamentoCiencia)
          .and()
          .contains(AndamentoEntity_.papelTrabalho, List.of(
              PapelTrabalhoType.TERMO_AUTO_INFRACAO,
              PapelTrabalhoType.TERMO_CONFISSAO_DEBITO
          ))
          .and()
          .equalsTo(AndamentoEntity_.dispositivoPenalidade, andamento.getDispositivoPenalidade())
          .and()
          .equalsTo("ordemServico.sujeitoPassivo", andamento.getOrdemServico().getSujeitoPassivo())
        .collect()
        .count()
        .intValue();
  }

  /**
   * Returns any TERMO_INICIO of the order, with no check on ciencia or emission status.
   */
  @Override
  public Optional<AndamentoEntity> buscaQualquerTiafPor(OrdemServicoEntity ordemServico) {
    return getClientJpql()
        .where()
          .equalsTo(AndamentoEntity_.ordemServico, ordemServico)
          .and()
          .equalsTo(AndamentoEntity_.papelTrabalho, PapelTrabalhoType.TERMO_INICIO)
        .collect()
        .any();
  }

  /**
   * Both dates must be non-null because atTime is called on them. The bounds are inclusive, so one
   * day given twice selects lavraturas from 00:00 up to 23:59 of that day. Only debt-type rows
   * with ciencia are returned, with their order, documents, value lists and competencias fetched.
   */
  @Override
  public Set<AndamentoEntity> buscaTodosAiNldTcdComCienciaPor(LocalDate lavraturaInicial,
      LocalDate lavraturaFinal) {
    return getClientJpql()
        .fetchJoin(AndamentoEntity_.ordemServico, AliasJpql.of("os"))
        .fetchLeftJoin(AndamentoEntity_.obrigacaoAcessoria)
        .fetchLeftJoin(AndamentoEntity_.andamentoCancelamento)
        .fetchLeftJoin(AndamentoEntity_.dispositivoPenalidade)
        .fetchLeftJoin(AndamentoEntity_.listaAndamentoDocumento)
        .fetchLeftJoin(AndamentoEntity_.listaRecebimentoDevolucao)
        .fetchLeftJoin(AndamentoEntity_.listaAndamentoValorProprio)
        .fetchLeftJoin(AndamentoEntity_.listaAndamentoValorRetido)
        .fetchLeftJoin(AndamentoEntity_.listaAndamentoValorEstimativa)
        .fetchLeftJoin(AndamentoEntity_.listaAndamentoValorSociedadeProfissional)
        .fetchLeftJoin(AndamentoEntity_.listaCompetenciasObrigacaoAcessoria)
        .where()
          .contains(AndamentoEntity_.papelTrabalho, List.of(
              PapelTrabalhoType.TERMO_AUTO_INFRACAO,
              PapelTrabalhoType.TERMO_NOTIFICACAO_LANCAMENTO_DEBITO,
              PapelTrabalhoType.TERMO_CONFISSAO_DEBITO
          ))
          .and()
          .exists(AndamentoEntity_.andamentoCiencia)
          .and()
          .greaterOrEqualsThan(AndamentoEntity_.dataLavratura, lavraturaInicial.atTime(0, 0))
          .and()
          .lessOrEqualsThan(AndamentoEntity_.dataLavratura, lavraturaFinal.atTime(23, 59))
        .collect()
        .set();
  }

  /**
   * Returns the order's other andamentos that are still not sent to DEC (enviadoDec FALSE) but are
   * marked to be sent with the TEAF (enviaDecTeaf TRUE).
   */
  @Override
    public List<AndamentoEntity> buscaTodosNaoEnviadoDecDiferenteDe(AndamentoEntity andamento) {
    return getClientJpql()
        .where()
        .equalsTo(OrdemServicoEntity.class, andamento.getOrdemServico())
        .and()
        .notEqualsTo(AndamentoEntity.class, andamento)
        .and()
        .equalsTo(AndamentoEntity_.enviadoDec, Boolean.FALSE)
        .and()
        .equalsTo(AndamentoEntity_.enviaDecTeaf, Boolean.TRUE)
        .collect()
        .list();
  }

  /**
   * Loads all andamentos of the order with their dispositivo and value lists, then keeps in memory
   * only the finalized, debt-type rows that are neither cancelled nor annulled. The result is
   * ordered by codigo, so every kept row needs a non-null codigo or Comparator.comparing throws
   * NullPointerException.
   */
  @Override
  public List<AndamentoEntity> buscaTodosAiNldTcdAtivosPor(OrdemServicoEntity ordemServico) {
    return getClientJpql()
        .fetchJoin(AndamentoEntity_.dispositivoPenalidade)
        .fetchLeftJoin(AndamentoEntity_.listaAndamentoValorProprio)
        .fetchLeftJoin(AndamentoEntity_.listaAndamentoValorRetido)
        .fetchLeftJoin(AndamentoEntity_.listaAndamentoValorEstimativa)
        .fetchLeftJoin(AndamentoEntity_.listaAndamentoValorSociedadeProfissional)
        .fetchLeftJoin(AndamentoEntity_.listaCompetenciasObrigacaoAcessoria)
        .where()
        .equalsTo(AndamentoEntity_.ordemServico, ordemServico)
        .collect()
        .set()
        .stream()
        .filter(a -> a.isFinalizadoEmissaoDocumento() && a.isAiNldTcd() && !a.isCanceladoOuAnulado())
        .sorted(Comparator.comparing(AndamentoEntity::getCodigo))
        .collect(Collectors.toList());
  }

  /**
   * Takes the MAX of numeroDam over every debt-type andamento of every order, not of one order. It
   * is returned as an Optional through any(Long.class).
   */
  @Override
  public Optional<Long> buscaQualquerMaiorNumeroDamAiNldTcd() {
    return getClientJpql()
        .select(AggregateJpql.max("numeroDam"))
        .where()
        .contains("papelTrabalho", List.of(
            PapelTrabalhoType.TERMO_AUTO_INFRACAO,
            PapelTrabalhoType.TERMO_NOTIFICACAO_LANCAMENTO_DEBITO,
            PapelTrabalhoType.TERMO_CONFISSAO_DEBITO)
        )
        .collect()
        .any(Long.class);
  }

  /**
   * Returns every andamento of the order that uses the given dispositivo de penalidade, with no
   * papel or status filter.
   */
  @Override
  public List<AndamentoEntity> buscaTodosPor(
      OrdemServicoEntity ordemServico,
      DispositivoPenalidadeEntity dispositivoPenalidade) {
    return getClientJpql()
        .where()
        .equalsTo(AndamentoEntity_.ordemServico, ordemServico)
        .and()
        .equalsTo(AndamentoEntity_.dispositivoPenalidade, dispositivoPenalidade)
        .collect()
        .list();
  }

  /**
   * Projects only the codigo of a TERMO_INICIO of the order that already has ciencia. Without
   * ciencia the result is empty even if the termo exists.
   */
  @Override
  public Optional<String> buscaQualquerCodigoTiafPor(OrdemServicoEntity ordemServico) {
    return getClientJpql()
        .select(AndamentoEntity_.codigo)
        .where()
          .equalsTo(AndamentoEntity_.ordemServico, ordemServico)
          .and()
          .equalsTo(AndamentoEntity_.papelTrabalho, PapelTrabalhoType.TERMO_INICIO)
          .and()
          .exists(AndamentoEntity_.andamentoCiencia)
        .collect()
        .any(String.class);
  }

  /**
   * Returns the TERMO_ENCERRAMENTO rows of the sujeito passivo whose ordem de servico is neither
   * CANCELADA nor ENCERRADA.
   */
  @Override
  public Set<AndamentoEntity> buscaTodosTeafOsAbertaPor(SujeitoPassivoEntity sujeitoPassivo) {
    return getClientJpql()
        .where()
          .equalsTo("ordemServico.sujeitoPassivo", sujeitoPassivo)
          .and()
          .notContains("ordemServico.status", List.of(StatusOrdemServicoType.CANCELADA, StatusOrdemServicoType.ENCERRADA))
          .and()
          .equalsTo(AndamentoEntity_.papelTrabalho, PapelTrabalhoType.TERMO_ENCERRAMENTO)
        .collect()
        .set();
  }

  /**
   * Expects exactly one TERMO_ENCERRAMENTO per order, because single() is used.
   */
  @Override
  public AndamentoEntity buscaUmTeafPor(OrdemServicoEntity ordemServico) {
    return getClientJpql()
        .where()
          .equalsTo(AndamentoEntity_.ordemServico, ordemServico)
          .and()
          .equalsTo(AndamentoEntity_.papelTrabalho, PapelTrabalhoType.TERMO_ENCERRAMENTO)
        .collect()
        .single();
  }

  /**
   * Returns every debt-type andamento across all orders, with no joins fetched.
   */
  @Override
  public List<AndamentoEntity> buscaTodosAiNldTcd() {
    return getClientJpql()
        .where()
          .contains("papelTrabalho", List.of(
            PapelTrabalhoType.TERMO_AUTO_INFRACAO,
            PapelTrabalhoType.TERMO_NOTIFICACAO_LANCAMENTO_DEBITO,
            PapelTrabalhoType.TERMO_CONFISSAO_DEBITO))
        .collect()
        .list();
  }

  /**
   * A value without an id is not yet stored, so nothing can link to it and false is returned
   * before any query is run.
   */
  @Override
  public boolean existeAndamentoAnexado(ValorQuadroEntity valorQuadro) {
    if (valorQuadro.getId() == null)
      return false;

    // Each value subclass has its own link entity and builder. In every branch the EXISTS looks
    // for a link to this value whose andamento is FINALIZADO, so links to unfinished andamentos do
    // not count.
    if (valorQuadro instanceof ValorProprioEntity) {
      return AndamentoValorProprioJpqlBuilder.newInstance()
          .where()
            .jpql(
                "EXISTS( FROM andamentoValorProprio avp " +
                   "        WHERE avp.valorProprio = :valorProprio AND " +
                   "              avp.andamento.statusEmissaoDocumento = :statusFinalizado)",
                Map.of(
                    "valorProprio", valorQuadro,
                    "statusFinalizado", StatusEmissaoDocumentoType.FINALIZADO))
          .collect()
          .exists();
    } else if (valorQuadro instanceof ValorRetidoEntity) {
      return AndamentoValorRetidoJpqlBuilder.newInstance()
          .where()
            .jpql(
                "EXISTS( FROM andamentoValorRetido avr " +
                   "        WHERE avr.valorRetido = :valorRetido AND " +
                   "              avr.andamento.statusEmissaoDocumento = :statusFinalizado)",
                Map.of(
                    "valorRetido", valorQuadro,
                    "statusFinalizado", StatusEmissaoDocumentoType.FINALIZADO))
          .collect()
          .exists();
    } else if (valorQuadro instanceof ValorEstimativaEntity) {
      return AndamentoValorEstimativaJpqlBuilder.newInstance()
          .where()
            .jpql(
                "EXISTS( FROM andamentoValorEstimativa ave " +
                   "        WHERE ave.valorEstimativa = :valorEstimativa AND " +
                   "              ave.andamento.statusEmissaoDocumento = :statusFinalizado)",
                Map.of(
                    "valorEstimativa", valorQuadro,
                    "statusFinalizado", StatusEmissaoDocumentoType.FINALIZADO))
          .collect()
          .exists();
    } else if (valorQuadro instanceof ValorSociedadeProfissionalEntity) {
      return AndamentoValorSociedadeProfissionalJpqlBuilder.newInstance()
          .where()
            .jpql(
                "EXISTS( FROM andamentoValorSociedade avs " +
                   "        WHERE avs.valorSociedadeProfissional = :valorSociedadeProfissional AND " +
                   "              avs.andamento.statusEmissaoDocumento = :statusFinalizado)",
                Map.of(
                    "valorSociedadeProfissional", valorQuadro,
                    "statusFinalizado", StatusEmissaoDocumentoType.FINALIZADO))
          .collect()
          .exists();
    }
    // Reached when the value is none of the four handled subclasses; such a value is reported as
    // not attached.
    return false;
  }

  /**
   * Returns andamentos already sent to DEC that either lack ciencia or have no received timestamp.
   * The parentheses keep the OR inside, so both cases still require enviadoDec TRUE.
   */
  @Override
  public Collection<AndamentoEntity> buscaTodosEnviadoDecSemRecebimentoOuCiencia() {
    return getClientJpql()
        .where()
        .equalsTo(AndamentoEntity_.enviadoDec, Boolean.TRUE)
        .and()
        .openParenthesis()
        .notExists(AndamentoEntity_.andamentoCiencia)
        .or()
        .isNull(AndamentoEntity_.dataHoraRecebidoDec)
        .closeParenthesis()
        .collect()
        .set();
  }
}
