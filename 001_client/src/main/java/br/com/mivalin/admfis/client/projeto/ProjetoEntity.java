/*
 * JPA entity for a project stored in admfis.tb_projeto and audited by Envers: scalar fields carry
 * size and required checks, and five child sets (auditors, tributes, inspection objectives,
 * taxpayers, documents) are cascaded and filtered by tenant. Besides accessors, it derives values.
 * The procedure options follow the chosen fiscal action type, and the project's start and end come
 * from its tribute rows. Two methods check date ranges. The objective set is shared state: its
 * getter may reload it through the repository, and setListaObjetivoFiscalizacaoSelecionado
 * rebuilds its contents in place from a plain list of objectives, reusing existing link rows.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.objetivofiscalizacao.ObjetivoFiscalizacaoEntity;
import br.com.mivalin.admfis.client.objetivofiscalizacao.ObjetivoFiscalizacaoNivelEntity;
import br.com.mivalin.admfis.client.ordemservico.IFinalizaOrdemServicoValidation;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeService;
import br.com.mivalin.admfis.client.util.IPeriodicidade;
import br.com.mivalin.admfis.client.util.IPrazoCalculavel;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.mivalin.core.admfis.AcaoFiscalType;
import br.com.mivalin.core.admfis.DistribuicaoType;
import br.com.mivalin.core.admfis.MomentoDistribuicaoType;
import br.com.mivalin.core.admfis.ProcedimentoType;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchJsonReferenceId;
import br.com.jarch.core.annotation.JArchLookup;
import br.com.jarch.core.annotation.JArchNoCloneId;
import br.com.jarch.core.annotation.JArchOrderBy;
import br.com.jarch.core.annotation.JArchOrderByField;
import br.com.jarch.core.annotation.JArchValidExclusive;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.jpa.converter.LocalDateJpaConverter;
import br.com.jarch.core.jpa.converter.LocalDateTimeJpaConverter;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.core.util.JpaUtils;
import br.com.jarch.util.DateUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

/**
 * Default ordering is by id descending, so the highest sequence values come first; the lookup
 * annotation names codigo and descricao as the code and description attributes.
 */
@Audited
@Table(schema = "admfis", name = "tb_projeto")
@Entity(name = "projeto")
@JArchLookup(codeAttribute = "codigo", descriptionAttribute = "descricao")
@JArchOrderBy(fields = { @JArchOrderByField(value = "id", desc = true) })
public class ProjetoEntity extends UsuarioMultiTenantEntity implements IPrazoCalculavel, IPeriodicidade {

    private static final long serialVersionUID = -2068388791867646123L;

