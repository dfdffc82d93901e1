/*
 * Maps one own-value line of a credit statement to the admfis quadro-proprio table. It holds note
 * totals and the deduction, service, withheld, benefit, non-incident and non-taxable amounts, and
 * it owns its per-activity rows through a cascaded set. recalculaValores rebuilds the totals by
 * summing those rows, then derives the amount due from them and from inherited fields. When the
 * inherited Simples Nacional check holds, the correction, interest, late-fee and updated-value
 * getters apply Simples Nacional rules; otherwise they defer to ValorQuadroEntity. While the
 * entity has no id, equality and row keys fall back to the competence.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.mivalin.admfis.client.calculo.CalculoJurosMora;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.jarch.core.annotation.JArchJsonReferenceId;
import br.com.jarch.core.annotation.JArchLookup;
import br.com.jarch.core.annotation.JArchNoCloneId;
import br.com.jarch.core.annotation.JArchSearchWhereJpa;
import br.com.jarch.core.annotation.JArchValidExclusives;
import br.com.jarch.core.util.JpaUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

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

/**
 * Uniqueness is enforced over statement, competence, annulment flag and annulment timestamp
 * together, with null counted as a value. The three named filters start inactive and must be
 * switched on by id; each one narrows to one service order and tax. The first two keep values with
 * a due amount above the given one and drop values already linked to a progress whose working
 * paper is in the given list and whose annulment is not approved. The second ignores links to the
 * given progress, so a value linked only to that progress still qualifies. The third keeps only
 * the listed competences.
 */
@Audited
@Table(schema = "admfis", name = "tb_quadro_proprio")
@Entity(name = "valorProprio")
@JArchValidExclusives(fields = {"quadroDemonstrativoCredito", "competencia", "anulacaoAto", "dataHoraAnulacao"}, ignoreNull = false)
@JArchLookup(codeAttribute = "competencia", descriptionAttribute = "totalNota")
@JArchSearchWhereJpa.List(value = {
    @JArchSearchWhereJpa(
    id = ValorProprioEntity.FILTRO_ORDEMSERVICO_TRIBUTO_SEM_AINLDTC_MODO_INCLUSAO,
    conditionWhereJpa =
        "valorProprio.quadroDemonstrativoCredito.ordemServico = :ordemServico AND " +
        "valorProprio.quadroDemonstrativoCredito.ordemServicoTributo = :ordemServicoTributo AND " +
        "valorProprio.anulacaoAto = FALSE AND " +
        "valorProprio.valorDevido > :valorDevido AND " +
        "NOT EXISTS(FROM andamentoValorProprio x " +
        "           WHERE x.valorProprio = valorProprio AND " +
        "                 x.andamento.papelTrabalho IN :papelTrabalho AND " +
        "                 (x.andamento.aprovacaoAnulacaoAto IS NULL OR x.andamento.aprovacaoAnulacaoAto = false))", active = false),
    @JArchSearchWhereJpa(
    id = ValorProprioEntity.FILTRO_ORDEMSERVICO_TRIBUTO_SEM_AINLDTCD,
    conditionWhereJpa =
        "valorProprio.quadroDemonstrativoCredito.ordemServico = :ordemServico AND " +
        "valorProprio.quadroDemonstrativoCredito.ordemServicoTributo = :ordemServicoTributo AND " +
        "valorProprio.anulacaoAto = FALSE AND " +
        "valorProprio.valorDevido > :valorDevido AND " +
        "NOT EXISTS(FROM andamentoValorProprio x " +
        "           WHERE x.valorProprio = valorProprio AND " +
        "                 x.andamento <> :andamento AND " +
        "                 x.andamento.papelTrabalho IN :papelTrabalho AND " +
        "                 (x.andamento.aprovacaoAnulacaoAto IS NULL OR x.andamento.aprovacaoAnulacaoAto = false))", active = false),
    @JArchSearchWhereJpa(
    id = ValorProprioEntity.FILTRO_ORDEMSERVICO_TRIBUTO_ALTERACAO_VIA_CONTENCIOSO,
    conditionWhereJpa =
        "valorProprio.quadroDemonstrativoCredito.ordemServico = :ordemServico AND " +
        "valorProprio.quadroDemonstrativoCredito.ordemServicoTributo = :ordemServicoTributo AND " +
        "valorProprio.competencia IN (:competencias)", active = false)
})
public class ValorProprioEntity extends ValorQuadroEntity {
    
