/*
 * Links an andamento to one ValorEstimativaEntity and exposes that estimate's amounts through
 * IValores and IAndamentoValorQuadro, audited and tenant-filtered in
 * admfis.tb_andamento_valorestimat. Almost every amount getter goes through getValorEstimativa,
 * which first stamps the estimate's calculation date with the andamento's dataLavratura. Amounts
 * read that way are therefore computed as of that date. Infraction and late-fee amounts also
 * depend on the andamento's ordemServico, papelTrabalho and penalty dispositivo, and on system
 * parameters. Both andamento and valorEstimativa must be set before any amount is read.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.admfis.client.parametro.ParametroTrocaMultaMoraPorMultaPenal;
import br.com.mivalin.admfis.client.qdc.ValorEstimativaEntity;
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

import static java.math.BigDecimal.valueOf;
import static java.math.RoundingMode.HALF_DOWN;

@Audited
@Table(schema = "admfis", name = "tb_andamento_valorestimat")
@Entity(name = "andamentoValorEstimativa")
public class AndamentoValorEstimativaEntity extends UsuarioMultiTenantEntity
        implements IValores, IAndamentoValorQuadro {

    /**
     * *
     * ATRIBUTOS
     * *
     */

    @SequenceGenerator(name = "AndamentoValorEstimativaIdSequence", sequenceName = "sq_idandamentovalorestimat", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "AndamentoValorEstimativaIdSequence")
    @Column(name = "id_andamentovalorestimat")
    private Long id;

    @ManyToOne
    @JoinColumn(name = "id_andamento")
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    private AndamentoEntity andamento;

    /**
     * Required estimate; the one-to-one join column holds its id, and JSON carries only that id.
     */
    @JArchValidRequired(value = "label.valorEstimativa")
    @OneToOne
    @JoinColumn(name = "id_valorestimativa")
    @Filter(name = "tenant")
    @JArchJsonReferenceId
    private ValorEstimativaEntity valorEstimativa;

    /**
     * Métodos acessores get/set de ID
     */
    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Métodos acessores get/set de ANDAMENTO
     */
    @Override
    public AndamentoEntity getAndamento() {
        return andamento;
    }

    public void setAndamento(AndamentoEntity andamento) {
        this.andamento = andamento;
    }

    /**
     * Métodos acessores get/set de VALORESTIMATIVA
     */

    @Override
    public Integer getMesReferencia() {
        return valorEstimativa.getMesReferencia();
    }

    @Override
    public Integer getAnoReferencia() {
        return valorEstimativa.getAnoReferencia();
    }
    //recuperar valorestimativa
    public ValorEstimativaEntity getValorEstimativa() {
        valorEstimativa.setDataCalculo(andamento.getDataLavratura().toLocalDate());
        return valorEstimativa;
    }

    //salvar valorestimativa
    public void setValorEstimativa(ValorEstimativaEntity valorEstimativa) {
        this.valorEstimativa = valorEstimativa;
    }

    /**
     * Returns zero outside an audit procedure. Otherwise it multiplies valorAtualizado by the
     * percentage divided by 100, kept at six decimals with HALF_DOWN. For 1000.00 and 75 the
     * factor is 0.750000 and the result 750.00000000. A percentage of 12.34565 gives 0.123456,
     * because HALF_DOWN rounds the tie down.
     */
    @Override
    public BigDecimal getValorInfracao() {
        if(!andamento.getOrdemServico().isProcedimentoAuditoriaFiscal()) {
            return BigDecimal.ZERO;
        }
        return getValorEstimativa().getValorAtualizado().multiply(getPercentualInfracao().divide(valueOf(100), 6, HALF_DOWN));
    }

    public YearMonth getCompetencia() {
        return getValorEstimativa().getCompetencia();
    }

    @Override
    @JArchJsonReferenceId
    public ValorEstimativaEntity getValor() {
        return getValorEstimativa();
    }

    /**
     * The late fee is charged only when deveCobrarMultaMora allows it. The estimate computes it
     * from the andamento's papelTrabalho, and it is truncated, not rounded, to cents, so 10.129
     * becomes 10.12.
     */
    @Override
    public BigDecimal getValorMultaMora() {
        return deveCobrarMultaMora()
                ? getValorEstimativa()
                .getValorMultaMora(andamento.getPapelTrabalho()).setScale(2, RoundingMode.DOWN)
                : BigDecimal.ZERO;
    }

    @Override
    public BigDecimal getValorJurosMora() {
        return getValorEstimativa().getValorJurosMora();
    }

    @Override
    public BigDecimal getValorDevido() {
        return getValorEstimativa().getValorDevido();
    }

    /**
     * True when the parameter swapping the late fee for a penal fine is off, or when the
     * andamento's isNld() holds. With the parameter on, any other andamento gets no late fee.
     */
    private boolean deveCobrarMultaMora() {
        return !ParametroTrocaMultaMoraPorMultaPenal.getInstance().getValue() || andamento.isNld();
    }

    /**
     * Report variant of the infraction value. It starts from the dispositivo's AI rate, replaced
     * by the TCD rate when ParametroAdmfisUtils.isPossuiTermoConfissaoDebito() holds and the
     * andamento isTcd. It multiplies valorAtualizadoRelatorio instead of valorAtualizado. The rate
     * is read before the audit check, so dispositivoPenalidade must exist even when the result is
     * zero.
     */
    @Override
    public BigDecimal getValorInfracaoRelatorio() {

        BigDecimal percentualInfracao = andamento.getDispositivoPenalidade().getPercentualInfracaoAi();
       if (ParametroAdmfisUtils.isPossuiTermoConfissaoDebito() && andamento.isTcd()){
           percentualInfracao = andamento.getDispositivoPenalidade().getPercentualInfracaoTcd();
       }

        return !andamento.getOrdemServico().isProcedimentoAuditoriaFiscal() ? BigDecimal.ZERO : getValorEstimativa().
                getValorAtualizadoRelatorio().multiply(percentualInfracao.divide(valueOf(100), 6, HALF_DOWN));
    }

    @Override
    public BigDecimal getValorAtualizado() {
        return getValorEstimativa().getValorAtualizado();
    }

    @Override
    public BigDecimal getValorLancado() {
        return getValorEstimativa().getValorLancado();
    }

    @Override
    public BigDecimal getValorPago() {
        return getValorEstimativa().getValorPago();
    }

    @Override
    public BigDecimal getValorHistorico() {
        return getValorEstimativa().getValorHistorico();
    }

    /**
     * Truncated to cents like the late fee; the other delegating getters return the estimate's
     * scale unchanged.
     */
    @Override
    public BigDecimal getValorTotalDevido() {
        return getValorEstimativa().getValorTotalDevido().setScale(2, RoundingMode.DOWN);
    }
}
