/*
 * JPA entity for one fiscal act (andamento) issued under an ordem de servico, stored in
 * admfis.tb_andamento and audited by Envers. Besides its mapped state, it derives its document
 * code from prefix, intermediate number, sequence and suffix. It holds at most one of four kinds
 * of tax-value lists, because each list setter empties the other three. Every monetary total comes
 * from a transient AndamentoCalculo, which is rebuilt when those inputs change. Guard methods such
 * as suspende and reativa move the tax-entry status through its allowed transitions, and
 * ajusteInclusao, geraNumeroDam and the validation methods prepare and check the entity before it
 * is saved.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.admfis.client.dispositivopenalidade.DispositivoPenalidadeEntity;
import br.com.mivalin.admfis.client.documento.DocumentoEntity;
import br.com.mivalin.admfis.client.logenvio.LogEnvioEntity_;
import br.com.mivalin.admfis.client.logenvio.LogEnvioJpqlBuilder;
import br.com.mivalin.admfis.client.obrigacaoacessoria.ObrigacaoAcessoriaEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoTributoEntity;
import br.com.mivalin.admfis.client.parametro.ParametroPrefixoOrdemServico;
import br.com.mivalin.admfis.client.qdc.ValorEstimativaEntity;
import br.com.mivalin.admfis.client.qdc.ValorProprioEntity;
import br.com.mivalin.admfis.client.qdc.ValorQuadroEntity;
import br.com.mivalin.admfis.client.qdc.ValorRetidoEntity;
import br.com.mivalin.admfis.client.qdc.ValorSociedadeProfissionalEntity;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.admfis.client.type.QualificacaoType;
import br.com.mivalin.admfis.client.type.StatusEmissaoDocumentoType;
import br.com.mivalin.admfis.client.type.StatusLancamentoTributarioJpaConverter;
import br.com.mivalin.admfis.client.type.StatusLancamentoTributarioType;
import br.com.mivalin.admfis.client.util.AndamentoSequencialPapelTrabalhoESufixoSeFinalizadoPredicate;
import br.com.mivalin.admfis.client.util.AndamentoSequencialPapelTrabalhoSeFinalizadoPredicate;
import br.com.mivalin.admfis.client.util.MaskUtils;
import br.com.mivalin.admfis.client.util.SequencialStart;
import br.com.mivalin.core.aspose.papeltrabalho.ICampoMesclagem;
import br.com.mivalin.core.aspose.papeltrabalho.ICamposMesclagemPapelTrabalho;
import br.com.mivalin.core.entity.UsuarioMultiTenantPessimisticEntity;
import br.com.mivalin.core.util.HashUtils;
import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.mivalin.corporativo.economico.EconomicoCorporativoEntity;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoRepository;
import br.com.jarch.core.annotation.JArchAutoIncrement;
import br.com.jarch.core.annotation.JArchEntityGraphLoadCrud;
import br.com.jarch.core.annotation.JArchJsonReferenceId;
import br.com.jarch.core.annotation.JArchLookup;
import br.com.jarch.core.annotation.JArchNoCloneId;
import br.com.jarch.core.annotation.JArchOrderBy;
import br.com.jarch.core.annotation.JArchOrderByField;
import br.com.jarch.core.annotation.JArchSearchWhereJpa;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.annotation.JArchValidRequiredOneOfManyField;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.jpa.converter.LocalDateTimeJpaConverter;
import br.com.jarch.core.jpa.converter.br.BooleanSNJpaConverter;
import br.com.jarch.core.type.EntityGraphType;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.LogUtils;
import br.com.jarch.util.NumberUtils;
import br.com.jarch.util.StringUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.CascadeType;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.ElementCollection;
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
import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

/**
 * Every search condition declared below is inactive by default (active = false) and is switched on
 * by the id held in the matching FILTRO_ constant. Callers that switch one on must also bind the
 * named parameters it mentions, such as :papelTrabalho, :auditor, :statusFinalizado or
 * :papelTrabalhoTeaf. The lookup annotation shows this entity by codigo and descricao, and
 * listings are ordered by the service order code, then by this codigo.
 */
@Audited
@Table(schema = "admfis", name = "tb_andamento")
@Entity(name = "andamento")
@JArchSearchWhereJpa.List({
        // Keeps rows whose tax-entry status is absent or differs from the bound cancelled status.
        // Acts that have never received a status therefore still appear in listings that hide
        // cancelled entries.
        @JArchSearchWhereJpa(id = AndamentoEntity.FILTRO_DIFERENTE_CANCELADO, active = false,
                conditionWhereJpa = "(andamento.statusLancamentoTributario = null OR andamento.statusLancamentoTributario != :statusLancamentoTributarioCancelado)"),

        @JArchSearchWhereJpa(id = AndamentoEntity.FILTRO_PAPEL_TRABALHO, active = false,
                conditionWhereJpa = "andamento.papelTrabalho IN (:papelTrabalho)"),

        @JArchSearchWhereJpa(id = AndamentoEntity.FILTRO_PAPEL_TRABALHO_ANULACAO_ATO, active = false,
                conditionWhereJpa = "(andamento.papelTrabalho IN (:papelTrabalho) OR " +
                        "(andamento.papelTrabalho = :tiaf AND NOT EXISTS( FROM andamentoCiencia ac WHERE ac.andamento = andamento)))"),

        @JArchSearchWhereJpa(id = AndamentoEntity.FILTRO_COM_CIENCIA, active = false,
                conditionWhereJpa = "EXISTS(FROM andamento.andamentoCiencia)"),

        @JArchSearchWhereJpa(id = AndamentoEntity.FILTRO_ENVIADO_SEI, active = false, conditionWhereJpa = "andamento.dataHoraEnviadoSei != null"),

        @JArchSearchWhereJpa(id = AndamentoEntity.FILTRO_EXISTE_CIENCIA_TEAF, active = false,
                conditionWhereJpa = "EXISTS(FROM andamento x WHERE x.ordemServico = andamento.ordemServico AND x.papelTrabalho = :papelTrabalhoTeaf AND x.andamentoCiencia.dataHoraCiencia != null)"),

        @JArchSearchWhereJpa(id = AndamentoEntity.FILTRO_SEM_CIENCIA, active = false,
                conditionWhereJpa = "NOT EXISTS(FROM andamento.andamentoCiencia)"),

        @JArchSearchWhereJpa(id = AndamentoEntity.FILTRO_SUJEITOPASSIVO_PAPELTRABALHO_COMCIENCIA, active = false,
                conditionWhereJpa = "andamento.ordemServico.sujeitoPassivo = :sujeitoPassivo AND " +
                        "andamento.papelTrabalho = :papelTrabalho AND " +
                        "EXISTS(FROM andamento.andamentoCiencia)"),

        @JArchSearchWhereJpa(id = AndamentoEntity.FILTRO_AUDITOR, active = false,
                conditionWhereJpa = "EXISTS(FROM andamento.ordemServico.listaAuditor andosaud WHERE andosaud.auditor = :auditor)"),

        @JArchSearchWhereJpa(id = AndamentoEntity.FILTRO_ANULACAO_ATO, active = false,
                conditionWhereJpa = "(andamento.aprovacaoAnulacaoAto IS NULL OR andamento.aprovacaoAnulacaoAto = false) AND " +
                        "andamento.statusEmissaoDocumento = :statusFinalizado AND EXISTS( FROM andamento.ordemServico.listaAuditor x " +
                        "        WHERE x.auditor = :auditor) AND " +
                        "NOT EXISTS( " +
                        "FROM andamento x" +
                        "             WHERE x.ordemServico = andamento.ordemServico AND" +
                        "                   x.papelTrabalho = :papelTrabalhoTeaf AND" +
                        "                   EXISTS( FROM andamentoCiencia y" +
                        "                           WHERE y.andamento = x))"),

        @JArchSearchWhereJpa(id = AndamentoEntity.FILTRO_ENVIO_DEC, active = false,
                conditionWhereJpa = "(andamento.aprovacaoAnulacaoAto IS NULL OR andamento.aprovacaoAnulacaoAto = false) AND " +
                        "andamento.statusEmissaoDocumento = :statusFinalizado AND andamento.papelTrabalho != :papelTrabalhoRaaf"),

        @JArchSearchWhereJpa(id = AndamentoEntity.FILTRO_APROVADO_QUALIDADE, active = false,
                conditionWhereJpa = "(andamento.ordemServico.tipoProcedimento IN (:procedimentosSemQualidade) OR " +
                        "andamento.papelTrabalho NOT IN (:papeisTrabalhoQualidade) OR " +
                        "EXISTS( FROM andamentoQualidade aq WHERE aq.andamento = andamento AND aq.aprovado = true))")
})
@JArchLookup(codeAttribute = "codigo", descriptionAttribute = "descricao")
@JArchEntityGraphLoadCrud(name = "graphAndamentoLoadCrud", type = EntityGraphType.LOAD)
@NamedEntityGraphs({
        // The first graph is the LOAD graph the framework uses for CRUD screens. It fetches the
        // service order with its auditors and taxes, plus the attached documents. The second
        // graph, named by GRAPH_ANDAMENTO_ORDEM_SERVICO, also loads the penalty, the competencies,
        // all four value-link sets and more service-order collections. It loads everything
        // AndamentoCalculo and the value getters read, so that no lazy load happens later.
        @NamedEntityGraph(name = "graphAndamentoLoadCrud",
                attributeNodes = {
                        @NamedAttributeNode(value = "ordemServico", subgraph = "graphOrdemServico"),
                        @NamedAttributeNode(value = "listaAndamentoDocumento")
                },
                subgraphs = {
                        @NamedSubgraph(name = "graphOrdemServico", attributeNodes = {
                                @NamedAttributeNode(value = "listaAuditor"),
                                @NamedAttributeNode(value = "listaOrdemServicoTributo")
                        })
                }
        ),
        @NamedEntityGraph(name = AndamentoEntity.GRAPH_ANDAMENTO_ORDEM_SERVICO,
                attributeNodes = {
                        @NamedAttributeNode(value = "ordemServico", subgraph = "graphOrdemServico"),
                        @NamedAttributeNode(value = "dispositivoPenalidade"),
                        @NamedAttributeNode(value = "listaAndamentoDocumento"),
                        @NamedAttributeNode(value = "listaCompetenciasObrigacaoAcessoria"),
                        @NamedAttributeNode(value = "listaAndamentoValorProprio"),
                        @NamedAttributeNode(value = "listaAndamentoValorRetido"),
                        @NamedAttributeNode(value = "listaAndamentoValorEstimativa"),
                        @NamedAttributeNode(value = "listaAndamentoValorSociedadeProfissional")
                },
                subgraphs = {
                        @NamedSubgraph(name = "graphOrdemServico", attributeNodes = {
                                @NamedAttributeNode(value = "listaAuditor"),
                                @NamedAttributeNode(value = "listaAlteracao"),
                                @NamedAttributeNode(value = "listaSuspensao"),
                                @NamedAttributeNode(value = "listaOrdemServicoTributo"),
                                @NamedAttributeNode(value = "listaOrdemServicoObjetivoFiscalizacao")
                        })
                }
        ),
})
@JArchOrderBy(fields = {
        @JArchOrderByField("ordemServico.codigo"),
        @JArchOrderByField("codigo")
})
@JArchValidRequiredOneOfManyField.List({
        // Cross-field rule by validation group. Under ITermoIntimacaoValidation at least one of
        // relatorio, the document set or demaisDocumentos must be filled. Under the apreensao,
        // recebimento and devolucao groups, only the document set or demaisDocumentos count, and
        // the framework's default message is used.
        @JArchValidRequiredOneOfManyField(fields = {
                "relatorio",
                "listaAndamentoDocumento",
                "demaisDocumentos"
        }, groups = ITermoIntimacaoValidation.class,
                message = "{message.observacaoOuDocumentoOuDemaisDocumentoPreenchimentoObrigatorio}"),

        @JArchValidRequiredOneOfManyField(fields = {
                "listaAndamentoDocumento",
                "demaisDocumentos"
        }, groups = {
                ITermoApreensaoValidation.class,
                ITermoRecebimentoDocumentoValidation.class,
                ITermoDevolucaoDocumentoValidation.class
        })
})
public class AndamentoEntity extends UsuarioMultiTenantPessimisticEntity implements ICamposMesclagemPapelTrabalho {
    // Graph name to pass to queries that need the full calculation data; it must match the name
    // declared in @NamedEntityGraphs above.
    public final static String GRAPH_ANDAMENTO_ORDEM_SERVICO = "graphAndamentoOrdemServico";