    // Ids passed to the framework to activate the matching filter declared on the class.
    public static final String FILTRO_ORDEMSERVICO_TRIBUTO_ALTERACAO_VIA_CONTENCIOSO = "filtroOrdemServicoTributoComLancamentoModoInclusao";
    public static final String FILTRO_ORDEMSERVICO_TRIBUTO_SEM_AINLDTC_MODO_INCLUSAO = "filtroOrdemServicoTributoSemLancamentoModoInclusao";
    public static final String FILTRO_ORDEMSERVICO_TRIBUTO_SEM_AINLDTCD = "filtroOrdemServicoTributoSemLancamento";

    // Ids come from the sq_idquadroproprio sequence, and allocationSize 1 makes every insert fetch
    // a fresh sequence value.
    @SequenceGenerator(name = "ValorProprioIdSequence", sequenceName = "sq_idquadroproprio", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ValorProprioIdSequence")
    @Column(name = "id_quadroproprio")
    private Long id;

    // The rows are loaded eagerly and owned by each row's valorProprio side. Cascading ALL
    // together with orphanRemoval means a row removed from the set is deleted on save. The tenant
    // filter limits which rows get loaded.
    @OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL, mappedBy = "valorProprio", orphanRemoval = true)
    @JArchNoCloneId
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    private Set<ValorProprioAtividadeEntity> listaValorProprioAtividade = new HashSet<>();

    // Each amount is stored with two decimals and up to twelve digits. Each starts at zero, so a
    // new entity can be summed without null checks.
    @Column(name = "vl_totalnota", scale = 2, precision = 12)
    private BigDecimal totalNota = BigDecimal.ZERO;

    @Column(name = "vl_deducao", scale = 2, precision = 12)
    private BigDecimal valorDeducao = BigDecimal.ZERO;

    @Column(name = "vl_servico", scale = 2, precision = 12)
    private BigDecimal valorServico = BigDecimal.ZERO;

    @Column(name = "vl_retido", scale = 2, precision = 12)
    private BigDecimal valorRetido = BigDecimal.ZERO;

    @Column(name = "vl_beneficio", scale = 2, precision = 12)
    private BigDecimal valorBeneficio = BigDecimal.ZERO;

    @Column(name = "vl_naoincidente", scale = 2, precision = 12)
    private BigDecimal valorNaoIncidente = BigDecimal.ZERO;

    @Column(name = "vl_serviconaotributavel", scale = 2, precision = 12)
    private BigDecimal valorServicoNaoTributavel = BigDecimal.ZERO;

    @Override
    public Long getId() {
       return id;
    }

    public void setId(Long id) {
       this.id = id;
    }

    // Like the other amount getters, this replaces a null field with zero and stores it, so
    // callers always get a number.
    public BigDecimal getTotalNota() {
        if (totalNota == null) {
            totalNota = BigDecimal.ZERO;
        }
        return totalNota;
    }

