/*
 * Ties one andamento to one own-value record (ValorProprioEntity) and serves that record's amounts
 * through IValores and IAndamentoValorQuadro, adding the andamento-dependent infraction, late fine
 * and total due. Nearly every amount is read through getValorProprio, which first stamps the
 * andamento's lavratura date onto the record as its calculation date. The rules come from the
 * andamento's flags, ordem de serviço and dispositivo de penalidade, plus
 * ParametroTrocaMultaMoraPorMultaPenal, ParametroAdmfisUtils and PrefeituraUtils.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.admfis.client.parametro.ParametroTrocaMultaMoraPorMultaPenal;
import br.com.mivalin.admfis.client.qdc.ValorProprioEntity;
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
@Table(schema = "admfis", name = "tb_andamento_valorproprio")
@Entity(name = "andamentoValorProprio")
@EntityListeners(AndamentoValorProprioJpaListener.class)
public class AndamentoValorProprioEntity extends UsuarioMultiTenantEntity implements IValores, IAndamentoValorQuadro {

	/**
	 * allocationSize 1 means each insert takes its id straight from the sequence.
	 */
	@SequenceGenerator(name = "AndamentoValorProprioIdSequence", sequenceName = "sq_idandamentovalorproprio", allocationSize = 1)
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "AndamentoValorProprioIdSequence")
	@Column(name = "id_andamentovalorproprio")
	private Long id;
	
	/**
	 * Mandatory, because it supplies the date, flags and penalty data that the amounts below
	 * depend on.
	 */
	@ManyToOne(optional = false)
	@JoinColumn(name = "id_andamento")
	@Filter(name = "tenant")
	@JArchJsonReferenceId
	private AndamentoEntity andamento;
	
	@OneToOne(optional = false)
	@JoinColumn(name = "id_valorproprio")
	@Filter(name = "tenant")
	@JArchJsonReferenceId
	@JArchValidRequired("label.valorProprio")
	private ValorProprioEntity valorProprio;
	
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

	@Override
	public Integer getMesReferencia() {
		// This reads the field directly, so it works without an andamento and leaves the
		// calculation date untouched.
		return valorProprio.getMesReferencia();
	}

	@Override
	public Integer getAnoReferencia() {
		return valorProprio.getAnoReferencia();
	}

	public void setAndamento(AndamentoEntity andamento) {
		this.andamento = andamento;
	}

	public ValorProprioEntity getValorProprio() {
		// This overwrites the calculation date on every call, so andamento and its data de
		// lavratura must be non-null.
		valorProprio.setDataCalculo(andamento.getDataLavratura().toLocalDate());
		return valorProprio;
	}

	public void setValorProprio(ValorProprioEntity valorProprio) {
		this.valorProprio = valorProprio;
	}

	public YearMonth getCompetencia() {
		return getValorProprio().getCompetencia();
	}

	@Override
	public BigDecimal getValorInfracao() {
		// Outside an auditoria fiscal procedure no infraction is charged.
		if(!andamento.getOrdemServico().isProcedimentoAuditoriaFiscal()) {
			return BigDecimal.ZERO;
		}
		// The percentage becomes a rate at six places with HALF_DOWN and is applied unrounded:
		// 1000.00 at 75 gives 0.750000, then 750.00000000.
		return getValorProprio().getValorAtualizado().multiply(getPercentualInfracao().divide(BigDecimal.valueOf(100L), 6, RoundingMode.HALF_DOWN));
	}

	@Override
	public BigDecimal getValorMultaMora() {
		// The fine is truncated DOWN to two places, so 12.349 becomes 12.34; it is zero when
		// deveCobrarMulta is false.
		return deveCobrarMulta() ? getValorProprio().getValorMultaMora(andamento.getPapelTrabalho()).setScale(2, RoundingMode.DOWN) : BigDecimal.ZERO;
	}

	private boolean deveCobrarMulta() {
		// The fine applies when the swap-to-penal-fine parameter is off, or for an Nld andamento
		// regardless of the parameter.
		return !ParametroTrocaMultaMoraPorMultaPenal.getInstance().getValue() || andamento.isNld();
	}

	@Override
	public BigDecimal getValorAtualizado() {
		return getValorProprio().getValorAtualizado();
	}

	@Override
	public BigDecimal getValorTotalDevido() {
		// Both branches add updated value, late fine, interest and infraction; only the interest
		// differs.
		if(PrefeituraUtils.isMaceio()) {
			// In Maceió, interest takes the dispositivo's AI percentage as an extra when the
			// andamento is an AI, and zero otherwise.
			return getValorAtualizado().add(getValorMultaMora()).add(getValorProprio().getValorJurosMora(andamento.isAi() ? andamento.getDispositivoPenalidade().getPercentualInfracaoAi() : BigDecimal.ZERO)).add(getValorInfracao());
		} else {
			return getValorAtualizado().add(getValorMultaMora()).add(getValorJurosMora()).add(getValorInfracao());
		}		
	}
	
	@JArchJsonReferenceId
	@Override
	public ValorProprioEntity getValor() {
		return getValorProprio();
	}

	@Override
	public BigDecimal getValorInfracaoRelatorio() {
		// This is read before the procedure check, so the dispositivo de penalidade must be set
		// even when zero is returned.
		BigDecimal percentualInfracao = andamento.getDispositivoPenalidade().getPercentualInfracaoAi();
		// With confession-of-debt terms enabled, a Tcd andamento uses the Tcd percentage instead.
		if(ParametroAdmfisUtils.isPossuiTermoConfissaoDebito() && andamento.isTcd()) {
			percentualInfracao = andamento.getDispositivoPenalidade().getPercentualInfracaoTcd();
		}
		// Same rate arithmetic as getValorInfracao, but based on the report version of the updated
		// value.
		return !andamento.getOrdemServico().isProcedimentoAuditoriaFiscal() ? BigDecimal.ZERO : getValorProprio().getValorAtualizadoRelatorio().multiply(percentualInfracao.divide(BigDecimal.valueOf(100L), 6, RoundingMode.HALF_DOWN));
	}
	
	@Override
	public BigDecimal getValorJurosMora() {
		return getValorProprio().getValorJurosMora();
	}
	
	public BigDecimal getValorJurosMora(BigDecimal percentualAdicional) {
		return getValorProprio().getValorJurosMora(percentualAdicional);
	}
	
	@Override
	public BigDecimal getValorDevido() {
		// Truncated DOWN to two places, unlike the plain pass-through amounts below.
		return getValorProprio().getValorDevido().setScale(2, RoundingMode.DOWN);
	}
	
	@Override
	public BigDecimal getValorLancado() {
		return getValorProprio().getValorLancado();
	}
	
	@Override
	public BigDecimal getValorPago() {
		return getValorProprio().getValorPago();
	}
	
	@Override
	public BigDecimal getValorHistorico() {
		return getValorProprio().getValorHistorico();
	}
	
	public BigDecimal getTotalNota() {
		return getValorProprio().getTotalNota();
	}
	
	public BigDecimal getValorDeducao() {
		return getValorProprio().getValorDeducao();
	}
	
	public BigDecimal getValorServico() {
		return getValorProprio().getValorServico();
	}
	
	public BigDecimal getValorServicoNaoTributavel() {
		return getValorProprio().getValorServicoNaoTributavel();
	}
	
	public BigDecimal getValorRetido() {
		return getValorProprio().getValorRetido();
	}
	
	public BigDecimal getValorBeneficio() {
		return getValorProprio().getValorBeneficio();
	}
	
	public BigDecimal getValorNaoIncidente() {
		return getValorProprio().getValorNaoIncidente();
	}
}