    // ---------------------------------------------------- FILTROS --------------------------------------------------------------------------//
    public static final String FILTRO_DIFERENTE_CANCELADO = "AndamentoEntity.filtroStatusLancamentoTributarioDiferenteCancelado";
    // Acts still open for annulment. They must be finalized and not yet approved for annulment,
    // the bound auditor must be on the service order, and no TEAF act of the same service order
    // may have a ciencia record.
    public static final String FILTRO_ANULACAO_ATO = "AndamentoEntity.filtroAnulacaoAto";
    // Acts that can go to DEC: finalized, not approved for annulment, and of any paper type except
    // the bound RAAF value.
    public static final String FILTRO_ENVIO_DEC = "AndamentoEntity.filtroEnvioDec";
    public static final String FILTRO_PAPEL_TRABALHO = "AndamentoEntity.filtroPapelTrabalho";
    // Matches the listed paper types, plus TIAF acts that have no ciencia record yet. This lets an
    // unacknowledged TIAF be picked for annulment together with the listed types.
    public static final String FILTRO_PAPEL_TRABALHO_ANULACAO_ATO = "AndamentoEntity.filtroPapelTrabalhoAnulacaoAto";
    public static final String FILTRO_COM_CIENCIA = "AndamentoEntity.filtroComCiencia";
    public static final String FILTRO_ENVIADO_SEI = "AndamentoEntity.filtroEnviadoSei";
    // Keeps acts whose service order has some TEAF act with a non-null ciencia date and time, so
    // this act's own ciencia is not what decides.
    public static final String FILTRO_EXISTE_CIENCIA_TEAF = "AndamentoEntity.filtroExisteCienciaTeaf";
    public static final String FILTRO_SEM_CIENCIA = "AndamentoEntity.filtroSemCiencia";
    // Combines three conditions: the service order's taxpayer, an exact paper type, and the
    // presence of a ciencia record. All three parameters must be bound.
    public static final String FILTRO_SUJEITOPASSIVO_PAPELTRABALHO_COMCIENCIA = "AndamentoEntity.filtroSujeitoPassivoPapelTrabalhoComCiencia";
    // Restricts to service orders where the bound auditor appears in listaAuditor.
    public static final String FILTRO_AUDITOR = "AndamentoEntity.filtroAuditor";
    // An act passes when its procedure type is exempt from quality review, when its paper type is
    // not subject to review, or when an approved quality record exists for it.
    public static final String FILTRO_APROVADO_QUALIDADE = "AndamentoEntity.filtroAprovadoQualidade";
    //-------------------------------------------------------------------------------------------------------------------------------------//

    public static final String ADMFIS = "ADMFIS";
    // Threshold of half a cent. In getFatorCorrecao a devido total below it is treated as zero, so
    // the factor falls back to 1 instead of dividing by a near-zero amount.
    private static final double VALOR_PADRAO_DIZIMA = 0.005;
    // Turns a factor into a percentage. For example, a factor of 1.050000 gives (1.050000 - 1) *
    // 100 = 5.000000.
    private static final BigDecimal VALOR_PADRAO_CALCULO_PORCENTAGEM = BigDecimal.valueOf(100);

    // allocationSize 1 makes each insert take the next value of sq_idandamento directly, with no
    // block of ids reserved in memory.
    @SequenceGenerator(name = "AndamentoIdSequence", sequenceName = "sq_idandamento", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "AndamentoIdSequence")
    @Column(name = "id_andamento")
    private Long id;

    // Two auto-increment rules are ranked by priority. The first counts within the pair
    // papelTrabalho and numeroSufixo. The second counts within papelTrabalho only, starting from
    // SequencialStart. The predicate classes decide when each rule applies.
    @Column(name = "nr_intermediario")
    @JArchAutoIncrement.List({
            @JArchAutoIncrement(priority = 1, condition = AndamentoSequencialPapelTrabalhoESufixoSeFinalizadoPredicate.class, fieldGroups = {"papelTrabalho", "numeroSufixo"}, changed = true),
            @JArchAutoIncrement(priority = 2, condition = AndamentoSequencialPapelTrabalhoSeFinalizadoPredicate.class, start = SequencialStart.class, fieldGroups = "papelTrabalho", changed = true)
    })
    private Integer numeroIntermediario;

    // Zero means there is no sequence segment in codigo. atualizaCodigoDocumento omits it and
    // incrementaSequenciaIntermediario raises it, so the first increment gives 1.
    @Column(name = "sq_intermediario")
    private Integer sequenciaIntermediario = 0;

    // Prefix part of codigo; ajusteInclusao fills it from the ParametroPrefixoOrdemServico
    // parameter.
    @Column(name = "nr_prefixo")
    private Integer numeroPrefixo;

    // Suffix part of codigo, written after the slash; ajusteInclusao sets it to the current year.
    @Column(name = "nr_sufixo")
    private Integer numeroSufixo;

    // Normally rebuilt by atualizaCodigoDocumento from the numbering parts. setCodigo writes it
    // directly without touching those parts, and the 20-character limit must hold for any value
    // written this way.
    @Column(name = "cd_documento", nullable = false, length = 20)
    @Size(max = 20, message = "{message.maxSizeExceeded}")
    private String codigo;

    // getAnoProtocolo parses the last four characters of this value as an integer, so the stored
    // code must end in four digits.
    @Column(name = "cd_protocolo", nullable = false, length = 40)
    private String codigoProtocolo;

    // Required, and many delegating getters (getCodigoOrdemServico, getInscricaoMunicipal,
    // isProcesso and others) dereference it without a null check.
    @JArchValidRequired("label.ordemServico")
    @ManyToOne(optional = false)
    @JoinColumn(name = "id_ordemservico", nullable = false)
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    private OrdemServicoEntity ordemServico;

    // Stored as a three-character code. Most is* predicates test it, and setEscolheuTcd overwrites
    // it with TCD or TERMO_AUTO_INFRACAO.
    @Column(name = "tp_papeltrabalho", nullable = false, length = 3)
    @JArchValidRequired("label.papelTrabalho")
    private PapelTrabalhoType papelTrabalho;

    // Kept at minute precision by setDataLavratura. validaPrazoExpirado and validaDataHoraCiencia
    // both compare against it.
    @Column(name = "dt_lavratura", nullable = false)
    @JArchValidRequired("label.dataLavratura")
    private LocalDateTime dataLavratura;

    // Number of days given for delivering documents; getPrazoDiasEntregaDocumentoExtenso writes it
    // out in words.
    @Column(name = "qt_diasentregadocumento", nullable = false, precision = 8)
    @JArchValidRequired("label.prazoDiasEntregaDocumento")
    private Integer prazoDiasEntregaDocumento;

    @Column(name = "mm_orientacao", length = 4000)
    @Size(max = 4000, message = "{message.maxSizeExceeded}")
    private String orientacao;

    @Column(name = "mm_motivoapreensao", length = 4000)
    @Size(max = 4000, message = "{message.maxSizeExceeded}")
    private String motivoApreensao;

    @Column(name = "mm_relatorio", length = 4000)
    private String relatorio;

    // Required only when validated under IConclusaoRaafValidation; other groups accept it empty.
    @Column(name = "mm_conclusaoraaf", length = 4000)
    @JArchValidRequired(value = "label.conclusao", groups = IConclusaoRaafValidation.class)
    private String conclusao;

    @Column(name = "mm_demaisdocumentos", length = 4000)
    @Size(max = 4000, message = "{message.maxSizeExceeded}")
    private String demaisDocumentos;

    // Free text of the infraction facts, with a larger limit than the other memo fields: 10000
    // characters.
    @Column(name = "mm_fato", length = 10000)
    @Size(max = 10000, message = "{message.maxSizeExceeded}")
    private String descricaoFato;

    // Its tax kind (proprio, retido, estimativa or sociedade profissional) decides which value set
    // getListaValores and getListaValoresInfracao read. Without it those methods return empty
    // lists. It is required only under IAutoInfracaoNldTcdPrincipalValidation.
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_ordemservicotributo")
    @Filter(name = "tenant")
    @JArchValidRequired(value = "label.tributoFiscal", groups = IAutoInfracaoNldTcdPrincipalValidation.class)
    @JArchJsonReferenceId
    private OrdemServicoTributoEntity ordemServicoTributo;

    // Whether this is null separates isAiNldObrigacaoPrincipal from isAiNldObrigacaoAcessoria.
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_obrigacaoacessoria")
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    private ObrigacaoAcessoriaEntity obrigacaoAcessoria;

    // Starts at 0. Together with a valorBaseCalculo equal to BigDecimal.ZERO, this makes the four
    // min/max checks return false.
    @Column(name = "qt_infracao")
    private Integer quantidadeInfracao = 0;

    // The min/max checks compare it with BigDecimal.ZERO using equals, which depends on scale.
    // Only a zero of scale 0 takes the early exit; a value of 0.00 does not.
    @Column(name = "vl_basecalculo")
    private BigDecimal valorBaseCalculo = BigDecimal.ZERO;

    // The getter turns a null value into false, so callers always see a plain true or false.
    @Column(name = "sn_enviadecteaf")
    @Convert(converter = BooleanSNJpaConverter.class)
    private Boolean enviaDecTeaf = false;

    @Column(name = "sn_enviadodec")
    @Convert(converter = BooleanSNJpaConverter.class)
    private Boolean enviadoDec = false;

    @Column(name = "dh_enviadodec")
    @Convert(converter = LocalDateTimeJpaConverter.class)
    private LocalDateTime dataHoraEnviadoDec;

    @Column(name = "dh_recebidodec")
    @Convert(converter = LocalDateTimeJpaConverter.class)
    private LocalDateTime dataHoraRecebidoDec;

    // Competencies charged for an accessory obligation, stored in their own collection table.
    // Every value-list setter clears them along with the value sets.
    @ElementCollection
    @CollectionTable(schema = "admfis", name = "tb_andamento_competencia",
            joinColumns = @JoinColumn(name = "id_andamento"))
    @Column(name = "ma_competenciaautuada")
    private Set<AndamentoCompetencia> listaCompetenciasObrigacaoAcessoria = new HashSet<>();

    // All four value-link sets use orphanRemoval. A link dropped from its set is deleted on flush,
    // and a link added is saved through the cascade. The value-list setters rely on this when they
    // empty and rebuild the sets.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "andamento", orphanRemoval = true)
    @JArchNoCloneId
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    private Set<AndamentoValorProprioEntity> listaAndamentoValorProprio = new HashSet<>();

    @OneToMany(cascade = CascadeType.ALL, mappedBy = "andamento", orphanRemoval = true)
    @JArchNoCloneId
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    private Set<AndamentoValorRetidoEntity> listaAndamentoValorRetido = new HashSet<>();

    @OneToMany(cascade = CascadeType.ALL, mappedBy = "andamento", orphanRemoval = true)
    @JArchNoCloneId
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    private Set<AndamentoValorEstimativaEntity> listaAndamentoValorEstimativa = new HashSet<>();

    @OneToMany(cascade = CascadeType.ALL, mappedBy = "andamento", orphanRemoval = true)
    @JArchNoCloneId
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    private Set<AndamentoValorSociedadeProfissionalEntity> listaAndamentoValorSociedadeProfissional = new HashSet<>();

    // Loaded lazily and required under IAutoInfracaoNldTcdValidation. The min/max checks, the
    // periodo certo predicates and isAdicionaAnexoAiNldTcd call it without a null check.
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_penalidade")
    @Filter(name = "tenant")
    @JArchValidRequired(value = "label.dispositivoPenalidade", groups = IAutoInfracaoNldTcdValidation.class)
    @JArchJsonReferenceId
    private DispositivoPenalidadeEntity dispositivoPenalidade;

