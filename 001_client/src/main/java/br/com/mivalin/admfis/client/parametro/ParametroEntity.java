/*
 * Holds one tenant's configuration for the fiscal-action module as a single JPA entity in
 * admfis.tb_parametro, audited by Envers and eligible for the second-level cache. Field
 * initializers copy the static constants, so a newly built instance already carries usable
 * deadlines, late-payment percentages, workflow keys and flags; values loaded from the database
 * then replace them. Most members are plain accessors. A few derive values: the order-number mask
 * is split at "-" and "/" into the patterns for prefix, middle and suffix. The note-link template
 * gets a Base64 id substituted, and a stored order id acts as the threshold for per-level
 * gratification. Several getters turn null into a default value instead of returning null.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.sujeitopassivo.SujeitoPassivoEntity;
import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalEntity;
import br.com.mivalin.admfis.client.type.JurosType;
import br.com.mivalin.corporativo.cargo.CargoCorporativoEntity;
import br.com.mivalin.corporativo.indice.IndiceCorporativoEntity;
import br.com.mivalin.corporativo.tributo.TributoCorporativoEntity;
import br.com.jarch.core.annotation.JArchNoCloneId;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;
import br.com.jarch.core.jpa.converter.br.BooleanSNJpaConverter;
import br.com.jarch.util.NumberUtils;

import java.math.BigDecimal;
import java.util.Base64;
import java.util.Collection;
import java.util.Set;

import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Tenant scoping and the generic CRUD contract come from CrudMultiTenantEntity. Envers keeps a
 * revision for every change to a row. The entity name "parametro", not the class name, is what
 * JPQL queries must use.
 */
@Cacheable
@Audited
@Table(schema = "admfis", name = "tb_parametro")
@Entity(name = "parametro")
public class ParametroEntity extends CrudMultiTenantEntity {

	/**
	 * These private values are used only to derive two alert defaults below. The document alert is
	 * 5 - 2 = 3 days, and the diligence alert is 20 - 3 = 17 days.
	 */
	private static final int QUANTIDADE_DIAS_ALERTA_DILIGENCIA_EXPIRAR = 3;
	private static final int QUANTIDADE_DIAS_ALERTA_ANTES_PRAZO_ENTREGA = 2;
	/**
	 * The public defaults are read by the field initializers when an instance is constructed.
	 * Changing one affects new instances only, because a loaded entity has its fields overwritten
	 * by the stored column values.
	 */
	public static final double MORA_DIARIA_RETIDO = 0.4;
	public static final int DIA_VENCIMENTO = 10;
	public static final long PRAZO_ENTREGA_DOCUMENTO = 5L;
	/**
	 * BigDecimal.valueOf(double) goes through Double.toString, so 0.2 and 0.4 become exactly 0.2
	 * and 0.4, not the binary approximation.
	 */
	public static final double PERCENTUAL_MORA_DIARIA_PROPRIO = 0.2;
	/**
	 * These int maximums become BigDecimal values of scale 0, such as 20 and 40, when wrapped
	 * below.
	 */
	public static final int PERCENTUAL_MAXIMO_MORA_PROPRIO = 20;
	public static final int PERCENTUAL_MAXIMO_MORA_RETIDO = 40;
	/**
	 * The audit deadline of 170 also seeds alertaAcaoFiscalAuditoria, so by default the audit
	 * alert and the deadline hold the same number.
	 */
	public static final int PRAZO_ACAO_FISCAL_AUDITORIA = 170;
	public static final int PERIODO_ACAO_FISCAL_AUDITORIA = 60;
	/**
	 * By default this allows 2 extensions of 60 days each, for up to 120 extra days on an audit.
	 */
	public static final int QUANTIDADE_PRORROGACOES_AUDITORIA = 2;
	public static final int DIAS_PRORROGACAO_AUDITORIA = 60;
	public static final int PRAZO_FISCAL_DILIGENCIA = 60;
	public static final int PERIODO_ACAO_FISCAL_DILIGENCIA = 20;
	/**
	 * By default this allows 2 extensions of 20 days each for a diligence.
	 */
	public static final int QUANTIDADE_PRORROGACOES_DILIGENCIA = 2;
	public static final int DIAS_PRORROGACAO_DILIGENCIA = 20;
	/**
	 * 5 * 12 gives 60 months.
	 */
	public static final int QUANTIDADE_MESES_AUDITAR = 5 * 12;
	
	/**
	 * With allocationSize 1 each insert draws one value from sq_idparametro, so ids follow the
	 * database sequence with no block reserved in memory.
	 */
	@SequenceGenerator(name = "ParametroIdSequence", sequenceName = "sq_idparametro", allocationSize = 1)
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ParametroIdSequence")
	@Column(name = "id_parametro")
	private Long id;

	/**
	 * Starts at 0 and is kept separate from the mask. formataPrefixoOrdemServico receives its
	 * prefix as an argument and does not read this field.
	 */
	@Column(name = "cd_prefixoordemservico", nullable = false)
	private Integer prefixoOrdemServico = 0;

