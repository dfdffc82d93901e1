/*
 * Ties one andamento to one ValorSociedadeProfissionalEntity and exposes that value's figures
 * through IValores and IAndamentoValorQuadro, mostly by delegating to it. Each delegating getter
 * goes through getValorSociedadeProfissional, which first stamps the value's calculation date with
 * the andamento's lavratura date, so figures are computed as of that date. Both links must be set
 * before those getters run, or they throw a NullPointerException. Infraction amounts depend on the
 * andamento's ordem de serviço and penalty rule, and the mora amount depends on a system
 * parameter.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.admfis.client.parametro.ParametroTrocaMultaMoraPorMultaPenal;
import br.com.mivalin.admfis.client.qdc.ValorSociedadeProfissionalEntity;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchJsonReferenceId;
import br.com.jarch.core.annotation.JArchValidRequired;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.YearMonth;

import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(schema = "admfis", name = "tb_andamento_valorsocprof")
@Entity(name = "andamentoValorSociedade")
public class AndamentoValorSociedadeProfissionalEntity extends UsuarioMultiTenantEntity implements IValores, IAndamentoValorQuadro {

    /**
     * Ids come from the sequence one at a time; allocationSize 1 makes each id the next database
     * sequence value.
     */
    @SequenceGenerator(name = "AndamentoValorSocProfIdSequence",
            sequenceName = "sq_idandamentovalorsocprof",
            allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE,
            generator = "AndamentoValorSocProfIdSequence")
    @Column(name = "id_andamentovalorsocprof")
    private Long id;

    /**
     * Many rows may point to the same andamento; the Hibernate tenant filter is declared on this
     * association.
     */
    @ManyToOne
    @JoinColumn(name = "id_andamento")
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    private AndamentoEntity andamento;

    /**
     * Marked required under the label key label.valorSocProf; nearly every getter below
     * dereferences it.
     */
    @JArchValidRequired("label.valorSocProf")
    @OneToOne
    @JoinColumn(name = "id_valorsocprof")
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    private ValorSociedadeProfissionalEntity valorSociedadeProfissional;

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

    /**
     * Reads the field directly, so unlike the value getters it does not set the calculation date
     * and does not need andamento.
     */
    @Override
    public Integer getMesReferencia() {
        return valorSociedadeProfissional.getMesReferencia();
    }

    @Override
    public Integer getAnoReferencia() {
        return valorSociedadeProfissional.getAnoReferencia();
    }

    public ValorSociedadeProfissionalEntity getValorSociedadeProfissional() {
        // Side effect on every call: the calculation date is overwritten with the date part of the
        // andamento's lavratura date-time, so andamento and that date-time must be non-null.
        valorSociedadeProfissional.setDataCalculo(andamento.getDataLavratura().toLocalDate());
        return valorSociedadeProfissional;
    }

    public void setValorSociedadeProfissional(ValorSociedadeProfissionalEntity valorSociedadeProfissional) {
        this.valorSociedadeProfissional = valorSociedadeProfissional;
    }

    @Override
    public BigDecimal getValorInfracao() {
        // When the ordem de serviço is not isProcedimentoAuditoriaFiscal the result is zero.
        // Otherwise the updated value is multiplied by the percentage over 100 at scale 6: 1000.00
        // and 50 give 1000.00 times 0.500000 = 500.00000000, left unrounded here.
        if (!andamento.getOrdemServico().isProcedimentoAuditoriaFiscal()) {
            return BigDecimal.ZERO;
        }
        return getValorSociedadeProfissional()
                .getValorAtualizado()
                .multiply(getPercentualInfracao()
                        .divide(BigDecimal.valueOf(100), 6, RoundingMode.HALF_DOWN));
    }

    public YearMonth getCompetencia() {
        return getValorSociedadeProfissional().getCompetencia();
    }

    @Override
    @JArchJsonReferenceId
    public ValorSociedadeProfissionalEntity getValor() {
        return getValorSociedadeProfissional();
    }

    @Override
    public BigDecimal getValorMultaMora() {
        // Truncated, not rounded, to two decimals, so 12.349 becomes 12.34; zero when
        // deveCobrarMultaMora is false.
        return deveCobrarMultaMora()
                ? getValorSociedadeProfissional().getValorMultaMora(andamento.getPapelTrabalho()).setScale(2, RoundingMode.DOWN)
                : BigDecimal.ZERO;
    }

    /**
     * Mora is charged when the swap parameter is off, or regardless of it when the andamento
     * isNld.
     */
    private boolean deveCobrarMultaMora() {
        return !ParametroTrocaMultaMoraPorMultaPenal.getInstance().getValue() || andamento.isNld();
    }

    @Override
    public BigDecimal getValorInfracaoRelatorio() {
        // Starts from the AI percentage and switches to the TCD one only when the termo de
        // confissão de débito feature is on and the andamento isTcd. The percentage is read before
        // the isProcedimentoAuditoriaFiscal check, so dispositivoPenalidade must be present even
        // when zero is returned; the base is the report's updated value, not getValorAtualizado.
        BigDecimal percentualInfracao = andamento.getDispositivoPenalidade().getPercentualInfracaoAi();
        if (ParametroAdmfisUtils.isPossuiTermoConfissaoDebito()
            && andamento.isTcd()) {
            percentualInfracao = andamento.getDispositivoPenalidade().getPercentualInfracaoTcd();
        }
        return !andamento.getOrdemServico().isProcedimentoAuditoriaFiscal()
                ? BigDecimal.ZERO
                : getValorSociedadeProfissional()
                .getValorAtualizadoRelatorio()
                .multiply(percentualInfracao
                        .divide(BigDecimal.valueOf(100), 6, RoundingMode.HALF_DOWN));
    }

    @Override
    public BigDecimal getValorAtualizado() {
        return getValorSociedadeProfissional().getValorAtualizado();
    }

    @Override
    public BigDecimal getValorJurosMora() {
        return getValorSociedadeProfissional().getValorJurosMora();
    }

    @Override
    public BigDecimal getValorTotalDevido() {
        // Sums updated value, mora, interest and infraction, then truncates: 1000.00 + 12.34 +
        // 8.50 + 500.00000000 = 1520.84000000 becomes 1520.84.
        return getValorAtualizado()
                .add(getValorMultaMora())
                .add(getValorJurosMora())
                .add(getValorInfracao())
                .setScale(2, RoundingMode.DOWN);
    }

    @Override
    public BigDecimal getValorDevido() {
        return getValorSociedadeProfissional().getValorDevido();
    }

    @Override
    public BigDecimal getValorLancado() {
        return getValorSociedadeProfissional().getValorLancado();
    }

    @Override
    public BigDecimal getValorPago() {
        return getValorSociedadeProfissional().getValorPago();
    }

    @Override
    public BigDecimal getValorHistorico() {
        return getValorSociedadeProfissional().getValorHistorico();
    }
}
