/*
 * JPA entity, audited by Envers, for one productivity entry recorded for an auditor against a rule
 * item: points, an optional quantity, a scoring time and an entry time, a description, and a
 * status that defaults to APROVADO. The points are derived from the rule item. setQuantidade
 * recalculates them whenever a rule item is present, and getPontos recalculates them for as long
 * as the entity has no id. An unsaved entry therefore always shows the points for its current rule
 * and quantity, while a saved entry returns the stored value. Two named search conditions, off by
 * default, can narrow queries to one auditor or one apuracao type. Results are ordered by entry
 * time, and the combination of auditor, rule item and description must be unique.
 */
package br.com.mivalin.admfis.client.produtividade;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.auditor.AuditorRepository;
import br.com.mivalin.admfis.client.regraprodutividade.RegraProdutividadeItemEntity;
import br.com.mivalin.admfis.client.type.ApuracaoProdutividadeType;
import br.com.mivalin.admfis.client.type.ContabilizacaoRegraProdutividadeType;
import br.com.mivalin.admfis.client.type.ProdutividadeAutomaticoType;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchOrderBy;
import br.com.jarch.core.annotation.JArchOrderByField;
import br.com.jarch.core.annotation.JArchSearchWhereJpa;
import br.com.jarch.core.annotation.JArchValidExclusives;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.jpa.converter.LocalDateTimeJpaConverter;
import br.com.jarch.core.util.BundleUtils;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.Comparator;
import java.util.stream.Collectors;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

@Audited
@Table(schema = "admfis", name = "tb_produtividadelancamento")
@Entity(name = "produtividadeLancamento")
@JArchSearchWhereJpa.List({
        // Both conditions are declared inactive and need the :auditor and :apuracao parameters
        // when switched on. Their ids must stay equal to FILTRO_AUDITOR_LOGADO and
        // FILTRO_TIPO_APURACAO below.
        @JArchSearchWhereJpa(id = "lancamentoProdutividade.filtroAuditorLogado", conditionWhereJpa = "produtividadeLancamento.auditor = :auditor", active = false),
        @JArchSearchWhereJpa(id = "lancamentoProdutividade.filtroTipoApuracao", conditionWhereJpa = "produtividadeLancamento.regraProdutividadeItem.apuracao = :apuracao", active = false)
})
@JArchOrderBy(fields = @JArchOrderByField("dataHoraLancamento"))
@JArchValidExclusives(fields = {"auditor", "regraProdutividadeItem", "descricao"})
public class ProdutividadeLancamentoEntity extends UsuarioMultiTenantEntity {

    // These constants repeat the ids used in the search annotations, so callers can switch those
    // conditions on by name.
    public static final String FILTRO_AUDITOR_LOGADO = "lancamentoProdutividade.filtroAuditorLogado";
    public static final String FILTRO_TIPO_APURACAO = "lancamentoProdutividade.filtroTipoApuracao";