	/**
	 * The three format methods below cut this mask at the first "-" and the first "/". Any new
	 * mask must contain "-" before "/", or those methods throw StringIndexOutOfBoundsException.
	 */
	@Column(name = "cd_mascaraordemservico", nullable = false, length = 20)
	@JArchValidRequired(value = "label.mascaraOrdemServico")
	@Size(max = 20, message = "{message.maxSizeExceeded}")
	private String codigoMascaraOrdemServico = "999-999999/9999";

	/**
	 * Defaults to DIA_VENCIMENTO, 10.
	 */
	@Column(name = "nr_diavencimento", nullable = false)
	@JArchValidRequired(value = "label.diaVencimento")
	private Integer diaVencimento = DIA_VENCIMENTO;

	/**
	 * Stored as Long, matching the long constant of 5.
	 */
	@Column(name = "qt_prazoentregadocumento", nullable = false)
	@JArchValidRequired(value = "label.prazoEntregaDocumento")
	private Long prazoEntregaDocumento = PRAZO_ENTREGA_DOCUMENTO;

	/**
	 * Defaults to 5 - 2 = 3. Its accessors are getAlertaExpiracaoCienciaDocumento and
	 * setAlertaExpiracaoCienciaDocumento, not names built from the field.
	 */
	@Column(name = "qt_alertacienciadocumento", nullable = false)
	@JArchValidRequired(value = "label.alertaCienciaDocumento")
	private Long alertaCienciaDocumento = PRAZO_ENTREGA_DOCUMENTO - QUANTIDADE_DIAS_ALERTA_ANTES_PRAZO_ENTREGA;

	/**
	 * Unlike the columns above, the four late-payment percentage columns leave nullable at its
	 * default, so the database accepts nulls here.
	 */
	@Column(name = "pc_moradiariaproprio")
	@JArchValidRequired(value = "label.percentualMoraDiariaProprio")
	private BigDecimal percentualMoraDiariaProprio = BigDecimal.valueOf(PERCENTUAL_MORA_DIARIA_PROPRIO);

	@Column(name = "pc_maximomoraproprio")
	@JArchValidRequired(value = "label.percentualMoraDiaria")
	private BigDecimal percentualMaximoMoraProprio = BigDecimal.valueOf(PERCENTUAL_MAXIMO_MORA_PROPRIO);

	@Column(name = "pc_moradiariaretido")
	@JArchValidRequired(value = "label.percentualMoraDiariaRetido")
	private BigDecimal percentualMoraDiariaRetido = BigDecimal.valueOf(MORA_DIARIA_RETIDO);

	@Column(name = "pc_maximomoraretido")
	@JArchValidRequired(value = "label.percentualMoraDiariaRetido")
	private BigDecimal percentualMaximoMoraRetido = BigDecimal.valueOf(PERCENTUAL_MAXIMO_MORA_RETIDO);

	@Column(name = "cd_workflowauditoria", nullable = false, length = 50)
	@JArchValidRequired(value = "label.workFlowAuditoria")
	@Size(max = 50, message = "{message.maxSizeExceeded}")
	private String workFlowAuditoria = "admfis-auditoria";

	@Column(name = "cd_workflowplantaofiscal", nullable = false, length = 50)
	@JArchValidRequired(value = "label.workFlowPlantaFiscal")
	@Size(max = 50, message = "{message.maxSizeExceeded}")
	private String workFlowPlantaoFiscal = "admfis-plantao-fiscal";

	/**
	 * This is a template, not a finished link. linkNotaFiscal(BigDecimal) replaces each
	 * "#{idNotaFiscal}" in it, so an edited value must keep that placeholder text exactly.
	 */
	@Column(name = "ee_linknotafiscal", nullable = false, length = 500)
	@JArchValidRequired(value = "label.linkNotaFiscal")
	@Size(max = 500, message = "{message.linkNotaFiscal}")
	private String linkNotaFiscal = "http://aceite.notas.example/NotaFiscalUDI/visualizarNota.php?id_nota_fiscal=#{idNotaFiscal}=&codCidIni=5403";

	/**
	 * Joins id_cargogestor to the cargo's id_cargo. The tenant filter limits which cargo rows this
	 * can load while that Hibernate filter is enabled. NOT_AUDITED lets Envers store only the key,
	 * without needing the target entity to be audited.
	 */
	@OneToOne()
	@JoinColumn(name = "id_cargogestor", referencedColumnName = "id_cargo")
	@Filter(name = "tenant")
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@JArchValidRequired
	private CargoCorporativoEntity cargoGestor;

	@OneToOne()
	@JoinColumn(name = "id_cargousuarioexterno", referencedColumnName = "id_cargo")
	@Filter(name = "tenant")
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@JArchValidRequired(value = "label.cargoSujeitoPassivo")
	private CargoCorporativoEntity cargoUsuarioExterno;

	/**
	 * Read through isJurosIndice and isJurosPercentualMes. It has no default, so a new instance
	 * answers false to both until a type is set.
	 */
	@Column(name = "tp_juros")
	@JArchValidRequired(value = "label.tipoJuros")
	private JurosType tipoJuros;

	/**
	 * The default is BigDecimal.valueOf(1L), the value 1 with scale 0.
	 */
	@Column(name = "pc_jurosmes")
	private BigDecimal percentualJurosMes = BigDecimal.valueOf(1L);

	@OneToOne()
	@JoinColumn(name = "id_indicejuros")
	@Filter(name = "tenant")
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	private IndiceCorporativoEntity indiceJuros;

