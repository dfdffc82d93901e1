/*
 * Pairs an andamento with one withheld-value record (ValorRetidoEntity) and serves that record's
 * amounts through IValores and IAndamentoValorQuadro, adding the andamento-dependent infraction,
 * late fine and total due. getValorRetido stamps the andamento's lavratura date onto the record as
 * its calculation date, and nearly every amount is read through it.
 * AndamentoValorRetidoJpaListener strips masks on insert and refuses duplicate pairs on update.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.admfis.client.parametro.ParametroTrocaMultaMoraPorMultaPenal;
import br.com.mivalin.admfis.client.qdc.ValorRetidoEntity;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.jarch.core.annotation.JArchJsonReferenceId;
import br.com.jarch.core.annotation.JArchValidRequired;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.YearMonth;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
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
@Table(schema = "admfis", name = "tb_andamento_valorretido")
@Entity(name = "andamentoValorRetido")
@EntityListeners(AndamentoValorRetidoJpaListener.class)
public class AndamentoValorRetidoEntity extends UsuarioMultiTenantEntity implements IValores, IAndamentoValorQuadro {

	@SequenceGenerator(name = "AndamentoValorRetidoIdSequence", sequenceName = "sq_idandamentovalorretido", allocationSize = 1)
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "AndamentoValorRetidoIdSequence")
	@Column(name = "id_andamentovalorretido")
	private Long id;
	
	/**
	 * Neither association here is marked optional=false, yet the amounts below still need
	 * andamento set.
	 */
	@ManyToOne
	@JoinColumn(name = "id_andamento")
	@Filter(name = "tenant")
	@JArchJsonReferenceId
	private AndamentoEntity andamento;
	
	@OneToOne
	@JoinColumn(name = "id_valorretido")
	@Filter(name = "tenant")
	@JArchJsonReferenceId
	@JArchValidRequired("label.valorRetido")
	private ValorRetidoEntity valorRetido;
	
	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public AndamentoEntity getAndamento() {
		return andamento;
	}

	public void setAndamento(AndamentoEntity andamento) {
		this.andamento = andamento;
	}

	@Override
	public Integer getMesReferencia() {
		// This reads the field directly, so it works without an andamento and leaves the
		// calculation date untouched.
		return valorRetido.getMesReferencia();
	}

	@Override
	public Integer getAnoReferencia() {
		return valorRetido.getAnoReferencia();
	}
	
	public ValorRetidoEntity getValorRetido() {
		// This overwrites the calculation date on every call, so it requires andamento and its
		// data de lavratura.
		valorRetido.setDataCalculo(andamento.getDataLavratura().toLocalDate());
		return valorRetido;
	}

	public void setValorRetido(ValorRetidoEntity valorRetido) {
		this.valorRetido = valorRetido;
	}

	@Override
	public BigDecimal getValorInfracao() {
		if(!andamento.getOrdemServico().isProcedimentoAuditoriaFiscal()) {
			return BigDecimal.ZERO;
		}
		// The rate is the percentage divided by 100 at six places with HALF_DOWN: 2000.00 at 50
		// gives 0.500000, then 1000.00000000, which is left unrounded.
		return getValorRetido().getValorAtualizado().multiply(getPercentualInfracao().divide(BigDecimal.valueOf(100L), 6, RoundingMode.HALF_DOWN));
	}
	
	public YearMonth getCompetencia() {
		return getValorRetido().getCompetencia();
	}
	
	@JArchJsonReferenceId
	@Override
	public ValorRetidoEntity getValor() {
		return getValorRetido();
	}
	
	@Override
	public BigDecimal getValorTotalDevido() {
		// The total is updated value plus late fine, interest and infraction; in Maceió, interest
		// also takes the AI infraction percentage when the andamento is an AI, and zero otherwise.
		if(PrefeituraUtils.isMaceio()) {
			return getValorRetido().getValorAtualizado().add(getValorMultaMora()).add(getValorRetido().getValorJurosMora(
					andamento.isAi() ? andamento.getDispositivoPenalidade().getPercentualInfracaoAi() : BigDecimal.ZERO )).add(getValorInfracao());
		} else {
			return getValorRetido().getValorAtualizado().add(getValorMultaMora()).add(getValorRetido().getValorJurosMora()).add(getValorInfracao());
		}	
	}
	
	@Override
	public BigDecimal getValorMultaMora() {
		// The fine is truncated DOWN to two places, and is zero unless deveCobrarMultaMora holds.
		return deveCobrarMultaMora() ? getValorRetido().getValorMultaMora(andamento.getPapelTrabalho()).setScale(2, RoundingMode.DOWN) : BigDecimal.ZERO;
	}

	private boolean deveCobrarMultaMora() {
		// The fine applies when the swap parameter is off, or for an Nld andamento.
		return !ParametroTrocaMultaMoraPorMultaPenal.getInstance().getValue() || andamento.isNld();
	}

	@Override
	public BigDecimal getValorInfracaoRelatorio() {
		// This is read before the procedure check, so the penalty device must exist even when zero
		// is returned; a Tcd andamento with confession terms enabled uses the Tcd percentage
		// instead.
		BigDecimal percentualInfracao = andamento.getDispositivoPenalidade().getPercentualInfracaoAi();
		if(ParametroAdmfisUtils.isPossuiTermoConfissaoDebito() && andamento.isTcd()) {
			percentualInfracao = andamento.getDispositivoPenalidade().getPercentualInfracaoTcd();
		}
		return !andamento.getOrdemServico().isProcedimentoAuditoriaFiscal() ? BigDecimal.ZERO : getValorRetido().getValorAtualizadoRelatorio().multiply(percentualInfracao.divide(BigDecimal.valueOf(100L), 6, RoundingMode.HALF_DOWN));
	}
	
	@Override
	public BigDecimal getValorDevido() {
		// Truncated DOWN to two decimal places.
		return getValorRetido().getValorDevido().setScale(2, RoundingMode.DOWN);
	}
	
	@Override
	public BigDecimal getValorLancado() {
		return getValorRetido().getValorLancado();
	}
	
	@Override
	public BigDecimal getValorPago() {
		return getValorRetido().getValorPago();
	}
	
	@Override
	public BigDecimal getValorHistorico() {
		return getValorRetido().getValorHistorico();
	}
	
	@Override
	public BigDecimal getValorAtualizado() {
		return getValorRetido().getValorAtualizado();
	}
	
	@Override
	public BigDecimal getValorJurosMora() {
		return getValorRetido().getValorJurosMora();
	}
	
	public BigDecimal getValorJurosMora(BigDecimal percentualAdicional) {
		return getValorRetido().getValorJurosMora(percentualAdicional);
	}
	
	public BigDecimal getTotalDevido() {
		// This returns the record's own total, not the composed getValorTotalDevido above, which
		// adds this andamento's fine and infraction.
		return getValorRetido().getValorTotalDevido();
	}
	
	public BigDecimal getTotalNota() {
		return getValorRetido().getTotalNota();
	}
	
	public BigDecimal getValorDeducao() {
		return getValorRetido().getValorDeducao();
	}
	
	public BigDecimal getValorServico() {
		return getValorRetido().getValorServico();
	}
}
