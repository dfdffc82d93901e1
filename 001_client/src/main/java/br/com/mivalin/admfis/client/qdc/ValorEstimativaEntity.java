/*
 * Audited JPA entity for one estimate row of the credit board, stored in
 * admfis.tb_quadro_estimativa under its own sequence id. It declares two named JPQL filters, both
 * inactive by default. Each selects non-annulled rows of a given service order and tax whose
 * valorDevido exceeds a threshold and that have no non-annulled andamento entry in the given work
 * papers. recalculaValores derives valorDevido from the inherited amounts. equals, hashCode and
 * getRowKey fall back on the competence while no id has been assigned.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.jarch.core.annotation.JArchSearchWhereJpa;
import br.com.jarch.core.annotation.JArchValidExclusives;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

@Audited
@Table(schema = "admfis", name = "tb_quadro_estimativa")
@Entity(name = "valorEstimativa")
@JArchSearchWhereJpa.List({
    // The two filters share every condition except one: the second ignores andamento entries equal
    // to :andamento. A row linked only to that entry therefore still matches the second filter but
    // not the first.
    @JArchSearchWhereJpa(id = ValorEstimativaEntity.FILTRO_ORDEMSERVICO_TRIBUTO_SEM_AINLDTCD_MODO_INCLUSAO,
            conditionWhereJpa = ""
            + "valorEstimativa.quadroDemonstrativoCredito.ordemServico = :ordemServico"
            + " AND valorEstimativa.quadroDemonstrativoCredito.ordemServicoTributo = :ordemServicoTributo"
            + " AND valorEstimativa.anulacaoAto = FALSE"
            + " AND valorEstimativa.valorDevido > :valorDevido"
            + " AND NOT EXISTS("
            + "FROM andamentoValorEstimativa x"
            + "            WHERE x.valorEstimativa = valorEstimativa AND "
            + "        \t\t  x.andamento.papelTrabalho IN :papelTrabalho AND "
            + "                 (x.andamento.aprovacaoAnulacaoAto IS NULL OR x.andamento.aprovacaoAnulacaoAto = false))",
            active = false),
    @JArchSearchWhereJpa(
            id = ValorEstimativaEntity.FILTRO_ORDEMSERVICO_TRIBUTO_SEM_AINLDTCD,
            conditionWhereJpa = ""
            + "valorEstimativa.quadroDemonstrativoCredito.ordemServico = :ordemServico"
            + " AND valorEstimativa.quadroDemonstrativoCredito.ordemServicoTributo = :ordemServicoTributo"
            + " AND valorEstimativa.anulacaoAto = FALSE"
            + " AND valorEstimativa.valorDevido > :valorDevido"
            + " AND NOT EXISTS("
            + "FROM andamentoValorEstimativa x"
            + "            WHERE x.valorEstimativa = valorEstimativa AND "
            + "                 x.andamento <> :andamento AND "
            + "        \t\t  x.andamento.papelTrabalho IN :papelTrabalho AND "
            + "                 (x.andamento.aprovacaoAnulacaoAto IS NULL OR x.andamento.aprovacaoAnulacaoAto = false))",
            active = false)
})
@JArchValidExclusives(ignoreNull = false, fields = {"quadroDemonstrativoCredito", "competencia", "anulacaoAto", "dataHoraAnulacao"})
public class ValorEstimativaEntity extends ValorQuadroEntity {

    // Ids under which the filters above are registered and looked up.
    public static final String FILTRO_ORDEMSERVICO_TRIBUTO_SEM_AINLDTCD_MODO_INCLUSAO = "filtroOrdemServicoTributoSemLancamentoModoInclusao";
    public static final String FILTRO_ORDEMSERVICO_TRIBUTO_SEM_AINLDTCD = "filtroOrdemServicoTributoSemLancamento";

    // allocationSize 1 makes each insert take the next value of sq_idquadroestimativa directly,
    // with no client-side block of ids.
    @SequenceGenerator(name = "ValorEstimativaIdSequence", sequenceName = "sq_idquadroestimativa", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ValorEstimativaIdSequence")
    @Column(name = "id_quadroestimativa")
    private Long id;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    // Calculation fields are reset first, then valorDevido = valorHistorico - valorPago -
    // valorLancado. For example, 1000 - 300 - 200 gives 500.
    @Override
    public void recalculaValores() {
        reiniciaValoresCalculo();
        this.valorDevido = this.valorHistorico.subtract(this.valorPago).subtract(this.valorLancado);
    }

    // Identity and class are checked before anything else, so a subclass instance is never equal
    // to this one.
    @Override
    public boolean equals(Object anotherInstance) {
        if (this == anotherInstance) {
            return true;
        }
        if ((anotherInstance == null) || (this.getClass() != anotherInstance.getClass())) {
            return false;
        }

        boolean result = super.equals(anotherInstance);
        ValorEstimativaEntity anotherInstanceLocal = (ValorEstimativaEntity) anotherInstance;
        // Two unsaved rows that the superclass does not equate still count as equal when both
        // carry the same non-null competence. Two new rows for one period are therefore seen as
        // duplicates.
        if (!result && this.getId() == null && anotherInstanceLocal.getId() == null) {
            result = (this.getCompetencia() != null && anotherInstanceLocal.getCompetencia() != null)
                    && this.getCompetencia().equals(anotherInstanceLocal.getCompetencia());
        }

        return result;
    }

    // Mixes the superclass hash with id and competence, each counted as 0 when null.
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + (getId() == null ? 0 : getId().hashCode());
        result = prime * result + (getCompetencia() == null ? 0 : getCompetencia().hashCode());
        return result;
    }

    // Saved rows are keyed by their id and unsaved rows by the competence text. An unsaved row
    // without a competence gets a null key.
    public String getRowKey() {
        if (this.getId() == null) {
            return this.competencia == null ? null : this.competencia.toString();
        }
        return this.getId().toString();
    }
}