    // Owned by AndamentoCienciaEntity (mappedBy) and saved through the cascade. Whether it is
    // present drives isCiencia, the Ciencia* predicates and the ATIVO default in
    // getStatusLancamentoTributario.
    @OneToOne(mappedBy = "andamento", cascade = CascadeType.ALL)
    @Filter(name = "tenant")
    @Valid
    @JArchJsonReferenceId
    private AndamentoCienciaEntity andamentoCiencia;

    // Document links kept in step by setListaDocumentoSelecionado. With orphanRemoval, a link left
    // out of a new selection is deleted on flush.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "andamento", orphanRemoval = true)
    @JArchNoCloneId
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    private Set<AndamentoDocumentoEntity> listaAndamentoDocumento = new HashSet<>();

    // Links to other acts of the same service order, filled or emptied by
    // marcaDesmarcaTodosRecebimentoDevolucao.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "andamento")
    @JArchNoCloneId
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    private Set<AndamentoRecebimentoDevolucaoEntity> listaRecebimentoDevolucao = new HashSet<>();

    // Persisted quality reviews of this act. They are separate from the transient
    // andamentoQualidade field below.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "andamento", fetch = FetchType.LAZY)
    @JArchNoCloneId
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    private Set<AndamentoQualidadeEntity> listaAndamentoQualidade = new HashSet<>();

    // Plain id of a related AI/TCD act, stored as a number rather than as a mapped association.
    @Column(name = "id_andamentoai")
    private Long idAndamentoAiTcd;

