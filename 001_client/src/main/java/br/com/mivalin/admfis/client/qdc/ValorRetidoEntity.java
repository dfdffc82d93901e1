/*
 * Maps a retained-value quadro row for one competência that owns a set of activity rows. It sums
 * their note totals, deductions, service and historical amounts into its own fields and derives
 * the amount due from them. Changes to the set cascade to the rows, and rows removed from it are
 * deleted. Three named JPQL conditions select rows of a service order and tributo. Equality falls
 * back to competência for unsaved rows, so new entries can be told apart before they get ids.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.jarch.core.annotation.JArchJsonReferenceId;
import br.com.jarch.core.annotation.JArchNoCloneId;
import br.com.jarch.core.annotation.JArchSearchWhereJpa;
import br.com.jarch.core.annotation.JArchValidExclusives;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

@Audited
@Table(schema = "admfis", name = "tb_quadro_retido")
@Entity(name = "valorRetido")
@JArchValidExclusives(fields = { "quadroDemonstrativoCredito", "competencia", "anulacaoAto", "dataHoraAnulacao" }, ignoreNull = false)
@JArchSearchWhereJpa.List({
        // The first condition picks non-annulled rows of the given service order and tributo whose
        // valorDevido exceeds :valorDevido and that have no andamentoValorRetido link to an
        // andamento in :papelTrabalho with aprovacaoAnulacaoAto null or false. The second also
        // ignores links from :andamento itself, so the andamento being processed does not exclude
        // its own rows. The third picks rows of the given competências. All three are declared
        // with active = false.
        @JArchSearchWhereJpa(id = ValorRetidoEntity.FILTRO_ORDEMSERVICO_TRIBUTO_SEM_AINLDTCD_MODO_INCLUSAO,
                conditionWhereJpa = "valorRetido.quadroDemonstrativoCredito.ordemServico = :ordemServico " +
                        "AND valorRetido.quadroDemonstrativoCredito.ordemServicoTributo = :ordemServicoTributo " +
                        "AND valorRetido.anulacaoAto = FALSE " +
                        "AND valorRetido.valorDevido > :valorDevido " +
                        "AND NOT EXISTS(FROM andamentoValorRetido x            " +
                        "WHERE x.valorRetido = valorRetido AND \t\t\t\t  " +
                        "x.andamento.papelTrabalho IN :papelTrabalho AND                  " +
                        "(x.andamento.aprovacaoAnulacaoAto IS NULL OR x.andamento.aprovacaoAnulacaoAto = false))",
                active = false)
        ,
        @JArchSearchWhereJpa(id = ValorRetidoEntity.FILTRO_ORDEMSERVICO_TRIBUTO_SEM_AINLDTCD,
                conditionWhereJpa = "valorRetido.quadroDemonstrativoCredito.ordemServico = :ordemServico " +
                        "AND valorRetido.quadroDemonstrativoCredito.ordemServicoTributo = :ordemServicoTributo " +
                        "AND valorRetido.anulacaoAto = FALSE " +
                        "AND valorRetido.valorDevido > :valorDevido " +
                        "AND NOT EXISTS(FROM andamentoValorRetido x            " +
                        "WHERE x.valorRetido = valorRetido AND                  " +
                        "x.andamento <> :andamento AND         \t\t  " +
                        "x.andamento.papelTrabalho IN :papelTrabalho AND                  " +
                        "(x.andamento.aprovacaoAnulacaoAto IS NULL OR x.andamento.aprovacaoAnulacaoAto = false))",
                active = false)
        ,
        @JArchSearchWhereJpa(id = ValorRetidoEntity.FILTRO_ORDEMSERVICO_TRIBUTO_ALTERACAO_VIA_CONTENCIOSO,
                conditionWhereJpa = "valorRetido.quadroDemonstrativoCredito.ordemServico = :ordemServico " +
                        "AND valorRetido.quadroDemonstrativoCredito.ordemServicoTributo = :ordemServicoTributo " +
                        "AND valorRetido.competencia IN (:competencias)",
                active = false)
})
public class ValorRetidoEntity extends ValorQuadroEntity {

    // Each constant holds the id of one condition above, and the constant names differ from the id
    // strings they hold.
    public static final String FILTRO_ORDEMSERVICO_TRIBUTO_ALTERACAO_VIA_CONTENCIOSO = "filtroOrdemServicoTributoComLancamentoModoInclusao";
    public static final String FILTRO_ORDEMSERVICO_TRIBUTO_SEM_AINLDTCD = "filtroOrdemServicoTributoSemLancamento";
    public static final String FILTRO_ORDEMSERVICO_TRIBUTO_SEM_AINLDTCD_MODO_INCLUSAO = "filtroOrdemServicoTributoModoInclusaoModoInclusao";

    // allocationSize 1 makes each insert draw its own value from sq_idquadroretido.
    @SequenceGenerator(name = "ValorRetidoIdSequence", sequenceName = "sq_idquadroretido", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ValorRetidoIdSequence")
    @Column(name = "id_quadroretido")
    private Long id;

    // Eagerly loaded, cascaded and orphan-removing, so a row taken out of this set is deleted at
    // flush. Hibernate tracks this through the collection instance it loaded, so mutate the set on
    // a managed entity rather than replacing it.
    @OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL, mappedBy = "valorRetido", orphanRemoval = true)
    @JArchNoCloneId
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    private Set<ValorRetidoAtividadeEntity> listaValorRetidoAtividade = new HashSet<>();

    // Defaults to zero; precision 12 with scale 2 allows ten integer digits, up to 9999999999.99.
    @Column(name = "vl_totalnota", scale = 2, precision = 12)
    private BigDecimal totalNota = BigDecimal.ZERO;

    @Column(name = "vl_deducao", scale = 2, precision = 12)
    private BigDecimal valorDeducao = BigDecimal.ZERO;

    @Column(name = "vl_servico", scale = 2, precision = 12)
    private BigDecimal valorServico = BigDecimal.ZERO;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    // Writes zero into the field when it is null, so the entity holds zero from then on;
    // valorDeducao and valorServico below do the same.
    public BigDecimal getTotalNota() {
        if (totalNota == null) {
            totalNota = BigDecimal.ZERO;
        }
        return totalNota;
    }

    public void setTotalNota(BigDecimal totalNota) {
        this.totalNota = totalNota;
    }

    public BigDecimal getValorDeducao() {
        if (valorDeducao == null) {
            valorDeducao = BigDecimal.ZERO;
        }
        return valorDeducao;
    }

    public void setValorDeducao(BigDecimal valorDeducao) {
        this.valorDeducao = valorDeducao;
    }

    public BigDecimal getValorServico() {
        if (valorServico == null) {
            valorServico = BigDecimal.ZERO;
        }
        return valorServico;
    }

    public void setValorServico(BigDecimal valorServico) {
        this.valorServico = valorServico;
    }

    @Override
    public void recalculaValores() {
        if (listaValorRetidoAtividade == null || listaValorRetidoAtividade.isEmpty()) {
            return;
        }

        // Runs before the sums; each total below is then assigned rather than added to, so earlier
        // values do not carry over. Each child amount must be non-null, since BigDecimal.add
        // throws on null.
        reiniciaValoresCalculo();

        totalNota = listaValorRetidoAtividade.stream().map(ValorRetidoAtividadeEntity::getTotalNota)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        valorDeducao = listaValorRetidoAtividade.stream().map(ValorRetidoAtividadeEntity::getValorDeducao)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        valorServico = listaValorRetidoAtividade.stream().map(ValorRetidoAtividadeEntity::getValorServico)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        valorHistorico = listaValorRetidoAtividade.stream().map(ValorRetidoAtividadeEntity::getValorHistorico)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        // Computed last because it depends on the valorHistorico just summed. For example,
        // children of 100.00 and 50.00 with valorPago 30.00 and valorLancado 20.00 give
        // valorHistorico 150.00 and valorDevido 100.00.
        valorDevido = valorHistorico.subtract(valorPago).subtract(valorLancado);
    }

    public Set<ValorRetidoAtividadeEntity> getListaValorRetidoAtividade() {
        return listaValorRetidoAtividade;
    }

    public void setListaValorRetidoAtividade(Set<ValorRetidoAtividadeEntity> listaValorRetidoAtividade) {
        this.listaValorRetidoAtividade = listaValorRetidoAtividade;
    }

    // Adds to the set only and does not set the child's valorRetido; because the child owns the
    // join column, the caller sets that side for the link to be stored.
    public void addValorRetidoAtividade(ValorRetidoAtividadeEntity valorRetidoAtividade) {
        listaValorRetidoAtividade.add(valorRetidoAtividade);
    }

    @Override
    public boolean equals(Object anotherInstance) {
        if (this == anotherInstance) {
            return true;
        }
        // getClass() is compared, so only instances of exactly the same runtime class can be
        // equal.
        if (anotherInstance == null || getClass() != anotherInstance.getClass()) {
            return false;
        }
        boolean result = super.equals(anotherInstance);
        ValorRetidoEntity anotherInstanceLocal = (ValorRetidoEntity) anotherInstance;
        // Used only when super.equals is false and both ids are null: two unsaved rows with the
        // same non-null competência count as equal.
        if (!result && getId() == null && anotherInstanceLocal.getId() == null) {
            result = getCompetencia() != null && anotherInstanceLocal.getCompetencia() != null &&
                    getCompetencia().equals(anotherInstanceLocal.getCompetencia());
        }
        return result;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((getId() == null) ? 0 : getId().hashCode());
        result = prime * result + ((getCompetencia() == null) ? 0 : getCompetencia().hashCode());
        return result;
    }

    // Saved rows use the id (for example "42"); unsaved rows use the competência's YearMonth text
    // in yyyy-MM form, or null when it is unset.
    public String getRowKey() {
        if (getId() == null) {
            return competencia == null ? null : competencia.toString();
        }
        return getId().toString();
    }
}
