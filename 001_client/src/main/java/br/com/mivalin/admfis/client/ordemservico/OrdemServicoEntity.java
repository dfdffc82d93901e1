/*
 * Maps a fiscal service order to the admfis tb_ordemServico table: its code parts, fiscal action
 * and procedure types, deadline, taxpayer, status, return analysis and child sets of auditors,
 * tributos, objectives, andamentos, suspensions, changes and documents. Setters for tipoAcaoFiscal
 * and dataAgendamento derive tipoProcedimento and momentoDistribuicao as side effects, and derived
 * getters compute periods, the closing deadline and the workflow key from the child sets.
 * configuraDadosDefault resets a new order, ajustaCamposInclusao stamps emission data and the "X"
 * protocol marker, and ajustaCodigoOrdemServicoProtocolo builds codigo from numeroPrefixo,
 * numeroIntermediario and numeroSufixo, so those three must be set first. Several members call
 * repository and parameter singletons, so their results depend on the database and configuration
 * at call time.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.auditor.AuditorRepository;
import br.com.mivalin.admfis.client.objetivofiscalizacao.ObjetivoFiscalizacaoEntity;
import br.com.mivalin.admfis.client.objetivofiscalizacao.ObjetivoFiscalizacaoNivelEntity;
import br.com.mivalin.admfis.client.parametro.ParametroDistribuicaoOrdemServicoAposAbertura;
import br.com.mivalin.admfis.client.parametro.ParametroMascaraCodigoOrdemServico;
import br.com.mivalin.admfis.client.parametro.ParametroPrefixoOrdemServico;
import br.com.mivalin.admfis.client.parametro.ParametroWorkflowAuditoria;
import br.com.mivalin.admfis.client.parametro.ParametroWorkflowImpugnacao;
import br.com.mivalin.admfis.client.parametro.ParametroWorkflowPlantaoFiscal;
import br.com.mivalin.admfis.client.parametro.ParametroWorkflowPlantaoFiscalInterno;
import br.com.mivalin.admfis.client.pontuacaonivelfase.PesoType;
import br.com.mivalin.admfis.client.projeto.ProjetoEntity;
import br.com.mivalin.admfis.client.roteiro.RoteiroEntity;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoEntity;
import br.com.mivalin.admfis.client.solicitacao.SolicitacaoRepository;
import br.com.mivalin.admfis.client.sujeitopassivo.SujeitoPassivoEntity;
import br.com.mivalin.admfis.client.suspensao.SuspensaoEntity;
import br.com.mivalin.admfis.client.suspensao.SuspensaoRepository;
import br.com.mivalin.admfis.client.type.StatusAnaliseRetornoType;
import br.com.mivalin.admfis.client.type.StatusEmissaoDocumentoType;
import br.com.mivalin.admfis.client.util.IPeriodicidade;
import br.com.mivalin.admfis.client.util.IPrazoCalculavel;
import br.com.mivalin.admfis.client.util.MaskUtils;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.mivalin.admfis.client.util.SequencialStart;
import br.com.mivalin.core.admfis.AcaoFiscalType;
import br.com.mivalin.core.admfis.DistribuicaoType;
import br.com.mivalin.core.admfis.MomentoDistribuicaoType;
import br.com.mivalin.core.admfis.ProcedimentoType;
import br.com.mivalin.core.admfis.StatusOrdemServicoType;
import br.com.mivalin.core.aspose.papeltrabalho.ICampoMesclagem;
import br.com.mivalin.core.aspose.papeltrabalho.ICamposMesclagemPapelTrabalho;
import br.com.mivalin.core.entity.UsuarioMultiTenantPessimisticEntity;
import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.mivalin.corporativo.atividade.AtividadeCorporativoEntity;
import br.com.mivalin.corporativo.tipo.ProcessoAdministrativoType;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoEntity;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoRepository;
import br.com.jarch.core.annotation.JArchAutoIncrement;
import br.com.jarch.core.annotation.JArchJsonReferenceId;
import br.com.jarch.core.annotation.JArchLookup;
import br.com.jarch.core.annotation.JArchNoCloneId;
import br.com.jarch.core.annotation.JArchOrderBy;
import br.com.jarch.core.annotation.JArchOrderByField;
import br.com.jarch.core.annotation.JArchSearchWhereJpa;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.jpa.converter.LocalDateJpaConverter;
import br.com.jarch.core.jpa.converter.LocalDateTimeJpaConverter;
import br.com.jarch.core.jpa.converter.br.BooleanSNJpaConverter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.NumberUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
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
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedAttributeNode;
import javax.persistence.NamedEntityGraph;
import javax.persistence.NamedEntityGraphs;
import javax.persistence.NamedSubgraph;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Envers audits the entity; the lookup shows codigo with the taxpayer's nomeRazaoSocial as
 * description, and default ordering is by codigo.
 */