    // Owned by AndamentoCancelamentoEntity. Its presence alone makes isCanceladoOuAnulado true.
    @OneToOne(mappedBy = "andamento", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    private AndamentoCancelamentoEntity andamentoCancelamento;

    // Nullable in the database, but the getter returns BigDecimal.ZERO when it is unset.
    @Column(name = "vl_infracaomultaacessoria")
    private BigDecimal valorInfracaoMultaAcessoria;

    // New instances start finalized. The filters match this column against :statusFinalizado, and
    // isFinalizadoEmissaoDocumento tests it.
    @Column(name = "st_emissaodocumento", nullable = false, length = 3)
    @JArchValidRequired("label.statusEmissaoDocumento")
    private StatusEmissaoDocumentoType statusEmissaoDocumento = StatusEmissaoDocumentoType.FINALIZADO;

    // DAM number assigned by geraNumeroDam; a null or non-positive value counts as not yet
    // assigned.
    @Column(name = "nr_dam")
    private Long numeroDam;

    // Filled only for TIAF acts in ajusteInclusao, with a nine-character token that
    // geraCodigoAutencidade checks against the repository.
    @Column(name = "cd_autenticidade")
    private String codigoAutenticidade;

    // May be null. The getter reports null as ATIVO once a ciencia exists, and
    // getAnuladoOuStatusLancamentoTributario shows null as the ativo label.
    @Column(name = "st_lancamentotributario")
    @Convert(converter = StatusLancamentoTributarioJpaConverter.class)
    private StatusLancamentoTributarioType statusLancamentoTributario;

    @Column(name = "cd_lancamentotributario")
    private String codigoLancamentoTributario;

    // The column is not nullable, but the field has no default; setEscolheuTcd also switches
    // papelTrabalho and resets the calculation.
    @Column(name = "sn_escolheutcd", nullable = false, length = 1)
    @Convert(converter = BooleanSNJpaConverter.class)
    private Boolean escolheuTcd;

    // The annulment fields are checked in three stages by validation group.
    // IAnulacaoAtoSolicitacao checks the request text. IAnulacaoAtoAprovacao checks the approval
    // flag, the auditor id and the decision. IAnulacaoAtoCientificacao checks the ciencia date and
    // time.
    @Column(name = "mm_solicitacaoanulacaoato")
    @JArchValidRequired(groups = IAnulacaoAtoSolicitacao.class)
    private String solicitacaoAnulacaoAto;

    // TRUE means the act was annulled. isCanceladoOuAnulado and
    // getAnuladoOuStatusLancamentoTributario test it with a null-safe check, and the filters treat
    // null the same as false.
    @JArchValidRequired(groups = IAnulacaoAtoAprovacao.class, value = "label.decisaoAprovacaoAnulacaoAto")
    @Column(name = "sn_aprovacaoanulacaoato")
    @Convert(converter = BooleanSNJpaConverter.class)
    private Boolean aprovacaoAnulacaoAto;

    @JArchValidRequired(groups = IAnulacaoAtoAprovacao.class)
    @Column(name = "id_auditoranulacaoato")
    private Long idAuditorCienciaAnulacaoAto;

    @JArchValidRequired(groups = IAnulacaoAtoAprovacao.class)
    @Column(name = "mm_decisaoanulacaoato")
    private String decisaoAnulacaoAto;

    @JArchValidRequired(groups = IAnulacaoAtoCientificacao.class)
    @Column(name = "dh_cienciaanulacaoato")
    @Convert(converter = LocalDateTimeJpaConverter.class)
    private LocalDateTime dataHoraCienciaAnulacaoAto;

    // NOT_AUDITED makes Envers store only the foreign key for this relation, not the history of
    // the related entity. The field is required under ITermoIntimacaoTerceiroValidation.
    @ManyToOne
    @JoinColumn(name = "id_economicoterceiro")
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @JArchValidRequired(value = "label.terceiro", groups = ITermoIntimacaoTerceiroValidation.class)
    private EconomicoCorporativoEntity economicoTerceiro;

    @Column(name = "mm_dadosacaofiscal", length = 4000)
    @Size(max = 4000, message = "{message.maxSizeExceeded}")
    private String dadosAcaoFiscal;

    // Any non-null value makes FILTRO_ENVIADO_SEI match this act.
    @Column(name = "dh_enviadosei")
    @Convert(converter = LocalDateTimeJpaConverter.class)
    private LocalDateTime dataHoraEnviadoSei;

    // Set by ajusteInclusao from the logged-in user, and left untouched when no user is found.
    @Column(name = "id_usuariocriacao")
    private Long idUsuarioCriacao;

    // Both this set and listaControverso are mapped by the aiNldTcd field on the child side, not
    // by andamento.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "aiNldTcd", fetch = FetchType.LAZY)
    @JArchNoCloneId
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    private Set<AndamentoSeiEntity> listaEnviadoSei = new HashSet<>();

    @OneToMany(cascade = CascadeType.ALL, mappedBy = "aiNldTcd", fetch = FetchType.LAZY)
    @JArchNoCloneId
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    private Set<ControversoEntity> listaControverso = new HashSet<>();

    // Not persisted and not serialized to JSON. Its getter returns it typed as Object.
    @JsonIgnore
    @Transient
    private AndamentoQualidadeEntity andamentoQualidade;

    // Cache filled on first call to getCamposMesclagem and replaced only by
    // recarregaCamposMesclagem, so later changes to the entity are not seen until it is reloaded.
    @JsonIgnore
    @Transient
    private transient ICampoMesclagem campoMesclagem;

    // Created with this entity as its source and replaced through reiniciaValoresCalculo. All
    // total, interest and fine getters delegate to it.
    @JsonIgnore
    @Transient
    private transient AndamentoCalculo andamentoCalculo = new AndamentoCalculo(this);

    // controverso and incontroverso are kept mutually exclusive by their setters: turning one on
    // turns the other off.
    @JsonIgnore
    @Transient
    private transient boolean controverso;

    @JsonIgnore
    @Transient
    private transient boolean incontroverso;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getNumeroIntermediario() {
        return numeroIntermediario;
    }

    // setNumeroIntermediario, setNumeroPrefixo and setNumeroSufixo all call
    // atualizaCodigoDocumento, so codigo follows whenever all three parts are set.
    // setSequenciaIntermediario does not rebuild codigo.
    public void setNumeroIntermediario(Integer numeroIntermediario) {
        this.numeroIntermediario = numeroIntermediario;
        atualizaCodigoDocumento();
    }

    public Integer getNumeroPrefixo() {
        return numeroPrefixo;
    }

    public void setNumeroPrefixo(Integer numeroPrefixo) {
        this.numeroPrefixo = numeroPrefixo;
        atualizaCodigoDocumento();
    }

    public Integer getSequenciaIntermediario() {
        return sequenciaIntermediario;
    }

    public void setSequenciaIntermediario(Integer sequenciaIntermediario) {
        this.sequenciaIntermediario = sequenciaIntermediario;
    }

    public Integer getNumeroSufixo() {
        return numeroSufixo;
    }

    public void setNumeroSufixo(Integer numeroSufixo) {
        this.numeroSufixo = numeroSufixo;
        atualizaCodigoDocumento();
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public OrdemServicoEntity getOrdemServico() {
        return ordemServico;
    }

    public void setOrdemServico(OrdemServicoEntity ordemServico) {
        this.ordemServico = ordemServico;
    }

    public PapelTrabalhoType getPapelTrabalho() {
        return papelTrabalho;
    }

    public void setPapelTrabalho(PapelTrabalhoType papelTrabalho) {
        this.papelTrabalho = papelTrabalho;
    }

    public LocalDateTime getDataLavratura() {
        return dataLavratura;
    }

    public void setDataLavratura(LocalDateTime dataLavratura) {
        // Drops seconds and nanoseconds, so 10:15:42.5 is stored as 10:15:00. A null argument
        // throws NullPointerException here.
        this.dataLavratura = dataLavratura.withSecond(0).withNano(0);
    }

    public Integer getPrazoDiasEntregaDocumento() {
        return prazoDiasEntregaDocumento;
    }

    public void setPrazoDiasEntregaDocumento(Integer prazoDiasEntregaDocumento) {
        this.prazoDiasEntregaDocumento = prazoDiasEntregaDocumento;
    }

    public String getOrientacao() {
        return orientacao;
    }

    public void setOrientacao(String orientacao) {
        this.orientacao = orientacao;
    }

    public String getMotivoApreensao() {
        return motivoApreensao;
    }

    public void setMotivoApreensao(String motivoApreensao) {
        this.motivoApreensao = motivoApreensao;
    }

    public String getRelatorio() {
        return relatorio;
    }

    public void setRelatorio(String relatorio) {
        this.relatorio = relatorio;
    }

    public String getConclusao() {
        return conclusao;
    }

    public void setConclusao(String conclusao) {
        this.conclusao = conclusao;
    }

    public String getDemaisDocumentos() {
        return demaisDocumentos;
    }

    public void setDemaisDocumentos(String demaisDocumentos) {
        this.demaisDocumentos = demaisDocumentos;
    }

    public String getDescricaoFato() {
        return descricaoFato;
    }

    public void setDescricaoFato(String descricaoFato) {
        this.descricaoFato = descricaoFato;
    }

    public OrdemServicoTributoEntity getOrdemServicoTributo() {
        return ordemServicoTributo;
    }

    public void setOrdemServicoTributo(OrdemServicoTributoEntity ordemServicoTributo) {
        this.ordemServicoTributo = ordemServicoTributo;
    }

    public ObrigacaoAcessoriaEntity getObrigacaoAcessoria() {
        return obrigacaoAcessoria;
    }

    public void setObrigacaoAcessoria(ObrigacaoAcessoriaEntity obrigacaoAcessoria) {
        this.obrigacaoAcessoria = obrigacaoAcessoria;
    }

    public Integer getQuantidadeInfracao() {
        return quantidadeInfracao;
    }

    public void setQuantidadeInfracao(Integer quantidadeInfracao) {
        boolean refazCalculo = this.quantidadeInfracao != quantidadeInfracao;
        this.quantidadeInfracao = quantidadeInfracao;
        if (refazCalculo) {
            andamentoCalculo = new AndamentoCalculo(this);
        }
    }

    public BigDecimal getValorBaseCalculo() {
        return valorBaseCalculo;
    }

    public void setValorBaseCalculo(BigDecimal valorBaseCalculo) {
        this.valorBaseCalculo = valorBaseCalculo;
    }

    public Set<AndamentoCompetencia> getListaCompetenciasObrigacaoAcessoria() {
        return listaCompetenciasObrigacaoAcessoria;
    }

    public void setListaCompetenciasObrigacaoAcessoria(Set<AndamentoCompetencia> listaCompetenciasAutuadas) {
        this.listaCompetenciasObrigacaoAcessoria = listaCompetenciasAutuadas;
    }

    public AndamentoCienciaEntity getAndamentoCiencia() {
        return andamentoCiencia;
    }

    public void setAndamentoCiencia(AndamentoCienciaEntity andamentoCiencia) {
        this.andamentoCiencia = andamentoCiencia;
    }

    public DispositivoPenalidadeEntity getDispositivoPenalidade() {
        return dispositivoPenalidade;
    }

    public void setDispositivoPenalidade(DispositivoPenalidadeEntity dispositivoPenalidade) {
        this.dispositivoPenalidade = dispositivoPenalidade;
    }

    public Boolean getEnviadoDec() {
        return enviadoDec;
    }

    public void setEnviadoDec(Boolean enviadoParaDomicilioEletronico) {
        this.enviadoDec = enviadoParaDomicilioEletronico;
    }

    public LocalDateTime getDataHoraEnviadoDec() {
        return dataHoraEnviadoDec;
    }

    public void setDataHoraEnviadoDec(LocalDateTime dataHoraEnviadoDec) {
        this.dataHoraEnviadoDec = dataHoraEnviadoDec;
    }

    public LocalDateTime getDataHoraRecebidoDec() {
        return dataHoraRecebidoDec;
    }

    public void setDataHoraRecebidoDec(LocalDateTime dataHoraRecebidoDec) {
        this.dataHoraRecebidoDec = dataHoraRecebidoDec;
    }

    public Boolean getEnviaDecTeaf() {
        // Null-safe unboxing: a null stored value reads as false.
        return enviaDecTeaf != null && enviaDecTeaf;
    }

    public void setEnviaDecTeaf(Boolean enviaDecTeaf) {
        this.enviaDecTeaf = enviaDecTeaf;
    }

    public Set<AndamentoValorProprioEntity> getListaAndamentoValorProprio() {
        return listaAndamentoValorProprio;
    }

    public void setListaAndamentoValorProprio(Set<AndamentoValorProprioEntity> listaValorProprio) {
        this.listaAndamentoValorProprio = listaValorProprio;
    }

    public Set<AndamentoValorRetidoEntity> getListaAndamentoValorRetido() {
        return listaAndamentoValorRetido;
    }

    public void setListaAndamentoValorRetido(Set<AndamentoValorRetidoEntity> listaAndamentoValorRetido) {
        this.listaAndamentoValorRetido = listaAndamentoValorRetido;
    }

    public Set<AndamentoValorEstimativaEntity> getListaAndamentoValorEstimativa() {
        return listaAndamentoValorEstimativa;
    }

    public void setListaAndamentoValorEstimativa(Set<AndamentoValorEstimativaEntity> listaAndamentoValorEstimativa) {
        this.listaAndamentoValorEstimativa = listaAndamentoValorEstimativa;
    }

    public Set<AndamentoValorSociedadeProfissionalEntity> getListaAndamentoValorSociedadeProfissional() {
        return listaAndamentoValorSociedadeProfissional;
    }

    public void setListaAndamentoValorSociedadeProfissional(Set<AndamentoValorSociedadeProfissionalEntity> listaAndamentoValorSociedadeProfissional) {
        this.listaAndamentoValorSociedadeProfissional = listaAndamentoValorSociedadeProfissional;
    }

    public String getCodigoProtocolo() {
        return codigoProtocolo;
    }

    public void setCodigoProtocolo(String codigoProtocolo) {
        this.codigoProtocolo = codigoProtocolo;
    }

    public StatusEmissaoDocumentoType getStatusEmissaoDocumento() {
        return statusEmissaoDocumento;
    }

    public void setStatusEmissaoDocumento(StatusEmissaoDocumentoType statusEmissaoDocumento) {
        this.statusEmissaoDocumento = statusEmissaoDocumento;
    }

    public Long getNumeroDam() {
        return numeroDam;
    }

    public void setNumeroDam(Long numeroDam) {
        this.numeroDam = numeroDam;
    }

    public String getCodigoAutenticidade() {
        return codigoAutenticidade;
    }

    public void setCodigoAutenticidade(String codigoAutenticidade) {
        this.codigoAutenticidade = codigoAutenticidade;
    }

    public StatusLancamentoTributarioType getStatusLancamentoTributario() {
        // A ciencia with no stored status is reported as ATIVO. Without a ciencia, the raw value,
        // possibly null, is returned, and all isLancamentoTributario* checks are then false.
        if (isNull(statusLancamentoTributario) && nonNull(this.andamentoCiencia)) {
            return StatusLancamentoTributarioType.ATIVO;
        }
        return statusLancamentoTributario;
    }

    public void setStatusLancamentoTributario(StatusLancamentoTributarioType statusLancamentoTributario) {
        this.statusLancamentoTributario = statusLancamentoTributario;
    }

    public String getCodigoLancamentoTributario() {
        return codigoLancamentoTributario;
    }

    public void setCodigoLancamentoTributario(String codigoLancamentoTributario) {
        this.codigoLancamentoTributario = codigoLancamentoTributario;
    }

    public Boolean getEscolheuTcd() {
        return escolheuTcd;
    }

    public void setEscolheuTcd(Boolean escolheuTcd) {
        // TRUE selects the debt confession term, while false or null selects the infraction
        // notice. The calculation is then reset because the paper type feeds it, and only after
        // that is the flag itself stored.
        if (nonNull(escolheuTcd) && escolheuTcd) {
            this.papelTrabalho = PapelTrabalhoType.TERMO_CONFISSAO_DEBITO;
        } else {
            this.papelTrabalho = PapelTrabalhoType.TERMO_AUTO_INFRACAO;
        }
        reiniciaValoresCalculo();
        this.escolheuTcd = escolheuTcd;
    }

    public Long getIdAuditorCienciaAnulacaoAto() {
        return idAuditorCienciaAnulacaoAto;
    }

    public void setIdAuditorCienciaAnulacaoAto(Long idAuditorCienciaAnulacaoAto) {
        this.idAuditorCienciaAnulacaoAto = idAuditorCienciaAnulacaoAto;
    }

    public LocalDateTime getDataHoraCienciaAnulacaoAto() {
        return dataHoraCienciaAnulacaoAto;
    }

    public void setDataHoraCienciaAnulacaoAto(LocalDateTime dataHoraCienciaAnulacaoAto) {
        this.dataHoraCienciaAnulacaoAto = dataHoraCienciaAnulacaoAto;
    }

    public String getSolicitacaoAnulacaoAto() {
        return solicitacaoAnulacaoAto;
    }

    public void setSolicitacaoAnulacaoAto(String solicitacaoAnulacaoAto) {
        this.solicitacaoAnulacaoAto = solicitacaoAnulacaoAto;
    }

    public Boolean getAprovacaoAnulacaoAto() {
        return aprovacaoAnulacaoAto;
    }

    public void setAprovacaoAnulacaoAto(Boolean aprovacaoAnulacaoAto) {
        this.aprovacaoAnulacaoAto = aprovacaoAnulacaoAto;
    }

    public String getDecisaoAnulacaoAto() {
        return decisaoAnulacaoAto;
    }

    public void setDecisaoAnulacaoAto(String decisaoAnulacaoAto) {
        this.decisaoAnulacaoAto = decisaoAnulacaoAto;
    }

    public List<ValorProprioEntity> getListaValorProprio() {
        // Builds a new list of the linked values on each call; changes to it do not affect the
        // link set.
        return listaAndamentoValorProprio.stream()
                .map(AndamentoValorProprioEntity::getValorProprio)
                .collect(Collectors.toList());
    }

    public void setListaValorProprio(List<ValorProprioEntity> listaValorProprio) {
        // Resets the calculation, then empties all four value-link sets and the competencies, so
        // only proprio values remain. For each value it looks up an existing link through the
        // builder, adding the andamento condition only when this entity has an id, and otherwise
        // creates a new link. Either way the link is pointed at this act and added back.
        reiniciaValoresCalculo();
        listaAndamentoValorProprio.clear();
        listaAndamentoValorRetido.clear();
        listaAndamentoValorEstimativa.clear();
        listaAndamentoValorSociedadeProfissional.clear();
        listaCompetenciasObrigacaoAcessoria.clear();

        listaValorProprio.forEach(valorProprio -> {
            AndamentoValorProprioEntity andamentoValorProprio = AndamentoValorProprioJpqlBuilder.newInstance()
                    .where()
                    .equalsTo(nonNull(getId()), AndamentoValorProprioEntity_.andamento, this)
                    .and(nonNull(getId()))
                    .equalsTo(AndamentoValorProprioEntity_.valorProprio, valorProprio)
                    .collect()
                    .any()
                    .orElse(new AndamentoValorProprioEntity());

            andamentoValorProprio.setAndamento(this);
            andamentoValorProprio.setValorProprio(valorProprio);
            listaAndamentoValorProprio.add(andamentoValorProprio);
        });
    }

    public List<ValorRetidoEntity> getListaValorRetido() {
        return listaAndamentoValorRetido.stream()
                .map(AndamentoValorRetidoEntity::getValorRetido)
                .collect(Collectors.toList());
    }

    public void setListaValorRetido(List<ValorRetidoEntity> listaValorRetido) {
        // Same rebuild as setListaValorProprio, for retained values; calling it drops any proprio,
        // estimativa or sociedade profissional links.
        reiniciaValoresCalculo();
        listaAndamentoValorProprio.clear();
        listaAndamentoValorRetido.clear();
        listaAndamentoValorEstimativa.clear();
        listaAndamentoValorSociedadeProfissional.clear();
        listaCompetenciasObrigacaoAcessoria.clear();

        listaValorRetido.forEach(valorRetido -> {
            AndamentoValorRetidoEntity andamentoValorRetido = AndamentoValorRetidoJpqlBuilder.newInstance()
                    .where()
                    .equalsTo(this.id != null, AndamentoValorRetidoEntity_.andamento, this)
                    .and(this.id != null)
                    .equalsTo(AndamentoValorRetidoEntity_.valorRetido, valorRetido)
                    .collect()
                    .any()
                    .orElse(new AndamentoValorRetidoEntity());

            andamentoValorRetido.setAndamento(this);
            andamentoValorRetido.setValorRetido(valorRetido);
            listaAndamentoValorRetido.add(andamentoValorRetido);
        });
    }

    public List<ValorEstimativaEntity> getListaValorEstimativa() {
        return listaAndamentoValorEstimativa.stream()
                .map(AndamentoValorEstimativaEntity::getValorEstimativa)
                .collect(Collectors.toList());
    }

    public void setListaValorEstimativa(List<ValorEstimativaEntity> listaValorEstimativa) {
        // Same rebuild as setListaValorProprio, for estimate values; the other three sets and the
        // competencies end up empty.
        reiniciaValoresCalculo();
        listaAndamentoValorProprio.clear();
        listaAndamentoValorRetido.clear();
        listaAndamentoValorEstimativa.clear();
        listaAndamentoValorSociedadeProfissional.clear();
        listaCompetenciasObrigacaoAcessoria.clear();

        listaValorEstimativa.forEach(valorEstimativa -> {
            AndamentoValorEstimativaEntity andamentoValorEstimativa = AndamentoValorEstimativaJpqlBuilder.newInstance()
                    .where()
                    .equalsTo(nonNull(getId()), AndamentoValorEstimativaEntity_.andamento, this)
                    .and(nonNull(getId()))
                    .equalsTo(AndamentoValorEstimativaEntity_.valorEstimativa, valorEstimativa)
                    .collect()
                    .any()
                    .orElse(new AndamentoValorEstimativaEntity());

            andamentoValorEstimativa.setAndamento(this);
            andamentoValorEstimativa.setValorEstimativa(valorEstimativa);
            listaAndamentoValorEstimativa.add(andamentoValorEstimativa);
        });
    }

    public List<ValorSociedadeProfissionalEntity> getListaValorSociedadeProfissional() {
        return listaAndamentoValorSociedadeProfissional.stream()
                .map(AndamentoValorSociedadeProfissionalEntity::getValorSociedadeProfissional)
                .collect(Collectors.toList());
    }

    public void setListaValorSociedadeProfissional(List<ValorSociedadeProfissionalEntity> listaValorSociedadeProfissional) {
        // Same rebuild as setListaValorProprio, for professional-partnership values; the other
        // three sets and the competencies end up empty.
        reiniciaValoresCalculo();
        listaAndamentoValorProprio.clear();
        listaAndamentoValorRetido.clear();
        listaAndamentoValorEstimativa.clear();
        listaAndamentoValorSociedadeProfissional.clear();
        listaCompetenciasObrigacaoAcessoria.clear();

        listaValorSociedadeProfissional.forEach(valorSociedadeProfissional -> {
            AndamentoValorSociedadeProfissionalEntity andamentoValorSociedadeProfissional = AndamentoValorSociedadeProfissionalJpqlBuilder.newInstance()
                    .where()
                    .equalsTo(nonNull(getId()), AndamentoValorSociedadeProfissionalEntity_.andamento, this)
                    .and(nonNull(getId()))
                    .equalsTo(AndamentoValorSociedadeProfissionalEntity_.valorSociedadeProfissional, valorSociedadeProfissional)
                    .collect()
                    .any()
                    .orElse(new AndamentoValorSociedadeProfissionalEntity());

            andamentoValorSociedadeProfissional.setAndamento(this);
            andamentoValorSociedadeProfissional.setValorSociedadeProfissional(valorSociedadeProfissional);
            listaAndamentoValorSociedadeProfissional.add(andamentoValorSociedadeProfissional);
        });
    }

    public Set<AndamentoDocumentoEntity> getListaAndamentoDocumento() {
        return listaAndamentoDocumento;
    }

    public void setListaAndamentoDocumento(Set<AndamentoDocumentoEntity> listaAndamentoDocumento) {
        this.listaAndamentoDocumento = listaAndamentoDocumento;
    }

    public Set<AndamentoRecebimentoDevolucaoEntity> getListaRecebimentoDevolucao() {
        return listaRecebimentoDevolucao;
    }

    public void setListaRecebimentoDevolucao(Set<AndamentoRecebimentoDevolucaoEntity> listaRecebimentoDevolucao) {
        this.listaRecebimentoDevolucao = listaRecebimentoDevolucao;
    }

    public List<DocumentoEntity> getListaDocumentoSelecionado() {
        // Has a side effect: each returned DocumentoEntity is overwritten with the complement,
        // file and file name held on its link to this act.
        return listaAndamentoDocumento.stream().map(ad -> {
            ad.getDocumento().setComplemento(ad.getComplemento());
            ad.getDocumento().setArquivo(ad.getArquivo());
            ad.getDocumento().setNomeArquivo(ad.getNomeArquivo());
            return ad.getDocumento();
        }).collect(Collectors.toList());
    }

    public void setListaDocumentoSelecionado(List<DocumentoEntity> listaDocumentoSelecionado) {
        // Builds the new link list first, because complementoDocumento, nomeArquivoDocumento and
        // arquivoDocumento read the current set to recover earlier values. A link is reused when
        // its document equals the selected one. Old links are then detached and the set is
        // refilled, so a link left out is orphan-removed, and an empty selection empties the set.
        List<AndamentoDocumentoEntity> listaNova = new ArrayList<>();
        listaDocumentoSelecionado.forEach(documento -> {
            AndamentoDocumentoEntity andamentoDocumento = listaAndamentoDocumento.stream().filter(a -> a.getDocumento().equals(documento)).findAny().orElse(null);
            if (Objects.isNull(andamentoDocumento)) {
                andamentoDocumento = new AndamentoDocumentoEntity();
                andamentoDocumento.setAndamento(this);
                andamentoDocumento.setDocumento(documento);
            }
            andamentoDocumento.setComplemento(complementoDocumento(documento));
            andamentoDocumento.setNomeArquivo(nomeArquivoDocumento(documento));
            andamentoDocumento.setArquivo(arquivoDocumento(documento));

            listaNova.add(andamentoDocumento);
        });
        listaAndamentoDocumento.forEach(ad -> ad.setAndamento(null));
        listaAndamentoDocumento.clear();
        listaNova.forEach(ad -> ad.setAndamento(this));
        listaAndamentoDocumento.removeIf(ad -> Objects.isNull(ad.getAndamento()));
        listaAndamentoDocumento.addAll(listaNova);
    }

    public Collection<PapelTrabalhoType> getPapelTrabalhos() {
        return PapelTrabalhoType.getCollection();
    }

    public String getPapelTrabalhoDescricao() {
        // An escolheuTcd of TRUE gives the TCD description whatever papelTrabalho holds. Otherwise
        // papelTrabalho must be non-null.
        if (nonNull(escolheuTcd) && escolheuTcd) {
            return PapelTrabalhoType.TERMO_CONFISSAO_DEBITO.getDescricao();
        }
        return papelTrabalho.getDescricao();
    }

    public String getCodigoOrdemServico() {
        return ordemServico.getCodigo();
    }

    public String getRazaoSocialSujeitoPassivo() {
        return ordemServico.getRazaoSocialSujeitoPassivo();
    }

    public boolean isCiencia() {
        return nonNull(andamentoCiencia);
    }

    public Collection<QualificacaoType> getListaQualificacoes() {
        return QualificacaoType.getCollection();
    }

    public String getDescricaoTipoCiencia() {
        return andamentoCiencia == null ? null : andamentoCiencia.getTipoCiencia().getDescricao();
    }

    public LocalDateTime getDataHoraCiencia() {
        return andamentoCiencia == null ? null : andamentoCiencia.getDataHoraCiencia();
    }

    public String getNomeCiencia() {
        return andamentoCiencia == null ? null : andamentoCiencia.getNome();
    }

    public String getCpfCiencia() {
        return andamentoCiencia == null ? null : andamentoCiencia.getCpf();
    }

    public List<ValorQuadroEntity> getListaValores() {
        // Proprio or retido taxes read the matching set. Any other tax kind goes to
        // getListaValorQuadroEstimativaSociedade. With no tax, an immutable empty list is
        // returned.
        if (ordemServicoTributo != null) {
            if (ordemServicoTributo.isProprio() || ordemServicoTributo.isRetido() ) {
                return getListaValorQuadroProprioRetido();
            }
            return getListaValorQuadroEstimativaSociedade();
        }

        return Collections.emptyList();
    }

    private List<ValorQuadroEntity> getListaValorQuadroEstimativaSociedade() {
        // Only reached for taxes that are neither proprio nor retido; anything that is not
        // estimativa reads the professional-partnership set.
        if (ordemServicoTributo.isEstimativa()) {
            return getListaAndamentoValorEstimativa().stream()
                    .map(AndamentoValorEstimativaEntity::getValorEstimativa)
                    .collect(Collectors.toList());
        }

        return getListaAndamentoValorSociedadeProfissional().stream()
                .map(AndamentoValorSociedadeProfissionalEntity::getValorSociedadeProfissional)
                .collect(Collectors.toList());
    }

    private List<ValorQuadroEntity> getListaValorQuadroProprioRetido() {
        if (ordemServicoTributo.isProprio()) {
            return getListaAndamentoValorProprio().stream()
                    .map(AndamentoValorProprioEntity::getValorProprio)
                    .collect(Collectors.toList());
        }

        if (ordemServicoTributo.isRetido()) {
            return getListaAndamentoValorRetido().stream()
                    .map(AndamentoValorRetidoEntity::getValorRetido)
                    .collect(Collectors.toList());
        }

        return Collections.emptyList();
    }

    public List<IValores> getListaValoresInfracao() {
        // Unlike getListaValores, returns the link entities themselves as IValores, copied into a
        // new mutable list. Tax kinds that match none of the four give an immutable empty list.
        if (ordemServicoTributo != null) {
            if (ordemServicoTributo.isProprio() || ordemServicoTributo.isRetido()) {
                return getListaValorInfracaoProprioRetido();
            }

            return getListaValorInfracaoEstimativaSociedade();
        }

        return Collections.emptyList();
    }

    private List<IValores> getListaValorInfracaoEstimativaSociedade() {
        if (ordemServicoTributo.isEstimativa()) {
            return new java.util.ArrayList<>(getListaAndamentoValorEstimativa());
        }

        if (ordemServicoTributo.isSociedadeProfissional()) {
            return new java.util.ArrayList<>(getListaAndamentoValorSociedadeProfissional());
        }

        return Collections.emptyList();
    }

    private List<IValores> getListaValorInfracaoProprioRetido() {
        if (ordemServicoTributo.isProprio()) {
            return new java.util.ArrayList<>(getListaAndamentoValorProprio());
        }

        if (ordemServicoTributo.isRetido()) {
            return new java.util.ArrayList<>(getListaAndamentoValorRetido());
        }

        return Collections.emptyList();
    }

    public int getQuantidadeCompetenciasListaValores() {
        // Counts distinct competencies among the values: entries for January, January and February
        // give 2.
        return getListaValores()
                .stream()
                .collect(Collectors.groupingBy(ValorQuadroEntity::getCompetencia))
                .size();
    }

    public BigDecimal getTotalAutoInfracao() {
        // Each total getter delegates to andamentoCalculo, so results reflect the inputs as of the
        // last reset of the calculation.
        return andamentoCalculo.getTotalAutoInfracao();
    }

    public BigDecimal getTotalAtualizado() {
        return andamentoCalculo.getTotalAtualizado();
    }

    public BigDecimal getTotalJuros() {
        return andamentoCalculo.getTotalJuros();
    }

    public BigDecimal getTotalMulta() {
        return andamentoCalculo.getTotalMulta();
    }

    public BigDecimal getTotalInfracao() {
        return andamentoCalculo.getTotalInfracao();
    }

    public BigDecimal getTotal() {
        return andamentoCalculo.getTotal();
    }

    // Ignores its argument; the total is always derived by getTotal.
    public void setTotal(BigDecimal total) {}

    public Integer getQuantidadeParcelas() {
        // One installment, plus one per value when the penalty is a principal obligation. With
        // three values under a principal penalty this gives 4; with no penalty, or an accessory
        // one, it gives 1.
        return 1 + ((isNull(dispositivoPenalidade) || !dispositivoPenalidade.isObrigacaoPrincipal()) ? 0 : getListaValores().size());
    }

    public boolean isMaximoPermitido() {
        // Returns false when there is nothing to charge (no infractions and a base equal to
        // BigDecimal.ZERO) or when the maximum is zero. Otherwise it compares the total with the
        // maximum rounded to two places HALF_DOWN using BigDecimal.equals, which also compares
        // scale: a maximum of 150.005 becomes 150.00 and matches a total of 150.00.
        if (quantidadeInfracao == 0 && BigDecimal.ZERO.equals(valorBaseCalculo)) {
            return false;
        }
        if (BigDecimal.ZERO.equals(dispositivoPenalidade.getValorMaximoAtualizado())) {
            return false;
        }
        return getTotal().equals(dispositivoPenalidade.getValorMaximoAtualizado().setScale(2, RoundingMode.HALF_DOWN));
    }

    public boolean isMaiorMaximoPermitido() {
        // Compares as doubles with a 0.009 margin, so the total must exceed the maximum by at
        // least a cent. A total of 100.01 against a maximum of 100.00 gives true; 100.005 gives
        // false.
        if (quantidadeInfracao == 0 && BigDecimal.ZERO.equals(valorBaseCalculo)) {
            return false;
        }
        if (BigDecimal.ZERO.equals(dispositivoPenalidade.getValorMaximoAtualizado())) {
            return false;
        }
        return getTotal().doubleValue() > dispositivoPenalidade.getValorMaximoAtualizado().doubleValue() && Math.abs(getTotal().doubleValue() - dispositivoPenalidade.getValorMaximoAtualizado().doubleValue()) > 0.009d;
    }

    public boolean isMinimoPermitido() {
        // Minimum counterpart of isMaximoPermitido, with the same early exits and the same
        // scale-sensitive equality after rounding.
        if (quantidadeInfracao == 0 && BigDecimal.ZERO.equals(valorBaseCalculo)) {
            return false;
        }
        if (BigDecimal.ZERO.equals(dispositivoPenalidade.getValorMinimoAtualizado())) {
            return false;
        }
        return getTotal().equals(dispositivoPenalidade.getValorMinimoAtualizado().setScale(2, RoundingMode.HALF_DOWN));
    }

    public boolean isMenorMinimoPermitido() {
        // Minimum counterpart of isMaiorMaximoPermitido: true only when the total is more than
        // 0.009 below the minimum.
        if (quantidadeInfracao == 0 && BigDecimal.ZERO.equals(valorBaseCalculo)) {
            return false;
        }
        if (BigDecimal.ZERO.equals(dispositivoPenalidade.getValorMinimoAtualizado())) {
            return false;
        }
        return getTotal().doubleValue() < dispositivoPenalidade.getValorMinimoAtualizado().doubleValue() && Math.abs(getTotal().doubleValue() - dispositivoPenalidade.getValorMinimoAtualizado().doubleValue()) > 0.009d;
    }

    public boolean isRaaf() {
        // These predicates call equals on the constant, so a null papelTrabalho gives false. isAi,
        // isNld, isAiNld, isTcd and the combinations instead dereference papelTrabalho and need it
        // set.
        return PapelTrabalhoType.RELATORIO_ANDAMENTO_AUDITORIA_FISCAL.equals(papelTrabalho);
    }

    public boolean isRff() {
        return PapelTrabalhoType.RELATORIO_FINAL_FISCALIZACAO.equals(papelTrabalho);
    }

    public boolean isTiaf() {
        return PapelTrabalhoType.TERMO_INICIO.equals(papelTrabalho);
    }

    public boolean isTi() {
        return PapelTrabalhoType.TERMO_INTIMACAO.equals(papelTrabalho);
    }

    public boolean isTit() {
        return PapelTrabalhoType.TERMO_INTIMACAO_TERCEIRO.equals(papelTrabalho);
    }

    public boolean isTa() {
        return PapelTrabalhoType.TERMO_APREENSAO.equals(papelTrabalho);
    }

    public boolean isTrd() {
        return PapelTrabalhoType.TERMO_RECEBIMENTO_DOCUMENTO.equals(papelTrabalho);
    }

    public boolean isTdd() {
        return PapelTrabalhoType.TERMO_DEVOLUCAO_DOCUMENTO.equals(papelTrabalho);
    }

    public boolean isTeaf() {
        return PapelTrabalhoType.TERMO_ENCERRAMENTO.equals(papelTrabalho);
    }

    public boolean isAi() {
        return papelTrabalho.isAi();
    }

    public boolean isNld() {
        return papelTrabalho.isNld();
    }

    public boolean isDiligenciaDenuncia() {
        return ordemServico.isDiligenciaDenuncia();
    }

    public boolean isProcesso() {
        return ordemServico.isProcesso();
    }

    public boolean isResumida() {
        return this.ordemServico.isResumida();
    }

    public boolean isAiNld() {
        return papelTrabalho.isAiNld();
    }

    public boolean isAiNldObrigacaoPrincipal() {
        // Principal versus accessory is decided here by whether obrigacaoAcessoria is set.
        // isAiNldTcdObrigacaoPrincipal decides it from dispositivoPenalidade instead, so the two
        // can disagree.
        return isAiNld() && isNull(obrigacaoAcessoria);
    }

    public boolean isAiNldObrigacaoAcessoria() {
        return isAiNld() && nonNull(obrigacaoAcessoria);
    }

    @Override
    public String getDescriptionCollection() {
        // Needs papelTrabalho and dataLavratura set. The ciencia part is appended only when a
        // ciencia exists, and it then needs its type and date and time. getNomeArquivo builds the
        // PDF name from this text.
        return BundleUtils.messageBundle("label.tipo") + ": " + papelTrabalho.getDescricao() + " - " +
                BundleUtils.messageBundle("label.codigo") + ": " + codigo + " - " +
                BundleUtils.messageBundle("label.dataLavratura") + ": " + dataLavratura.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) +
                (andamentoCiencia == null ? "" :
                        " - " + BundleUtils.messageBundle("label.tipoCiencia") + ": " + andamentoCiencia.getTipoCiencia().getDescricao() + " - " +
                                BundleUtils.messageBundle("label.dataHoraCiencia") + ": " + andamentoCiencia.getDataHoraCiencia().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")));
    }

    public String getDescricaoPapelTrabalho() {
        return papelTrabalho == null ? "" : papelTrabalho.getDescricao();
    }

    public String complementoDocumento(DocumentoEntity documento) {
        // Uses the document's own non-empty complement first. Otherwise it uses the complement of
        // a current link whose document has the same id, and otherwise an empty string.
        if (Objects.nonNull(documento.getComplemento()) && !documento.getComplemento().isEmpty()) {
            return documento.getComplemento();
        } else {
            Optional<AndamentoDocumentoEntity> andamentoDocumento = listaAndamentoDocumento.stream().filter(item -> item.getDocumento().getId().equals(documento.getId())).findAny();
            return andamentoDocumento.isPresent() ? andamentoDocumento.get().getComplemento() : "";
        }
    }

    public String nomeArquivoDocumento(DocumentoEntity documento) {
        // Same fallback order as complementoDocumento, for the file name.
        if (Objects.nonNull(documento.getNomeArquivo()) && !documento.getNomeArquivo().isEmpty()) {
            return documento.getNomeArquivo();
        } else {
            Optional<AndamentoDocumentoEntity> andamentoDocumento = listaAndamentoDocumento.stream().filter(item -> item.getDocumento().getId().equals(documento.getId())).findAny();
            return andamentoDocumento.isPresent() ? andamentoDocumento.get().getNomeArquivo() : "";
        }
    }

    public byte[] arquivoDocumento(DocumentoEntity documento) {
        // Only null counts as missing here, so an empty array is kept. When no link matches, the
        // result is null rather than an empty value.
        if (Objects.nonNull(documento.getArquivo())) {
            return documento.getArquivo();
        } else {
            Optional<AndamentoDocumentoEntity> andamentoDocumento = listaAndamentoDocumento.stream().filter(item -> item.getDocumento().getId().equals(documento.getId())).findAny();
            return andamentoDocumento.map(AndamentoDocumentoEntity::getArquivo).orElse(null);
        }
    }

    public String getInscricaoMunicipal() {
        return ordemServico.getInscricaoMunicipal();
    }

    public String getCpfCnpj() {
        return ordemServico.getCpfCnpj();
    }

    public String getNomeSujeitoPassivo() {
        return ordemServico.getRazaoSocialSujeitoPassivo();
    }

    public String getPrazoDiasEntregaDocumentoExtenso() {
        // Writes the day count out in words through NumberUtils.currencyExtensive.
        return NumberUtils.currencyExtensive(prazoDiasEntregaDocumento);
    }

    public void marcaDesmarcaTodosRecebimentoDevolucao() {

        // Works as a toggle. An empty set is filled with one link per act of the service order,
        // each pointing at this act as owner. A non-empty set is emptied completely.
        if (listaRecebimentoDevolucao.isEmpty()) {

            this.getOrdemServico().getListaAndamento().forEach(a -> {
                AndamentoRecebimentoDevolucaoEntity ard = new AndamentoRecebimentoDevolucaoEntity();
                ard.setAndamento(this);
                ard.setRecebimentoDevolucao(a);
                listaRecebimentoDevolucao.add(ard);
            });

        } else {
            listaRecebimentoDevolucao.clear();
        }
    }

    public String getDescricaoTermoDocumento() {
        return papelTrabalho.getDescricao() + " - " + codigo;
    }

    public Object getMensagemSuspensaoEspontaneidade() {
        // The auditoria message takes precedence. Diligencia or show-evento orders get the
        // diligencia message, and anything else, including a null service order, gets an empty
        // string.
        if (nonNull(ordemServico)) {
            if (ordemServico.isProcedimentoAuditoriaFiscal()) {
                return geraMensagemSuspensaoEspontaneidadeAuditoria();
            }

            if (ordemServico.isDiligencia() || ordemServico.isShowEvento()) {
                return BundleUtils.messageBundle("message.procedimentoEspontaneidadeDiligencia");
            }
        }
        return "";
    }

    private String geraMensagemSuspensaoEspontaneidadeAuditoria() {
        return BundleUtils.messageBundle("message.procedimentoEspontaneidadeAuditoria");
    }

    public BigDecimal getFatorCorrecao() {
        // Ratio of the updated total to the amount owed, kept to six places with HALF_DOWN.
        // Updated 1050 over owed 1000 gives 1.050000. It returns 1 when the amount owed is missing
        // or below half a cent, or when the updated total equals BigDecimal.ZERO.
        if ((getTotalDevido() == null) || (getTotalDevido().doubleValue() < VALOR_PADRAO_DIZIMA) || BigDecimal.ZERO.equals(getTotalAtualizado())) {
            return BigDecimal.ONE;
        }
        return getTotalAtualizado().divide(getTotalDevido(), 6, RoundingMode.HALF_DOWN);
    }

    public BigDecimal getPercentualCorrecao() {
        return getFatorCorrecao().subtract(BigDecimal.ONE).multiply(VALOR_PADRAO_CALCULO_PORCENTAGEM);
    }

    public BigDecimal getFatorMulta() {
        if ((getTotalDevido() == null) || (getTotalMulta().doubleValue() < VALOR_PADRAO_DIZIMA) || BigDecimal.ZERO.equals(getTotalAtualizado())) {
            return BigDecimal.ONE;
        }
        return getTotalDevido().divide(getTotalMulta(), 6, RoundingMode.HALF_DOWN);
    }

    public BigDecimal getPercentualMulta() {
        return getFatorMulta().subtract(BigDecimal.ONE).multiply(VALOR_PADRAO_CALCULO_PORCENTAGEM);
    }

    public BigDecimal getPercentualJuros() {
        return andamentoCalculo.getPercentualJuros();
    }

    public int getQuantidadeParcelasEnvioSiat() {
        // Zero for acts that are not AI, NLD or TCD. Principal-obligation acts send one parcel per
        // value plus one, and the rest send a single parcel.
        if (!isAiNldTcd()) {
            return 0;
        }
        if (isAiNldTcdObrigacaoPrincipal()) {
            return getListaValores().size() + 1;
        }

        return 1;
    }

    public BigDecimal getSomaValoresDevido() {
        return andamentoCalculo.getSomaValoresDevido();
    }

    public BigDecimal getSomaValoresDevidoParaCompetencia(YearMonth competencia) {
        // Adds the devido of every value in the given month, but only for principal-obligation AI,
        // NLD or TCD acts. Two values of 100.00 and 50.50 give 150.50. Otherwise, or for a null
        // month, it returns ZERO.
        if (isAiNldTcdObrigacaoPrincipal() && Objects.nonNull(competencia)) {
            return getListaValores().stream()
                    .filter(c -> c.getCompetencia().equals(competencia))
                    .map(ValorQuadroEntity::getValorDevido)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);
        }
        return BigDecimal.ZERO;
    }

    @Override
    public ICampoMesclagem getCamposMesclagem() {
        // Builds the merge fields once and keeps them. Call recarregaCamposMesclagem after
        // changing data that the fields show.
        if (campoMesclagem == null) {
            campoMesclagem = new AndamentoCampoMesclagem(this).getCamposMesclagem();
        }

        return campoMesclagem;
    }

    public void recarregaCamposMesclagem() {
        this.campoMesclagem = new AndamentoCampoMesclagem(this).getCamposMesclagem();
    }

    public boolean isCienciaTiaf() {
        return isTiaf() && isCiencia();
    }

    public boolean isCienciaTeaf() {
        return isTeaf() && isCiencia();
    }

    public boolean isCienciaRaaf() {
        return isRaaf() && isCiencia();
    }

    public boolean isPodeExcluirCiencia() {
        // Ciencia can be removed only when it exists, the paper type is not TIAF, RAAF, TEAF or
        // RFF, and the type carries the BPM variable for ciencia removal.
        return isCiencia() && isPassivelExclusaoCiencia() && getPapelTrabalho().temVariavelBpmExclusaoCiencia();
    }

    public boolean isPassivelExclusaoCiencia() {
        return !isTiaf() && !isRaaf() && !isTeaf() && !isRff();
    }

    public Set<AndamentoQualidadeEntity> getListaAndamentoQualidade() {
        return listaAndamentoQualidade;
    }

    public void setListaAndamentoQualidade(Set<AndamentoQualidadeEntity> listaAndamentoQualidade) {
        this.listaAndamentoQualidade = listaAndamentoQualidade;
    }

    public void setAndamentoQualidade(AndamentoQualidadeEntity andamentoQualidade) {
        this.andamentoQualidade = andamentoQualidade;
    }

    public Object getAndamentoQualidade() {
        return this.andamentoQualidade;
    }

    public boolean isTributoProprioComListaPreenchida() {
        if (getOrdemServicoTributo() == null) {
            return false;
        }
        return getOrdemServicoTributo().isProprio() && getListaValorProprio().isEmpty();
    }

    public boolean isTributoRetidoComListaPreenchida() {
        if (getOrdemServicoTributo() == null) {
            return false;
        }
        return getOrdemServicoTributo().isRetido() && getListaValorRetido().isEmpty();
    }

    public boolean isTributoEstimativaComListaPreenchida() {
        if (getOrdemServicoTributo() == null) {
            return false;
        }
        return getOrdemServicoTributo().isEstimativa() && getListaValorEstimativa().isEmpty();
    }

    public boolean isTributoSociedadeProfissionalComListaPreenchida() {
        if (getOrdemServicoTributo() == null) {
            return false;
        }
        return getOrdemServicoTributo().isSociedadeProfissional() && getListaValorSociedadeProfissional().isEmpty();
    }

    public boolean isTemValorSelecionado() {
        return isTributoProprioComListaPreenchida() ||
                isTributoRetidoComListaPreenchida() ||
                isTributoEstimativaComListaPreenchida() ||
                isTributoSociedadeProfissionalComListaPreenchida();
    }

    public boolean isTcd() {
        return this.papelTrabalho.isTcd();
    }

    public boolean isNldTcd() {
        return this.papelTrabalho.isNld() || this.papelTrabalho.isTcd();
    }

    public boolean isAiTcd() {
        return this.papelTrabalho.isAi() || this.papelTrabalho.isTcd();
    }

    public boolean isAiNldTcd() {
        return this.papelTrabalho.isAi() || this.papelTrabalho.isNld() || this.papelTrabalho.isTcd();
    }

    public boolean isPapelTrabalhoPrecisaAprovacao() {
        // AI, NLD and TCD acts and TEAF need approval; the other paper types do not.
        return isAiNldTcd() || isTeaf();
    }

    public Long getIdAndamentoAiTcd() {
        return idAndamentoAiTcd;
    }

    public void setIdAndamentoAiTcd(Long idAndamentoAiTcd) {
        this.idAndamentoAiTcd = idAndamentoAiTcd;
    }

    public boolean isCienciaAi() {
        return isAi() && isCiencia();
    }

    public boolean isCienciaTcd() {
        return isTcd() && isCiencia();
    }

    public boolean isCienciaAiTcd() {
        return isAiTcd() && isCiencia();
    }

    public boolean isCienciaAiNld() {
        return isAiNld() && isCiencia();
    }

    public boolean isAiNldTcdObrigacaoPrincipal() {
        // These principal and accessory variants read the penalty's own flags and are false when
        // no penalty is set.
        return isAiNldTcd() && Objects.nonNull(dispositivoPenalidade) && this.dispositivoPenalidade.isObrigacaoPrincipal();
    }

    public boolean isAiNldTcdObrigacaoAcessoria() {
        return isAiNldTcd() && Objects.nonNull(dispositivoPenalidade) && this.dispositivoPenalidade.isObrigacaoAcessoria();
    }

    public boolean isAiTcdObrigacaoPrincipal() {
        return isAiTcd() && Objects.nonNull(dispositivoPenalidade) && this.dispositivoPenalidade.isObrigacaoPrincipal();
    }

    public boolean isCienciaAiNldTcd() {
        return isAiNldTcd() && Objects.nonNull(andamentoCiencia);
    }

    public boolean isAiNldTcdComCiencia() {
        // Alias of isCienciaAiNldTcd with the same result.
        return isCienciaAiNldTcd();
    }

    public AndamentoCancelamentoEntity getAndamentoCancelamento() {
        return andamentoCancelamento;
    }

    public void setAndamentoCancelamento(AndamentoCancelamentoEntity andamentoCancelamento) {
        this.andamentoCancelamento = andamentoCancelamento;
    }

    public boolean isCanceladoOuAnulado() {
        // Null-safe: a null annulment approval counts as not annulled.
        return nonNull(andamentoCancelamento) || Boolean.TRUE.equals(aprovacaoAnulacaoAto);
    }

    public BigDecimal getTotalAtualizadoRelatorio() {
        return andamentoCalculo.getTotalAtualizadoRelatorio();
    }

    public BigDecimal getTotalJurosRelatorio() {
        return andamentoCalculo.getTotalJurosRelatorio();
    }

    public BigDecimal getTotalMultaRelatorio() {
        return andamentoCalculo.getTotalMultaRelatorio();
    }

    public BigDecimal getValorInfracaoMultaAcessoria() {
        if (valorInfracaoMultaAcessoria == null) {
            return BigDecimal.ZERO;
        }
        return valorInfracaoMultaAcessoria;
    }

    public void setValorInfracaoMultaAcessoria(BigDecimal valorInfracaoMultaAcessoria) {
        this.valorInfracaoMultaAcessoria = valorInfracaoMultaAcessoria;
    }

    public BigDecimal getTotalRelatorio() {
        return andamentoCalculo.getTotalRelatorio();
    }

    public LocalDate getDataLavraturaAsLocalDate() {
        return getDataLavratura().toLocalDate();
    }

    public BigDecimal getTotalInfracaoRelatorio() {
        return andamentoCalculo.getTotalInfracaoRelatorio();
    }

    public String getCodigoSemMascara() {
        // Strips the CODE-type mask from codigo through MaskUtils and casts the result back to
        // String.
        return (String) MaskUtils.removeMask(FieldType.CODE, codigo);
    }

    public boolean isExisteIntegracao() {
        // Runs a query on every call, checking whether any LogEnvio row references this act.
        return LogEnvioJpqlBuilder.newInstance()
                .where()
                .equalsTo(LogEnvioEntity_.andamento, this)
                .collect()
                .exists();
    }

    public boolean isFinalizadoEmissaoDocumento() {
        return StatusEmissaoDocumentoType.FINALIZADO.equals(statusEmissaoDocumento);
    }

    public Set<OrdemServicoTributoEntity> getListaOrdemServicoTributo() {
        return ordemServico.getListaOrdemServicoTributo();
    }

    public void processaArquivoPreenchido() {
        LogUtils.generate();
    }

    public boolean isLancamentoTributarioAtivo() {
        // These status checks go through getStatusLancamentoTributario, so a null status with a
        // ciencia counts as ATIVO.
        return getStatusLancamentoTributario() == StatusLancamentoTributarioType.ATIVO;
    }

    public boolean isLancamentoTributarioSuspenso() {
        return getStatusLancamentoTributario() == StatusLancamentoTributarioType.SUSPENSO;
    }

    public boolean isLancamentoTributarioCancelado() {
        return getStatusLancamentoTributario() == StatusLancamentoTributarioType.CANCELADO;
    }

    public boolean isLancamentoTributarioAlterado() {
        return getStatusLancamentoTributario() == StatusLancamentoTributarioType.ALTERADO;
    }

    public boolean isLancamentoTributarioReativado() {
        return getStatusLancamentoTributario() == StatusLancamentoTributarioType.REATIVADO;
    }

    public int getAnoProtocolo() {
        // Parses the last four characters of the protocol code. A shorter code throws
        // StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        return Integer.parseInt(codigoProtocolo.substring(codigoProtocolo.length() - 4));
    }

    private void atualizaCodigoDocumento() {
        // Does nothing until prefix, intermediate number and suffix are all set. It then writes
        // prefix-intermediario/sufixo, using the 000 and 000000 patterns. A non-zero sequence is
        // inserted before the slash, so a sequence of 2 adds -2.
        if (isNull(this.numeroPrefixo) || isNull(this.numeroIntermediario) || isNull(this.numeroSufixo)) {
            return;
        }
        this.codigo = NumberUtils.format("000", this.numeroPrefixo) +
                "-" + NumberUtils.format("000000", this.numeroIntermediario) + (NumberUtils.isNullOrZero(this.sequenciaIntermediario) ? "" : "-" + this.sequenciaIntermediario) +
                "/" + this.numeroSufixo;
    }

    public boolean isRaafOuSemDataHoraCiencia() {
        // True for RAAF acts or when there is no ciencia date and time. validaDataHoraCiencia uses
        // it to skip its check.
        return isRaaf() || isNull(this.andamentoCiencia) || isNull(this.andamentoCiencia.getDataHoraCiencia());
    }

    public BigDecimal getTotalDevido() {
        return andamentoCalculo.getTotalDevido();
    }

    public BigDecimal getTotalPago() {
        return andamentoCalculo.getSomaValoresPago();
    }

    public void reiniciaValoresCalculo() {
        // Swaps in a fresh AndamentoCalculo bound to this act, so totals are recomputed from the
        // current values and paper type.
        this.andamentoCalculo = null;
        this.andamentoCalculo = new AndamentoCalculo(this);
    }

    public boolean isPodeSuspender() {
        // Suspension is allowed from ATIVO or REATIVADO. Reactivation and alteration need
        // SUSPENSO. Cancellation is allowed from any status but CANCELADO, including a null status
        // without a ciencia.
        return isLancamentoTributarioAtivo() || isLancamentoTributarioReativado();
    }

    public boolean isPodeReativar() {
        return isLancamentoTributarioSuspenso();
    }

    public boolean isPodeCancelar() {
        return  !isLancamentoTributarioCancelado();
    }

    public boolean isPodeAlterar() {
        return isLancamentoTributarioSuspenso();
    }

    public boolean isPodeControverso() {
        return isPodeSuspender();
    }

    public String getDescricao() {
        return BundleUtils.messageBundle("label.tipo") + ": " + papelTrabalho.getDescricao() + " " +
                BundleUtils.messageBundle("label.codigo") + ": " + codigo + " ";
    }

    public String getAnuladoOuStatusLancamentoTributario() {
        // An approved annulment wins. A stored null status shows the ativo label whether or not a
        // ciencia exists. Otherwise the stored status description is shown.
        if (nonNull(aprovacaoAnulacaoAto) && aprovacaoAnulacaoAto) {
            return (BundleUtils.messageBundle("label.anulado"));
        } else if (isNull(statusLancamentoTributario)) {
            return (BundleUtils.messageBundle("label.ativo"));
        }
        return statusLancamentoTributario.getDescricao();
    }

    public boolean isAplicaRegraReincidencia() {
        // Repeat-offence rules apply only to AI or TCD acts whose penalty is flagged as repeat
        // (null counts as no) and carries a rule.
        return isAiTcd() && Objects.nonNull(dispositivoPenalidade) &&  Boolean.TRUE.equals(dispositivoPenalidade.isReincidente()) && nonNull(dispositivoPenalidade.getRegraReincidencia());
    }

    public EconomicoCorporativoEntity getEconomicoTerceiro() {
        return economicoTerceiro;
    }

    public void setEconomicoTerceiro(EconomicoCorporativoEntity economicoTerceiro) {
        this.economicoTerceiro = economicoTerceiro;
    }

    public String getDadosAcaoFiscal() {
        return dadosAcaoFiscal;
    }

    public void setDadosAcaoFiscal(String dadosAcaoFiscal) {
        this.dadosAcaoFiscal = dadosAcaoFiscal;
    }

    public LocalDateTime getDataHoraEnviadoSei() {
        return dataHoraEnviadoSei;
    }

    public void setDataHoraEnviadoSei(LocalDateTime dataHoraEnviadoSei) {
        this.dataHoraEnviadoSei = dataHoraEnviadoSei;
    }

    public Set<AndamentoSeiEntity> getListaEnviadoSei() {
        return listaEnviadoSei;
    }

    public void setListaEnviadoSei(Set<AndamentoSeiEntity> listaEnviadoSei) {
        this.listaEnviadoSei = listaEnviadoSei;
    }

    public Set<ControversoEntity> getListaControverso() {
        return listaControverso;
    }

    public void setListaControverso(Set<ControversoEntity> listaControverso) {
        this.listaControverso = listaControverso;
    }

    public void addControverso(ControversoEntity controverso) {
        // Recreates the set when it was replaced by null, for example through
        // setListaControverso(null).
        if (isNull(this.listaControverso)) {
            listaControverso = new HashSet<>();
        }
        this.listaControverso.add(controverso);
    }

    public ControversoEntity getUltimoControversoGravado() {
        // Highest id among saved entries. Optional.orElseThrow() throws NoSuchElementException
        // when none has an id.
        return listaControverso.stream()
                .filter(c -> nonNull(c.getId()))
                .max(Comparator.comparing(ControversoEntity::getId)).orElseThrow();
    }

    public ControversoEntity getUltimoControversoParaCancelarOuSuspender() {
        // Like getUltimoControversoGravado, but also needs both the controverso and the
        // incontroverso entry codes to be non-empty. It throws when none qualifies.
        return listaControverso.stream()
                .filter(c -> nonNull(c.getId()) && !StringUtils.isNullOrEmpty(c.getCodigoLancamentoControverso())
                        && !StringUtils.isNullOrEmpty(c.getCodigoLancamentoIncontroverso()))
                .max(Comparator.comparing(ControversoEntity::getId)).orElseThrow();
    }

    public ControversoEntity getUltimoControversoParaLancar() {
        // An unsaved entry (null id) is preferred. findAny picks one of them if there are several.
        // An empty set throws NoSuchElementException.
        ControversoEntity result = (ControversoEntity) this.listaControverso.stream().filter(c -> Objects.isNull(c.getId())).findAny().orElse(null);

        if (Objects.nonNull(result)) {
            return result;
        }

        // Sem controverso ainda nao gravado, usa o de maior id
        return listaControverso
                .stream()
                .max(Comparator.comparing(ControversoEntity::getId)).orElseThrow();
    }

    public void atualizaCodigoStatusLancamentoDesdobramento(String codigo, StatusLancamentoTributarioType statusLancamentoTributario) {
        // Looks up the target entry on each call. Both calls resolve to the same entry when there
        // is at most one unsaved entry. The two sibling methods below follow the same pattern for
        // the controverso and incontroverso codes.
        this.getUltimoControversoParaLancar().setCodigoLancamentoDesdobramento(codigo);
        this.getUltimoControversoParaLancar().setStatusLancamentoDesdobramento(statusLancamentoTributario);
    }

    public void atualizaCodigoStatusLancamentoControverso(String codigo, StatusLancamentoTributarioType statusLancamentoTributario) {
        this.getUltimoControversoParaLancar().setCodigoLancamentoControverso(codigo);
        this.getUltimoControversoParaLancar().setStatusLancamentoControverso(statusLancamentoTributario);
    }

    public void atualizaCodigoStatusLancamentoIncontroverso(String codigo, StatusLancamentoTributarioType statusLancamentoTributario) {
        this.getUltimoControversoParaLancar().setCodigoLancamentoIncontroverso(codigo);
        this.getUltimoControversoParaLancar().setStatusLancamentoIncontroverso(statusLancamentoTributario);
    }

    public void incrementaSequenciaIntermediario() {
        // A null or zero sequence starts from 0, so the first call gives 1. codigo is rebuilt
        // afterwards with the new segment.
        if(NumberUtils.isNullOrZero(this.sequenciaIntermediario)) {
            this.sequenciaIntermediario = 0;
        }
        this.sequenciaIntermediario++;
        this.atualizaCodigoDocumento();
    }

    public BigDecimal getValorMultaAcessoriaTipoMoeda() {
        return getValorInfracaoMultaAcessoria() == null ? getDispositivoPenalidade().getValorInfracaoAtualizado() : getTotalInfracao();
    }

    public boolean isPeriodoCertoMoedaComMinimoIgualValorMultaAcessoriaTipoMoeda() {
        // BigDecimal.equals depends on scale, so a minimum of 50.00 does not match a value of
        // 50.0.
        return getDispositivoPenalidade().isPeriodoCertoQualquer() &&
                getDispositivoPenalidade().isTipoMoeda() &&
                getDispositivoPenalidade().getValorMinimoAtualizado().equals(getValorMultaAcessoriaTipoMoeda());
    }

    public boolean isPeriodoCertoMoedaComMinimoOuMaximo() {
        // The zero tests use equals, so a stored 0.00 counts as a non-zero limit here.
        return getDispositivoPenalidade().isPeriodoCertoQualquer() &&
                getDispositivoPenalidade().isTipoMoeda() &&
                (!getDispositivoPenalidade().getValorMinimoAtualizado().equals(BigDecimal.ZERO) ||
                        !getDispositivoPenalidade().getValorMaximoAtualizado().equals(BigDecimal.ZERO));
    }

    public boolean isPeriodoCertoPercentual() {
        return getDispositivoPenalidade().isPeriodoCertoQualquer() &&
                getDispositivoPenalidade().isTipoPercentual();
    }

    public boolean isPeriodoCertoMoedaSemMinimoSemMaximo() {
        // True only when both limits are a BigDecimal zero of scale 0.
        return getDispositivoPenalidade().isPeriodoCertoQualquer() &&
                getDispositivoPenalidade().isTipoMoeda() &&
                getDispositivoPenalidade().getValorMinimoAtualizado().equals(BigDecimal.ZERO)
                && getDispositivoPenalidade().getValorMaximoAtualizado().equals(BigDecimal.ZERO);
    }

    public String getDescricaoSei() {
        return this.papelTrabalho.getDescricao() + " - " + this.codigo;
    }

    public String getNomeArquivo() {
        // Spaces become underscores and slashes are removed, so a code written with a slash such
        // as 007-000042/25 appears as 007-00004225 in the file name.
        return this.getDescriptionCollection().replace(" ", "_").replace("/", "") + ".pdf";
    }

    public boolean isControverso() {
        return controverso;
    }

    public void setControverso(boolean controverso) {
        // Setting true clears incontroverso; setting false leaves the other flag as it was.
        this.controverso = controverso;
        if (controverso) {
            this.incontroverso = false;
        }
    }

    public boolean isIncontroverso() {
        return incontroverso;
    }

    public void setIncontroverso(boolean incontroverso) {
        // Mirror of setControverso: setting true clears controverso.
        this.incontroverso = incontroverso;
        if (incontroverso) {
            this.controverso = false;
        }
    }

    public boolean isControversoOuIncontroverso() {
        return this.controverso || this.incontroverso;
    }

    public boolean isAdicionaAnexoAiNldTcd() {
        // An attachment is added only when neither controverso nor incontroverso is set and the
        // penalty is principal or periodo certo mensal. The penalty must be non-null.
        return !controverso && !incontroverso && dispositivoPenalidade.isObrigacaoPrincipalOrPeriodoCertoMensal();
    }

    public void validaPrazoExpirado() {
        // Only a date strictly after the service order's closing limit fails; lavratura on the
        // limit day passes.
        if (this.getDataLavratura().toLocalDate().isAfter(this.getOrdemServico().getDataLimiteEncerramento())) {
            throw new ValidationException(BundleUtils.messageBundle("message.ordemServicoPrazoExpirado"));
        }
    }

    public void suspende() {
        // Rejects anything but ATIVO or REATIVADO, as decided through
        // getStatusLancamentoTributario.
        if (!isPodeSuspender()) {
            throw new ValidationException(BundleUtils.messageBundle("message.suspensaoLancamentoTributarioPermitidoSomenteParaLancamentoAtivoOuReativado"));
        }

        setStatusLancamentoTributario(StatusLancamentoTributarioType.SUSPENSO);
    }

    public void reativa() {
        // Only a suspended entry can be reactivated; the new status is REATIVADO.
        if (!isLancamentoTributarioSuspenso()) {
            throw new ValidationException(BundleUtils.messageBundle("message.reativacaoLancamentoTributarioSomenteLancamentoSuspenso"));
        }

        setStatusLancamentoTributario(StatusLancamentoTributarioType.REATIVADO);
    }

    public void ajusteInclusao() {
        // Call before the first save. It sets prefix, sequence 0 and the current year as suffix. A
        // TIAF act gets an authenticity code. For impugnation orders, AI, NLD and TCD acts take
        // the impugnation act's intermediate number and its sequence plus one. Finally it records
        // the creating user. The service order must be set, with a tipoAcaoFiscal.
        setNumeroPrefixo(ParametroPrefixoOrdemServico.getInstance().getValue());
        setSequenciaIntermediario(0);
        setNumeroSufixo(YearMonth.now().getYear());

        if (isTiaf()) {
            setCodigoAutenticidade(geraCodigoAutencidade());
        }
        if (this.getOrdemServico().getTipoAcaoFiscal().isImpugnacao() && isAiNldTcd()) {
            setNumeroIntermediario(getOrdemServico().getAndamentoImpugnacao().getNumeroIntermediario());
            setSequenciaIntermediario(getOrdemServico().getAndamentoImpugnacao().getSequenciaIntermediario() + 1);
        }

        UsuarioCorporativoRepository.getInstance().buscaUsuarioLogado().ifPresent(u -> setIdUsuarioCriacao(u.getId()));
    }

    private String geraCodigoAutencidade() {
        // Keeps drawing nine-character tokens until the repository reports one that no act uses
        // yet.
        String codigoAutenticidade;
        do {
            codigoAutenticidade = HashUtils.geraTokenAlfaNumerico(9);
            if (AndamentoRepository.getInstance().existePor(codigoAutenticidade)) {
                codigoAutenticidade = null;
            }
        } while (codigoAutenticidade == null);
        return codigoAutenticidade;
    }

    public void geraNumeroDam() {
        // Applies only when PrefeituraUtils.isMaceio() holds, the act is AI, NLD or TCD, and no
        // positive number exists yet. It starts from the highest number found, or 80000000 when
        // none exists, and adds one, so the first number ever assigned is 80000001.
        if (PrefeituraUtils.isMaceio() && isAiNldTcd() && (isNull(getNumeroDam()) || getNumeroDam() <= 0L)) {
            this.numeroDam = AndamentoRepository.getInstance().buscaQualquerMaiorNumeroDamAiNldTcd().orElse( 80000000L);
            this.numeroDam++;
        }
    }

    public void validaDataHoraCiencia() {
        // Skips RAAF acts and acts without a ciencia date and time.
        if (isRaafOuSemDataHoraCiencia()) {
            return;
        }

        if (isNull(andamentoCiencia)) {
            return;
        }

        if (isNull(andamentoCiencia.getDataHoraCiencia())) {
            return;
        }

        // The ciencia may not come before lavratura at minute precision. With lavratura at 10:15,
        // a ciencia at 10:14:59 fails and one at 10:15:00 passes.
        if (andamentoCiencia.getDataHoraCiencia().isBefore(getDataLavratura().withSecond(0).withNano(0))) {
            throw new ValidationException(BundleUtils.messageBundle("message.dataHoraCienciaMaiorDataLavratura"));
        }
    }

    public Long getIdUsuarioCriacao() {
        return idUsuarioCriacao;
    }

    public void setIdUsuarioCriacao(Long idUsuarioCriacao) {
        this.idUsuarioCriacao = idUsuarioCriacao;
    }
}
