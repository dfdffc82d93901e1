/*
 * Maps one item of a productivity rule to the admfis.tb_regraprodutividade_item table, audited by
 * Envers and tied by a required many-to-one to its parent RegraProdutividadeEntity. Each item
 * holds an order, a description, points, a unit, an accounting type, an assessment mode (manual or
 * automatic) and a phase. Items generated for an automatic activity carry a
 * tipoAtividadeAutomatica, whose own phase takes precedence over the stored fase in getFase and
 * getDescricaoFase. The collection getters return every constant of an enum type for selection
 * lists and do not read the item's state. Framework annotations order searches by ordem, build
 * lookups from id and descricao, and declare an inactive JPA filter on apuracao.
 */
package br.com.mivalin.admfis.client.regraprodutividade;

import br.com.mivalin.admfis.client.pontuacaonivelfase.FaseType;
import br.com.mivalin.admfis.client.type.ApuracaoProdutividadeType;
import br.com.mivalin.admfis.client.type.ContabilizacaoRegraProdutividadeType;
import br.com.mivalin.admfis.client.type.ProdutividadeAutomaticoType;
import br.com.mivalin.admfis.client.type.UnidadeRegraProdutividadeItemType;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchLookup;
import br.com.jarch.core.annotation.JArchOrderBy;
import br.com.jarch.core.annotation.JArchOrderByField;
import br.com.jarch.core.annotation.JArchSearchWhereJpa;
import br.com.jarch.core.annotation.JArchValidRequired;

import java.math.BigDecimal;
import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

/***
 * Entidade de item da classe {@link RegraProdutividadeEntity}
 */
@Audited
@Table(schema = "admfis", name = "tb_regraprodutividade_item")
@Entity(name = "regraProdutividadeItem")
@JArchSearchWhereJpa(id = "filtroApuracao", conditionWhereJpa = "regraProdutividadeItem." + RegraProdutividadeItemEntity_.APURACAO + " = :apuracao", active = false)
@JArchOrderBy(fields = @JArchOrderByField(RegraProdutividadeItemEntity_.ORDEM))
@JArchLookup(codeAttribute = RegraProdutividadeItemEntity_.ID, descriptionAttribute = RegraProdutividadeItemEntity_.DESCRICAO)
public class RegraProdutividadeItemEntity extends UsuarioMultiTenantEntity {

    private static final long serialVersionUID = 1L;

    /**
     * With allocationSize 1, each insert takes the next value of sq_idregraProdutividadeItem and
     * no block of ids is reserved in memory.
     */
    @SequenceGenerator(name = "RegraProdutividadeItemIdSequence", sequenceName = "sq_idregraProdutividadeItem", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "RegraProdutividadeItemIdSequence")
    @Column(name = "id_regraProdutividadeItem")
    private Long id;

    @Column(name = "nr_ordem")
    private Long ordem;

    /**
     * The join column is non-null, so an item must have its parent set before it is flushed;
     * RegraProdutividadeObserver sets it on each automatic item it generates.
     */
    @ManyToOne
    @JoinColumn(name = "id_regraProdutividade", nullable = false)
    @Filter(name = "tenant")
    private RegraProdutividadeEntity regraProdutividade;

    /**
     * Null for items a user creates, set for generated items; when non-null, getFase and
     * getDescricaoFase use this type's phase instead of the stored fase.
     */
    @Column(name = "tp_atividadeautomatica", length = 5)
    private ProdutividadeAutomaticoType tipoAtividadeAutomatica;

    @Column(name = "ds_item", nullable = false, length = 500)
    @JArchValidRequired
    @Size(max = 500, message = "{message.maxSizeExceeded}")
    private String descricao;

    @Column(name = "qt_pontos", nullable = false, precision = 8)
    private BigDecimal pontos;

    @Column(name = "tp_unidade", nullable = false, length = 3)
    @JArchValidRequired("label.unidade")
    private UnidadeRegraProdutividadeItemType unidade;

    @Column(name = "tp_contabilizacao", nullable = false, length = 3)
    @JArchValidRequired("label.contabilizacao")
    private ContabilizacaoRegraProdutividadeType contabilizacao;