@Audited
@Table(schema = "admfis", name = "tb_ordemServico")
@Entity(name = OrdemServicoEntity.CAMPO_ORDEM_SERVICO)
@JArchLookup(codeAttribute = "codigo", descriptionAttribute = "sujeitoPassivo.nomeRazaoSocial")
@JArchSearchWhereJpa.List({
        // Every filter here is declared with active = false and is picked out by its id constant;
        // the ciencia pair tests whether any linked auditor has or lacks dataCiencia, the termo de
        // início pair whether any andamento has an andamentoCiencia timestamp, and the status
        // filter needs the statusOrdemServico parameter.
        @JArchSearchWhereJpa(id = OrdemServicoEntity.FILTRO_STATUS, conditionWhereJpa = "ordemServico.status IN (:statusOrdemServico)", active = false, description = "label.status"),
        @JArchSearchWhereJpa(id = OrdemServicoEntity.FILTRO_SEM_CIENCIA, conditionWhereJpa = "EXISTS(FROM ordemServico.listaAuditor auditor WHERE auditor.dataCiencia IS NULL)", active = false),
        @JArchSearchWhereJpa(id = OrdemServicoEntity.FILTRO_COM_CIENCIA, conditionWhereJpa = "EXISTS(FROM ordemServico.listaAuditor auditor WHERE auditor.dataCiencia IS NOT NULL)", active = false),
        @JArchSearchWhereJpa(id = OrdemServicoEntity.FILTRO_SEM_ANDAMENTO, conditionWhereJpa = "NOT EXISTS(FROM ordemServico.listaAndamento)", active = false),
        @JArchSearchWhereJpa(id = OrdemServicoEntity.FILTRO_TERMO_INICIO_COM_CIENCIA, conditionWhereJpa = "EXISTS(FROM ordemServico.listaAndamento andamento WHERE andamento.andamentoCiencia.dataHoraCiencia IS NOT NULL)", active = false),
        @JArchSearchWhereJpa(id = OrdemServicoEntity.FILTRO_TERMO_INICIO_SEM_CIENCIA, conditionWhereJpa = "NOT EXISTS(FROM ordemServico.listaAndamento andamento WHERE andamento.andamentoCiencia.dataHoraCiencia IS NOT NULL)", active = false),
})
@JArchOrderBy(fields = {@JArchOrderByField("codigo")})
@NamedEntityGraphs({
        // The graphs choose what is fetched along with the order: one loads only the taxpayer, one
        // only the auditors, graphOrdemServicoValores all attributes plus the four value lists of
        // each andamento, and the two list graphs reach tributo, objective levels, the taxpayer's
        // person and country, and, for the report, andamento penalties and ciencia.
        @NamedEntityGraph(name = "graphOrdemServicoSomenteSujeitoPassivo", attributeNodes = {
                @NamedAttributeNode("sujeitoPassivo")
        }),
        @NamedEntityGraph(name = "graphOrdemServicoSomenteListaAuditor", attributeNodes = {
                @NamedAttributeNode("listaAuditor")
        }),
        @NamedEntityGraph(name = "graphOrdemServicoValores", includeAllAttributes = true,
                attributeNodes = {
                        @NamedAttributeNode(value = "listaAndamento",
                                subgraph = "graphOrdemServicoAndamento"),
                }, subgraphs = {
                @NamedSubgraph(name = "graphOrdemServicoAndamento", attributeNodes = {
                        @NamedAttributeNode(value = "listaAndamentoValorProprio", subgraph = "graphOrdemServicoAndamentoValorProprio"),
                        @NamedAttributeNode(value = "listaAndamentoValorRetido", subgraph = "graphOrdemServicoAndamentoValorRetido"),
                        @NamedAttributeNode(value = "listaAndamentoValorEstimativa", subgraph = "graphOrdemServicoAndamentoValorEstimativa"),
                        @NamedAttributeNode(value = "listaAndamentoValorSociedadeProfissional", subgraph = "graphOrdemServicoAndamentoValorSociedade")
                }),
                @NamedSubgraph(name = "graphOrdemServicoAndamentoValorProprio", attributeNodes = {
                        @NamedAttributeNode("valorProprio")
                }),
                @NamedSubgraph(name = "graphOrdemServicoAndamentoValorRetido", attributeNodes = {
                        @NamedAttributeNode("valorRetido")
                }),
                @NamedSubgraph(name = "graphOrdemServicoAndamentoValorEstimativa", attributeNodes = {
                        @NamedAttributeNode("valorEstimativa")
                }),
                @NamedSubgraph(name = "graphOrdemServicoAndamentoValorSociedade", attributeNodes = {
                        @NamedAttributeNode("valorSociedadeProfissional")
                }),
        }),
        @NamedEntityGraph(name = "graphListaEDadosOrdemServico", attributeNodes = {
                @NamedAttributeNode("roteiro"),
                @NamedAttributeNode("listaAuditor"),
                @NamedAttributeNode(value = "listaOrdemServicoTributo", subgraph = "graphOrdemServicoTributo"),
                @NamedAttributeNode(value = "listaOrdemServicoObjetivoFiscalizacao", subgraph = "graphOrdemServicoObjetivoFiscalizacao"),
                @NamedAttributeNode("listaAndamento"),
                @NamedAttributeNode("listaAlteracao"),
                @NamedAttributeNode("listaSolicitacao"),
                @NamedAttributeNode("listaSuspensao"),
                @NamedAttributeNode(value = "sujeitoPassivo", subgraph = "graphOrdemServicoSujeitoPassivo"),
        }, subgraphs = {
                @NamedSubgraph(name = "graphOrdemServicoTributo", attributeNodes = {
                        @NamedAttributeNode(value = "tributo", subgraph = "graphOrdemServicoTributoTributoFiscal")
                }),
                @NamedSubgraph(name = "graphOrdemServicoObjetivoFiscalizacao", attributeNodes = {
                        @NamedAttributeNode(value = "objetivoFiscalizacao", subgraph = "graphOrdemServicoObjetivoFiscalizacaoObjetivoFiscalizacao")
                }),
                @NamedSubgraph(name = "graphOrdemServicoSujeitoPassivo", attributeNodes = {
                        @NamedAttributeNode(value = "pessoa", subgraph = "graphOrdemServicoSujeitoPassivoPessoa")
                }),
                @NamedSubgraph(name = "graphOrdemServicoSujeitoPassivoPessoa", attributeNodes = {
                        @NamedAttributeNode("paisNaturalidade")
                }),
                @NamedSubgraph(name = "graphOrdemServicoTributoTributoFiscal", attributeNodes = {
                        @NamedAttributeNode("listaTributoFiscalTributo")
                }),
                @NamedSubgraph(name = "graphOrdemServicoObjetivoFiscalizacaoObjetivoFiscalizacao", attributeNodes = {
                        @NamedAttributeNode(value = "listaObjetivoNivel")
                }),
        }),
        @NamedEntityGraph(name = "graphListaEDadosOrdemServicoRelatorio", attributeNodes = {
                @NamedAttributeNode("listaAuditor"),
                @NamedAttributeNode(value = "listaOrdemServicoTributo", subgraph = "graphOrdemServicoTributo"),
                @NamedAttributeNode(value = "listaAndamento", subgraph = "graphOrdemServicoAndamento"),
                @NamedAttributeNode(value = "sujeitoPassivo", subgraph = "graphOrdemServicoSujeitoPassivo"),
        }, subgraphs = {
                @NamedSubgraph(name = "graphOrdemServicoTributo", attributeNodes = {
                        @NamedAttributeNode(value = "tributo", subgraph = "graphOrdemServicoTributoTributoFiscal")
                }),
                @NamedSubgraph(name = "graphOrdemServicoSujeitoPassivo", attributeNodes = {
                        @NamedAttributeNode(value = "pessoa", subgraph = "graphOrdemServicoSujeitoPassivoPessoa")
                }),
                @NamedSubgraph(name = "graphOrdemServicoSujeitoPassivoPessoa", attributeNodes = {
                        @NamedAttributeNode("paisNaturalidade")
                }),
                @NamedSubgraph(name = "graphOrdemServicoTributoTributoFiscal", attributeNodes = {
                        @NamedAttributeNode("listaTributoFiscalTributo")
                }),
                @NamedSubgraph(name = "graphOrdemServicoAndamento", attributeNodes = {
                        @NamedAttributeNode(value = "dispositivoPenalidade",
                                subgraph = "graphOrdemServicoAndamentoPenalidade"),
                        @NamedAttributeNode("andamentoCiencia"),
                        @NamedAttributeNode("ordemServicoTributo"),
                        @NamedAttributeNode("andamentoCancelamento"),
                        @NamedAttributeNode("listaCompetenciasObrigacaoAcessoria"),
                        @NamedAttributeNode(value = "listaAndamentoValorProprio", subgraph = "graphOrdemServicoAndamentoValorProprio"),
                        @NamedAttributeNode(value = "listaAndamentoValorRetido", subgraph = "graphOrdemServicoAndamentoValorRetido"),
                        @NamedAttributeNode(value = "listaAndamentoValorEstimativa", subgraph = "graphOrdemServicoAndamentoValorEstimativa"),
                        @NamedAttributeNode(value = "listaAndamentoValorSociedadeProfissional", subgraph = "graphOrdemServicoAndamentoValorSociedade"),
                        @NamedAttributeNode("listaCompetenciasObrigacaoAcessoria"),
                }),
                @NamedSubgraph(name = "graphOrdemServicoAndamentoPenalidade", attributeNodes = {
                        @NamedAttributeNode("dispositivoObrigacao")
                }),
                @NamedSubgraph(name = "graphOrdemServicoAndamentoValorProprio", attributeNodes = {
                        @NamedAttributeNode("valorProprio")
                }),
                @NamedSubgraph(name = "graphOrdemServicoAndamentoValorRetido", attributeNodes = {
                        @NamedAttributeNode("valorRetido")
                }),
                @NamedSubgraph(name = "graphOrdemServicoAndamentoValorEstimativa", attributeNodes = {
                        @NamedAttributeNode("valorEstimativa")
                }),
                @NamedSubgraph(name = "graphOrdemServicoAndamentoValorSociedade", attributeNodes = {
                        @NamedAttributeNode("valorSociedadeProfissional")
                }),
        }),
})
public class OrdemServicoEntity extends UsuarioMultiTenantPessimisticEntity
        implements ICamposMesclagemPapelTrabalho, IPrazoCalculavel, IPeriodicidade {

    // Entity name; it is also the alias ordemServico that the filter conditions above use in their
    // JPQL, so renaming one requires renaming the other.
    public static final String CAMPO_ORDEM_SERVICO = "ordemServico";
    // Ids of the search filters; each must equal the id of a JArchSearchWhereJpa entry above for
    // that filter to be found and switched on.
    public static final String FILTRO_TERMO_INICIO_COM_CIENCIA = "filtroTermoInicioComCiencia";
    public static final String FILTRO_TERMO_INICIO_SEM_CIENCIA = "filtroTermoInicioSemCiencia";
    public static final String FILTRO_SEM_ANDAMENTO = "filtroSemAndamento";
    public static final String FILTRO_SEM_CIENCIA = "filtroSemCiencia";
    public static final String FILTRO_COM_CIENCIA = "filtroComCiencia";
    public static final String FILTRO_STATUS = "filtroStatus";
    private static final long serialVersionUID = -2068388791867646123L;
    // allocationSize 1 makes each insert take exactly one value from sq_idordemServico instead of
    // reserving a block.
    @SequenceGenerator(name = "OrdemServicoIdSequence", sequenceName = "sq_idordemServico", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "OrdemServicoIdSequence")
    @Column(name = "id_ordemServico")
    private Long id;

    // Middle number of the code. Two auto-increment rules are declared: priority 1 applies when
    // OrdemServicoSequencialSufixoPredicate holds and groups by numeroSufixo, priority 2 starts
    // from SequencialStart; formataIntermediarioOrdemServico formats this value into codigo.
    @Column(name = "nr_intermediario")
    @JArchAutoIncrement.List({
            @JArchAutoIncrement(priority = 1, condition = OrdemServicoSequencialSufixoPredicate.class,
                    fieldGroups = "numeroSufixo"),
            @JArchAutoIncrement(priority = 2, start = SequencialStart.class)
    })
    private Integer numeroIntermediario;

    // First number of the code; ajustaCamposInclusao fills it from ParametroPrefixoOrdemServico
    // and formataPrefixoOrdemServico pads it by the mask.
    @Column(name = "nr_prefixo")
    private Integer numeroPrefixo;

    // Last number of the code; both configuraDadosDefault and ajustaCamposInclusao set it to the
    // current year.
    @Column(name = "nr_sufixo")
    private Integer numeroSufixo;

    // Starts empty and is rebuilt as prefix-intermediate/suffix by
    // ajustaCodigoOrdemServicoProtocolo; isCodigoProtocoloAtribuido compares codigoProtocolo
    // against it.
    @Column(name = "cd_ordemservico", nullable = false, length = 20)
    @Size(max = 20, message = "{message.maxSizeExceeded}")
    private String codigo = "";

    // Starts empty like codigo, so readers see "" rather than null on a new order.
    @Column(name = "cd_ordemservicocomplementar", length = 20)
    @Size(max = 20, message = "{message.maxSizeExceeded}")
    private String codigoComplementar = "";

    // Change it through setTipoAcaoFiscal, which clears or derives tipoProcedimento; assigning the
    // field directly skips that.
    @Column(name = "tp_acaofiscal", nullable = false, length = 3)
    @JArchValidRequired(value = "label.tipoAcaoFiscal")
    private AcaoFiscalType tipoAcaoFiscal;

    @Column(name = "tp_procedimento", nullable = false, length = 3)
    @JArchValidRequired(value = "label.tipoProcedimento")
    private ProcedimentoType tipoProcedimento;

    // Number of days added to the start of the fiscal action in getDataLimiteEncerramento;
    // adicionaPrazo extends it and getPrazoExtenso spells it out, so all three need it non-null.
    @Column(name = "qt_prazo", nullable = false, precision = 8)
    @JArchValidRequired(value = "label.prazo")
    private Long prazo;

    // Required only in the IFinalizaOrdemServicoValidation group; setDataAgendamento derives it
    // while it is still null.
    @Column(name = "tp_momentodistribuicao", nullable = false, length = 3)
    @JArchValidRequired(value = "label.momentoDistribuicao", groups = IFinalizaOrdemServicoValidation.class)
    private MomentoDistribuicaoType momentoDistribuicao;

    @Column(name = "dt_agendamento")
    @Convert(converter = LocalDateJpaConverter.class)
    private LocalDate dataAgendamento;

    @Column(name = "dt_emissao")
    @Convert(converter = LocalDateTimeJpaConverter.class)
    private LocalDateTime dataHoraEmissao;

    // Parsed by getNumeroIntermediarioProtocolo, getNumeroSufixoProtocolo and getAnoProtocolo; a
    // blank value, the codigo itself or "X" all count as not assigned in
    // isCodigoProtocoloAtribuido.
    @Column(name = "cd_protocolo", nullable = false, length = 20)
    @Size(max = 50, message = "{message.maxSizeExceeded}")
    private String codigoProtocolo = "";

    @Column(name = "dt_competenciade")
    @Convert(converter = LocalDateJpaConverter.class)
    private LocalDate dataCompetenciaDe;

    @Column(name = "dt_competenciaate")
    @Convert(converter = LocalDateJpaConverter.class)
    private LocalDate dataCompetenciaAte;

    @Column(name = "dh_atendimentode")
    @Convert(converter = LocalDateTimeJpaConverter.class)
    private LocalDateTime dataHoraAtendimentoDe;

    @Column(name = "dh_atendimentoate")
    @Convert(converter = LocalDateTimeJpaConverter.class)
    private LocalDateTime dataHoraAtendimentoAte;

    @Column(name = "mm_observacao", length = 4000)
    @Size(max = 4000, message = "{message.maxSizeExceeded}")
    private String observacao;

    // Required one-to-one taxpayer; NOT_AUDITED lets Envers keep the reference without auditing
    // the taxpayer entity itself. Several getters return "" when it is null.
    @JArchValidRequired(value = "label.sujeitoPassivo")
    @OneToOne(optional = false)
    @JoinColumn(name = "id_cadastroeconomico", nullable = false)
    @Filter(name = "tenant")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @JArchJsonReferenceId()
    private SujeitoPassivoEntity sujeitoPassivo;

    @Column(name = "tp_distribuicao", nullable = false, length = 3)
    @JArchValidRequired(value = "label.tipoDistribuicao")
    private DistribuicaoType tipoDistribuicao;

    // Starts as ABERTA; isStatusPermiteAlterar accepts only ABERTA, DISTRIBUIDA and ANDAMENTO.
    @Column(name = "st_ordemservico", nullable = false, length = 3)
    @JArchValidRequired(value = "label.status")
    private StatusOrdemServicoType status = StatusOrdemServicoType.ABERTA;

    // How many auditors adicionaAuditoresAutomatico asks the repository for when there is no
    // impugnação andamento; configuraDadosDefault sets it to 1.
    @Column(name = "qt_auditor", nullable = false, precision = 8)
    @JArchValidRequired(value = "label.auditor(es)", groups = IFinalizaOrdemServicoValidation.class)
    private Integer quantidadeAuditor;

    @Column(name = "dh_inicioefetivo")
    @Convert(converter = LocalDateTimeJpaConverter.class)
    private LocalDateTime dataInicioEfetivo;

    @Column(name = "dh_fimefetivo")
    @Convert(converter = LocalDateTimeJpaConverter.class)
    private LocalDateTime dataFimEfetivo;

    // Initialised here and recreated by its getter when null, because Hibernate leaves an embedded
    // object null when all of its columns are null.
    @Embedded
    private Cancelamento dadosCancelamento = new Cancelamento();

    // Same lazy recreation as dadosCancelamento, through getDadosEncerramentoDecursoPrazo.
    @Embedded
    private EncerramentoDecursoPrazo dadosEncerramentoDecursoPrazo = new EncerramentoDecursoPrazo();

    // orphanRemoval means dropping an entry from this set deletes its row;
    // adicionaAuditoresAutomatico clears and refills it, replacing all assigned auditors.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "ordemServico", orphanRemoval = true)
    @JArchNoCloneId
    @Filter(name = "tenant")
    @JArchValidRequired(value = "label.auditor(es)", groups = IFinalizaOrdemServicoValidation.class)
    @JArchJsonReferenceId()
    private Set<OrdemServicoAuditorEntity> listaAuditor = new HashSet<>();

    // Source of getInicio, getFim and getTributosPeriodos; orphanRemoval deletes rows removed from
    // the set.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "ordemServico", orphanRemoval = true)
    @JArchNoCloneId
    @Filter(name = "tenant")
    @JArchJsonReferenceId()
    private Set<OrdemServicoTributoEntity> listaOrdemServicoTributo = new HashSet<>();

    // Required; setListaObjetivoFiscalizacaoSelecionado refills this set in place, and
    // calculaNivelAcaoFiscal reads the levels of its entries.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "ordemServico", orphanRemoval = true)
    @JArchValidRequired(value = "label.objetivoFiscalizacao")
    @JArchNoCloneId
    @Filter(name = "tenant")
    @JArchJsonReferenceId()
    private Set<OrdemServicoObjetivoFiscalizacaoEntity> listaOrdemServicoObjetivoFiscalizacao = new HashSet<>();

    // Cascade is ALL but without orphanRemoval, so removing an andamento from this set does not
    // delete it; the same holds for solicitações, suspensões, alterações and documentos below.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "ordemServico")
    @JArchNoCloneId
    @Filter(name = "tenant")
    @JArchJsonReferenceId()
    private Set<AndamentoEntity> listaAndamento = new HashSet<>();

    @OneToMany(cascade = CascadeType.ALL, mappedBy = "ordemServico")
    @JArchNoCloneId
    @Filter(name = "tenant")
    @JArchJsonReferenceId()
    private Set<SolicitacaoEntity> listaSolicitacao = new HashSet<>();

    // Only suspensions with dataFim set extend getDataLimiteEncerramento; isSuspensa instead asks
    // SuspensaoRepository for today's date.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "ordemServico")
    @JArchNoCloneId
    @Filter(name = "tenant")
    @JArchJsonReferenceId()
    private Set<SuspensaoEntity> listaSuspensao = new HashSet<>();

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_projeto")
    @Filter(name = "tenant")
    @JArchJsonReferenceId()
    private ProjetoEntity projeto;

    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_roteiro")
    @Filter(name = "tenant")
    @JArchJsonReferenceId()
    private RoteiroEntity roteiro;

    // Filled in ajustaCamposInclusao from the logged user, when the repository finds one.
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_usuarioabertura")
    @Filter(name = "tenant")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @JArchJsonReferenceId()
    private UsuarioCorporativoEntity usuarioAbertura;

    @OneToMany(cascade = CascadeType.ALL, mappedBy = "ordemServico")
    @JArchNoCloneId
    @Filter(name = "tenant")
    @JArchJsonReferenceId()
    private Set<OrdemServicoAlteracaoEntity> listaAlteracao = new HashSet<>();

    // Computed in ajustaCamposInclusao as the heaviest level among the selected objectives,
    // defaulting to PesoType.UM.
    @Column(name = "tp_peso", nullable = false, length = 3)
    private PesoType nivelPontuacaoProdutividade;

    // First choice for the start of the fiscal action in getDataInicioAcaoFiscal; isCienciaTiaf
    // only tests it for null.
    @Column(name = "dh_cienciatiaf")
    @Convert(converter = LocalDateTimeJpaConverter.class)
    private LocalDateTime dataHoraCienciaTiaf;

    @Column(name = "im_imovel")
    private String inscricaoMunicipalImovel;

    // When set, adicionaAuditoresAutomatico assigns the single auditor of this andamento's
    // alteration user instead of picking by quantity.
    @OneToOne()
    @JoinColumn(name = "id_andamentoimpugnacao")
    @Filter(name = "tenant")
    @JArchJsonReferenceId()
    private AndamentoEntity andamentoImpugnacao;

    @OneToMany(cascade = CascadeType.ALL, mappedBy = "ordemServico")
    @JArchNoCloneId
    @Filter(name = "tenant")
    @JArchJsonReferenceId()
    private Set<OrdemServicoDocumentoEntity> listaDocumento = new HashSet<>();

    @Column(name = "sn_enviadodec")
    @Convert(converter = BooleanSNJpaConverter.class)
    private Boolean enviadoDec;

    @Column(name = "dh_recebidodec")
    @Convert(converter = LocalDateTimeJpaConverter.class)
    private LocalDateTime dataHoraRecebidoDec;

    @Column(name = "tp_protocolo", nullable = false, length = 3)
    @JArchValidRequired(value = "label.tipoProtocolo")
    private ProcessoAdministrativoType tipoProtocolo;

    // Starts as SALVO for every new order.
    @Column(name = "st_emissaodocumento", nullable = false, length = 3)
    @JArchValidRequired(value = "label.statusEmissaoDocumento")
    private StatusEmissaoDocumentoType statusEmissaoDocumento = StatusEmissaoDocumentoType.SALVO;

    @Column(name = "mm_motivoretorno", length = 4000)
    @Size(max = 4000, message = "{message.maxSizeExceeded}")
    private String motivoRetorno;

    @Column(name = "dh_retorno")
    @Convert(converter = LocalDateTimeJpaConverter.class)
    private LocalDateTime dataHoraRetorno;

    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_usuarioretorno")
    @Filter(name = "tenant")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @JArchJsonReferenceId()
    private UsuarioCorporativoEntity usuarioRetorno;

    @Column(name = "mm_analiseretorno", length = 4000)
    @Size(max = 4000, message = "{message.maxSizeExceeded}")
    private String analiseRetorno;

    @Column(name = "st_analiseretorno", nullable = false, length = 3)
    private StatusAnaliseRetornoType statusAnaliseRetorno;

    @Column(name = "dh_analiseretorno")
    @Convert(converter = LocalDateTimeJpaConverter.class)
    private LocalDateTime dataHoraAnaliseRetorno;

    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_usuarioanaliseretorno")
    @Filter(name = "tenant")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @JArchJsonReferenceId()
    private UsuarioCorporativoEntity usuarioAnaliseRetorno;

    @Column(name = "dh_cienciaanaliseretorno")
    @Convert(converter = LocalDateTimeJpaConverter.class)
    private LocalDateTime dataHoraCienciaAnaliseRetorno;

    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_usuariocienciaanaliseretorn")
    @Filter(name = "tenant")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @JArchJsonReferenceId()
    private UsuarioCorporativoEntity usuarioCienciaAnaliseRetorno;

    // Not persisted and not serialised to JSON; returned by getInscricaoMunicipal only while
    // sujeitoPassivo is null, as after the short constructor.
    @Transient
    @JsonIgnore
    private transient String inscricaoMunicipal;

    // Plain in-memory flags with getters and setters; they are never stored, so they reset to
    // false on every load.
    @Transient
    @JsonIgnore
    private transient boolean complementar;

    @Transient
    @JsonIgnore
    private transient boolean reativadoSuspensao;

    // Carried only in memory for report use, outside persistence and JSON.
    @Transient
    @JsonIgnore
    private transient AtividadeCorporativoEntity atividadeRelatorio;

    public OrdemServicoEntity() {
        super();
    }

    // Assigns fields directly, so setTipoAcaoFiscal and setDataAgendamento side effects do not
    // run: tipoProcedimento is kept as given and momentoDistribuicao stays null. Collections keep
    // their empty sets and status stays ABERTA.
    public OrdemServicoEntity(final Long id, final String codigo, final String inscricaoMunicipal,
                              final AcaoFiscalType tipoAcaoFiscal, final ProcedimentoType tipoProcedimento,
                              final LocalDate dataAgendamento, final Long prazo) {
        this.id = id;
        this.codigo = codigo;
        this.inscricaoMunicipal = inscricaoMunicipal;
        this.tipoAcaoFiscal = tipoAcaoFiscal;
        this.tipoProcedimento = tipoProcedimento;
        this.prazo = prazo;
        this.dataAgendamento = dataAgendamento;
    }

    public Long getId() {
        return id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public Integer getNumeroIntermediario() {
        return numeroIntermediario;
    }

    public void setNumeroIntermediario(final Integer numeroIntermediario) {
        this.numeroIntermediario = numeroIntermediario;
    }

    public Integer getNumeroPrefixo() {
        return numeroPrefixo;
    }

    public void setNumeroPrefixo(final Integer numeroPrefixo) {
        this.numeroPrefixo = numeroPrefixo;
    }

    public Integer getNumeroSufixo() {
        return numeroSufixo;
    }

    public void setNumeroSufixo(final Integer numeroSufixo) {
        this.numeroSufixo = numeroSufixo;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(final String code) {
        this.codigo = code;
    }

    public String getCodigoComplementar() {
        return codigoComplementar;
    }

    public void setCodigoComplementar(final String codigoComplementar) {
        this.codigoComplementar = codigoComplementar;
    }

    public AcaoFiscalType getTipoAcaoFiscal() {
        return tipoAcaoFiscal;
    }

    // Enums compare by identity, so setting the same action type keeps the chosen procedure; a
    // different type clears it first. ajustaProcedimento then fills it when the new type allows
    // exactly one procedure under the current plantão setting, otherwise it stays null until
    // chosen.
    public void setTipoAcaoFiscal(final AcaoFiscalType tipoAcaoFiscal) {
        if (this.tipoAcaoFiscal != tipoAcaoFiscal) {
            this.tipoProcedimento = null;
        }
        this.tipoAcaoFiscal = tipoAcaoFiscal;
        // Read from the parameters on every call, so the set of allowed procedures follows the
        // current configuration.
        final boolean possuiPlantaoFiscal = ParametroAdmfisUtils.isPossuiPlantaoFiscal();
        this.ajustaProcedimento(possuiPlantaoFiscal);
    }

    public ProcedimentoType getTipoProcedimento() {
        return tipoProcedimento;
    }

    public void setTipoProcedimento(final ProcedimentoType tipoProcedimento) {
        this.tipoProcedimento = tipoProcedimento;
    }

    public Long getPrazo() {
        return prazo;
    }

    public void setPrazo(final Long prazo) {
        this.prazo = prazo;
    }

    public LocalDate getDataAgendamento() {
        return dataAgendamento;
    }

    // Derivation only fills momentoDistribuicao while it is null; a later date change leaves an
    // existing value as it is.
    public void setDataAgendamento(final LocalDate dataAgendamento) {
        this.dataAgendamento = dataAgendamento;
        this.ajustaMomentoDistribuicao();
    }

    // isAfter is strict, so a date of tomorrow gives AGENDADA while today or any past date gives
    // IMEDIATA; a null date leaves the field untouched.
    private void ajustaMomentoDistribuicao() {
        if (this.momentoDistribuicao == null && this.dataAgendamento != null) {
            if (this.dataAgendamento.isAfter(LocalDate.now())) {
                this.momentoDistribuicao = MomentoDistribuicaoType.AGENDADA;
            } else {
                this.momentoDistribuicao = MomentoDistribuicaoType.IMEDIATA;
            }
        }
    }

    public MomentoDistribuicaoType getMomentoDistribuicao() {
        return momentoDistribuicao;
    }

    public void setMomentoDistribuicao(final MomentoDistribuicaoType momentoDistribuicao) {
        this.momentoDistribuicao = momentoDistribuicao;
    }

    public LocalDateTime getDataHoraEmissao() {
        return dataHoraEmissao;
    }

    public void setDataHoraEmissao(final LocalDateTime dataEmissao) {
        this.dataHoraEmissao = dataEmissao;
    }

    // Returns "" for null so callers can concatenate or compare without a null check.
    public String getCodigoProtocolo() {
        return codigoProtocolo == null ? "" : codigoProtocolo;
    }

    public void setCodigoProtocolo(final String protocolo) {
        this.codigoProtocolo = protocolo;
    }

    @Override
    public LocalDate getDataCompetenciaDe() {
        return dataCompetenciaDe;
    }

    public void setDataCompetenciaDe(final LocalDate dataCompetenciaDe) {
        this.dataCompetenciaDe = dataCompetenciaDe;
    }

    @Override
    public LocalDate getDataCompetenciaAte() {
        return dataCompetenciaAte;
    }

    public void setDataCompetenciaAte(final LocalDate dataCompetenciaAte) {
        this.dataCompetenciaAte = dataCompetenciaAte;
    }

    @Override
    public LocalDateTime getDataHoraAtendimentoDe() {
        return dataHoraAtendimentoDe;
    }

    public void setDataHoraAtendimentoDe(final LocalDateTime dataHoraAtendimentoDe) {
        this.dataHoraAtendimentoDe = dataHoraAtendimentoDe;
    }

    @Override
    public LocalDateTime getDataHoraAtendimentoAte() {
        return dataHoraAtendimentoAte;
    }

    public void setDataHoraAtendimentoAte(final LocalDateTime dataHoraAtendimentoAte) {
        this.dataHoraAtendimentoAte = dataHoraAtendimentoAte;
    }

    // Returns "" instead of null, while the stored value may still be null.
    public String getObservacao() {
        return observacao == null ? "" : observacao;
    }

    public void setObservacao(final String observacao) {
        this.observacao = observacao;
    }

    public SujeitoPassivoEntity getSujeitoPassivo() {
        return sujeitoPassivo;
    }

    public void setSujeitoPassivo(final SujeitoPassivoEntity sujeitoPassivo) {
        this.sujeitoPassivo = sujeitoPassivo;
    }

    public DistribuicaoType getTipoDistribuicao() {
        return tipoDistribuicao;
    }

    public void setTipoDistribuicao(final DistribuicaoType tipoDistribuicao) {
        this.tipoDistribuicao = tipoDistribuicao;
    }

    public StatusOrdemServicoType getStatus() {
        return status;
    }

    public void setStatus(final StatusOrdemServicoType status) {
        this.status = status;
    }

    public Integer getQuantidadeAuditor() {
        return quantidadeAuditor;
    }

    public void setQuantidadeAuditor(final Integer quantidadeAuditor) {
        this.quantidadeAuditor = quantidadeAuditor;
    }

    public LocalDateTime getDataInicioEfetivo() {
        return dataInicioEfetivo;
    }

    public void setDataInicioEfetivo(final LocalDateTime dataInicioEfetivo) {
        this.dataInicioEfetivo = dataInicioEfetivo;
    }

    public LocalDateTime getDataFimEfetivo() {
        return dataFimEfetivo;
    }

    public void setDataFimEfetivo(final LocalDateTime dataFimEfetivo) {
        this.dataFimEfetivo = dataFimEfetivo;
    }

    public Set<OrdemServicoAuditorEntity> getListaAuditor() {
        return listaAuditor;
    }

    public void setListaAuditor(final Set<OrdemServicoAuditorEntity> listaAuditores) {
        this.listaAuditor = listaAuditores;
    }

    public Set<SuspensaoEntity> getListaSuspensao() {
        return listaSuspensao;
    }

    public void setListaSuspensao(final Set<SuspensaoEntity> suspensoes) {
        this.listaSuspensao = suspensoes;
    }

    public Set<OrdemServicoTributoEntity> getListaOrdemServicoTributo() {
        return listaOrdemServicoTributo;
    }

    public void setListaOrdemServicoTributo(final Set<OrdemServicoTributoEntity> listaOrdemServicoTributo) {
        this.listaOrdemServicoTributo = listaOrdemServicoTributo;
    }

    public Set<OrdemServicoObjetivoFiscalizacaoEntity> getListaOrdemServicoObjetivoFiscalizacao() {
        return listaOrdemServicoObjetivoFiscalizacao;
    }

    public void setListaOrdemServicoObjetivoFiscalizacao(
            final Set<OrdemServicoObjetivoFiscalizacaoEntity> listaOrdemServicoObjetivoFiscalizacao) {
        this.listaOrdemServicoObjetivoFiscalizacao = listaOrdemServicoObjetivoFiscalizacao;
    }

    public Set<AndamentoEntity> getListaAndamento() {
        return listaAndamento;
    }

    public void setListaAndamento(final Set<AndamentoEntity> andamentos) {
        this.listaAndamento = andamentos;
    }

    public Set<SolicitacaoEntity> getListaSolicitacao() {
        return listaSolicitacao;
    }

    public void setListaSolicitacao(final Set<SolicitacaoEntity> solicitacoes) {
        this.listaSolicitacao = solicitacoes;
    }

    public ProjetoEntity getProjeto() {
        return projeto;
    }

    public void setProjeto(final ProjetoEntity projeto) {
        this.projeto = projeto;
    }

    public RoteiroEntity getRoteiro() {
        return roteiro;
    }

    public void setRoteiro(final RoteiroEntity roteiro) {
        this.roteiro = roteiro;
    }

    // Returns every AcaoFiscalType from the enum's collection, regardless of this order's state;
    // getListaTipoAcaoFiscal returns the same.
    public Collection<AcaoFiscalType> getTipoAcaoFiscals() {
        return AcaoFiscalType.getCollection();
    }

    // Needs tipoAcaoFiscal set; getTipoProcedimentoDescricao and getTipoDistribuicaoDescricao have
    // the same precondition on their fields.
    public String getTipoAcaoFiscalDescricao() {
        return tipoAcaoFiscal.getDescricao();
    }

    public UsuarioCorporativoEntity getUsuarioAbertura() {
        return usuarioAbertura;
    }

    public void setUsuarioAbertura(final UsuarioCorporativoEntity usuarioAbertura) {
        this.usuarioAbertura = usuarioAbertura;
    }

    // Empty when no action type is set. Otherwise reading the options also runs
    // ajustaProcedimento, so this getter can set tipoProcedimento when only one option exists.
    @Override
    public Collection<ProcedimentoType> getTipoProcedimentos() {
        if (this.tipoAcaoFiscal == null) {
            return Collections.emptyList();
        }
        final boolean possuiPlantaoFiscal = ParametroAdmfisUtils.isPossuiPlantaoFiscal();
        this.ajustaProcedimento(possuiPlantaoFiscal);
        return tipoAcaoFiscal.getCollectionTipoProcedimentos(possuiPlantaoFiscal);
    }

    // Sets the procedure only when the action type offers exactly one for the given plantão
    // setting; with two or more options any current choice is left alone.
    private void ajustaProcedimento(final boolean possuiPlantaoFiscal) {
        if (this.tipoAcaoFiscal != null
                && this.tipoAcaoFiscal.getCollectionTipoProcedimentos(possuiPlantaoFiscal).size() == 1) {
            this.tipoAcaoFiscal.getCollectionTipoProcedimentos(possuiPlantaoFiscal)
                    .stream()
                    .findFirst()
                    .ifPresent(type -> this.tipoProcedimento = type);
        }
    }

    public String getTipoProcedimentoDescricao() {
        return tipoProcedimento.getDescricao();
    }

    public Collection<DistribuicaoType> getTiposDistribuicoes() {
        return DistribuicaoType.getCollection();
    }

    public Collection<ProcessoAdministrativoType> getTipoProtocolos() {
        return ProcessoAdministrativoType.getCollection();
    }

    public String getTipoDistribuicaoDescricao() {
        return tipoDistribuicao.getDescricao();
    }

    // Returns "" when no taxpayer is linked, as getCpfCnpj does below.
    public String getRazaoSocialSujeitoPassivo() {
        if (sujeitoPassivo == null) {
            return "";
        }
        return sujeitoPassivo.getNomeRazaoSocial();
    }

    public Set<OrdemServicoAlteracaoEntity> getListaAlteracao() {
        return listaAlteracao;
    }

    public boolean isComplementar() {
        return complementar;
    }

    public void setComplementar(final boolean complementar) {
        this.complementar = complementar;
    }

    public boolean isReativadoSuspensao() {
        return reativadoSuspensao;
    }

    public void setReativadoSuspensao(final boolean reativadoSuspensao) {
        this.reativadoSuspensao = reativadoSuspensao;
    }

    public void setListaAlteracao(final Set<OrdemServicoAlteracaoEntity> listaAlteracao) {
        this.listaAlteracao = listaAlteracao;
    }

    // Sets the back-reference on the join entity, which owns the mappedBy relation, so cascading
    // persist writes the foreign key; without it the row would not point to this order.
    public void adicionaAuditor(final AuditorEntity auditor) {
        final OrdemServicoAuditorEntity ordemServicoAuditor = new OrdemServicoAuditorEntity();
        ordemServicoAuditor.setOrdemServico(this);
        ordemServicoAuditor.setAuditor(auditor);
        this.getListaAuditor().add(ordemServicoAuditor);
    }

    public boolean isDistribuicaoManual() {
        return DistribuicaoType.MANUAL.equals(tipoDistribuicao);
    }

    public boolean isDistribuicaoAutomatica() {
        return DistribuicaoType.AUTOMATICA.equals(tipoDistribuicao);
    }

    // Each entry becomes the trimmed tributo description followed by its formatted start and end
    // joined by " até " in parentheses; entries are joined by ", " in the set's iteration order.
    public String getTributosPeriodos() {
        return this.getListaOrdemServicoTributo().stream()
                .map(a -> a.getDescricaoTributo().trim() + "(" + a.getInicioFormatado() + " até " + a.getFimFormatado() + ")")
                .collect(Collectors.joining(", "));
    }

    // Joins the objective descriptions with ", " in the set's iteration order; an empty set gives
    // "".
    public String getObjetivosFiscalizacao() {
        return this.getListaOrdemServicoObjetivoFiscalizacao().stream()
                .map(OrdemServicoObjetivoFiscalizacaoEntity::getDescricaoObjetivoFiscalizacao)
                .collect(Collectors.joining(", "));
    }

    // Needs dataHoraEmissao set; getDataAbertura formats the same value the same way.
    public String getDataLavratura() {
        return this.dataHoraEmissao.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    public String getHoraLavratura() {
        return this.dataHoraEmissao.format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    // The taxpayer's inscrição wins whenever sujeitoPassivo is present; the transient field is
    // used only without it.
    public String getInscricaoMunicipal() {
        if (this.sujeitoPassivo == null) {
            return inscricaoMunicipal;
        }
        return this.sujeitoPassivo.getInscricaoMunicipal();
    }

    public void setInscricaoMunicipal(final String inscricaoMunicipal) {
        this.inscricaoMunicipal = inscricaoMunicipal;
    }

    public String getCpfCnpj() {
        if (sujeitoPassivo == null) {
            return "";
        }
        return sujeitoPassivo.getCpfCnpj();
    }

    // Earliest start among the tributos, or empty when there are none; getFim mirrors it with the
    // latest end.
    public Optional<LocalDate> getInicio() {
        return Optional.ofNullable(this.getListaOrdemServicoTributo().stream().map(OrdemServicoTributoEntity::getInicio).min(Comparator.naturalOrder()).orElse(null));
    }

    public Optional<LocalDate> getFim() {
        return Optional.ofNullable(this.getListaOrdemServicoTributo().stream().map(OrdemServicoTributoEntity::getFim).max(Comparator.naturalOrder()).orElse(null));
    }

    // Starts from getDataInicioAcaoFiscal, or the emission date when that is null, adds prazo and
    // then the inclusive length of each closed suspension. Example: prazo 90 and one suspension
    // from day 10 to day 14 give 90 + 5 days after the start. Open suspensions are skipped.
    public LocalDate getDataLimiteEncerramento() {
        final LocalDateTime dataInicioAcaoFiscal = this.getDataInicioAcaoFiscal();
        LocalDate result = dataInicioAcaoFiscal == null ? this.getDataHoraEmissao().toLocalDate() : dataInicioAcaoFiscal.toLocalDate();
        result = result.plusDays(this.prazo);
        return result.plusDays(this.listaSuspensao.stream().filter(s -> s.getDataFim() != null)
                .mapToLong(s -> ChronoUnit.DAYS.between(s.getDataInicio(), s.getDataFim()) + 1).sum());
    }

    // Maps each join entry to its objective, in set iteration order.
    public List<ObjetivoFiscalizacaoEntity> getListaObjetivoFiscalizacaoSelecionado() {
        return this.getListaOrdemServicoObjetivoFiscalizacao().stream().map(OrdemServicoObjetivoFiscalizacaoEntity::getObjetivoFiscalizacao)
                .collect(Collectors.toList());
    }

    // Rebuilds the objective set from the chosen objectives: an existing join entry whose
    // objective equals the chosen one is reused, otherwise a new one is created and linked to this
    // order. Objectives not chosen drop out and are deleted through orphanRemoval.
    public void setListaObjetivoFiscalizacaoSelecionado(
            final List<ObjetivoFiscalizacaoEntity> listaObjetivoFiscalizacaoSelecionado) {
        final List<OrdemServicoObjetivoFiscalizacaoEntity> listaNova = new ArrayList<>();
        listaObjetivoFiscalizacaoSelecionado.forEach(objetivoFiscalizacao -> {
            OrdemServicoObjetivoFiscalizacaoEntity ordemServicoObjetivoFiscalizacao = this
                    .getListaOrdemServicoObjetivoFiscalizacao().stream()
                    .filter(a -> objetivoFiscalizacao.equals(a.getObjetivoFiscalizacao())).findAny().orElse(null);
            if (ordemServicoObjetivoFiscalizacao == null) {
                ordemServicoObjetivoFiscalizacao = new OrdemServicoObjetivoFiscalizacaoEntity();
                ordemServicoObjetivoFiscalizacao.setOrdemServico(this);
                ordemServicoObjetivoFiscalizacao.setObjetivoFiscalizacao(objetivoFiscalizacao);
            }
            // Complemento and level are resolved while the old entries are still in the set,
            // because both lookups fall back to them; doing this after the clear would lose stored
            // values.
            ordemServicoObjetivoFiscalizacao.setComplemento(complementoObjetivoFiscalizacao(objetivoFiscalizacao));
            ordemServicoObjetivoFiscalizacao.setObjetivoFiscalizacaoNivel(nivelObjetivoFiscalizacao(objetivoFiscalizacao));
            listaNova.add(ordemServicoObjetivoFiscalizacao);
        });
        // Clears and refills the same set instead of assigning a new one, so the persistence
        // provider still tracks the collection and applies orphanRemoval.
        this.getListaOrdemServicoObjetivoFiscalizacao().clear();
        this.getListaOrdemServicoObjetivoFiscalizacao().addAll(listaNova);
    }

    // One auditor per join entry; getListaIdAuditoresWorkflow dedupes them by user.
    public Collection<AuditorEntity> getListaAuditoresWorkflow() {
        return this.getListaAuditor().stream()
                .map(OrdemServicoAuditorEntity::getAuditor)
                .collect(Collectors.toList());
    }

    // The objective's own non-empty complemento wins; otherwise the stored entry for the same id
    // supplies it, and "" when no entry matches.
    public String complementoObjetivoFiscalizacao(final ObjetivoFiscalizacaoEntity objetivoFiscalizacao) {
        if (objetivoFiscalizacao.getComplemento() != null && !objetivoFiscalizacao.getComplemento().isEmpty()) {
            return objetivoFiscalizacao.getComplemento();
        }
        final Optional<OrdemServicoObjetivoFiscalizacaoEntity> ordemServicoObjetivoFiscalizacao = this.getListaOrdemServicoObjetivoFiscalizacao().stream()
                .filter(item -> item.getObjetivoFiscalizacao().getId().equals(objetivoFiscalizacao.getId())).findAny();
        return ordemServicoObjetivoFiscalizacao.isPresent() ? ordemServicoObjetivoFiscalizacao.get().getComplemento()
                : "";
    }

    // Returns "" when there are no tributos; otherwise formats first start and last end as MM/yyyy
    // joined by " até ". The orElse defaults are not reached because both optionals were checked
    // first.
    public String getPeriodoFiscalizacao() {
        if (this.getInicio().isEmpty() || this.getFim().isEmpty()) {
            return "";
        }
        return DateTimeFormatter.ofPattern("MM/yyyy").format(this.getInicio().orElse(LocalDate.now())) + " até "
                + DateTimeFormatter.ofPattern("MM/yyyy").format(this.getFim().orElse(LocalDate.now()));
    }

    // NumberUtils.numberExtensive receives prazo, so prazo must be set.
    public String getPrazoExtenso() {
        return NumberUtils.numberExtensive(this.prazo);
    }

    // Keeps andamentos that are Tiaf or Ti and have ciência, sorted by papel de trabalho and then
    // codigo for a stable order.
    public List<AndamentoEntity> getListaTermosParaRecebimento() {
        return this.listaAndamento.stream()
                .filter(a -> a.isTiaf() || a.isTi())
                .filter(AndamentoEntity::isCiencia)
                .sorted(Comparator.comparing(AndamentoEntity::getPapelTrabalho)
                        .thenComparing(AndamentoEntity::getCodigo))
                .collect(Collectors.toList());
    }

    // Same as the recepção list but also admits Ta and Trd andamentos.
    public List<AndamentoEntity> getListaTermosParaDevolucao() {
        return this.listaAndamento.stream()
                .filter(a -> a.isTiaf() || a.isTi() || a.isTa() || a.isTrd())
                .filter(AndamentoEntity::isCiencia)
                .sorted(Comparator.comparing(AndamentoEntity::getPapelTrabalho)
                        .thenComparing(AndamentoEntity::getCodigo))
                .collect(Collectors.toList());
    }

    public LocalDateTime getDataHoraCienciaTiaf() {
        return dataHoraCienciaTiaf;
    }

    public void setDataHoraCienciaTiaf(final LocalDateTime dataHoraCienciaTiaf) {
        this.dataHoraCienciaTiaf = dataHoraCienciaTiaf;
    }

    // Adds to the stored prazo, so prazo must already be non-null; a negative value shortens it.
    public void adicionaPrazo(final Long prazo) {
        this.prazo = this.prazo + prazo;
    }

    // Unlike the equals-based checks below, this calls tipoProcedimento directly and needs it
    // non-null.
    @Override
    public boolean isProcedimentoAuditoriaFiscal() {
        return tipoProcedimento.isAuditoriaFiscal();
    }

    public boolean isAuditoria() {
        return AcaoFiscalType.AUDITORIA_FISCAL.equals(tipoAcaoFiscal);
    }

    public boolean isAdministrativa() {
        return AcaoFiscalType.ADMINISTRATIVA.equals(tipoAcaoFiscal);
    }

    public boolean isDiligencia() {
        return ProcedimentoType.DILIGENCIA.equals(tipoProcedimento);
    }

    public boolean isOrientadora() {
        return ProcedimentoType.ORIENTADORA.equals(tipoProcedimento);
    }

    // True for either plantão procedure; the external and internal ones are told apart by
    // isPlantaoFiscalExterno and isPlantaoFiscalInterno.
    public boolean isPlantaoFiscal() {
        return ProcedimentoType.PLANTAO_EXTERNO.equals(tipoProcedimento)
                || ProcedimentoType.PLANTAO_INTERNO.equals(tipoProcedimento);
    }

    public boolean isDiligenciaDenuncia() {
        return ProcedimentoType.DILIGENCIA_DENUNCIA.equals(tipoProcedimento);
    }

    public boolean isProcesso() {
        return ProcedimentoType.PROCESSO.equals(tipoProcedimento);
    }

    public boolean isShowEvento() {
        return ProcedimentoType.SHOW_EVENTOS.equals(tipoProcedimento);
    }

    // True for diligência, orientadora or show/eventos; the plain denúncia diligência is not
    // included.
    public boolean isDiligenciaOrientadoraShowEvento() {
        return this.isDiligencia() || this.isOrientadora() || this.isShowEvento();
    }

    public boolean isResumida() {
        return ProcedimentoType.RESUMIDA.equals(tipoProcedimento);
    }

    public boolean isImpugnacao() {
        return ProcedimentoType.IMPUGNACAO.equals(tipoProcedimento);
    }

    // Picks the workflow key by procedure: external plantão, internal plantão and impugnação each
    // have their own parameter, and every other procedure, including a null one, falls back to the
    // auditoria key.
    public String getBpmProcessDefinitionKey() {
        if (this.isPlantaoFiscalExterno()) {
            return ParametroWorkflowPlantaoFiscal.getInstance().getValue();
        }
        if (this.isPlantaoFiscalInterno()) {
            return ParametroWorkflowPlantaoFiscalInterno.getInstance().getValue();
        }
        if (this.isImpugnacao()) {
            return ParametroWorkflowImpugnacao.getInstance().getValue();
        }
        return ParametroWorkflowAuditoria.getInstance().getValue();
    }

    // Builds a new OrdemServicoCampoMesclagem on each call; JsonIgnore and XmlTransient keep this
    // computed value out of serialisation.
    @Override
    @JsonIgnore
    @XmlTransient
    public ICampoMesclagem getCamposMesclagem() {
        return new OrdemServicoCampoMesclagem(this).getCamposMesclagem();
    }

    public boolean isAberta() {
        return StatusOrdemServicoType.ABERTA.equals(this.getStatus());
    }

    public boolean isDistribuida() {
        return StatusOrdemServicoType.DISTRIBUIDA.equals(this.getStatus());
    }

    public boolean isCancelada() {
        return StatusOrdemServicoType.CANCELADA.equals(this.getStatus());
    }

    // Queries SuspensaoRepository on every call with today's date, so it needs database access and
    // is not cached.
    public boolean isSuspensa() {
        return SuspensaoRepository.getInstance().exists(this, LocalDate.now());
    }

    public boolean isEncerrada() {
        return StatusOrdemServicoType.ENCERRADA.equals(this.getStatus());
    }

    public boolean isEncerradaDecursoPrazo() {
        return StatusOrdemServicoType.ENCERRADA_DECURSO_PRAZO.equals(this.getStatus());
    }

    // Recreates the embedded object when Hibernate loaded it as null, so callers can write into it
    // directly.
    public Cancelamento getDadosCancelamento() {
        if (this.dadosCancelamento == null) {
            this.setDadosCancelamento(new Cancelamento());
        }
        return dadosCancelamento;
    }

    public void setDadosCancelamento(final Cancelamento dadosCancelamento) {
        this.dadosCancelamento = dadosCancelamento;
    }

    public EncerramentoDecursoPrazo getDadosEncerramentoDecursoPrazo() {
        if (this.dadosEncerramentoDecursoPrazo == null) {
            this.setDadosEncerramentoDecursoPrazo(new EncerramentoDecursoPrazo());
        }
        return dadosEncerramentoDecursoPrazo;
    }

    public void setDadosEncerramentoDecursoPrazo(final EncerramentoDecursoPrazo encerramentoDecursoPrazo) {
        this.dadosEncerramentoDecursoPrazo = encerramentoDecursoPrazo;
    }

    // True once the Tiaf ciência timestamp is set.
    public boolean isCienciaTiaf() {
        return this.dataHoraCienciaTiaf != null;
    }

    // Turns each auditor's user id into text and drops duplicates, so two entries for the same
    // user give one id.
    public List<String> getListaIdAuditoresWorkflow() {
        return this.getListaAuditoresWorkflow().stream()
                .map(a -> a.getUsuario().getId().toString())
                .distinct()
                .collect(Collectors.toList());
    }

    // Skips unsaved changes, keeps those made via the BPM flow without ciência, and returns the
    // one with the highest id.
    public Optional<OrdemServicoAlteracaoEntity> getUltimaAlteracaoSemCiencia() {
        return this.getListaAlteracao().stream()
                .filter(a -> a.getId() != null)
                .filter(a -> a.isViaFluxoBpm() && !a.isContemCiencia())
                .max(Comparator.comparing(OrdemServicoAlteracaoEntity::getId));
    }

    // True as soon as any linked auditor has ciência; an empty auditor set gives false.
    public boolean isRecepcionada() {
        return this.getListaAuditor().stream().anyMatch(OrdemServicoAuditorEntity::isTemCiencia);
    }

    public boolean isAnaliseParecer() {
        return ProcedimentoType.ANALISE_PARECER.equals(tipoProcedimento);
    }

    // Asks AndamentoRepository for any Tiaf code of this order and returns "" when none exists.
    public String getCodigoTiaf() {
        return AndamentoRepository.getInstance().buscaQualquerCodigoTiafPor(this).orElse("");
    }

    public boolean isPlantaoFiscalExterno() {
        return ProcedimentoType.PLANTAO_EXTERNO.equals(tipoProcedimento);
    }

    public boolean isPlantaoFiscalInterno() {
        return ProcedimentoType.PLANTAO_INTERNO.equals(tipoProcedimento);
    }

    public boolean isDenunciaEspontanea() {
        return ProcedimentoType.DENUNCIA_ESPONTANEA.equals(tipoProcedimento);
    }

    public String getDataAbertura() {
        return this.dataHoraEmissao.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    public boolean isEmAndamento() {
        return StatusOrdemServicoType.ANDAMENTO.equals(this.getStatus());
    }

    // Only open, distributed or in-progress orders can be edited; cancelled, suspended-status and
    // closed ones cannot.
    public boolean isStatusPermiteAlterar() {
        return this.isAberta() || this.isDistribuida() || this.isEmAndamento();
    }

    // Prefers the Tiaf ciência; otherwise takes the ciência date of whichever auditor findAny
    // returns from the set, which may itself be null, and returns null with no auditors.
    public LocalDateTime getDataInicioAcaoFiscal() {
        LocalDateTime dataInicioAcaoFiscal = this.getDataHoraCienciaTiaf();
        if (dataInicioAcaoFiscal == null) {
            final Optional<OrdemServicoAuditorEntity> optAuditor = this.getListaAuditor().stream().findAny();
            if (optAuditor.isPresent()) {
                dataInicioAcaoFiscal = optAuditor.get().getDataCiencia();
            }
        }
        return dataInicioAcaoFiscal;
    }

    // Strips the mask from codigo via MaskUtils as a CODE field.
    public String getCodigoSemMascara() {
        return (String) MaskUtils.removeMask(FieldType.CODE, this.codigo);
    }

    public String getCodigoOrdemServico() {
        return this.getCodigo();
    }

    public PesoType getNivelPontuacaoProdutividade() {
        return nivelPontuacaoProdutividade;
    }

    public void setNivelPontuacaoProdutividade(final PesoType nivelPontuacaoProdutividade) {
        this.nivelPontuacaoProdutividade = nivelPontuacaoProdutividade;
    }

    public String getInscricaoMunicipalImovel() {
        return inscricaoMunicipalImovel;
    }

    public void setInscricaoMunicipalImovel(final String inscricaoMunicipalImovel) {
        this.inscricaoMunicipalImovel = inscricaoMunicipalImovel;
    }

    public AndamentoEntity getAndamentoImpugnacao() {
        return andamentoImpugnacao;
    }

    public void setAndamentoImpugnacao(final AndamentoEntity andamentoImpugnacao) {
        this.andamentoImpugnacao = andamentoImpugnacao;
    }

    // Returns "" when no level is found for the objective.
    public String descricaoNivelObjetivoFiscalizacao(final ObjetivoFiscalizacaoEntity objetivoFiscalizacao) {
        final ObjetivoFiscalizacaoNivelEntity nivelObjetivoFiscalizacao = this.nivelObjetivoFiscalizacao(objetivoFiscalizacao);
        if (nivelObjetivoFiscalizacao != null) {
            return nivelObjetivoFiscalizacao.getDescricaoNivel();
        }
        return "";
    }

    // The objective's own level wins; otherwise the stored entry with the same objective id
    // supplies it, and null when there is none.
    public ObjetivoFiscalizacaoNivelEntity nivelObjetivoFiscalizacao(final ObjetivoFiscalizacaoEntity objetivoFiscalizacao) {
        if (objetivoFiscalizacao != null && objetivoFiscalizacao.getObjetivoFiscalizacaoNivel() != null) {
            return objetivoFiscalizacao.getObjetivoFiscalizacaoNivel();
        }
        final Optional<OrdemServicoObjetivoFiscalizacaoEntity> ordemServicoObjetivoFiscalizacao = this.getListaOrdemServicoObjetivoFiscalizacao().stream()
                .filter(item -> item.getObjetivoFiscalizacao().getId().equals(objetivoFiscalizacao.getId())).findAny();
        return ordemServicoObjetivoFiscalizacao.isPresent() ? ordemServicoObjetivoFiscalizacao.get().getObjetivoFiscalizacaoNivel()
                : null;
    }

    // Builds an unsaved level with id 0 and a null nivel; calculaNivelAcaoFiscal skips entries
    // whose nivel is null.
    public ObjetivoFiscalizacaoNivelEntity getOpcaoSelecioneObjetivoFiscalizacaoNivel() {
        final ObjetivoFiscalizacaoNivelEntity objetivoFiscalizacaoNivel = new ObjetivoFiscalizacaoNivelEntity();
        objetivoFiscalizacaoNivel.setId(0L);
        objetivoFiscalizacaoNivel.setNivel(null);
        return objetivoFiscalizacaoNivel;
    }

    public Collection<AcaoFiscalType> getListaTipoAcaoFiscal() {
        return AcaoFiscalType.getCollection();
    }

    public Collection<ProcedimentoType> getListaTipoProcedimento() {
        return ProcedimentoType.getCollection();
    }

    // Takes the name of whichever auditor findAny returns, so with several auditors the result is
    // not fixed; "" with none.
    public String getNomeAuditorResponsavel() {
        return listaAuditor.stream().map(OrdemServicoAuditorEntity::getNomeAuditor).findAny().orElse("");
    }

    // Takes the text between the first "-" and the next "/". Example: "12-345/6789" gives 345.
    // Blank gives 0; a code without "/" or with non-digits there makes substring or Long.valueOf
    // throw.
    public Long getNumeroIntermediarioProtocolo() {
        if (codigoProtocolo == null || codigoProtocolo.isBlank()) {
            return 0L;
        }
        String result = codigoProtocolo.substring(codigoProtocolo.indexOf("-") + 1);
        result = result.substring(0, result.indexOf("/"));
        return Long.valueOf(result);
    }

    // Takes everything after the first "/"; "12-345/6789" gives 6789, and blank gives 0.
    public Long getNumeroSufixoProtocolo() {
        if (codigoProtocolo == null || codigoProtocolo.isBlank()) {
            return 0L;
        }
        final String result = codigoProtocolo.substring(codigoProtocolo.indexOf("/") + 1);
        return Long.valueOf(result);
    }

    // Parses the last four characters, so codigoProtocolo must be non-null and end in four digits.
    public int getAnoProtocolo() {
        return Integer.valueOf(codigoProtocolo.substring(codigoProtocolo.length() - 4));
    }

    public Collection<StatusOrdemServicoType> getListaStatus() {
        return StatusOrdemServicoType.getCollection();
    }

    public AtividadeCorporativoEntity getAtividadeRelatorio() {
        return atividadeRelatorio;
    }

    public void setAtividadeRelatorio(final AtividadeCorporativoEntity atividadeRelatorio) {
        this.atividadeRelatorio = atividadeRelatorio;
    }

    // Requires the PrefeituraUtils municipality check and an auditoria or processo procedure;
    // thanks to short-circuiting tipoProcedimento is read only when the first check passes.
    public boolean isValidaSipex() {
        return PrefeituraUtils.isSaoJoseCampos() &&
                (this.tipoProcedimento.isAuditoriaFiscal() || this.tipoProcedimento.isProcesso());
    }

    // isBefore is strict, so on the limit day itself the deadline is not yet expired; it becomes
    // expired the next day.
    public boolean isPrazoExpirado() {
        return getDataLimiteEncerramento().isBefore(LocalDate.now());
    }

    // A protocol counts as assigned only when it is non-blank, differs from codigo and is not the
    // marker "X", so values copied from codigo can still be rebuilt.
    public boolean isCodigoProtocoloAtribuido() {
        return codigoProtocolo != null && !codigoProtocolo.isBlank()
                && !codigoProtocolo.equals(this.codigo)
                && !codigoProtocolo.equals("X");
    }

    public Set<OrdemServicoDocumentoEntity> getListaDocumento() {
        return listaDocumento;
    }

    public void setListaDocumento(final Set<OrdemServicoDocumentoEntity> listaDocumento) {
        this.listaDocumento = listaDocumento;
    }

    public Boolean getEnviadoDec() {
        return enviadoDec;
    }

    public void setEnviadoDec(final Boolean enviadoDec) {
        this.enviadoDec = enviadoDec;
    }

    public LocalDateTime getDataHoraRecebidoDec() {
        return dataHoraRecebidoDec;
    }

    public void setDataHoraRecebidoDec(final LocalDateTime dataHoraRecebidoDec) {
        this.dataHoraRecebidoDec = dataHoraRecebidoDec;
    }

    public ProcessoAdministrativoType getTipoProtocolo() {
        return tipoProtocolo;
    }

    public void setTipoProtocolo(final ProcessoAdministrativoType tipoProtocolo) {
        this.tipoProtocolo = tipoProtocolo;
    }

    public StatusEmissaoDocumentoType getStatusEmissaoDocumento() {
        return statusEmissaoDocumento;
    }

    public void setStatusEmissaoDocumento(final StatusEmissaoDocumentoType statusEmissaoDocumento) {
        this.statusEmissaoDocumento = statusEmissaoDocumento;
    }

    public String getMotivoRetorno() {
        return motivoRetorno;
    }

    public void setMotivoRetorno(final String motivoRetorno) {
        this.motivoRetorno = motivoRetorno;
    }

    public LocalDateTime getDataHoraRetorno() {
        return dataHoraRetorno;
    }

    public void setDataHoraRetorno(final LocalDateTime dataHoraRetorno) {
        this.dataHoraRetorno = dataHoraRetorno;
    }

    public UsuarioCorporativoEntity getUsuarioRetorno() {
        return usuarioRetorno;
    }

    public void setUsuarioRetorno(final UsuarioCorporativoEntity usuarioRetorno) {
        this.usuarioRetorno = usuarioRetorno;
    }

    // The size limit is declared on the field, the getter and the setter parameter, so it is
    // checked wherever validation reads it.
    @Size(max = 4000, message = "{message.maxSizeExceeded}")
    public String getAnaliseRetorno() {
        return analiseRetorno;
    }

    public void setAnaliseRetorno(@Size(max = 4000, message = "{message.maxSizeExceeded}") final String analiseRetorno) {
        this.analiseRetorno = analiseRetorno;
    }

    public StatusAnaliseRetornoType getStatusAnaliseRetorno() {
        return statusAnaliseRetorno;
    }

    public void setStatusAnaliseRetorno(final StatusAnaliseRetornoType statusAnaliseRetorno) {
        this.statusAnaliseRetorno = statusAnaliseRetorno;
    }

    public LocalDateTime getDataHoraAnaliseRetorno() {
        return dataHoraAnaliseRetorno;
    }

    public void setDataHoraAnaliseRetorno(final LocalDateTime dataHoraAnaliseRetorno) {
        this.dataHoraAnaliseRetorno = dataHoraAnaliseRetorno;
    }

    public UsuarioCorporativoEntity getUsuarioAnaliseRetorno() {
        return usuarioAnaliseRetorno;
    }

    public void setUsuarioAnaliseRetorno(final UsuarioCorporativoEntity usuarioAnaliseRetorno) {
        this.usuarioAnaliseRetorno = usuarioAnaliseRetorno;
    }

    public LocalDateTime getDataHoraCienciaAnaliseRetorno() {
        return dataHoraCienciaAnaliseRetorno;
    }

    public void setDataHoraCienciaAnaliseRetorno(final LocalDateTime dataHoraCienciaAnaliseRetorno) {
        this.dataHoraCienciaAnaliseRetorno = dataHoraCienciaAnaliseRetorno;
    }

    public UsuarioCorporativoEntity getUsuarioCienciaAnaliseRetorno() {
        return usuarioCienciaAnaliseRetorno;
    }

    public void setUsuarioCienciaAnaliseRetorno(final UsuarioCorporativoEntity usuarioCienciaAnaliseRetorno) {
        this.usuarioCienciaAnaliseRetorno = usuarioCienciaAnaliseRetorno;
    }

    // Every procedure requires a Tiaf except denúncia espontânea, análise/parecer, diligência por
    // denúncia, processo, resumida and external plantão.
    public boolean isExigeTiaf() {
        return !isDenunciaEspontanea() && !isAnaliseParecer() && !isDiligenciaDenuncia() && !isProcesso() && !isResumida() && !isPlantaoFiscalExterno();
    }

    // Always empties the auditor set first. Without an impugnação andamento it loads
    // quantidadeAuditor auditors from the repository; with one it adds only the auditor of that
    // andamento's alteration user.
    public void adicionaAuditoresAutomatico() {
        if (this.getListaAuditor() == null) {
            this.setListaAuditor(new HashSet<>());
        }
        this.getListaAuditor().clear();
        if (this.getAndamentoImpugnacao() == null) {
            AuditorRepository.getInstance().listaPorQuantidadeOrdemServico(this.getQuantidadeAuditor())
                    .forEach(this::adicionaAuditor);
        } else {
            final AuditorEntity auditorAndamentoImpugnacao = AuditorRepository.getInstance()
                    .pesquisaPeloUsuarioId(this.getAndamentoImpugnacao().getUsuarioAlteracaoId());
            this.adicionaAuditor(auditorAndamentoImpugnacao);
        }
    }

    // Takes the heaviest level by getPeso among entries with a level and nivel; for example levels
    // weighing 1 and 3 give the one weighing 3, and none gives PesoType.UM.
    private PesoType calculaNivelAcaoFiscal() {
        return this.getListaOrdemServicoObjetivoFiscalizacao()
                .stream()
                .filter(a -> a.getObjetivoFiscalizacaoNivel() != null && a.getObjetivoFiscalizacaoNivel().getNivel() != null)
                .map(a -> a.getObjetivoFiscalizacaoNivel().getNivel())
                .max(Comparator.comparing(PesoType::getPeso))
                .orElse(PesoType.UM);
    }

    // Builds codigo as prefix "-" intermediate "/" suffix, each formatted by its part of the mask,
    // and copies it into codigoProtocolo only while no protocol has been assigned.
    public void ajustaCodigoOrdemServicoProtocolo() {
        String codigo = formataPrefixoOrdemServico(this.getNumeroPrefixo());
        codigo = codigo + "-" + formataIntermediarioOrdemServico(this.getNumeroIntermediario());
        codigo = codigo + "/" + formataSufixoOrdemServico(this.getNumeroSufixo());

        this.setCodigo(codigo);
        if (!this.isCodigoProtocoloAtribuido()) {
            this.setCodigoProtocolo(codigo);
        }
    }

    // The mask part before "-" with each 9 turned into 0 becomes the pattern; a mask
    // "99-9999/9999" gives "00" here.
    private String formataPrefixoOrdemServico(final Integer prefixo) {
        final String codigoMascaraOrdemServico = ParametroMascaraCodigoOrdemServico.getInstance().getValue();
        return NumberUtils.format(codigoMascaraOrdemServico.substring(0, codigoMascaraOrdemServico.indexOf("-")).replace("9", "0"), prefixo);
    }

    // Uses the mask part between "-" and "/"; with "99-9999/9999" the pattern is "0000".
    private String formataIntermediarioOrdemServico(final Integer intermediario) {
        final String codigoMascaraOrdemServico = ParametroMascaraCodigoOrdemServico.getInstance().getValue();
        return NumberUtils.format(codigoMascaraOrdemServico.substring(codigoMascaraOrdemServico.indexOf("-") + 1, codigoMascaraOrdemServico.indexOf("/")).replace("9", "0"), intermediario);
    }

    // Uses the mask part after "/"; with "99-9999/9999" the pattern is "0000".
    private String formataSufixoOrdemServico(final Integer sufixo) {
        final String codigoMascaraOrdemServico = ParametroMascaraCodigoOrdemServico.getInstance().getValue();
        return NumberUtils.format(codigoMascaraOrdemServico.substring(codigoMascaraOrdemServico.indexOf("/") + 1).replace("9", "0"), sufixo);
    }

    // Resets code and protocol to "", sets a physical protocol, manual distribution with one
    // auditor and the current year as suffix.
    public void configuraDadosDefault() {
        this.setCodigo("");
        this.setCodigoProtocolo("");
        this.setTipoProtocolo(ProcessoAdministrativoType.FISICO);
        this.setTipoDistribuicao(DistribuicaoType.MANUAL);
        this.setQuantidadeAuditor(1);

        // When the parameter asks for distribution right after opening, auditors are assigned now
        // using quantidadeAuditor, which was just set to 1.
        if (ParametroDistribuicaoOrdemServicoAposAbertura.getInstance().getValue()) {
            this.adicionaAuditoresAutomatico();
        }

        this.setNumeroSufixo(YearMonth.now().getYear());
    }

    // Stamps the emission time, prefix from the parameter, the current year and the productivity
    // level from the selected objectives, and links the logged user when one is found.
    public void ajustaCamposInclusao() {
        this.setDataHoraEmissao(LocalDateTime.now());
        this.setNumeroPrefixo(ParametroPrefixoOrdemServico.getInstance().getValue());
        this.setNumeroSufixo(YearMonth.now().getYear());
        this.setNivelPontuacaoProdutividade(this.calculaNivelAcaoFiscal());
        UsuarioCorporativoRepository.getInstance().buscaUsuarioLogado().ifPresent(this::setUsuarioAbertura);

        // Writes "X" when no protocol is assigned; isCodigoProtocoloAtribuido still treats it as
        // unassigned, so ajustaCodigoOrdemServicoProtocolo later replaces it with codigo.
        if (!this.isCodigoProtocoloAtribuido()) {
            this.setCodigoProtocolo("X");
        }
    }

    // Throws a ValidationException with the bundle message when SolicitacaoRepository reports an
    // ongoing solicitação for this order; otherwise it returns without effect.
    public void validaSolicitacaoCancelamento() {
        if (SolicitacaoRepository.getInstance().existeSolicitacaoAndamento(this)) {
            throw new ValidationException(BundleUtils.messageBundle("message.solicitacaoCancelamentoAndamentoOrdemServico"));
        }
    }
}