	/**
	 * Stored through BooleanSNJpaConverter, like every other Boolean column here, and false by
	 * default.
	 */
	@Column(name = "sn_basecalculojurossomamora")
	@Convert(converter = BooleanSNJpaConverter.class)
	private Boolean baseCalculoJurosSomaMora = Boolean.FALSE;

	/**
	 * Nothing in this class reads this index. It is only passed through its getter and setter.
	 */
	@OneToOne()
	@JoinColumn(name = "id_indicecorrecao")
	@Filter(name = "tenant")
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	private IndiceCorporativoEntity indiceCorrecaoMonetaria;

	@Column(name = "ee_wsdlsiat")
	private String wsdlSat = "http://<IP_SERVIDOR>:8280/dsf_xxx_gtm/services/WebServiceGTM?wsdl";

	@Column(name = "qt_prazoacaofiscalauditoria")
	@JArchValidRequired(value = "label.prazoAcaoFiscalAuditoria")
	private Integer prazoAcaoFiscalAuditoria = PRAZO_ACAO_FISCAL_AUDITORIA;

	/**
	 * The default is 170, the same as the deadline. Its accessors are named
	 * getAlertaExpiracaoOrdemServicoAuditoria and setAlertaExpiracaoOrdemServicoAuditoria.
	 */
	@Column(name = "qt_alertaexpiracaoauditoria")
	@JArchValidRequired(value = "label.alertaAcaoFiscalAuditoria")
	private Integer alertaAcaoFiscalAuditoria = PRAZO_ACAO_FISCAL_AUDITORIA;

	@Column(name = "qt_periodoacaofiscalauditoria")
	@JArchValidRequired(value = "label.periodoAcaoFiscalAuditoria")
	private Integer periodoAcaoFiscalAuditoria = PERIODO_ACAO_FISCAL_AUDITORIA;

	@Column(name = "qt_prorrogacoesauditoria")
	@JArchValidRequired(value = "label.periodoFiscalizacao")
	private Integer quantidadeProrrogacoesAuditoria = QUANTIDADE_PRORROGACOES_AUDITORIA;

	@Column(name = "qt_diasprorrogacaoauditoria")
	@JArchValidRequired(value = "label.periodoFiscalizacao")
	private Integer diasProrrogacaoAuditoria = DIAS_PRORROGACAO_AUDITORIA;

	@Column(name = "qt_prazoacaofiscaldiligencia")
	@JArchValidRequired(value = "label.prazoAcaoFiscalDiligencia")
	private Integer prazoAcaoFiscalDiligencia = PRAZO_FISCAL_DILIGENCIA;

	@Column(name = "qt_periodoacaofiscaldiligencia")
	@JArchValidRequired(value = "label.periodoAcaoFiscalDiligencia")
	private Integer periodoAcaoFiscalDiligencia = PERIODO_ACAO_FISCAL_DILIGENCIA;

	/**
	 * The default is PERIODO_ACAO_FISCAL_DILIGENCIA minus 3, so 20 - 3 = 17. It is derived from
	 * the period and not from the 60-day diligence deadline.
	 */
	@Column(name = "qt_alertaexpiracaodiligencia")
	@JArchValidRequired(value = "label.alertaExpiracaoOrdemServicoDiligencia")
	private Integer alertaExpiracaoOrdemServicoDiligencia = PERIODO_ACAO_FISCAL_DILIGENCIA - QUANTIDADE_DIAS_ALERTA_DILIGENCIA_EXPIRAR;

	@Column(name = "qt_prorrogacoesdiligencia")
	@JArchValidRequired(value = "label.periodoFiscalizacao")
	private Integer quantidadeProrrogacoesDiligencia = QUANTIDADE_PRORROGACOES_DILIGENCIA;

	@Column(name = "qt_diasprorrogacaodiligencia")
	@JArchValidRequired(value = "label.periodoFiscalizacao")
	private Integer diasProrrogacaoDiligencia = DIAS_PRORROGACAO_DILIGENCIA;

	/**
	 * Defaults to QUANTIDADE_MESES_AUDITAR, 60 months.
	 */
	@Column(name = "qt_mesesauditar")
	@JArchValidRequired(value = "label.quantidadeMesesAuditar")
	private Integer quantidadeMesesAuditar = QUANTIDADE_MESES_AUDITAR;

	@OneToOne()
	@JoinColumn(name = "id_indjurossimplesnacional")
	@Filter(name = "tenant")
	@JArchValidRequired
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	private IndiceCorporativoEntity indiceJurosSimplesNacional;

	/**
	 * This default of 0.33 is repeated in getPercentualMoraDiariaSimplesNacional. Both places must
	 * change together so that new and null-loaded instances agree.
	 */
	@Column(name = "pc_moradiariasimplesnacional")
	@JArchValidRequired(value = "label.percentualMoraDiariaProprio")
	private BigDecimal percentualMoraDiariaSimplesNacional = BigDecimal.valueOf(0.33);

	/**
	 * This reuses the constant for the own-tax maximum, so it also defaults to 20.
	 */
	@Column(name = "pc_maximomorasimplesnacional")
	@JArchValidRequired(value = "label.percentualMoraDiaria")
	private BigDecimal percentualMaximoMoraSimplesNacional = BigDecimal.valueOf(PERCENTUAL_MAXIMO_MORA_PROPRIO);

