/*
 * Creates and validates audit projects, and turns a project into one service order for each of its
 * taxpayers. criaProjeto copies a ProjetoBean into a new ProjetoEntity. It resolves each tax,
 * objective, auditor and taxpayer reference by code, id or municipal inscription, and throws on
 * the first one it cannot find. geracaoOrdemServico, inside one transaction, builds an order for
 * each linked taxpayer, gives each order to the auditor with the lowest count, inserts it, starts
 * its BPM flow and then marks the project PROCESSADO. validaInclusaoAlteracao runs the auditor,
 * period, deadline and objective-level checks in a fixed order and stops at the first failure.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.auditor.AuditorEntity_;
import br.com.mivalin.admfis.client.auditor.AuditorJpqlBuilder;
import br.com.mivalin.admfis.client.objetivofiscalizacao.ObjetivoFiscalizacaoEntity;
import br.com.mivalin.admfis.client.objetivofiscalizacao.ObjetivoFiscalizacaoEntity_;
import br.com.mivalin.admfis.client.objetivofiscalizacao.ObjetivoFiscalizacaoJpqlBuilder;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoAuditorEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoDocumentoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoObjetivoFiscalizacaoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoTributoEntity;
import br.com.mivalin.admfis.client.parametro.ParametroDistribuicaoOrdemServicoAposAbertura;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeService;
import br.com.mivalin.admfis.client.sujeitopassivo.SujeitoPassivoEntity;
import br.com.mivalin.admfis.client.sujeitopassivo.SujeitoPassivoEntity_;
import br.com.mivalin.admfis.client.sujeitopassivo.SujeitoPassivoJpqlBuilder;
import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalEntity;
import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalEntity_;
import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalJpqlBuilder;
import br.com.mivalin.core.admfis.MomentoDistribuicaoType;
import br.com.mivalin.core.admfis.ProjetoBean;
import br.com.mivalin.core.admfis.ProjetoObjetiivoFiscalizacaoBean;
import br.com.mivalin.core.admfis.ProjetoTributoBean;
import br.com.mivalin.core.admfis.StatusOrdemServicoType;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;
import br.com.jarch.core.exception.ValidationException;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.enterprise.inject.spi.CDI;
import javax.transaction.Transactional;

import static br.com.mivalin.admfis.client.util.ParametroAdmfisUtils.getPrazoMesesAcaoFiscalAuditoria;
import static br.com.mivalin.admfis.client.util.ParametroAdmfisUtils.getPrazoMesesAcaoFiscalDiligencia;
import static br.com.mivalin.admfis.client.util.ValidationUtils.validaPeriodicidade;
import static br.com.mivalin.core.admfis.DistribuicaoType.MANUAL;
import static br.com.jarch.core.util.BundleUtils.messageBundle;
import static br.com.jarch.core.util.BundleUtils.messageBundleParam;
import static java.util.Comparator.comparing;

@JArchService
public class ProjetoService extends CrudService<ProjetoEntity, ProjetoRepository> {

    public static ProjetoService getInstance() {
        return CDI.current().select(ProjetoService.class).get();
    }

    /**
     * Each child collection is rebuilt only when the bean's matching list is non-null. A null list
     * leaves the collection as createEntity made it. Every lookup happens before insert, so one
     * unknown reference throws ValidationException and the project is never inserted.
     */
    public void criaProjeto(ProjetoBean projeto) {
        ProjetoEntity projetoEntity = createEntity();
        projetoEntity.setCodigo(projeto.getCodigo());
        projetoEntity.setDescricao(projeto.getDescricao());
        projetoEntity.setTipoAcaoFiscal(projeto.getTipoAcaoFiscal());
        projetoEntity.setTipoProcedimento(projeto.getTipoProcedimento());
        projetoEntity.setPrazo(projeto.getPrazo());
        projetoEntity.setTipoDistribuicao(projeto.getTipoDistribuicao());
        projetoEntity.setQuantidadeAuditor(projeto.getQuantidadeAuditor());
        projetoEntity.setObservacao(projeto.getObservacao());
        if (projeto.getListaTributo() != null) {
            projetoEntity.setListaTributo(new HashSet<>());
            for (ProjetoTributoBean projetoTributo : projeto.getListaTributo()) {
                ProjetoTributoEntity projetoTributoEntity = ProjetoTributoService.getInstance().createEntity();

                // The lookup is by tax code. An empty result throws with that code in the message,
                // and the loop stops at the first unknown code.
                Optional<TributoFiscalEntity> tributoFiscalEntity = TributoFiscalJpqlBuilder.newInstance()
                                                                                                   .where()
                                                                                                   .equalsTo(TributoFiscalEntity_.codigo, projetoTributo.getCodigo())
                                                                                                   .collect()
                                                                                                   .any();
                if (!tributoFiscalEntity.isPresent()) {
                    throw new ValidationException(messageBundleParam("message.tributoNaoLocalizado", projetoTributo.getCodigo()));
                }
                // The value is always present here, because an empty Optional has already thrown
                // above.
                tributoFiscalEntity.ifPresent(projetoTributoEntity::setTributo);

                // Dates are copied only when set, so a null start or end leaves whatever value the
                // new entity already had.
                if (projetoTributo.getInicio() != null) {
                    projetoTributoEntity.setInicio(projetoTributo.getInicio());
                }
                if (projetoTributo.getFim() != null) {
                    projetoTributoEntity.setFim(projetoTributo.getFim());
                }
                // The child is linked to the parent before it is added to the parent's set, so the
                // relation reads the same from either side and the child's hash is already final
                // when it enters the HashSet.
                projetoTributoEntity.setProjeto(projetoEntity);
                projetoEntity.getListaTributo().add(projetoTributoEntity);
            }
        }
        if (projeto.getListaObjetivoFiscalizacao() != null) {
            projetoEntity.setListaObjetivoFiscalizacao(new HashSet<>());
            for (ProjetoObjetiivoFiscalizacaoBean projetoObjetiivoFiscalizacaoBean : projeto.getListaObjetivoFiscalizacao()) {
                ProjetoObjetivoFiscalizacaoEntity projetoObjetivoFiscalizacaoEntity = ProjetoObjetivoFiscalizacaoService.getInstance().createEntity();
              // Objectives are matched by code, like taxes. The complemento is copied as given,
              // null included.
              Optional<ObjetivoFiscalizacaoEntity> objetivoFiscalizacaoEntity = ObjetivoFiscalizacaoJpqlBuilder.newInstance()
                        .where()
                        .equalsTo(ObjetivoFiscalizacaoEntity_.codigo, projetoObjetiivoFiscalizacaoBean.getCodigo())
                        .collect()
                        .any();
                if (!objetivoFiscalizacaoEntity.isPresent()) {
                    throw new ValidationException(messageBundleParam("message.objetivoFiscalizacaoNaoLocalizado", projetoObjetiivoFiscalizacaoBean.getCodigo()));
                }
                objetivoFiscalizacaoEntity.ifPresent(projetoObjetivoFiscalizacaoEntity::setObjetivoFiscalizacao);
                projetoObjetivoFiscalizacaoEntity.setComplemento(projetoObjetiivoFiscalizacaoBean.getComplemento());
                projetoObjetivoFiscalizacaoEntity.setProjeto(projetoEntity);
                projetoEntity.getListaObjetivoFiscalizacao().add(projetoObjetivoFiscalizacaoEntity);
            }
        }

        if (projeto.getListaIdAuditor() != null) {
            projetoEntity.setListaAuditor(new HashSet<>());
            for (Long idAuditor : projeto.getListaIdAuditor()) {
                ProjetoAuditorEntity projetoAuditorEntity = ProjetoAuditorService.getInstance().createEntity();
                // Auditors are matched by id. The id is turned into text only so it can be placed
                // in the error message.
                Optional<AuditorEntity> auditorEntity = AuditorJpqlBuilder.newInstance()
                        .where()
                        .equalsTo(AuditorEntity_.id, idAuditor)
                        .collect()
                        .any();
                if (!auditorEntity.isPresent()) {
                    throw new ValidationException(messageBundleParam("message.auditorNaoLocalizado", idAuditor + ""));
                }
                auditorEntity.ifPresent(projetoAuditorEntity::setAuditor);
                projetoAuditorEntity.setProjeto(projetoEntity);
                projetoEntity.getListaAuditor().add(projetoAuditorEntity);
            }
        }

        if (projeto.getListaIdSujeitoPassivo() != null) {
            projetoEntity.setListaSujeitoPassivo(new HashSet<>());
            for (Long idSujeitoPassivo : projeto.getListaIdSujeitoPassivo()) {
                ProjetoSujeitoPassivoEntity  projetoEconomicoEntity = ProjetoSujeitoPassivoService.getInstance().createEntity();
                // Taxpayers are matched by database id.
                Optional<SujeitoPassivoEntity> sujeitoPassivoEntity = SujeitoPassivoJpqlBuilder.newInstance()
                        .where()
                        .equalsTo(SujeitoPassivoEntity_.id, idSujeitoPassivo)
                        .collect()
                        .any();
                if (!sujeitoPassivoEntity.isPresent()) {
                    throw new ValidationException(messageBundleParam("message.sujeitoPassivoNaoLocalizado", idSujeitoPassivo + ""));
                }
                sujeitoPassivoEntity.ifPresent(projetoEconomicoEntity::setSujeitoPassivo);
                projetoEconomicoEntity.setProjeto(projetoEntity);
                projetoEntity.getListaSujeitoPassivo().add(projetoEconomicoEntity);
            }
        }

        // This is a second source of taxpayers, matched by municipal inscription. The set is
        // created here only when no id list was given. Otherwise these links are added to the set
        // already filled from the ids.
        if (projeto.getListaInscricaoMunicialSujeitoPassivo() != null) {
            if (projeto.getListaIdSujeitoPassivo() == null) {
                projetoEntity.setListaSujeitoPassivo(new HashSet<>());
            }
            for (String inscricaoMunicipal : projeto.getListaInscricaoMunicialSujeitoPassivo()) {
                ProjetoSujeitoPassivoEntity  projetoEconomicoEntity = ProjetoSujeitoPassivoService.getInstance().createEntity();
                Optional<SujeitoPassivoEntity> sujeitoPassivoEntity = SujeitoPassivoJpqlBuilder.newInstance()
                        .where()
                        .equalsTo(SujeitoPassivoEntity_.inscricaoMunicipal, inscricaoMunicipal)
                        .collect()
                        .any();
                if (!sujeitoPassivoEntity.isPresent()) {
                    throw new ValidationException(messageBundleParam("message.sujeitoPassivoNaoLocalizado", inscricaoMunicipal));
                }
                sujeitoPassivoEntity.ifPresent(projetoEconomicoEntity::setSujeitoPassivo);
                projetoEconomicoEntity.setProjeto(projetoEntity);
                projetoEntity.getListaSujeitoPassivo().add(projetoEconomicoEntity);
            }
        }

        // This is reached only after every reference in the bean has been found.
        insert(projetoEntity);
    }

    /**
     * Generation, the order inserts and the status change share one transaction. If generation
     * throws, the status line is never reached and the inserts roll back with the transaction.
     */
    @Transactional
    public void geracaoOrdemServico(ProjetoEntity projeto) {
        geraOrdensServico(projeto);
        projeto.setStatus(StatusProjetoType.PROCESSADO);
        change(projeto);
    }

    /**
     * Creates one counter per project auditor. The same list is passed to every call of
     * geraOrdemServicoIndividual in this run, so each order can see the orders already given out.
     * With no auditors the list is empty and each order is created without an auditor.
     */
    private static void geraOrdensServico(ProjetoEntity projeto) {
        List<AuditorQuantidadeOrdemServico> distribuicao = new ArrayList<>();
        projeto.getListaAuditor().forEach(a ->
                distribuicao.add(new AuditorQuantidadeOrdemServico(a.getAuditor())));

        // There is one order per linked taxpayer. With no taxpayers no order is made, yet
        // geracaoOrdemServico still marks the project PROCESSADO.
        for (ProjetoSujeitoPassivoEntity projetoEconomico : projeto.getListaSujeitoPassivo()) {
            OrdemServicoEntity ordemServico = geraOrdemServicoIndividual(projeto, projetoEconomico, distribuicao);
            BpmService.getInstance().checkFinalizeTaskContext();
            // The order is inserted before its BPM flow starts, so the flow is started for an
            // order that has already been persisted.
            OrdemServicoService.getInstance().insert(ordemServico);
            OrdemServicoService.getInstance().iniciaInstanciaFluxoBpm(ordemServico);
        }
    }

    /**
     * Builds one unsaved order from the project. It copies the header fields, copies each
     * objective, tax and document into new child entities that point back to the order, gives the
     * order at most one auditor, and sets status, emission time and the project link.
     */
    private static OrdemServicoEntity geraOrdemServicoIndividual(ProjetoEntity projeto,
                                                                 ProjetoSujeitoPassivoEntity projetoEconomico,
                                                                 List<AuditorQuantidadeOrdemServico> distribuicao) {
        OrdemServicoEntity ordemServico = OrdemServicoService.getInstance().createEntity();
        // Clears whatever auditors createEntity put on the order, so the only auditor is the one
        // added by the distribution step below.
        ordemServico.getListaAuditor().clear();
        ordemServico.setCodigoProtocolo("000");
        ordemServico.setTipoAcaoFiscal(projeto.getTipoAcaoFiscal());
        ordemServico.setTipoProcedimento(projeto.getTipoProcedimento());
        ordemServico.setDataAgendamento(projeto.getDataAgendamento());
        ordemServico.setPrazo(projeto.getPrazo());
        ordemServico.setSujeitoPassivo(projetoEconomico.getSujeitoPassivo());
        ordemServico.setTipoDistribuicao(projeto.getTipoDistribuicao());
        // Fixed at 1 to match the single auditor the distribution step assigns.
        ordemServico.setQuantidadeAuditor(1);
        ordemServico.setObservacao(projeto.getObservacao());
        ordemServico.setMomentoDistribuicao(MomentoDistribuicaoType.IMEDIATA);
        ordemServico.setDataCompetenciaDe(projeto.getDataCompetenciaDe());
        ordemServico.setDataCompetenciaAte(projeto.getDataCompetenciaAte());
        ordemServico.setDataHoraAtendimentoDe(projeto.getDataHoraAtendimentoDe());
        ordemServico.setDataHoraAtendimentoAte(projeto.getDataHoraAtendimentoAte());

        // The objective level is copied too. validaGratificacaoPorNivel can require it when the
        // productivity rule counts levels.
        projeto.getListaObjetivoFiscalizacao().forEach(o  -> {
            OrdemServicoObjetivoFiscalizacaoEntity ordemServicoObjetivoFiscalizacao = new OrdemServicoObjetivoFiscalizacaoEntity();
            ordemServicoObjetivoFiscalizacao.setObjetivoFiscalizacao(o.getObjetivoFiscalizacao());
            ordemServicoObjetivoFiscalizacao.setOrdemServico(ordemServico);
            ordemServicoObjetivoFiscalizacao.setComplemento(o.getComplemento());
            ordemServicoObjetivoFiscalizacao.setObjetivoFiscalizacaoNivel(o.getObjetivoFiscalizacaoNivel());
            ordemServico.getListaOrdemServicoObjetivoFiscalizacao().add(ordemServicoObjetivoFiscalizacao);
        });

        // Each project tax becomes a new order tax with the same tax and start and end dates.
        projeto.getListaTributo().forEach(t -> {
            OrdemServicoTributoEntity ordemServicoTributo = new OrdemServicoTributoEntity();
            ordemServicoTributo.setTributo(t.getTributo());
            ordemServicoTributo.setInicio(t.getInicio());
            ordemServicoTributo.setFim(t.getFim());
            ordemServicoTributo.setOrdemServico(ordemServico);
            ordemServico.getListaOrdemServicoTributo().add(ordemServicoTributo);
        });

        // Each project document becomes a new order document with the same file, name, complemento
        // and document reference.
        projeto.getListaDocumento().forEach(d -> {
            OrdemServicoDocumentoEntity ordemServicoDocumento = new OrdemServicoDocumentoEntity();
            ordemServicoDocumento.setArquivo(d.getArquivo());
            ordemServicoDocumento.setNomeArquivo(d.getNomeArquivo());
            ordemServicoDocumento.setComplemento(d.getComplemento());
            ordemServicoDocumento.setDocumento(d.getDocumento());
            ordemServicoDocumento.setOrdemServico(ordemServico);
            ordemServico.getListaDocumento().add(ordemServicoDocumento);
        });

        // Atribui a ordem ao auditor com menos ordens de servico ate o momento
        distribuicao.stream()
            .sorted(comparing(AuditorQuantidadeOrdemServico::getQuantidadeOrdemServicoPorAuditor))
            .findFirst()
            .ifPresent(a -> {
                // The sorted stream is ordered and sorting it is stable, so on a tied count the
                // auditor that comes first in distribuicao wins. That order follows the iteration
                // order of the project's auditor set. The order is also recorded in the chosen
                // counter's own list.
                a.getListaOrdemServico().add(ordemServico);
                OrdemServicoAuditorEntity ordemServicoAuditor = new OrdemServicoAuditorEntity();
                ordemServicoAuditor.setAuditor(a.getAuditor());
                ordemServicoAuditor.setOrdemServico(ordemServico);
                ordemServico.getListaAuditor().add(ordemServicoAuditor);
            });

        // Every generated order starts as ABERTA and is stamped with the current time as its
        // emission time.
        ordemServico.setStatus(StatusOrdemServicoType.ABERTA);
        ordemServico.setDataHoraEmissao(LocalDateTime.now());
        ordemServico.setProjeto(projeto);

        return ordemServico;
    }

    /**
     * Checks run in this order: duplicate auditors, auditor count, period (only for plantão
     * fiscal), deadline, then objective levels. Each failure throws ValidationException, so only
     * the first broken rule is reported.
     */
    public void validaInclusaoAlteracao(ProjetoEntity projeto) {
        if (temAuditorDuplicado(projeto)) {
            throw new ValidationException(messageBundle("label.auditores") + " " + messageBundle("message.validacaoExclusivoSingularPlural"));
        }

        if (isAuditorInvalido(projeto)) {
            throw new ValidationException(messageBundle("message.quantidadeAuditorInvalido"));
        }

        if (projeto.isPlantaoFiscal()) {
            validaPeriodicidade(projeto);
        }

        if (isProjetoForaDoPrazo(projeto)) {
            throw new ValidationException(messageBundle("message.prazoEncerramentoSuperiorPermitido"));
        }

        validaGratificacaoPorNivel(projeto);
    }

    /**
     * Applies only when the productivity rule counts the action's level. In that case every
     * objective must have a level with an id other than 0, and one missing level is enough to
     * throw.
     */
    private void validaGratificacaoPorNivel(ProjetoEntity projeto) {
        if (RegraProdutividadeService.getInstance().isConsideraNivelAcaoFiscal() &&
                projeto.getListaObjetivoFiscalizacao()
                        .stream()
                        .anyMatch(a -> a.getObjetivoFiscalizacaoNivel() == null || a.getObjetivoFiscalizacaoNivel().getId() == 0)) {
            throw new ValidationException(
                    messageBundle("message.existeObjetivoSemDetalheInformado"));
        }
    }

    /**
     * An audit procedure compares prazo with the audit limit, and any other procedure uses the
     * diligence limit. The test is strictly greater, so with a limit of 12 a prazo of 12 passes
     * and 13 fails.
     */
    private boolean isProjetoForaDoPrazo(ProjetoEntity projeto) {
        return ((projeto.isProcedimentoAuditoriaFiscal() && projeto.getPrazo() > getPrazoMesesAcaoFiscalAuditoria()) ||
                (!projeto.isProcedimentoAuditoriaFiscal() && projeto.getPrazo() > getPrazoMesesAcaoFiscalDiligencia()));
    }

    /**
     * Counts auditor links by the auditor's CPF/CNPJ, so two separate links to the same person
     * count as a duplicate. For example, [A, B, A] gives A→2 and returns true.
     */
    private boolean temAuditorDuplicado(ProjetoEntity projeto) {
        return projeto.getListaAuditor().stream().collect(Collectors.groupingBy(t -> t.getAuditor().getCpfCnpj(), Collectors.counting()))
                .entrySet().stream().anyMatch(i -> i.getValue() > 1);
    }

    /**
     * The count is enforced only when distribution is not automatic and the
     * distribute-after-opening parameter is false. In that case the list must be non-empty and its
     * size must equal quantidadeAuditor. For example, quantidadeAuditor 2 with one linked auditor
     * is invalid.
     */
    private boolean isAuditorInvalido(ProjetoEntity projeto) {
        return !projeto.isDistribuicaoAutomatica()
                && !ParametroDistribuicaoOrdemServicoAposAbertura.getInstance().getValue()
                && (projeto.getListaAuditor() == null || projeto.getListaAuditor().isEmpty()
                || projeto.getListaAuditor().size() != projeto.getQuantidadeAuditor());
    }

    /**
     * Sets the defaults for a new project: manual distribution with a single auditor.
     */
    public void configuraDadosDefault(ProjetoEntity projeto) {
        projeto.setTipoDistribuicao(MANUAL);
        projeto.setQuantidadeAuditor(1);
    }

    /**
     * Joins, with no separator, every message OrdemServicoService returns for the project's
     * taxpayers. The result is empty when the project is null, has no taxpayers, or no taxpayer
     * produced a message.
     */
    public Optional<String> analisaSujeitoPassivoSelecionado(ProjetoEntity projeto) {
        if (projeto == null || projeto.getListaSujeitoPassivo().isEmpty()) {
            return Optional.empty();
        } else {
            StringBuilder mensagem = new StringBuilder();
            for (ProjetoSujeitoPassivoEntity projetoSujeitoPassivo : projeto.getListaSujeitoPassivo()) {
                OrdemServicoService.getInstance().analisaSujeitoPassivoSelecionado(projetoSujeitoPassivo.getSujeitoPassivo())
                        .ifPresent(mensagem::append);
            }
            return mensagem.toString().isEmpty() ? Optional.empty() : Optional.of(mensagem.toString());
        }
    }
}