    /**
     * Starts as MANUAL on every new instance; RegraProdutividadeObserver switches generated items
     * to AUTOMATICA, and RegraProdutividadeItemObserver forces MANUAL on user-created items.
     */
    @Column(name = "tp_apuracao", nullable = false, length = 3)
    @JArchValidRequired("label.apuracao")
    private ApuracaoProdutividadeType apuracao = ApuracaoProdutividadeType.MANUAL;

    /**
     * The stored value; getFase returns it only when tipoAtividadeAutomatica is null.
     */
    @Column(name = "tp_fase", nullable = false, length = 3)
    @JArchValidRequired("label.fase")
    private FaseType fase;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOrdem() {
        return ordem;
    }

    public void setOrdem(Long ordem) {
        this.ordem = ordem;
    }

    public RegraProdutividadeEntity getRegraProdutividade() {
        return regraProdutividade;
    }

    public void setRegraProdutividade(RegraProdutividadeEntity regraProdutividade) {
        this.regraProdutividade = regraProdutividade;
    }

    public ProdutividadeAutomaticoType getTipoAtividadeAutomatica() {
        return tipoAtividadeAutomatica;
    }

    public void setTipoAtividadeAutomatica(final ProdutividadeAutomaticoType tipoAtividadeAutomatica) {
        this.tipoAtividadeAutomatica = tipoAtividadeAutomatica;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public BigDecimal getPontos() {
        return pontos;
    }

    public void setPontos(BigDecimal pontos) {
        this.pontos = pontos;
    }

    public UnidadeRegraProdutividadeItemType getUnidade() {
        return unidade;
    }

    public void setUnidade(UnidadeRegraProdutividadeItemType unidade) {
        this.unidade = unidade;
    }

    public ApuracaoProdutividadeType getApuracao() {
        return apuracao;
    }

    public void setApuracao(ApuracaoProdutividadeType apuracao) {
        this.apuracao = apuracao;
    }

    public ContabilizacaoRegraProdutividadeType getContabilizacao() {
        return contabilizacao;
    }

    public void setContabilizacao(ContabilizacaoRegraProdutividadeType operacao) {
        this.contabilizacao = operacao;
    }

    /**
     * Lists all unit constants as options, independent of the value this item holds.
     */
    public Collection<UnidadeRegraProdutividadeItemType> getUnidades() {
        return UnidadeRegraProdutividadeItemType.getCollection();
    }

    public Collection<ApuracaoProdutividadeType> getApuracaos() {
        return ApuracaoProdutividadeType.getCollection();
    }

    public Collection<ContabilizacaoRegraProdutividadeType> getContabilizacaos() {
        return ContabilizacaoRegraProdutividadeType.getCollection();
    }

    /**
     * Reads contabilizacao without a null check, so it assumes the required field has been set.
     */
    public String getDescricaoContabilizacao() {
        return contabilizacao.getDescricao();
    }

    public String getDescricaoUnidade() {
        return unidade.getDescricao();
    }

    public String getDescricaoApuracao() {
        return apuracao.getDescricao();
    }

    /**
     * The constant is on the left of equals, so a null apuracao yields false instead of an
     * exception.
     */
    public boolean isAtividadeAutomatica() {
        return ApuracaoProdutividadeType.AUTOMATICA.equals(apuracao);
    }

    public boolean isAtividadeManual() {
        return ApuracaoProdutividadeType.MANUAL.equals(apuracao);
    }

    /**
     * Example: with no automatic type and fase set, the phase's description is returned; with
     * neither set, an empty string; with an automatic type set, its phase's description wins even
     * when fase also holds a value.
     */
    public String getDescricaoFase() {
        if (tipoAtividadeAutomatica == null && fase != null) {
            return fase.getDescricao();
        } else if (tipoAtividadeAutomatica == null && fase == null) {
            return "";
        } else {
            return tipoAtividadeAutomatica.getFase().getDescricao();
        }
    }

    /**
     * Derived: an automatic item always reports its automatic type's phase, so changing fase
     * through setFase has no visible effect on such an item.
     */
    public FaseType getFase() {
        if (tipoAtividadeAutomatica != null) {
            return tipoAtividadeAutomatica.getFase();
        }
        return fase;
    }

    public void setFase(final FaseType fase) {
        this.fase = fase;
    }

    public Collection<FaseType> getFases() {
        return FaseType.getCollection();
    }
}