	/**
	 * The child entity owns the foreign key through its parametro field. Cascade ALL carries
	 * persist, merge and remove from this row to its children, and EAGER loads them with it. No
	 * initializer is given, so a new instance holds null here.
	 */
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "parametro", fetch = FetchType.EAGER)
	@JArchNoCloneId
	@Filter(name = "tenant")
	private Set<ParametroSituacaoDividaEntity> listaSituacaoDivida;

	/**
	 * Read negated by isCobraMultaMoraAutoInfracao and isImprimeColunaMultaMoraAutoInfracao. While
	 * it is false, both of those return true.
	 */
	@Column(name = "sn_trocamultamorapenal")
	@JArchValidRequired(value = "label.multaMoraDeveSerSubstituidaPelaPunitiva")
	@Convert(converter = BooleanSNJpaConverter.class)
	private Boolean trocaMultaMoraPorMultaPenal = Boolean.FALSE;

	@Column(name = "sn_juroscontamesvencimento")
	@JArchValidRequired(value = "label.jurosDeveContarMesVencimento")
	@Convert(converter = BooleanSNJpaConverter.class)
	private Boolean jurosContaMesVencimento = Boolean.FALSE;

	@Column(name = "sn_possuisetorqualidade")
	@JArchValidRequired(value = "label.possuiSetorQualidade")
	@Convert(converter = BooleanSNJpaConverter.class)
	private Boolean possuiSetorQualidade = Boolean.FALSE;

	@Column(name = "sn_possuitcd")
	@JArchValidRequired(value = "label.possuiTermoConfissaoDebito")
	@Convert(converter = BooleanSNJpaConverter.class)
	private Boolean possuiTcd = Boolean.FALSE;

	/**
	 * The join column is id_cadastroeconomico even though the field holds a SujeitoPassivoEntity.
	 * It is required, and only its key is recorded in audit revisions.
	 */
	@OneToOne()
	@JoinColumn(name = "id_cadastroeconomico")
	@Filter(name = "tenant")
	@JArchValidRequired
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	private SujeitoPassivoEntity sujeitoPassivoSemInscricao;

	@Column(name = "cd_workflowplantaointerno", nullable = false, length = 50)
	@JArchValidRequired(value = "label.workFlowPlantaoFiscalInterno")
	@Size(max = 50, message = "{message.maxSizeExceeded}")
	private String workFlowPlantaoFiscalInterno = "admfis-plantao-fiscal-interno";

	@Column(name = "sn_plantaotemtiaf")
	@JArchValidRequired(value = "label.plantaoAnaliseParacerTemTiaf")
	@Convert(converter = BooleanSNJpaConverter.class)
	private Boolean possuiTiafPlantaoFiscal = Boolean.FALSE;

	/**
	 * getPossuiDec reads a null here as false.
	 */
	@Column(name = "sn_possuidec")
	@JArchValidRequired(value = "label.possuiDomicilioEletronico")
	@Convert(converter = BooleanSNJpaConverter.class)
	private Boolean possuiDec = Boolean.FALSE;

	@Column(name = "sn_trocamultamorapenalsn")
	@JArchValidRequired(value = "label.multaMoraDeveSerSubstituidaPelaPunitiva")
	@Convert(converter = BooleanSNJpaConverter.class)
	private Boolean trocaMultaMoraPorMultaPenalSimplesNacional = Boolean.FALSE;

	@OneToOne()
	@JoinColumn(name = "id_tributofiscalauditoriasemnf")
	@Filter(name = "tenant")
	private TributoFiscalEntity tributoFiscalAuditoriaSemNf;

	@OneToOne()
	@JoinColumn(name = "id_tributofiscalpedagsemnf")
	@Filter(name = "tenant")
	private TributoFiscalEntity tributoFiscalPedagogicaSemNf;
	
	/**
	 * A value of 0 or null means no threshold is set.
	 * getUltimoIdOrdemServicoUsaGratificacaoPorNivel and isOrdemServicoGratificadaPorNivel each
	 * read it in their own way.
	 */
	@Column(name = "nr_idosgratificacaonivel")
	private Long ultimoIdOrdemServicoUsaGratificacaoPorNivel = 0L;
	
	/**
	 * This tax link is required and, like the other corporate links, audited by key only.
	 */
	@OneToOne()
	@JoinColumn(name = "id_tributoobrace")
	@Filter(name = "tenant")
	@JArchValidRequired
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	private TributoCorporativoEntity tributoObrigacaoAcessoria;
	
	@Column(name = "sn_edpautomatico")
	@JArchValidRequired(value = "label.encerramentoDecursoPrazoAutomatico")
	@Convert(converter = BooleanSNJpaConverter.class)
	private Boolean encerramentoDecursoPrazoAutomatico = Boolean.FALSE;
	
	
	/**
	 * Overrides the base entity's accessor so the framework reads and writes the
	 * sequence-generated id declared in this class.
	 */
	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public String getCodigoMascaraOrdemServico() {
		return codigoMascaraOrdemServico;
	}

	public void setCodigoMascaraOrdemServico(String codigoMascaraOrdemServico) {
		this.codigoMascaraOrdemServico = codigoMascaraOrdemServico;
	}

	public Integer getDiaVencimento() {
		return diaVencimento;
	}

	public void setDiaVencimento(Integer diaVencimento) {
		this.diaVencimento = diaVencimento;
	}

	public CargoCorporativoEntity getCargoGestor() {
		return cargoGestor;
	}

	public void setCargoGestor(CargoCorporativoEntity cargoGestor) {
		this.cargoGestor = cargoGestor;
	}

	public CargoCorporativoEntity getCargoUsuarioExterno() {
		return cargoUsuarioExterno;
	}

	public void setCargoUsuarioExterno(CargoCorporativoEntity cargoSujeitoPassivo) {
		this.cargoUsuarioExterno = cargoSujeitoPassivo;
	}

	public String getWorkFlowAuditoria() {
		return workFlowAuditoria;
	}

	public void setWorkFlowAuditoria(String workFlowAuditoria) {
		this.workFlowAuditoria = workFlowAuditoria;
	}

	public String getWorkFlowPlantaoFiscal() {
		return workFlowPlantaoFiscal;
	}

	public void setWorkFlowPlantaoFiscal(String workFlowPlantaoFiscal) {
		this.workFlowPlantaoFiscal = workFlowPlantaoFiscal;
	}

	public Long getPrazoEntregaDocumento() {
		return prazoEntregaDocumento;
	}

	public void setPrazoEntregaDocumento(Long prazoEntregaDocumento) {
		this.prazoEntregaDocumento = prazoEntregaDocumento;
	}

	/**
	 * Reads and writes the alertaCienciaDocumento field. The accessor names differ from the field
	 * name.
	 */
	public Long getAlertaExpiracaoCienciaDocumento() {
		return alertaCienciaDocumento;
	}

	public void setAlertaExpiracaoCienciaDocumento(Long alertaExpiracaoCienciaDocumento) {
		this.alertaCienciaDocumento = alertaExpiracaoCienciaDocumento;
	}

	public BigDecimal getPercentualMoraDiariaProprio() {
		return percentualMoraDiariaProprio;
	}

	public void setPercentualMoraDiariaProprio(BigDecimal percentualMoraDiariaProprio) {
		this.percentualMoraDiariaProprio = percentualMoraDiariaProprio;
	}

	public BigDecimal getPercentualMaximoMoraProprio() {
		return percentualMaximoMoraProprio;
	}

	public void setPercentualMaximoMoraProprio(BigDecimal percentualMaximoMoraProprio) {
		this.percentualMaximoMoraProprio = percentualMaximoMoraProprio;
	}

	public BigDecimal getPercentualMoraDiariaRetido() {
		return percentualMoraDiariaRetido;
	}

	public void setPercentualMoraDiariaRetido(BigDecimal percentualMoraDiariaRetido) {
		this.percentualMoraDiariaRetido = percentualMoraDiariaRetido;
	}

	public BigDecimal getPercentualMaximoMoraRetido() {
		return percentualMaximoMoraRetido;
	}

	public void setPercentualMaximoMoraRetido(BigDecimal percentualMaximoMoraRetido) {
		this.percentualMaximoMoraRetido = percentualMaximoMoraRetido;
	}

	public IndiceCorporativoEntity getIndiceJuros() {
		return indiceJuros;
	}

	public void setIndiceJuros(IndiceCorporativoEntity indiceJuros) {
		this.indiceJuros = indiceJuros;
	}

	public IndiceCorporativoEntity getIndiceCorrecaoMonetaria() {
		return indiceCorrecaoMonetaria;
	}

	public void setIndiceCorrecaoMonetaria(IndiceCorporativoEntity indiceCorrecaoMonetaria) {
		this.indiceCorrecaoMonetaria = indiceCorrecaoMonetaria;
	}

	public Integer getPrefixoOrdemServico() {
		return prefixoOrdemServico;
	}

	public void setPrefixoOrdemServico(Integer prefixoOrdemServico) {
		this.prefixoOrdemServico = prefixoOrdemServico;
	}

	public String getLinkNotaFiscal() {
		return linkNotaFiscal;
	}

	public void setLinkNotaFiscal(String linkNotaFiscal) {
		this.linkNotaFiscal = linkNotaFiscal;
	}

	/**
	 * Turns idNotaFiscal into text with BigDecimal.toString, encodes its bytes in the platform
	 * charset with standard Base64, and replaces every "#{idNotaFiscal}" in the template. For
	 * example, 123 becomes "123" and then "MTIz". A value of 123.0 keeps its scale and so encodes
	 * to a different string. A null id throws NullPointerException, and a template without the
	 * placeholder is returned unchanged.
	 */
	public String linkNotaFiscal(BigDecimal idNotaFiscal) {
		String idNotaFiscalBase64 = Base64.getEncoder().encodeToString(idNotaFiscal.toString().getBytes());
		return linkNotaFiscal.replace("#{idNotaFiscal}", idNotaFiscalBase64);
	}

	public String getWsdlSat() {
		return wsdlSat;
	}

	public void setWsdlSat(String wsdlSat) {
		this.wsdlSat = wsdlSat;
	}

	public JurosType getTipoJuros() {
		return tipoJuros;
	}

	public void setTipoJuros(JurosType tipoJuros) {
		this.tipoJuros = tipoJuros;
	}

	public BigDecimal getPercentualJurosMes() {
		return percentualJurosMes;
	}

	public void setPercentualJurosMes(BigDecimal percentualJurosMes) {
		this.percentualJurosMes = percentualJurosMes;
	}

	/**
	 * The constant sits on the left of equals, so a null tipoJuros gives false here and in
	 * isJurosPercentualMes instead of throwing.
	 */
	public boolean isJurosIndice() {
		return JurosType.INDICE.equals(tipoJuros);
	}

	public boolean isJurosPercentualMes() {
		return JurosType.PERCENTUAL_MES.equals(tipoJuros);
	}

	public Boolean getBaseCalculoJurosSomaMora() {
		return baseCalculoJurosSomaMora;
	}

	public void setBaseCalculoJurosSomaMora(Boolean baseCalculoJurosSomaMora) {
		this.baseCalculoJurosSomaMora = baseCalculoJurosSomaMora;
	}

	/**
	 * This depends on no instance state. It returns whatever JurosType.getCollection supplies,
	 * which makes the choices reachable through any ParametroEntity.
	 */
	public Collection<JurosType> getTiposJuros() {
		return JurosType.getCollection();
	}

	public Integer getPrazoAcaoFiscalAuditoria() {
		return prazoAcaoFiscalAuditoria;
	}

	public void setPrazoAcaoFiscalAuditoria(Integer prazoAcaoFiscalAuditoria) {
		this.prazoAcaoFiscalAuditoria = prazoAcaoFiscalAuditoria;
	}

	/**
	 * Reads and writes the alertaAcaoFiscalAuditoria field under a different name.
	 */
	public Integer getAlertaExpiracaoOrdemServicoAuditoria() {
		return alertaAcaoFiscalAuditoria;
	}

	public void setAlertaExpiracaoOrdemServicoAuditoria(Integer alertaExpiracaoOrdemServicoAuditoria) {
		this.alertaAcaoFiscalAuditoria = alertaExpiracaoOrdemServicoAuditoria;
	}

	public Integer getPeriodoAcaoFiscalAuditoria() {
		return periodoAcaoFiscalAuditoria;
	}

	public void setPeriodoAcaoFiscalAuditoria(Integer periodoAcaoFiscalAuditoria) {
		this.periodoAcaoFiscalAuditoria = periodoAcaoFiscalAuditoria;
	}

	public Integer getQuantidadeProrrogacoesAuditoria() {
		return quantidadeProrrogacoesAuditoria;
	}

	public void setQuantidadeProrrogacoesAuditoria(Integer quantidadeProrrogacoesAuditoria) {
		this.quantidadeProrrogacoesAuditoria = quantidadeProrrogacoesAuditoria;
	}

	public Integer getDiasProrrogacaoAuditoria() {
		return diasProrrogacaoAuditoria;
	}

	public void setDiasProrrogacaoAuditoria(Integer diasProrrogacaoAuditoria) {
		this.diasProrrogacaoAuditoria = diasProrrogacaoAuditoria;
	}

	public Integer getPrazoAcaoFiscalDiligencia() {
		return prazoAcaoFiscalDiligencia;
	}

	public void setPrazoAcaoFiscalDiligencia(Integer prazoAcaoFiscalDiligencia) {
		this.prazoAcaoFiscalDiligencia = prazoAcaoFiscalDiligencia;
	}

	public Integer getAlertaExpiracaoOrdemServicoDiligencia() {
		return alertaExpiracaoOrdemServicoDiligencia;
	}

	public void setAlertaExpiracaoOrdemServicoDiligencia(Integer alertaExpiracaoOrdemServicoDiligencia) {
		this.alertaExpiracaoOrdemServicoDiligencia = alertaExpiracaoOrdemServicoDiligencia;
	}

	public Integer getPeriodoAcaoFiscalDiligencia() {
		return periodoAcaoFiscalDiligencia;
	}

	public void setPeriodoAcaoFiscalDiligencia(Integer periodoAcaoFiscalDiligencia) {
		this.periodoAcaoFiscalDiligencia = periodoAcaoFiscalDiligencia;
	}

	public Integer getQuantidadeProrrogacoesDiligencia() {
		return quantidadeProrrogacoesDiligencia;
	}

	public void setQuantidadeProrrogacoesDiligencia(Integer quantidadeProrrogacoesDiligencia) {
		this.quantidadeProrrogacoesDiligencia = quantidadeProrrogacoesDiligencia;
	}

	public Integer getDiasProrrogacaoDiligencia() {
		return diasProrrogacaoDiligencia;
	}

	public void setDiasProrrogacaoDiligencia(Integer diasProrrogacaoDiligencia) {
		this.diasProrrogacaoDiligencia = diasProrrogacaoDiligencia;
	}

	public Integer getQuantidadeMesesAuditar() {
		return quantidadeMesesAuditar;
	}

	public void setQuantidadeMesesAuditar(Integer quantidadeMesesAuditar) {
		this.quantidadeMesesAuditar = quantidadeMesesAuditar;
	}

	public IndiceCorporativoEntity getIndiceJurosSimplesNacional() {
		return indiceJurosSimplesNacional;
	}

	public void setIndiceJurosSimplesNacional(IndiceCorporativoEntity indiceJurosSimplesNacional) {
		this.indiceJurosSimplesNacional = indiceJurosSimplesNacional;
	}

	/**
	 * A null value, for example from a null column, is replaced by 0.33 and written back to the
	 * field. Later reads then see the same object, and the getter never returns null.
	 */
	public BigDecimal getPercentualMoraDiariaSimplesNacional() {
		if (percentualMoraDiariaSimplesNacional == null) {
			this.percentualMoraDiariaSimplesNacional = BigDecimal.valueOf(0.33);
		}
		return percentualMoraDiariaSimplesNacional;
	}

	public void setPercentualMoraDiariaSimplesNacional(BigDecimal percentualMoraDiariaSimplesNacional) {
		this.percentualMoraDiariaSimplesNacional = percentualMoraDiariaSimplesNacional;
	}

	/**
	 * Like the getter above, this writes back a default when the field is null, here
	 * BigDecimal.valueOf(20) from PERCENTUAL_MAXIMO_MORA_PROPRIO.
	 */
	public BigDecimal getPercentualMaximoMoraSimplesNacional() {
		if (percentualMaximoMoraSimplesNacional == null) {
			this.percentualMaximoMoraSimplesNacional = BigDecimal.valueOf(PERCENTUAL_MAXIMO_MORA_PROPRIO);
		}
		return percentualMaximoMoraSimplesNacional;
	}

	public void setPercentualMaximoMoraSimplesNacional(BigDecimal percentualMaximoMoraSimplesNacional) {
		this.percentualMaximoMoraSimplesNacional = percentualMaximoMoraSimplesNacional;
	}

	public Boolean getEncerramentoDecursoPrazoAutomatico() {
		return encerramentoDecursoPrazoAutomatico;
	}

	public void setEncerramentoDecursoPrazoAutomatico(Boolean encerramentoDecursoPrazoAutomatico) {
		this.encerramentoDecursoPrazoAutomatico = encerramentoDecursoPrazoAutomatico;
	}

	/**
	 * Returns the field reference itself, typed as Collection. Callers that change it change the
	 * mapped set, which cascades on save. It is null on a new instance.
	 */
	public Collection<ParametroSituacaoDividaEntity> getListaSituacaoDivida() {
		return listaSituacaoDivida;
	}

	public Boolean getTrocaMultaMoraPorMultaPenal() {
		return trocaMultaMoraPorMultaPenal;
	}

	public void setTrocaMultaMoraPorMultaPenal(Boolean trocaMultaMoraPorMultaPenal) {
		this.trocaMultaMoraPorMultaPenal = trocaMultaMoraPorMultaPenal;
	}

	/**
	 * Both this method and isImprimeColunaMultaMoraAutoInfracao give the same answer. They are
	 * true exactly when trocaMultaMoraPorMultaPenal is false, and false when it is true.
	 */
	public boolean isCobraMultaMoraAutoInfracao() {
		return this.trocaMultaMoraPorMultaPenal == false;
	}

	public boolean isImprimeColunaMultaMoraAutoInfracao() {
		return this.trocaMultaMoraPorMultaPenal == false;
	}

	public Boolean getJurosContaMesVencimento() {
		return jurosContaMesVencimento;
	}

	public void setJurosContaMesVencimento(Boolean jurosContaMesVencimento) {
		this.jurosContaMesVencimento = jurosContaMesVencimento;
	}

	/**
	 * Returns the same Boolean as getPossuiSetorQualidade, null included. isPossuiTcd below
	 * follows the same pattern.
	 */
	public Boolean isPossuiSetorQualidade() {
		return possuiSetorQualidade;
	}

	public Boolean getPossuiSetorQualidade() {
		return possuiSetorQualidade;
	}

	public void setPossuiSetorQualidade(Boolean possuiSetorQualidade) {
		this.possuiSetorQualidade = possuiSetorQualidade;
	}

	public Boolean isPossuiTcd() {
		return this.possuiTcd;
	}

	public Boolean getPossuiTcd() {
		return possuiTcd;
	}

	public void setPossuiTcd(Boolean possuiTcd) {
		this.possuiTcd = possuiTcd;
	}

	public SujeitoPassivoEntity getSujeitoPassivoSemInscricao() {
		return sujeitoPassivoSemInscricao;
	}

	public void setSujeitoPassivoSemInscricao(SujeitoPassivoEntity sujeitoPassivoSemInscricao) {
		this.sujeitoPassivoSemInscricao = sujeitoPassivoSemInscricao;
	}

	public String getWorkFlowPlantaoFiscalInterno() {
		return workFlowPlantaoFiscalInterno;
	}

	public void setWorkFlowPlantaoFiscalInterno(String workFlowPlantaoFiscalInterno) {
		this.workFlowPlantaoFiscalInterno = workFlowPlantaoFiscalInterno;
	}

	public Boolean getPossuiTiafPlantaoFiscal() {
		return possuiTiafPlantaoFiscal;
	}

	public void setPossuiTiafPlantaoFiscal(Boolean possuiTiafPlantaoFiscal) {
		this.possuiTiafPlantaoFiscal = possuiTiafPlantaoFiscal;
	}

	/**
	 * Delegates to getPossuiDec so both names share its null handling.
	 */
	public Boolean isPossuiDec() {
		return getPossuiDec();
	}

	/**
	 * The null check makes a missing value read as false. The result is therefore always TRUE or
	 * FALSE, never null.
	 */
	public Boolean getPossuiDec() {
		return possuiDec != null && possuiDec;
	}

	public void setPossuiDec(Boolean possuiDec) {
		this.possuiDec = possuiDec;
	}

	public Boolean getTrocaMultaMoraPorMultaPenalSimplesNacional() {
		return trocaMultaMoraPorMultaPenalSimplesNacional;
	}

	public void setTrocaMultaMoraPorMultaPenalSimplesNacional(Boolean trocaMultaMoraPorMultaPenalSimplesNacional) {
		this.trocaMultaMoraPorMultaPenalSimplesNacional = trocaMultaMoraPorMultaPenalSimplesNacional;
	}

	public TributoFiscalEntity getTributoFiscalAuditoriaSemNf() {
		return tributoFiscalAuditoriaSemNf;
	}

	public void setTributoFiscalAuditoriaSemNf(TributoFiscalEntity tributoFiscalAuditoriaSemNf) {
		this.tributoFiscalAuditoriaSemNf = tributoFiscalAuditoriaSemNf;
	}

	public TributoFiscalEntity getTributoFiscalPedagogicaSemNf() {
		return tributoFiscalPedagogicaSemNf;
	}

	public void setTributoFiscalPedagogicaSemNf(TributoFiscalEntity tributoFiscalPedagogicaSemNf) {
		this.tributoFiscalPedagogicaSemNf = tributoFiscalPedagogicaSemNf;
	}
	
	/**
	 * Null or 0 means no threshold, and both are reported as Long.MAX_VALUE rather than returned
	 * as stored. With a stored value of 500, the getter returns 500.
	 */
	public Long getUltimoIdOrdemServicoUsaGratificacaoPorNivel() {
		if (ultimoIdOrdemServicoUsaGratificacaoPorNivel == null ||ultimoIdOrdemServicoUsaGratificacaoPorNivel.longValue() == 0L) {
			return Long.MAX_VALUE;
		}
		return ultimoIdOrdemServicoUsaGratificacaoPorNivel;
	}

	/**
	 * Despite the Codigo in its name, this sets the same
	 * ultimoIdOrdemServicoUsaGratificacaoPorNivel field that the getter above reads.
	 */
	public void setUltimoCodigoOrdemServicoUsaGratificacaoPorNivel(Long ultimoIdOrdemServicoUsaGratificacao) {
		this.ultimoIdOrdemServicoUsaGratificacaoPorNivel = ultimoIdOrdemServicoUsaGratificacao;
	}
	
	/**
	 * This reads the raw field, not the getter, so 0 and null do not become Long.MAX_VALUE here.
	 * An order with a null id gives true, and so does a null threshold. Otherwise the ids are
	 * compared: with a threshold of 100, id 150 gives true and id 80 or 100 gives false. With a
	 * threshold of 0, every positive id gives true. A null ordemServico throws
	 * NullPointerException.
	 */
	public boolean isOrdemServicoGratificadaPorNivel(OrdemServicoEntity ordemServico) {
		return ordemServico.getId() == null || ultimoIdOrdemServicoUsaGratificacaoPorNivel == null || ordemServico.getId() > ultimoIdOrdemServicoUsaGratificacaoPorNivel;
	}
	public TributoCorporativoEntity getTributoObrigacaoAcessoria() {
		return tributoObrigacaoAcessoria;
	}

	public void setTributoObrigacaoAcessoria(TributoCorporativoEntity tributoObrigacaoAcessoria) {
		this.tributoObrigacaoAcessoria = tributoObrigacaoAcessoria;
	}

	/**
	 * Takes the mask up to the first "-" and changes every "9" in it to "0". With the default mask
	 * "999-999999/9999" this yields "000", which is passed with prefixo to NumberUtils.format.
	 */
	public String formataPrefixoOrdemServico(Integer prefixo) {
		return NumberUtils.format(codigoMascaraOrdemServico.substring(0, codigoMascaraOrdemServico.indexOf("-")).replace("9", "0"), prefixo);
	}

	/**
	 * Takes the text between the first "-" and the first "/" and changes "9" to "0". With the
	 * default mask that is positions 4 to 9, giving "000000". If "/" comes before "-", substring
	 * throws.
	 */
	public String formataIntermediarioOrdemServico(Integer intermediario) {
		return NumberUtils.format(codigoMascaraOrdemServico
				.substring(codigoMascaraOrdemServico.indexOf("-") + 1, codigoMascaraOrdemServico.indexOf("/")).replace("9", "0"), intermediario);
	}

	/**
	 * Takes everything after the first "/" and changes "9" to "0". With the default mask that is
	 * "9999", so the pattern is "0000". If the mask has no "/", indexOf returns -1 and the whole
	 * mask is used.
	 */
	public String formataSufixoOrdemServico(Integer sufixo) {
		return NumberUtils.format(codigoMascaraOrdemServico.substring(codigoMascaraOrdemServico.indexOf("/") + 1).replace("9", "0"), sufixo);
	}
}
