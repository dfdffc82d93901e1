/*
 * JPA entity, audited by Envers and scoped per tenant, that links a service order to one fiscal
 * tax and the period to inspect for it. The planned period (inicio, fim) is required in the
 * default validation. The effective period is required only under the ITermoEncerramentoValidation
 * group. Most read helpers forward to the linked TributoFiscalEntity: its competencia sets how
 * dates are formatted and which period kind applies, and its code and flags are exposed directly.
 * OrdemServicoTributoService fills default dates on creation and checks the date ordering rules
 * before an insert or change.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.mivalin.admfis.client.andamento.ITermoEncerramentoValidation;
import br.com.mivalin.admfis.client.tributofiscal.CompetenciaTributoFiscalType;
import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalEntity;
import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalTributoEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.mivalin.corporativo.fiscalizacao.FiscalizacaoTributo;
import br.com.mivalin.corporativo.tributo.TributoCorporativoEntity;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.DateUtils;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.JsonIdentityReference;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

@Audited
@Table(schema = "admfis", name = "tb_ordemservico_tributo")
@Entity
public class OrdemServicoTributoEntity extends UsuarioMultiTenantEntity
        implements FiscalizacaoTributo {

    /**
     * Ids come from sq_idordemServicotributo one value at a time, since allocationSize is 1.
     */
    @SequenceGenerator(name = "OrdemServicoTributoIdSequence", sequenceName = "sq_idordemServicotributo", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "OrdemServicoTributoIdSequence")
    @Column(name = "id_ordemServicotributo")
    private Long id;


    /**
     * Owning service order, loaded lazily. JSON serialization writes only its id, never the nested
     * object.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_ordemServico")
    @Filter(name = "tenant")
    @JsonIdentityInfo(generator = ObjectIdGenerators.PropertyGenerator.class, property = "id")
    @JsonIdentityReference(alwaysAsId=true)
    private OrdemServicoEntity ordemServico;

    /**
     * Tax under inspection, required. Its competencia type drives the period-kind checks and
     * formatting below, and JSON carries only its id.
     */
    @JArchValidRequired(value = "label.tributo")
    @OneToOne
    @JoinColumn(name = "id_tributofiscalizacao")
    @Filter(name = "tenant")
    @JsonIdentityInfo(generator = ObjectIdGenerators.PropertyGenerator.class, property = "id")
    @JsonIdentityReference(alwaysAsId=true)
    private TributoFiscalEntity tributo;

    @Column(name = "dt_inicio", nullable = false)
    @JArchValidRequired(value = "label.inicio")
    private LocalDate inicio;

    @Column(name = "dt_fim", nullable = false)
    @JArchValidRequired(value = "label.fim")
    private LocalDate fim;

    /**
     * Both effective dates are checked as required only in the ITermoEncerramentoValidation group.
     * In other groups they may stay null, which the helpers below treat as not informed.
     */
    @Column(name = "dt_inicioefetivo", nullable = false)
    @JArchValidRequired(value = "label.inicioEfetivo", groups=ITermoEncerramentoValidation.class)
    private LocalDate inicioEfetivo;

    @Column(name = "dt_fimefetivo", nullable = false)
    @JArchValidRequired(value = "label.fimEfetivo", groups=ITermoEncerramentoValidation.class)
    private LocalDate fimEfetivo;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public OrdemServicoEntity getOrdemServico() {
        return ordemServico;
    }

    public void setOrdemServico(OrdemServicoEntity ordemServico) {
        this.ordemServico = ordemServico;
    }

    public TributoFiscalEntity getTributo() {
        return tributo;
    }

    public void setTributo(TributoFiscalEntity tributo) {
        this.tributo = tributo;
    }

    public LocalDate getInicio() {
        return inicio;
    }

    public void setInicio(LocalDate inicio) {
        this.inicio = inicio;
    }


    /**
     * Same value as getInicio, converted to java.util.Date through DateUtils for callers that need
     * the legacy type.
     */
    public Date getDateInicio() {
        return DateUtils.toDate(inicio);
    }

    public LocalDate getFim() {
        return fim;
    }

    public void setFim(LocalDate fim) {
        this.fim = fim;
    }

    public Date getDateFim() {
        return DateUtils.toDate(fim);
    }

    public LocalDate getInicioEfetivo() {
        return inicioEfetivo;
    }

    public void setInicioEfetivo(LocalDate inicioEfetivo) {
        this.inicioEfetivo = inicioEfetivo;
    }

    public LocalDate getFimEfetivo() {
        return fimEfetivo;
    }

    public void setFimEfetivo(LocalDate fimEfetivo) {
        this.fimEfetivo = fimEfetivo;
    }

    /**
     * Returns an empty string, not null, when no tax is linked yet.
     */
    public String getCodigoTributo(){
        if(tributo == null){
            return "";
        }
        return tributo.getCodigo();
    }

    @Override
    public String getDescricaoTributo() {
        return tributo.getDescricao();
    }

    /**
     * The interface's period names map one to one onto this entity's own getters.
     */
    @Override
    public LocalDate getDataInicio() {
        return getInicio();
    }

    @Override
    public LocalDate getDataFim() {
        return getFim();
    }

    @Override
    public LocalDate getDataInicioEfetivo() {
        return getInicioEfetivo();
    }

    @Override
    public LocalDate getDataFimEfetivo() {
        return getFimEfetivo();
    }

    /**
     * Each period-kind check is false when the tax or its competencia is missing. Each compares
     * against a different constant, so at most one of the three can be true.
     */
    public boolean isPeriodoData(){
        return tributo != null && tributo.getCompetencia() != null && CompetenciaTributoFiscalType.DATA.equals(tributo.getCompetencia());
    }

    public boolean isPeriodoAno(){
        return tributo != null && tributo.getCompetencia() != null && CompetenciaTributoFiscalType.ANO.equals(tributo.getCompetencia());
    }

    public boolean isPeriodoMesAno(){
        return tributo != null && tributo.getCompetencia() != null && CompetenciaTributoFiscalType.MES_ANO.equals(tributo.getCompetencia());
    }

    /**
     * Formats with the tax's competencia rule. A missing tax, competencia or date gives an empty
     * string. The other three formatted getters follow the same rule for their own date.
     */
    public String getInicioFormatado(){
        if(tributo != null && tributo.getCompetencia() != null && inicio != null){
            return tributo.getCompetencia().formata(inicio);
        }
        return "";
    }

    public String getFimFormatado(){
        if(tributo != null && tributo.getCompetencia() != null && fim != null){
            return tributo.getCompetencia().formata(fim);
        }
        return "";
    }

    public String getInicioEfetivoFormatado(){
        if(tributo != null && tributo.getCompetencia() != null && inicioEfetivo != null){
            return tributo.getCompetencia().formata(inicioEfetivo);
        }
        return "";
    }

    public String getFimEfetivoFormatado(){
        if(tributo != null && tributo.getCompetencia() != null && fimEfetivo != null){
            return tributo.getCompetencia().formata(fimEfetivo);
        }
        return "";
    }

    /**
     * Builds the label used in collections: a "codigo - " prefix only when the tax has a code,
     * then the bundle message label.descricaoColecaoOrdemServicoTributo filled with the
     * description, the formatted start and the formatted end, each parameter prefixed with "#".
     * Example: code 10 yields "10 - " followed by the filled message.
     */
    @Override
    public String getDescriptionCollection(){
        String descriptionCollection = tributo.getCodigo() == null ? "" : tributo.getCodigo() + " - " ;
        descriptionCollection = descriptionCollection +
                BundleUtils.messageBundleParam("label.descricaoColecaoOrdemServicoTributo",
                        new String[]{"#" + tributo.getDescricao(), "#" + getInicioFormatado(), "#" + getFimFormatado()});
        return descriptionCollection;
    }

    /**
     * The getters from here to isSociedadeProfissional forward straight to the linked tax.
     */
    public String getCodigo() {
        return tributo.getCodigo();
    }

    public String getDescricao() {
        return tributo.getDescricao();
    }

    public boolean isProprio() {
        return tributo.isProprio();
    }

    public boolean isRetido() {
        return tributo.isRetido();
    }

    public boolean isEstimativa() {
        return tributo.isEstimativa();
    }

    public boolean isSociedadeProfissional() {
        return tributo.isSociedadeProfissional();
    }

    /**
     * Each end is chosen on its own. If only inicioEfetivo is set, the text mixes the effective
     * start with the planned end. Both ends print as MM/yyyy joined by " a ", so days are dropped.
     * Example: a start in month 3 and an end in month 6 print as 03/<year> a 06/<year>.
     */
    public String getPeriodoFiscalizado() {
        LocalDate inicioPeriodo = inicio;
        LocalDate fimPeriodo = fim;

        // O início efetivo, quando informado, substitui o início do período
        if (inicioEfetivo != null) {
            inicioPeriodo = inicioEfetivo;
        }

        // O fim efetivo, quando informado, substitui o fim do período
        if (fimEfetivo != null) {
            fimPeriodo = fimEfetivo;
        }

        DateTimeFormatter formatterCompetencia = DateTimeFormatter.ofPattern("MM/yyyy");
        return inicioPeriodo.format(formatterCompetencia) + " a " + fimPeriodo.format(formatterCompetencia);
    }

    /**
     * True only when both effective dates are set. The service runs its effective-period checks
     * only in that case.
     */
    public boolean isPeriodoEfetivoPreenchido() {
        return getInicioEfetivo() != null && getFimEfetivo() != null;
    }

    /**
     * Scans the tax's TributoFiscalTributoEntity links, keeps those flagged isMovimentoEconomio
     * and returns the corporate tax of one of them. Returns null when none is flagged. When
     * several are flagged, findAny does not fix which one is returned.
     */
    public TributoCorporativoEntity getTributoCorporativoMovimentoEconomico() {
        return tributo.getListaTributoFiscalTributo().stream()
                .filter(TributoFiscalTributoEntity::isMovimentoEconomio)
                .map(TributoFiscalTributoEntity::getTributo)
                .findAny().orElse(null);
    }

    /**
     * Compares by month with both ends inclusive, so the day parts of inicio and fim are ignored.
     * Example: inicio in month 3 and fim in month 6 of one year accept months 3 through 6 and
     * reject months 2 and 7. Expects inicio and fim to be set.
     */
    public boolean isCompetenciaDentroFaixa(YearMonth competencia) {
        YearMonth competenciaInicio = YearMonth.from(inicio);
        YearMonth competenciaFim = YearMonth.from(fim);

        return (competencia.equals(competenciaInicio) || competencia.isAfter(competenciaInicio))
                && (competencia.equals(competenciaFim) || competencia.isBefore(competenciaFim));
    }
}