    // With allocationSize 1, Hibernate asks the sequence for each new id instead of reserving a
    // block of ids in memory.
    @SequenceGenerator(name = "LancamentoProdutividadeIdSequence", sequenceName = "sq_idprodutividadelancamento", allocationSize = 1)
    @Id @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "LancamentoProdutividadeIdSequence")
    @Column(name = "id_produtividadelancamento")
    private Long id;

    @JArchValidRequired("label.auditor")
    @OneToOne
    @JoinColumn(name = "id_auditor")
    @Filter(name = "tenant")
    private AuditorEntity auditor;

    // Not null at the column level. The rule item supplies the unit points and the credit or debit
    // mode that calculaPontos applies.
    @JArchValidRequired("label.auditor")
    @OneToOne
    @JoinColumn(name = "id_regraprodutividadeitem", nullable = false)
    @Filter(name = "tenant")
    private RegraProdutividadeItemEntity regraProdutividadeItem;

    // Precision 12 with scale 2 allows up to ten integer digits and two decimals. The value is
    // negative for debit rules.
    @Column(name = "vl_pontuacao", nullable = false, scale = 2, precision = 12)
    private BigDecimal pontos;

    // The column is nullable. When quantidade is null, calculaPontos counts the rule's points
    // once.
    @Column(name = "qt_manual", scale = 2, precision = 12)
    @JArchValidRequired("label.quantidade")
    private BigDecimal quantidade;

    @Column(name = "dh_pontuacao", nullable = false)
    @Convert(converter = LocalDateTimeJpaConverter.class)
    @JArchValidRequired("label.dataHoraPontuacao")
    private LocalDateTime dataHoraPontuacao;

    @Column(name = "dh_lancamento", nullable = false)
    @Convert(converter = LocalDateTimeJpaConverter.class)
    @JArchValidRequired("label.dataHoraLancamento")
    private LocalDateTime dataHoraLancamento;

    @Column(name = "ds_lancamento", nullable = false, length = 500)
    @JArchValidRequired("label.descricao")
    @Size(max = 500, message = "{message.maxSizeExceeded}")
    private String descricao;

    // New entries start as APROVADO. The value is stored in a column three characters wide.
    @Column(name = "st_lancamento", nullable = false, length = 3)
    @JArchValidRequired("label.status")
    private StatusLancamentoProdutividadeType status = StatusLancamentoProdutividadeType.APROVADO;

    public ProdutividadeLancamentoEntity() {
    }

    // Sets only the auditor, the description and the points. As long as no rule item is set,
    // getPontos returns these points unchanged.
    public ProdutividadeLancamentoEntity(AuditorEntity auditor, String descricao, BigDecimal pontos) {
        this.auditor = auditor;
        this.descricao = descricao;
        this.pontos = pontos;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public AuditorEntity getAuditor() {
        return auditor;
    }

    public void setAuditor(AuditorEntity auditor) {
        this.auditor = auditor;
    }

    public RegraProdutividadeItemEntity getRegraProdutividadeItem() {
        return regraProdutividadeItem;
    }

    public void setRegraProdutividadeItem(RegraProdutividadeItemEntity regraProdutividadeItem) {
        this.regraProdutividadeItem = regraProdutividadeItem;
    }

    // Recomputes the points only for an unsaved entry that has a rule item. For example, a unit
    // value of 2.50 with a quantity of 4 on a DEBITO rule gives -10.00. Once an id exists, the
    // stored value is returned even if the rule item has changed since.
    public BigDecimal getPontos() {
        if (regraProdutividadeItem != null && id == null) {
            calculaPontos();
        }
        return pontos;
    }

    public void setPontos(BigDecimal pontos) {
        this.pontos = pontos;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    // Recalculates at once when a rule item is set. If the quantity is set before the rule item,
    // pontos stays unchanged until getPontos is read on an unsaved entry.
    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
        if (regraProdutividadeItem != null) {
            calculaPontos();
        }
    }

    public LocalDateTime getDataHoraPontuacao() {
        return dataHoraPontuacao;
    }

    public void setDataHoraPontuacao(LocalDateTime dataHoraPontuacao) {
        this.dataHoraPontuacao = dataHoraPontuacao;
    }

    public LocalDateTime getDataHoraLancamento() {
        return dataHoraLancamento;
    }

    public void setDataHoraLancamento(LocalDateTime dataHoraLancamento) {
        this.dataHoraLancamento = dataHoraLancamento;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public StatusLancamentoProdutividadeType getStatus() {
        return status;
    }

    public void setStatus(StatusLancamentoProdutividadeType status) {
        this.status = status;
    }

    public Collection<ApuracaoProdutividadeType> getApuracaos() {
        return ApuracaoProdutividadeType.getCollection();
    }

    public Collection<ProdutividadeAutomaticoType> getRegraAutomaticas() {
        return ProdutividadeAutomaticoType.getCollection();
    }

    // Reads through auditor directly, so this getter and getMatricula throw NullPointerException
    // when no auditor is set.
    public String getNomeAuditor() {
        return auditor.getNome();
    }

    public String getMatricula() {
        return auditor.getMatricula();
    }

    // Returns an empty string when there is no scoring time; otherwise formats it as
    // day/month/year with a 24-hour time.
    public String getDataHoraFormatado() {
        return dataHoraPontuacao == null ? "" : dataHoraPontuacao.format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"));
    }

    // Uses the manual label both when there is no rule item and when the rule item is not
    // automatic.
    public String getTipoApuracao() {
        return regraProdutividadeItem != null && regraProdutividadeItem.isAtividadeAutomatica() ?
                BundleUtils.messageBundle("label.automatico") :
                BundleUtils.messageBundle("label.manual");
    }

    public String getDescricaoRegraItem() {
        return regraProdutividadeItem == null ? "" : regraProdutividadeItem.getDescricao();
    }

    // Loads every auditor from the repository on each call and sorts them by name.
    // Comparator.comparing throws NullPointerException if any name is null.
    public Collection<AuditorEntity> getListaAuditor() {
        return AuditorRepository.getInstance().searchAll().stream().sorted(Comparator.comparing(AuditorEntity::getNome)).collect(Collectors.toList());
    }

    // Requires a non-null regraProdutividadeItem, which both callers check before calling. A null
    // quantity counts as one unit. For a DEBITO rule the product is negated, so debits lower the
    // auditor's total.
    private void calculaPontos() {
        pontos = quantidade != null ?
                regraProdutividadeItem.getPontos().multiply(quantidade) :
                regraProdutividadeItem.getPontos();

        pontos = ContabilizacaoRegraProdutividadeType.DEBITO.equals(regraProdutividadeItem.getContabilizacao()) ? pontos.negate() : pontos;
    }

    // Each status check calls equals on the constant, so a null status returns false instead of
    // throwing.
    public boolean isPendente() {
        return StatusLancamentoProdutividadeType.PENDENTE.equals(status);
    }

    public boolean isAprovado() {
        return StatusLancamentoProdutividadeType.APROVADO.equals(status);
    }

    public boolean isReprovado() {
        return StatusLancamentoProdutividadeType.REPROVADO.equals(status);
    }

    public Collection<StatusLancamentoProdutividadeType> getListaStatus() {
        return StatusLancamentoProdutividadeType.getCollection();
    }
}
