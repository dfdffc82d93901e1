/*
 * JPA entity, audited by Envers, for a professional-society line of the credit statement, one row
 * per competence. Its historical value is the sum of quantity times unit value over three
 * professional tiers. recalculaValores then derives the due value by subtracting the paid and
 * already launched amounts. The class also declares two named JPQL filters that the framework
 * search can switch on. Its equality rules let unsaved rows be told apart by competence before
 * they receive an id.
 */
package br.com.mivalin.admfis.client.qdc;

import static java.util.Optional.ofNullable;

import br.com.jarch.core.annotation.JArchSearchWhereJpa;
import br.com.jarch.core.annotation.JArchValidExclusives;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

@Audited
@Table(schema = "admfis", name = "tb_quadro_sociedadeprof")
@Entity(name = "valorSociedadeProfissional")
@JArchValidExclusives(fields = { "quadroDemonstrativoCredito", "competencia", "anulacaoAto", "dataHoraAnulacao" }, ignoreNull = false)
@JArchSearchWhereJpa.List({
	// Both filters start inactive. Each selects non-annulled rows of one service order and tax
	// whose due value exceeds :valorDevido. A row is excluded when it has a progress entry in the
	// :papelTrabalho work papers whose annulment approval is null or false. Entries approved as
	// true do not block a row.
	@JArchSearchWhereJpa(
			id = ValorSociedadeProfissionalEntity.FILTRO_ORDEMSERVICO_TRIBUTO_SEM_AINLDTCD_MODO_INCLUSAO,
			conditionWhereJpa = "valorSociedadeProfissional.quadroDemonstrativoCredito.ordemServico = :ordemServico "
					+ "AND valorSociedadeProfissional.quadroDemonstrativoCredito.ordemServicoTributo = :ordemServicoTributo "
					+ "AND valorSociedadeProfissional.anulacaoAto = FALSE "
					+ "AND valorSociedadeProfissional.valorDevido > :valorDevido "
					+ "AND NOT EXISTS(FROM andamentoValorSociedade x "
					+ "           WHERE x.valorSociedadeProfissional = valorSociedadeProfissional AND "
					+ "        \t\t  x.andamento.papelTrabalho IN :papelTrabalho AND "
					+ "                 (x.andamento.aprovacaoAnulacaoAto IS NULL OR x.andamento.aprovacaoAnulacaoAto = false))",
			active = false
	),
	@JArchSearchWhereJpa(
			id = ValorSociedadeProfissionalEntity.FILTRO_ORDEMSERVICO_TRIBUTO_SEM_AINLDTCD,
			conditionWhereJpa = "valorSociedadeProfissional.quadroDemonstrativoCredito.ordemServico = :ordemServico "
					+ "AND valorSociedadeProfissional.quadroDemonstrativoCredito.ordemServicoTributo = :ordemServicoTributo "
					+ "AND valorSociedadeProfissional.anulacaoAto = FALSE "
					+ "AND valorSociedadeProfissional.valorDevido > :valorDevido "
					+ "AND NOT EXISTS(FROM andamentoValorSociedade x "
					+ "           WHERE x.valorSociedadeProfissional = valorSociedadeProfissional AND "
					+ "                 x.andamento <> :andamento AND "
					+ "        \t\t  x.andamento.papelTrabalho IN :papelTrabalho AND "
					+ "                 (x.andamento.aprovacaoAnulacaoAto IS NULL OR x.andamento.aprovacaoAnulacaoAto = false))",
			active = false
	)
})
public class ValorSociedadeProfissionalEntity extends ValorQuadroEntity {

	// These ids name the filters above. The first filter takes no :andamento parameter. The second
	// ignores progress entries equal to :andamento, so that entry does not exclude its own rows.
	public static final String FILTRO_ORDEMSERVICO_TRIBUTO_SEM_AINLDTCD_MODO_INCLUSAO = "filtroOrdemServicoTributoSemLancamentoModoInclusao";
	public static final String FILTRO_ORDEMSERVICO_TRIBUTO_SEM_AINLDTCD = "filtroOrdemServicoTributoSemLancamento";

	// Ids are drawn from sq_idquadrosociedadeprof with allocationSize 1, so every insert reads the
	// sequence directly.
	@SequenceGenerator(name = "ValorSociedadeProfissionalIdSequence", sequenceName = "sq_idquadrosociedadeprof", allocationSize = 1)
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ValorSociedadeProfissionalIdSequence")
	@Column(name = "id_quadrosociedadeprof")
	private Long id;

	// Quantities and unit values start at zero. The setters accept null, and recalculaValores
	// treats a null as zero.
	@Column(name = "qt_unico", precision = 8)
	private Long quantidadeUnico = 0L;

	@Column(name = "vl_unitariounico", precision = 12, scale = 2)
	private BigDecimal valorUnitarioUnico = BigDecimal.ZERO;

	@Column(name = "qt_profissionalmed", precision = 8)
	private Long quantidadeProfissionalMedio = 0L;

	@Column(name = "vl_unitarioprofissionalmed", precision = 12, scale = 2)
	private BigDecimal valorUnitarioProfissionalMedio = BigDecimal.ZERO;

	@Column(name = "qt_profissionalsup", precision = 8)
	private Long quantidadeProfissionalSuperior = 0L;

	@Column(name = "vl_unitarioprofissionalsup", precision = 12, scale = 2)
	private BigDecimal valorUnitarioProfissionalSuperior = BigDecimal.ZERO;

	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getQuantidadeUnico() {
		return quantidadeUnico;
	}

