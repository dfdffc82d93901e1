/*
 * Mapped superclass for one activity line of a tax table. It links an activity and a service,
 * picks the rate in force for the parent table's competence month, and derives the service value,
 * historical value and total due. setAtividade and setServico each fill in the missing link and
 * reselect the rate; setAtividade also recalculates the values. The transient flags control
 * whether the selected rate is reused and whether the historical value is overwritten. Subclasses
 * supply the parent table through getValor(), which most of these methods need to be non-null,
 * along with the retained deduction and the non-taxable amount.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.mivalin.admfis.client.parametro.ParametroQuadroIssRetidoUtilizaListaServico;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.mivalin.corporativo.atividade.AtividadeAliquotaCorporativoEntity;
import br.com.mivalin.corporativo.atividade.AtividadeAliquotaCorporativoJpqlBuilder;
import br.com.mivalin.corporativo.atividade.AtividadeCorporativoEntity;
import br.com.mivalin.corporativo.atividade.AtividadeCorporativoRepository;
import br.com.mivalin.corporativo.atividade.ServicoCorporativoEntity;
import br.com.mivalin.corporativo.atividade.ServicoCorporativoRepository;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.core.util.JpaUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.YearMonth;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.JoinColumn;
import javax.persistence.MappedSuperclass;
import javax.persistence.OneToOne;
import javax.persistence.Persistence;
import javax.validation.constraints.PositiveOrZero;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@MappedSuperclass
public abstract class BaseValorAtividadeEntity extends UsuarioMultiTenantEntity {

    @OneToOne
    @JoinColumn(name = "id_atividade", referencedColumnName = "id_atividade")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @Filter(name = "tenant")
    @JArchValidRequired
    private AtividadeCorporativoEntity atividade;

    @OneToOne
    @JoinColumn(name = "id_servico", referencedColumnName = "id_servico")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @Filter(name = "tenant")
    private ServicoCorporativoEntity servico;

    @Column(name = "pc_aliquota", scale = 2, precision = 12)
    @PositiveOrZero(message = "{message.aliquotaNaoPodeSerNegativo}")
    private BigDecimal aliquota = BigDecimal.ZERO;

    @Column(name = "vl_totalnota", scale = 2, precision = 12)
    private BigDecimal totalNota = BigDecimal.ZERO;

    @Column(name = "vl_deducao", scale = 2, precision = 12)
    private BigDecimal valorDeducao = BigDecimal.ZERO;

    @Column(name = "vl_servico", scale = 2, precision = 12)
    private BigDecimal valorServico = BigDecimal.ZERO;

    @Column(name = "vl_historico", scale = 2, precision = 12)
    private BigDecimal valorHistorico = BigDecimal.ZERO;

    @Column(name = "vl_totaldevido", scale = 2, precision = 12)
    @PositiveOrZero(message = "{message.issApuradoNaoNaoPodeSerNegativo}")
    private BigDecimal totalDevido = BigDecimal.ZERO;

    /**
     * When true and the parent is not under Simples Nacional, recalculaValores rejects the line
     * with a validation error instead of computing values.
     */
    private transient boolean naoTemAliquota;
    /**
     * Set to true by selecionaAliquota; while it stays true and the stored rate is nonzero, later
     * selections return that rate without reading the rate list again.
     */
    private transient boolean recarregouAliquota;
    /**
     * Defaults to true; when false, recalculaValores keeps a historical value that is not the
     * unscaled zero, even if the rate changes.
     */
    private transient boolean recalculaValorHistorico = true;

    /**
     * Replaces a null rate with zero and stores it, so callers never receive null.
     */
    public BigDecimal getAliquota() {
        if (aliquota == null) {
            aliquota = BigDecimal.ZERO;
        }
        return aliquota;
    }

    public void setAliquota(BigDecimal aliquota) {
        this.aliquota = aliquota;
    }

    public AtividadeCorporativoEntity getAtividade() {
        return atividade;
    }

    public void setAtividade(AtividadeCorporativoEntity atividade) {
        this.atividade = atividade;
        // A service that is already set is kept; only a missing one is filled from the new
        // activity.
        if (atividade != null && servico == null) {
            // Reads the activity's services only if that collection is already loaded, so no lazy
            // load is triggered here; otherwise the repository is asked.
            if (Persistence.getPersistenceUtil().isLoaded(atividade, "servicos")) {
                servico = (ServicoCorporativoEntity) atividade.getServicos().stream().findAny().orElse(null);
            }
            if (servico == null) {
                // Fails with a validation error naming the CNAE code when the activity has no
                // service at all.
                servico = ServicoCorporativoRepository.getInstance()
                        .buscaQualquerPor(atividade)
                        .orElseThrow(() -> new ValidationException("Não encontrado SERVIÇO para ATIVIDADE " + atividade.getCodigoCnae()));
            }
        }
        // Resetting the flag forces selecionaAliquota to read the new activity's rates instead of
        // returning the previous activity's rate.
        recarregouAliquota = false;
        aliquota = selecionaAliquota();
        recalculaValores();
    }

    /**
     * Uses the service code only when the retained-table parameter is on and a service is set;
     * otherwise it falls back to the CNAE code, and returns null when neither link exists.
     */
    public String getCodigo() {
        if (servico != null && ParametroQuadroIssRetidoUtilizaListaServico.getInstance().getValue()) {
            return servico.getCodigo();
        }
        if (atividade != null) {
            return atividade.getCodigoCnae();
        }
        return null;
    }

    public String getCodigoFormatado() {
        if (servico != null && ParametroQuadroIssRetidoUtilizaListaServico.getInstance().getValue()) {
            return servico.getCodigoServicoFormatado();
        }
        if (atividade != null) {
            return atividade.getCodigoCnaeFormatado();
        }
        return null;
    }

    /**
     * Returns an empty string rather than null when no activity is set.
     */
    public String getCodigoCnae() {
        if (!isAtividadePreenchida()) {
            return "";
        }
        return atividade.getCodigoCnae();
    }

    /**
     * Each part falls back to a placeholder text, such as "Sem Serviço", when its value is
     * missing, so the label is always four parts joined by " - ".
     */
    public String getCompetenciaCnae() {
        return getTextoCompetenciaCnae() + " - " + getTextoCnae() + " - " + getTextoServico() + " - " + getTextoAliquota();
    }

    public String getDescricaoAtividade() {
        if (!isAtividadePreenchida()) {
            return "";
        }
        return atividade.getNomeResumido();
    }

    public ServicoCorporativoEntity getServico() {
        return servico;
    }

    public void setServico(ServicoCorporativoEntity servico) {
        this.servico = servico;
        if (servico != null) {
            // Activity ids are looked up as of the first day of the parent's competence month;
            // when none are found, the current activity is left unchanged.
            List<Long> idsAtividades = ServicoCorporativoRepository.getInstance().buscaIdsAtividades(servico, getValor().getCompetencia().atDay(1));
            if (!idsAtividades.isEmpty()) {
                Long id = idsAtividades.get(0);
                this.atividade = AtividadeCorporativoRepository.getInstance().find(id);
            }
        }
        // Unlike setAtividade, this reselects the rate but does not recalculate the values.
        recarregouAliquota = false;
        aliquota = selecionaAliquota();
    }

    public BigDecimal getTotalDevido() {
        return totalDevido;
    }

    public void setTotalDevido(BigDecimal totalDevido) {
        this.totalDevido = totalDevido;
    }

    public BigDecimal getTotalNota() {
        return totalNota;
    }

    public void setTotalNota(BigDecimal totalNota) {
        // Null becomes zero, because recalculaValores subtracts from this value directly.
        this.totalNota = totalNota == null ? BigDecimal.ZERO : totalNota;
    }

    /**
     * Parent table supplying the competence month and the Simples Nacional flag used in rate
     * selection and recalculation.
     */
    public abstract ValorQuadroEntity getValor();

    public BigDecimal getValorDeducao() {
        return valorDeducao;
    }

    public void setValorDeducao(BigDecimal valorDeducao) {
        this.valorDeducao = valorDeducao == null ? BigDecimal.ZERO : valorDeducao;
    }

    public abstract BigDecimal getValorDeducaoRetido();

    public BigDecimal getValorHistorico() {
        return valorHistorico;
    }

    public void setValorHistorico(BigDecimal valorHistorico) {
        this.valorHistorico = valorHistorico;
    }

    public BigDecimal getValorServico() {
        return valorServico;
    }

    public void setValorServico(BigDecimal valorServico) {
        this.valorServico = valorServico;
    }

    public abstract BigDecimal getValorServicoNaoTributavel();

    public boolean isAtividadePreenchida() {
        return atividade != null;
    }

    public boolean isRecarregouAliquota() {
        return recarregouAliquota;
    }

    public void setRecarregouAliquota(boolean recarregouAliquota) {
        this.recarregouAliquota = recarregouAliquota;
    }

    public boolean isRecalculaValorHistorico() {
        return recalculaValorHistorico;
    }

    public void setRecalculaValorHistorico(boolean recalculaValorHistorico) {
        this.recalculaValorHistorico = recalculaValorHistorico;
    }

    /**
     * Worked example: a note total of 1000, a deduction of 100 and a non-taxable amount of 0 give
     * a service value of 900. A 5% rate gives a factor of 0.050000 and a historical value of
     * 45.00. With no retained deduction, the total due is 45.00.
     */
    public void recalculaValores() {
        boolean enquadradoSimplesNacional = Boolean.TRUE.equals(getValor().getSimplesNacional());
        // Under Simples Nacional, a missing rate is tolerated, so the line is still computed.
        if (naoTemAliquota && !enquadradoSimplesNacional) {
            throw new ValidationException(BundleUtils.messageBundle("message.cnaeNaoPossuiAliquotaNoCorporativo"));
        }
        valorServico = totalNota.subtract(valorDeducao).subtract(getValorServicoNaoTributavel());
        // Under Simples Nacional, a nonzero rate already set is kept as entered. Otherwise, the
        // rate is always reselected from the activity's rate list.
        if (aliquota == null && (atividade == null || atividade.getListaAliquota() == null)) {
            aliquota = BigDecimal.ZERO;
        } else if (aliquota == null || BigDecimal.ZERO.compareTo(aliquota) == 0 || !enquadradoSimplesNacional) {
            aliquota = selecionaAliquota();
        }
        if (aliquota == null) {
            aliquota = BigDecimal.ZERO;
        }
        // Six decimal places keep the precision of two-decimal rates; for example, 2.75 becomes
        // 0.027500.
        BigDecimal fatorAliquota = aliquota.divide(BigDecimal.valueOf(100), 6, RoundingMode.HALF_DOWN);
        // BigDecimal.equals compares scale, so only an unscaled zero, such as the field default,
        // passes the first test; 0.00 does not.
        if (valorHistorico.equals(BigDecimal.ZERO) || (recalculaValorHistorico && BigDecimal.ZERO.compareTo(aliquota) != 0)) {
            // Truncates to cents instead of rounding; for example, 333.33 × 0.05 = 16.6665 becomes
            // 16.66.
            valorHistorico = valorServico.multiply(fatorAliquota).setScale(2, RoundingMode.DOWN);
        }
        // A retained deduction larger than the historical value makes the total negative, which
        // the @PositiveOrZero constraint on totalDevido rejects at validation time.
        this.totalDevido = valorHistorico
                .setScale(2, RoundingMode.DOWN)
                .subtract(this.getValorDeducaoRetido());
    }

    /**
     * Sets both links as given, with no lookup, no rate reselection and no recalculation.
     */
    public void setAtividadeServico(AtividadeCorporativoEntity atividade, ServicoCorporativoEntity servico) {
        this.atividade = atividade;
        this.servico = servico;
    }

    @Override
    public String toString() {
        return (getCodigoCnae() == null ? "" : getCodigoCnae() + " - ") +
                (getTotalNota() == null ? "" : getTotalNota());
    }

    private Object getTextoAliquota() {
        return aliquota == null ? "Sem Aliquota" : aliquota;
    }

    private String getTextoCnae() {
        return atividade == null ? "Sem Atividade" : atividade.getCodigoCnae();
    }

    private String getTextoCompetenciaCnae() {
        return getValor() == null ? "Sem Competência" : getValor().getCompetenciaFormatado();
    }

    private String getTextoServico() {
        return servico == null ? "Sem Serviço" : servico.getCodigo();
    }

    /**
     * Returns zero when there is no activity or no rate dated on or before the competence month.
     * Otherwise it returns the percentage of the latest such rate. For example, with rates of 2%
     * from January 2020 and 3% from June 2021, a March 2021 competence yields 2%.
     */
    private BigDecimal selecionaAliquota() {
        if (atividade == null) {
            return BigDecimal.ZERO;
        }
        if (recarregouAliquota && aliquota != null && !aliquota.equals(BigDecimal.ZERO)) {
            return aliquota;
        }
        recarregouAliquota = true;
        Set<AtividadeAliquotaCorporativoEntity> aliquotas;
        // The activity's own collection is used only when it is loaded and initialized. Otherwise
        // a cacheable query fetches the rates, which avoids triggering a lazy load.
        if (Persistence.getPersistenceUtil().isLoaded(atividade, "listaAliquota")
                && JpaUtils.isCollectionInitialized(atividade.getListaAliquota()) && atividade.getListaAliquota() != null) {
            aliquotas = atividade.getListaAliquota();
        } else {
            aliquotas = AtividadeAliquotaCorporativoJpqlBuilder.newInstance()
                    .cacheable()
                    .where().equalsTo("atividadeAliquotaId.atividadeCorporativo", atividade)
                    .collect().set();
        }
        // alíquota mais recente com vigência até a competência do quadro
        return aliquotas
                .stream()
                .filter(a ->
                        YearMonth.from(a.getAtividadeAliquotaId().getData()).isBefore(getValor().getCompetencia())
                                || YearMonth.from(a.getAtividadeAliquotaId().getData()).equals(getValor().getCompetencia()))
                .max(Comparator.comparing(AtividadeAliquotaCorporativoEntity::getData))
                .map(AtividadeAliquotaCorporativoEntity::getPercentual)
                .orElse(BigDecimal.ZERO);
    }

}