    // Unlike the other setters, changing the note total also resets the calculated values.
    public void setTotalNota(BigDecimal totalNota) {
        this.totalNota = totalNota;
        reiniciaValoresCalculo();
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

    public BigDecimal getValorRetido() {
        if (valorRetido == null) {
            valorRetido = BigDecimal.ZERO;
        }
        return valorRetido;
    }

    public void setValorRetido(BigDecimal valorRetido) {
        this.valorRetido = valorRetido;
    }

    public BigDecimal getValorBeneficio() {
        if (valorBeneficio == null) {
            valorBeneficio = BigDecimal.ZERO;
        }
        return valorBeneficio;
    }

    public void setValorBeneficio(BigDecimal valorBeneficio) {
        this.valorBeneficio = valorBeneficio;
    }

    public BigDecimal getValorNaoIncidente() {
        if (valorNaoIncidente == null) {
            valorNaoIncidente = BigDecimal.ZERO;
        }
        return valorNaoIncidente;
    }

    public void setValorNaoIncidente(BigDecimal valorNaoIncidente) {
        this.valorNaoIncidente = valorNaoIncidente;
    }

	/**
	 * @return the valorServicoNaoTributavel
	 */
	public BigDecimal getValorServicoNaoTributavel() {
	    if (valorServicoNaoTributavel == null) {
	        valorServicoNaoTributavel = BigDecimal.ZERO;
	    }
	    return valorServicoNaoTributavel;
	}

	/**
	 * @param valorServicoNaoTributavel the valorServicoNaoTributavel to set
	 */
	public void setValorServicoNaoTributavel(BigDecimal valorServicoNaoTributavel) {
	    this.valorServicoNaoTributavel = valorServicoNaoTributavel;
	}
	
	// First resets the calculated values, then replaces each total with the sum over the activity
	// rows, which is zero when the set is empty. It reads the field directly, so an uninitialized
	// set is not loaded through the repository here. Benefit and non-incident amounts are not
	// summed and keep their own values.
	@Override
	public void recalculaValores() {
		reiniciaValoresCalculo();
		totalNota = listaValorProprioAtividade.stream()
		        .map(ValorProprioAtividadeEntity::getTotalNota).reduce(BigDecimal.ZERO,  BigDecimal::add);
		valorDeducao = listaValorProprioAtividade.stream()
		        .map(ValorProprioAtividadeEntity::getValorDeducao).reduce(BigDecimal.ZERO,  BigDecimal::add);
		valorServicoNaoTributavel = listaValorProprioAtividade.stream()
		        .map(ValorProprioAtividadeEntity::getValorServicoNaoTributavel).reduce(BigDecimal.ZERO,  BigDecimal::add);
		valorServico = listaValorProprioAtividade.stream()
		        .map(ValorProprioAtividadeEntity::getValorServico).reduce(BigDecimal.ZERO,  BigDecimal::add);
		valorHistorico = listaValorProprioAtividade.stream()
		        .map(ValorProprioAtividadeEntity::getValorHistorico).reduce(BigDecimal.ZERO,  BigDecimal::add);
		valorRetido = listaValorProprioAtividade.stream()
		        .map(ValorProprioAtividadeEntity::getValorRetido).reduce(BigDecimal.ZERO,  BigDecimal::add);
		// Amount due is historical minus withheld, benefit, paid, launched and non-incident,
		// floored at zero. For example, historical 1000, withheld 200, paid 300, launched 600 and
		// the rest zero gives −100, which is stored as 0.
		valorDevido = valorHistorico.subtract(valorRetido).subtract(valorBeneficio)
		        .subtract(valorPago).subtract(valorLancado).subtract(valorNaoIncidente);
		if (valorDevido.doubleValue() < 0d) {
			valorDevido = BigDecimal.ZERO;
		}
	}

	// Under Simples Nacional the due amount gets no update, so the updated value equals it.
	@Override
	public BigDecimal getValorAtualizado() {
		if (isSimplesNacional()) {
			return getValorDevido();
		} else {
			return super.getValorAtualizado();
		}
	}
	
	// A zero factor keeps Simples Nacional amounts free of monetary correction.
	@Override
	public BigDecimal getFatorCorrecao() {
    	if (isSimplesNacional()) {
    		return BigDecimal.ZERO;
    	} else {
    		return super.getFatorCorrecao();
    	}
    }
	
	// Under Simples Nacional the daily late-fee rate comes from the system parameters instead of
	// the parent's rule.
	@Override
	public BigDecimal getPercentualMultaMoraDiario() {
		if (isSimplesNacional()) {
			return ParametroAdmfisUtils.getPercentualMoraDiariaSimplesNacional();
		} else {
			return super.getPercentualMultaMoraDiario();
		}
	}

	// Under Simples Nacional the late-fee cap comes from the system parameters instead of the
	// parent's rule.
	@Override
	public BigDecimal getPercentualMultaMoraMaximo() {
		if (isSimplesNacional()) {
			return ParametroAdmfisUtils.getPercentualMaximoMoraSimplesNacional();
		} else {
			return super.getPercentualMultaMoraMaximo();
		}
	}
	
	// Under Simples Nacional, interest is zero when the base equals zero. Otherwise
	// CalculoJurosMora computes it from the tax of the statement's service order, the competence,
	// the due date and the calculation date, using the updated value as base.
	@Override
	public BigDecimal getValorJurosMora() {
		if (isSimplesNacional()) {
			return BigDecimal.ZERO.equals(getValorBaseCalculoJurosMora()) ? BigDecimal.ZERO : CalculoJurosMora
				.newInstance().tributo(quadroDemonstrativoCredito.getOrdemServicoTributo().getTributoCorporativoMovimentoEconomico())
					.competencia(competencia).baseCalculo(getValorBaseCalculoJurosMora()).simplesNacional(true)
					.dataVencimento(dataVencimento).dataCalculo(dataCalculo).calculaJuros();		
		} else {
			return super.getValorJurosMora();
		}
	}

	// Same as the other interest getter, but the base is first raised by a percentage, rounded to
	// six decimals with HALF_DOWN. For example, base 1000 with 20 gives 1000 + 200.000000 =
	// 1200.000000.
	@Override
	public BigDecimal getValorJurosMora(BigDecimal percentualAdicional) {
		if (isSimplesNacional()) {
			return BigDecimal.ZERO.equals(getValorBaseCalculoJurosMora()) ? BigDecimal.ZERO : CalculoJurosMora
				.newInstance().tributo(quadroDemonstrativoCredito.getOrdemServicoTributo().getTributoCorporativoMovimentoEconomico())
	            	.competencia(competencia)
	            	.baseCalculo(getValorBaseCalculoJurosMora().add(getValorBaseCalculoJurosMora().multiply(percentualAdicional).divide(BigDecimal.valueOf(100l), 6, RoundingMode.HALF_DOWN)))
	            	.simplesNacional(true)
	            	.dataVencimento(dataVencimento).dataCalculo(dataCalculo).calculaJuros();
		} else {
			return super.getValorJurosMora(percentualAdicional);
		}
	}
	
	// Simples Nacional interest is computed on the updated value, which for this entity is the due
	// amount.
	@Override
	public BigDecimal getValorBaseCalculoJurosMora() {
		if (isSimplesNacional()) {
			return getValorAtualizado();
		} else {
			return super.getValorBaseCalculoJurosMora();
		}
	}

	// Goes through the getter so that an uninitialized set is loaded before the row is added.
	public void addValorProprioAtividade(ValorProprioAtividadeEntity valor) {
		getListaValorProprioAtividade().add(valor);
	}

	// If the persistence layer has not initialized the set, it is replaced by a repository search
	// for all rows whose valorProprio is this entity.
	public Set<ValorProprioAtividadeEntity> getListaValorProprioAtividade() {
		if (!JpaUtils.isObjectInitialize(listaValorProprioAtividade)) {
			listaValorProprioAtividade = ValorProprioAtividadeRepository.getInstance()
			        .searchAllBy("valorProprio", this).stream().collect(Collectors.toSet());
		}
		return listaValorProprioAtividade;
	}

	public void setListaValorProprioAtividade(Set<ValorProprioAtividadeEntity> listaValorProprioAtividade) {
		this.listaValorProprioAtividade = listaValorProprioAtividade;
	}
	
	// Late fee is zero only when all three conditions hold: isPapelTrabalhoSendoEmitidoAiTcd is
	// true, the value is Simples Nacional, and the parameter for swapping late fee for a penal
	// fine is on.
	@Override  
    public BigDecimal getValorMultaMora() {
		if (isPapelTrabalhoSendoEmitidoAiTcd() && isSimplesNacional() && 
				ParametroAdmfisUtils.isTrocaMultaMoraPorMultaPenalSimplesNacional()) {
			return BigDecimal.ZERO;
		}
        return super.getValorMultaMora();
    }

	// Requires exactly the same class and then tries the parent's equality first. If that fails
	// and both instances lack an id, they are equal when they share a non-null competence, so two
	// new lines for one competence count as the same.
	@Override
	public boolean equals(Object anotherInstance) {
		if (this == anotherInstance) {
			return true;
		}
		if ((anotherInstance == null) || (getClass() != anotherInstance.getClass())) {
			return false;
		}
		boolean result = super.equals(anotherInstance);
		final ValorProprioEntity anotherInstanceLocal = (ValorProprioEntity) anotherInstance;
		if (!result && (getId() == null) && (anotherInstanceLocal.getId() == null)) {
			result = (getCompetencia() != null) && (anotherInstanceLocal.getCompetencia() != null)
					&& getCompetencia().equals(anotherInstanceLocal.getCompetencia());
		}
		return result;
	}

	// Combines the parent hash, the id and the competence with the usual 31 multiplier.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = (prime * result) + ((getId() == null) ? 0 : getId().hashCode());
		result = (prime * result) + ((getCompetencia() == null) ? 0 : getCompetencia().hashCode());
		return result;
	}
	
	// Saved rows are keyed by id; unsaved rows are keyed by their competence text, or null when
	// they have no competence.
	public String getRowKey() {
		if (getId() == null) {
			return competencia == null ? null : competencia.toString();
		}
		return getId().toString();
	}
}