	public void setQuantidadeUnico(Long qtdeUnico) {
		this.quantidadeUnico = qtdeUnico;
	}

	public BigDecimal getValorUnitarioUnico() {
		// Replaces a null with zero and stores it back, so reading has a side effect.
		// recalculaValores relies on this before it multiplies the field directly.
		valorUnitarioUnico = ofNullable(valorUnitarioUnico).orElse(BigDecimal.ZERO);
		return valorUnitarioUnico;
	}

	public void setValorUnitarioUnico(BigDecimal valorUnitarioUnico) {
		this.valorUnitarioUnico = valorUnitarioUnico;
	}

	public Long getQuantidadeProfissionalMedio() {
		return quantidadeProfissionalMedio;
	}

	public void setQuantidadeProfissionalMedio(Long qtdeProfMed) {
		this.quantidadeProfissionalMedio = qtdeProfMed;
	}

	public BigDecimal getValorUnitarioProfissionalMedio() {
		// Uses the same null-to-zero normalization as getValorUnitarioUnico.
		valorUnitarioProfissionalMedio = ofNullable(valorUnitarioProfissionalMedio).orElse(BigDecimal.ZERO);
		return valorUnitarioProfissionalMedio;
	}

	public void setValorUnitarioProfissionalMedio(BigDecimal valorUnitarioProfMed) {
		this.valorUnitarioProfissionalMedio = valorUnitarioProfMed;
	}

	public Long getQuantidadeProfissionalSuperior() {
		return quantidadeProfissionalSuperior;
	}

	public void setQuantidadeProfissionalSuperior(Long qtdeProfSup) {
		this.quantidadeProfissionalSuperior = qtdeProfSup;
	}

	public BigDecimal getValorUnitarioProfissionalSuperior() {
		// Uses the same null-to-zero normalization as getValorUnitarioUnico.
		valorUnitarioProfissionalSuperior = ofNullable(valorUnitarioProfissionalSuperior).orElse(BigDecimal.ZERO);
		return valorUnitarioProfissionalSuperior;
	}

	public void setValorUnitarioProfissionalSuperior(BigDecimal valorUnitarioProfSup) {
		this.valorUnitarioProfissionalSuperior = valorUnitarioProfSup;
	}

	@Override
	public void recalculaValores() {
		// The inherited reiniciaValoresCalculo runs first. valorHistorico is then rebuilt from
		// zero, so repeated calls do not accumulate.
		reiniciaValoresCalculo();
		this.valorHistorico = BigDecimal.ZERO;

		// A tier counts only when both its unit value and its quantity are positive. Calling the
		// getter first turns a null unit value into zero, so the multiply below does not fail.
		// Example: 2 at 100.00 plus 3 at 50.00, with no superior tier, gives 350.00.
		if ((getValorUnitarioUnico().doubleValue() > 0) && (ofNullable(this.quantidadeUnico).orElse(0L) > 0)) {
			this.valorHistorico = valorUnitarioUnico.multiply(new BigDecimal(this.quantidadeUnico));
		}

		if ((getValorUnitarioProfissionalMedio().doubleValue() > 0) && (ofNullable(this.quantidadeProfissionalMedio).orElse(0L) > 0)) {
			this.valorHistorico = valorHistorico.add(valorUnitarioProfissionalMedio.multiply(new BigDecimal(this.quantidadeProfissionalMedio)));
		}

		if ((getValorUnitarioProfissionalSuperior().doubleValue() > 0) && (ofNullable(this.quantidadeProfissionalSuperior).orElse(0L) > 0)) {
			this.valorHistorico = valorHistorico.add(valorUnitarioProfissionalSuperior.multiply(new BigDecimal(this.quantidadeProfissionalSuperior)));
		}

		// valorDevido goes negative when paid plus launched exceed the historical value. With
		// 350.00 historical, 200.00 paid and 100.00 launched, it is 50.00.
		this.valorDevido = this.valorHistorico.subtract(this.valorPago).subtract(this.valorLancado);
	}

	@Override
	public boolean equals(final Object anotherInstance) {
		if (this == anotherInstance)
			return true;

		if ((anotherInstance == null) || (getClass() != anotherInstance.getClass()))
			return false;

		// Equality first defers to the superclass. Only when that fails and both objects are
		// unsaved does it compare competence, and two null competences count as different.
		boolean result = super.equals(anotherInstance);

		ValorSociedadeProfissionalEntity anotherInstanceLocal = (ValorSociedadeProfissionalEntity) anotherInstance;

		if (!result && (this.getId() == null) && (anotherInstanceLocal.getId() == null))
			result = (this.getCompetencia() != null) && (anotherInstanceLocal.getCompetencia() != null) && this.getCompetencia().equals(anotherInstanceLocal.getCompetencia());

		return result;
	}

	@Override
	public int hashCode() {
		int prime = 31;
		int result = super.hashCode();
		// Combines the superclass hash with the id and the competence, each contributing 0 when
		// null.
		result = prime * result + (getId() == null ? 0 : getId().hashCode());
		result = prime * result + (getCompetencia() == null ? 0 : getCompetencia().hashCode());
		return result;
	}

	// Returns the id as text once the row is saved, otherwise the competence as text, or null when
	// neither is set.
	public String getRowKey() {
		if (getId() == null) {
			return competencia == null ? null : competencia.toString();
		} else {
			return getId().toString();
		}
	}

}