    // With allocationSize 1 each insert takes exactly one value from sq_idprojeto, so ids follow
    // the database sequence with no block held in memory.
    @SequenceGenerator(name = "ProjetoIdSequence", sequenceName = "sq_idprojeto", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ProjetoIdSequence")
    @Column(name = "id_projeto")
    private Long id;

    // Optional code; the 20-character Size check mirrors the column length, so an overlong value
    // fails bean validation before reaching the database.
    @Column(name = "cd_projeto", length = 20)
    @Size(max = 20, message = "{message.maxSizeExceeded}")
    private String codigo;

    // Required description, capped at 500 characters to match the column.
    @Column(name = "ds_projeto", nullable = false, length = 500)
    @Size(max = 500, message = "{message.maxSizeExceeded}")
    @JArchValidRequired("label.descricao")
    @JArchValidExclusive
    private String descricao;

    @Column(name = "tp_acaofiscal", nullable = false, length = 3)
    @JArchValidRequired("label.tipoAcaoFiscal")
    private AcaoFiscalType tipoAcaoFiscal;

    @Column(name = "tp_procedimento", nullable = false, length = 3)
    @JArchValidRequired("label.tipoProcedimento")
    private ProcedimentoType tipoProcedimento;

    // Stored with precision 8, so values beyond eight digits do not fit the column.
    @Column(name = "qt_prazo", nullable = false, precision = 8)
    @JArchValidRequired("label.prazo")
    private Long prazo;

    // The required check is bound to the IFinalizaOrdemServicoValidation group and runs only when
    // that group is validated.
    @Column(name = "tp_momentodistribuicao", nullable = false, length = 3)
    @JArchValidRequired(value = "label.momentoDistribuicao", groups = IFinalizaOrdemServicoValidation.class)
    private MomentoDistribuicaoType momentoDistribuicao;

    @Column(name = "dt_agendamento")
    @Convert(converter = LocalDateJpaConverter.class)
    private LocalDate dataAgendamento;

    // Start of the competence range; validaPeriodoCompetencia compares it with dataCompetenciaAte.
    @Column(name = "dt_competenciade")
    @Convert(converter = LocalDateJpaConverter.class)
    private LocalDate dataCompetenciaDe;

    @Column(name = "dt_competenciaate")
    @Convert(converter = LocalDateJpaConverter.class)
    private LocalDate dataCompetenciaAte;

    // Start of the attendance range, checked against dataHoraAtendimentoAte by
    // validaPeriodoAtendimento.
    @Column(name = "dh_atendimentode")
    @Convert(converter = LocalDateTimeJpaConverter.class)
    private LocalDateTime dataHoraAtendimentoDe;

    @Column(name = "dh_atendimentoate")
    @Convert(converter = LocalDateTimeJpaConverter.class)
    private LocalDateTime dataHoraAtendimentoAte;

    @Column(name = "dt_emissao")
    @Convert(converter = LocalDateJpaConverter.class)
    private LocalDate dataEmissao;

    @Column(name = "mm_observacao", length = 4000)
    @Size(max = 4000, message = "{message.maxSizeExceeded}")
    private String observacao;

    @Column(name = "tp_distribuicao", nullable = false, length = 3)
    @JArchValidRequired("label.tipoDistribuicao")
    private DistribuicaoType tipoDistribuicao;

    @Column(name = "qt_auditor", nullable = false, precision = 8)
    @JArchValidRequired("label.quantidadeAuditor")
    private Integer quantidadeAuditor;

    // Cascade ALL without orphanRemoval: removing an element from this set does not by itself
    // delete the child row.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "projeto")
    @JArchNoCloneId
    @Filter(name = "tenant")
    @Valid
    @JArchJsonReferenceId
    private Set<ProjetoAuditorEntity> listaAuditor = new HashSet<>();

    // Cascade ALL with orphanRemoval: a tribute link dropped from this set is deleted on flush;
    // getInicio and getFim read their dates from these rows.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "projeto", orphanRemoval = true)
    @JArchValidRequired("label.tributo")
    @JArchNoCloneId
    @Filter(name = "tenant")
    @Valid
    @JArchJsonReferenceId
    private Set<ProjetoTributoEntity> listaTributo = new HashSet<>();

    // Orphan removal applies here as well, which is why setListaObjetivoFiscalizacaoSelecionado
    // clears and refills this same set rather than assigning a new one.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "projeto", orphanRemoval = true)
    @JArchValidRequired("label.objetivoFiscalizacao")
    @JArchNoCloneId
    @Filter(name = "tenant")
    @Valid
    @JArchJsonReferenceId
    private Set<ProjetoObjetivoFiscalizacaoEntity> listaObjetivoFiscalizacao = new HashSet<>();

    @OneToMany(cascade = CascadeType.ALL, mappedBy = "projeto", orphanRemoval = true)
    @JArchNoCloneId
    @JArchValidRequired("label.sujeitoPassivo")
    @Filter(name = "tenant")
    @Valid
    @JArchJsonReferenceId
    private Set<ProjetoSujeitoPassivoEntity> listaSujeitoPassivo = new HashSet<>();

    // New projects start as ABERTO; isAberto and isProcessado test this value.
    @Column(name = "st_projeto", nullable = false, length = 3)
    @JArchValidRequired("label.status")
    private StatusProjetoType status = StatusProjetoType.ABERTO;

    // Unlike the other child sets this one has no @Valid, so its elements are not cascaded into
    // bean validation.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "projeto")
    @JArchNoCloneId
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    private Set<ProjetoDocumentoEntity> listaDocumento = new HashSet<>();

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public AcaoFiscalType getTipoAcaoFiscal() {
        return tipoAcaoFiscal;
    }

    public void setTipoAcaoFiscal(AcaoFiscalType tipoAcaoFiscal) {
        this.tipoAcaoFiscal = tipoAcaoFiscal;
    }

    public ProcedimentoType getTipoProcedimento() {
        return tipoProcedimento;
    }

    public void setTipoProcedimento(ProcedimentoType tipoProcedimento) {
        this.tipoProcedimento = tipoProcedimento;
    }

    public Long getPrazo() {
        return prazo;
    }

    public void setPrazo(Long prazo) {
        this.prazo = prazo;
    }

    public MomentoDistribuicaoType getMomentoDistribuicao() {
        return momentoDistribuicao;
    }

    public void setMomentoDistribuicao(MomentoDistribuicaoType momentoDistribuicao) {
        this.momentoDistribuicao = momentoDistribuicao;
    }

    public LocalDate getDataAgendamento() {
        return dataAgendamento;
    }

    public void setDataAgendamento(LocalDate dataAgendamento) {
        this.dataAgendamento = dataAgendamento;
    }

    @Override
    public LocalDate getDataCompetenciaDe() {
        return dataCompetenciaDe;
    }

    public void setDataCompetenciaDe(LocalDate dataCompetenciaDe) {
        this.dataCompetenciaDe = dataCompetenciaDe;
    }

    @Override
    public LocalDate getDataCompetenciaAte() {
        return dataCompetenciaAte;
    }

    public void setDataCompetenciaAte(LocalDate dataCompetenciaAte) {
        this.dataCompetenciaAte = dataCompetenciaAte;
    }

    @Override
    public LocalDateTime getDataHoraAtendimentoDe() {
        return dataHoraAtendimentoDe;
    }

    public void setDataHoraAtendimentoDe(LocalDateTime dataHoraAtendimentoDe) {
        this.dataHoraAtendimentoDe = dataHoraAtendimentoDe;
    }

    @Override
    public LocalDateTime getDataHoraAtendimentoAte() {
        return dataHoraAtendimentoAte;
    }

    public void setDataHoraAtendimentoAte(LocalDateTime dataHoraAtendimentoAte) {
        this.dataHoraAtendimentoAte = dataHoraAtendimentoAte;
    }

    public LocalDate getDataEmissao() {
        return dataEmissao;
    }

    public void setDataHoraEmissao(LocalDate dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public DistribuicaoType getTipoDistribuicao() {
        return tipoDistribuicao;
    }

    public void setTipoDistribuicao(DistribuicaoType tipoDistribuicao) {
        this.tipoDistribuicao = tipoDistribuicao;
    }

    public Integer getQuantidadeAuditor() {
        return quantidadeAuditor;
    }

    public void setQuantidadeAuditor(Integer quantidadeAuditor) {
        this.quantidadeAuditor = quantidadeAuditor;
    }

    public Set<ProjetoAuditorEntity> getListaAuditor() {
        return listaAuditor;
    }

    public void setListaAuditor(Set<ProjetoAuditorEntity> listaAuditor) {
        this.listaAuditor = listaAuditor;
    }

    public Set<ProjetoTributoEntity> getListaTributo() {
        return listaTributo;
    }

    public void setListaTributo(Set<ProjetoTributoEntity> listaOrdemServicoTributo) {
        this.listaTributo = listaOrdemServicoTributo;
    }

    public Set<ProjetoObjetivoFiscalizacaoEntity> getListaObjetivoFiscalizacao() {
        // When JpaUtils reports the set as not initialized, the field is replaced by a set built
        // from a repository query for children whose projeto is this entity; later calls then
        // return that set.
        if (!JpaUtils.isObjectInitialize(listaObjetivoFiscalizacao)) {
            listaObjetivoFiscalizacao = ProjetoObjetivoFiscalizacaoRepository.getInstance().searchAllBy("projeto", this).stream().collect(Collectors.toSet());
        }

        return listaObjetivoFiscalizacao;
    }

    public void setListaObjetivoFiscalizacao(Set<ProjetoObjetivoFiscalizacaoEntity> listaObjetivoFiscalizacao) {
        this.listaObjetivoFiscalizacao = listaObjetivoFiscalizacao;
    }

    public Set<ProjetoSujeitoPassivoEntity> getListaSujeitoPassivo() {
        return listaSujeitoPassivo;
    }

    public void setListaSujeitoPassivo(Set<ProjetoSujeitoPassivoEntity> listaSujeitoPassivo) {
        this.listaSujeitoPassivo = listaSujeitoPassivo;
    }

    public Collection<AcaoFiscalType> getTipoAcaoFiscals() {
        return AcaoFiscalType.getCollection();
    }

    // Assumes tipoAcaoFiscal is set; a null value makes this throw NullPointerException.
    public String getTipoAcaoFiscalDescricao() {
        return tipoAcaoFiscal.getDescricao();
    }

    // Returns the procedures allowed for the current action type and, as a side effect, may set
    // tipoProcedimento.
    @Override
    public Collection<ProcedimentoType> getTipoProcedimentos() {
        // Without an action type there are no procedure choices, and tipoProcedimento is left
        // unchanged.
        if (tipoAcaoFiscal == null) {
            return Collections.emptyList();
        }

        // The parameter decides which procedures the action type offers; the same flag is passed
        // to all three calls below, so they see the same collection.
        boolean possuiPlantaoFiscal = ParametroAdmfisUtils.isPossuiPlantaoFiscal();
        // Example: if the action type offers exactly one procedure, the getter assigns it to
        // tipoProcedimento, so reading the options also fills the selection; with two or more
        // nothing is assigned.
        if (tipoAcaoFiscal.getCollectionTipoProcedimentos(possuiPlantaoFiscal).size() == 1) {
            Optional<ProcedimentoType> procedimentoType = tipoAcaoFiscal.getCollectionTipoProcedimentos(possuiPlantaoFiscal).stream().findFirst();
            if (procedimentoType.isPresent()) {
                this.tipoProcedimento = procedimentoType.get();
            }
        }

        return tipoAcaoFiscal.getCollectionTipoProcedimentos(possuiPlantaoFiscal);
    }

    // Returns every procedure type whatever the action type, unlike getTipoProcedimentos.
    public Collection<ProcedimentoType> getTipoProcedimentosPesquisa() {
        return ProcedimentoType.getCollection();
    }

    public String getTipoProcedimentoDescricao() {
        return tipoProcedimento.getDescricao();
    }

    public Collection<DistribuicaoType> getTiposDistribuicoes() {
        return DistribuicaoType.getCollection();
    }

    public String getTipoDistribuicaoDescricao() {
        return tipoDistribuicao.getDescricao();
    }

    // Each call builds a new link row; whether a repeated auditor collapses into one entry depends
    // on ProjetoAuditorEntity's equality.
    public void adicionaAuditor(AuditorEntity auditor) {
        // The set is initialized first so the add below works on loaded contents; the null guard
        // then covers a set cleared to null by setListaAuditor.
        JpaUtils.initialize(listaAuditor);

        if (this.listaAuditor == null) {
            this.listaAuditor = new HashSet<>();
        }

        ProjetoAuditorEntity ordemServicoAuditor = new ProjetoAuditorEntity();
        // The child holds the foreign key (mappedBy "projeto"), so the back reference must be set
        // for the link to persist with this project.
        ordemServicoAuditor.setProjeto(this);
        ordemServicoAuditor.setAuditor(auditor);
        this.listaAuditor.add(ordemServicoAuditor);
    }

    // Comparing from the constant makes a null tipoDistribuicao give false instead of throwing;
    // isDistribuicaoAutomatica works the same way.
    public boolean isDistribuicaoManual() {
        return DistribuicaoType.MANUAL.equals(tipoDistribuicao);
    }

    public boolean isDistribuicaoAutomatica() {
        return DistribuicaoType.AUTOMATICA.equals(tipoDistribuicao);
    }

    public String getCodigoOrdemServico() {
        return codigo;
    }

    // Earliest tribute start, or null when there are no tributes; a tribute with a null start
    // makes min throw NullPointerException. Example: tributes starting in March and in January
    // yield January.
    public LocalDate getInicio() {
        return listaTributo.stream().map(ProjetoTributoEntity::getInicio).min(Comparator.naturalOrder()).orElse(null);
    }

    // Latest tribute end, or null for an empty set, with the same null-element rule as getInicio.
    public LocalDate getFim() {
        return listaTributo.stream().map(ProjetoTributoEntity::getFim).max(LocalDate::compareTo).orElse(null);
    }

    public StatusProjetoType getStatus() {
        return status;
    }

    public void setStatus(StatusProjetoType status) {
        this.status = status;
    }

    public Set<ProjetoDocumentoEntity> getListaDocumento() {
        return listaDocumento;
    }

    public void setListaDocumento(Set<ProjetoDocumentoEntity> listaDocumento) {
        this.listaDocumento = listaDocumento;
    }

    // Null-safe status tests; a null status makes both isAberto and isProcessado return false.
    public boolean isAberto() {
        return StatusProjetoType.ABERTO.equals(status);
    }

    public boolean isProcessado() {
        return StatusProjetoType.PROCESSADO.equals(status);
    }

    // Throws NullPointerException if status has been set to null.
    public String getStatusDescricao() {
        return status.getDescricao();
    }

    // The objective's own complement wins when non-empty; otherwise the stored link's complement
    // is used, and "" when none matches.
    public String complementoObjetivoFiscalizacao(ObjetivoFiscalizacaoEntity objetivoFiscalizacao) {
        if (objetivoFiscalizacao.getComplemento() != null && !objetivoFiscalizacao.getComplemento().isEmpty()) {
            return objetivoFiscalizacao.getComplemento();
        }

        // Reads the field directly rather than through the getter, so no repository reload happens
        // here; matching uses equals on the objective.
        Optional<ProjetoObjetivoFiscalizacaoEntity> projetoObjetivoFiscalizacao = this.listaObjetivoFiscalizacao.stream().filter(item -> item.getObjetivoFiscalizacao().equals(objetivoFiscalizacao)).findAny();
        return projetoObjetivoFiscalizacao.isPresent() ? projetoObjetivoFiscalizacao.get().getComplemento() : "";
    }

    // Goes through the getter, so an uninitialized set is loaded before the link rows are mapped
    // to their objectives.
    public List<ObjetivoFiscalizacaoEntity> getListaObjetivoFiscalizacaoSelecionado() {
        return this.getListaObjetivoFiscalizacao().stream().map(ProjetoObjetivoFiscalizacaoEntity::getObjetivoFiscalizacao).collect(Collectors.toList());
    }

    // A null argument throws NullPointerException; an empty list removes every objective link.
    public void setListaObjetivoFiscalizacaoSelecionado(List<ObjetivoFiscalizacaoEntity> listaObjetivoFiscalizacaoSelecionado) {
        if (listaObjetivoFiscalizacao == null) {
            listaObjetivoFiscalizacao = new HashSet<>();
        }
        List<ProjetoObjetivoFiscalizacaoEntity> listaNova = new ArrayList<>();
        listaObjetivoFiscalizacaoSelecionado.stream().forEach(objetivoFiscalizacao -> {
            // An existing link for the same objective is reused, keeping its id, so only
            // objectives that are new to the selection create rows.
            ProjetoObjetivoFiscalizacaoEntity projetoObjetivoFiscalizacao = listaObjetivoFiscalizacao.stream()
                .filter(a -> objetivoFiscalizacao.equals(a.getObjetivoFiscalizacao()))
                .findAny().orElse(null);
            if (projetoObjetivoFiscalizacao == null) {
                projetoObjetivoFiscalizacao = new ProjetoObjetivoFiscalizacaoEntity();
                projetoObjetivoFiscalizacao.setProjeto(this);
                projetoObjetivoFiscalizacao.setObjetivoFiscalizacao(objetivoFiscalizacao);
            }
            // Complement and level are resolved while the old contents are still in the set, so
            // values stored on existing links are found before the clear below.
            projetoObjetivoFiscalizacao.setComplemento(complementoObjetivoFiscalizacao(objetivoFiscalizacao));
            projetoObjetivoFiscalizacao.setObjetivoFiscalizacaoNivel(nivelObjetivoFiscalizacao(objetivoFiscalizacao));
            listaNova.add(projetoObjetivoFiscalizacao);
        });
        // Example: links for A and B with selection [B, C] give B reused, C created and A dropped,
        // and orphan removal then deletes A's row.
        listaObjetivoFiscalizacao.clear();
        listaObjetivoFiscalizacao.addAll(listaNova);
    }

    // Identity comparison on the enum, so a null tipoProcedimento gives false.
    public boolean isDiligencia() {
        return ProcedimentoType.DILIGENCIA == tipoProcedimento;
    }

    @Override
    public boolean isProcedimentoAuditoriaFiscal() {
        // Throws NullPointerException when no procedure is set.
        return tipoProcedimento.isAuditoriaFiscal();
    }

    // True for either plantão procedure, external or internal.
    public boolean isPlantaoFiscal() {
        return ProcedimentoType.PLANTAO_EXTERNO.equals(tipoProcedimento) || ProcedimentoType.PLANTAO_INTERNO.equals(tipoProcedimento);
    }

    // Returns "" when no level is found by nivelObjetivoFiscalizacao.
    public String descricaoNivelObjetivoFiscalizacao(ObjetivoFiscalizacaoEntity objetivoFiscalizacao) {
        ObjetivoFiscalizacaoNivelEntity nivelObjetivoFiscalizacao = nivelObjetivoFiscalizacao(objetivoFiscalizacao);
        if (nivelObjetivoFiscalizacao != null) {
            return nivelObjetivoFiscalizacao.getDescricaoNivel();
        }
        return "";
    }

    // The objective's own level takes precedence; otherwise the link row for the same objective id
    // supplies it, and null when no link matches.
    public ObjetivoFiscalizacaoNivelEntity nivelObjetivoFiscalizacao(ObjetivoFiscalizacaoEntity objetivoFiscalizacao) {
        if (objetivoFiscalizacao != null && objetivoFiscalizacao.getObjetivoFiscalizacaoNivel() != null) {
            return objetivoFiscalizacao.getObjetivoFiscalizacaoNivel();
        }

        // Matches by id rather than equals, unlike complementoObjetivoFiscalizacao; a null
        // argument reaches this comparison and throws NullPointerException as soon as the set has
        // any element.
        Optional<ProjetoObjetivoFiscalizacaoEntity> projetoObjetivoFiscalizacao = this.getListaObjetivoFiscalizacao()
            .stream()
            .filter(item -> item.getObjetivoFiscalizacao().getId().equals(objetivoFiscalizacao.getId()))
            .findAny();
        return projetoObjetivoFiscalizacao.isPresent() ? projetoObjetivoFiscalizacao.get().getObjetivoFiscalizacaoNivel() : null;
    }

    // Builds a new, unsaved level with id 0 and no nivel on every call.
    public ObjetivoFiscalizacaoNivelEntity getOpcaoSelecioneObjetivoFiscalizacaoNivel() {
        ObjetivoFiscalizacaoNivelEntity objetivoFiscalizacaoNivel = new ObjetivoFiscalizacaoNivelEntity();
        objetivoFiscalizacaoNivel.setId(0L);
        objetivoFiscalizacaoNivel.setNivel(null);
        return objetivoFiscalizacaoNivel;
    }

    // Asks the RegraProdutividadeService singleton on each call, so the answer follows the current
    // productivity rule.
    public boolean isDeveExibirNivel() {
        return RegraProdutividadeService.getInstance().getRegraProdutividade().isConsideraNivelAcaoFiscal();
    }

    // Throws only when both dates are set and the start is strictly later; equal dates pass, and a
    // missing bound skips the check.
    public void validaPeriodoCompetencia() {
        if (dataCompetenciaDe != null && dataCompetenciaAte != null && dataCompetenciaDe.isAfter(dataCompetenciaAte)) {
            throw new ValidationException(BundleUtils.messageBundleParam("message.periodoCompetenciaInvalido", DateUtils.formatddMMyyyy(dataCompetenciaDe), DateUtils.formatddMMyyyy(dataCompetenciaAte)));
        }
    }

    // Compares full date-time values while the message shows both bounds to the minute; a missing
    // bound skips the check.
    public void validaPeriodoAtendimento() {
        if (dataHoraAtendimentoDe != null && dataHoraAtendimentoAte != null && dataHoraAtendimentoDe.isAfter(dataHoraAtendimentoAte)) {
            throw new ValidationException(BundleUtils.messageBundleParam("message.periodoAtendimentoInvalido", DateUtils.formatddMMyyyyHHmm(dataHoraAtendimentoDe), DateUtils.formatddMMyyyyHHmm(dataHoraAtendimentoAte)));
        }
    }
}
