/*
 * Holds one competência's row of ISS figures (base, rate, assessed, paid, due, punitive fine,
 * interest, monetary correction and total) for JSON exchange. The full constructor derives the row
 * from one activity value and the competência's launched figures, scaling paid amount, fine,
 * interest and correction to this activity through NumberUtils.applyRuleThree. adicionaValores
 * then folds another row into this one through reflection. BigDecimal fields start at zero so a
 * default-built row can be merged without meeting null.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.admfis.client.qdc.BaseValorAtividadeEntity;
import br.com.jarch.util.NumberUtils;
import br.com.jarch.util.ReflectionUtils;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.datatype.jsr310.deser.YearMonthDeserializer;
import com.fasterxml.jackson.datatype.jsr310.ser.YearMonthSerializer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.YearMonth;

public class ControversoDto {

    /**
     * Identifier set by the caller; merging leaves it untouched because it is not a BigDecimal.
     */
    private long identificacao;

    // Identificação se ele deverá ser separado ou apenas agrupado
    private boolean desdobrar;

    /**
     * Read and written as a year-month string in the pattern yyyy-MM; adicionaValores does not
     * touch it.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM")
    @JsonDeserialize(using = YearMonthDeserializer.class )
    @JsonSerialize(using = YearMonthSerializer.class )
    private YearMonth competencia;

    // APURADO
    private BigDecimal aliquota = BigDecimal.ZERO;
    private BigDecimal valorReceitaTotal = BigDecimal.ZERO;
    private BigDecimal valorReceitaBase = BigDecimal.ZERO;
    private BigDecimal valorIssApurado = BigDecimal.ZERO;

    // RECOLHIDO
    private BigDecimal valorIssPago = BigDecimal.ZERO;

    // DEVIDO
    private BigDecimal valorIssDevido = BigDecimal.ZERO;

    // MULTA PUNITIVA
    private BigDecimal percentualMultaPunitiva = BigDecimal.ZERO;
    private BigDecimal valorMultaPunitiva = BigDecimal.ZERO;

    // JUROS
    private BigDecimal valorJuros = BigDecimal.ZERO;

    // DEDUÇÃO
    private BigDecimal valorDeducao = BigDecimal.ZERO;

    // CORRECAO MONETARIA
    private BigDecimal valorCorrecaoMonetaria = BigDecimal.ZERO;

    // TOTAL
    private BigDecimal valorTotal = BigDecimal.ZERO;

    public ControversoDto() {
    }

    public ControversoDto(long identificacao, YearMonth competencia) {
        this.identificacao = identificacao;
        this.competencia = competencia;
    }

    /**
     * Copies rate, total, base and historical ISS from the activity, then scales the competência's
     * paid amount to this activity: applyRuleThree receives the competência's historical value,
     * its paid value and this row's assessed ISS. The due ISS is assessed minus that share.
     * desdobrar stays false and valorDeducao stays zero.
     */
    public ControversoDto(long identificacao, YearMonth competencia, BaseValorAtividadeEntity valorAtividade,
                          IValores lancamentoCompetenciaAutoInfracao) {
        this(identificacao, competencia);

        this.aliquota = valorAtividade.getAliquota();
        this.valorReceitaTotal = valorAtividade.getTotalNota();
        this.valorReceitaBase = valorAtividade.getValorServico();
        this.valorIssApurado = valorAtividade.getValorHistorico();

        this.valorIssPago = NumberUtils.applyRuleThree(lancamentoCompetenciaAutoInfracao.getValorHistorico(),
                lancamentoCompetenciaAutoInfracao.getValorPago(), this.valorIssApurado);

        this.valorIssDevido = this.valorIssApurado.subtract(this.valorIssPago);

        // The percentage is copied as is; only amounts are scaled.
        this.percentualMultaPunitiva = lancamentoCompetenciaAutoInfracao.getPercentualInfracao();

        // The competência's due value is the common base for the next three scalings, each taken
        // against this row's due ISS.
        BigDecimal valorDevidoCompetencia = lancamentoCompetenciaAutoInfracao.getValorDevido();
        BigDecimal valorMultaPunitivaCompetencia = lancamentoCompetenciaAutoInfracao.getValorInfracao();

        this.valorMultaPunitiva = NumberUtils.applyRuleThree(valorDevidoCompetencia, valorMultaPunitivaCompetencia, this.valorIssDevido);

        this.valorJuros = NumberUtils.applyRuleThree(valorDevidoCompetencia, lancamentoCompetenciaAutoInfracao.getValorJurosMora(), this.valorIssDevido);

        // The competência's monetary correction is its updated value minus its due value; that
        // difference is then scaled like fine and interest.
        this.valorCorrecaoMonetaria = NumberUtils.applyRuleThree(valorDevidoCompetencia,
                lancamentoCompetenciaAutoInfracao.getValorAtualizado().subtract(lancamentoCompetenciaAutoInfracao.getValorDevido()),
                this.valorIssDevido);

        // The total counts due ISS, fine, interest and correction only; valorDeducao is left out.
        this.valorTotal = valorIssDevido.add(valorMultaPunitiva).add(valorJuros).add(valorCorrecaoMonetaria);
    }

    public long getIdentificacao() {
        return identificacao;
    }

    public void setIdentificacao(long identificacao) {
        this.identificacao = identificacao;
    }

    public boolean isDesdobrar() {
        return desdobrar;
    }

    public void setDesdobrar(boolean desdobrar) {
        this.desdobrar = desdobrar;
    }

    public YearMonth getCompetencia() {
        return competencia;
    }

    public void setCompetencia(YearMonth competencia) {
        this.competencia = competencia;
    }

    public BigDecimal getAliquota() {
        return aliquota;
    }

    public void setAliquota(BigDecimal aliquota) {
        this.aliquota = aliquota;
    }

    public BigDecimal getValorReceitaTotal() {
        return valorReceitaTotal;
    }

    public void setValorReceitaTotal(BigDecimal valorReceitaTotal) {
        this.valorReceitaTotal = valorReceitaTotal;
    }

    public BigDecimal getValorReceitaBase() {
        return valorReceitaBase;
    }

    public void setValorReceitaBase(BigDecimal valorReceitaBase) {
        this.valorReceitaBase = valorReceitaBase;
    }

    public BigDecimal getValorIssApurado() {
        return valorIssApurado;
    }

    public void setValorIssApurado(BigDecimal valorIssApurado) {
        this.valorIssApurado = valorIssApurado;
    }

    public BigDecimal getValorIssPago() {
        return valorIssPago;
    }

    public void setValorIssPago(BigDecimal valorIssPago) {
        this.valorIssPago = valorIssPago;
    }

    public BigDecimal getValorIssDevido() {
        return valorIssDevido;
    }

    public void setValorIssDevido(BigDecimal valorIssDevido) {
        this.valorIssDevido = valorIssDevido;
    }

    public BigDecimal getPercentualMultaPunitiva() {
        return percentualMultaPunitiva;
    }

    public void setPercentualMultaPunitiva(BigDecimal percentualMultaPunitiva) {
        this.percentualMultaPunitiva = percentualMultaPunitiva;
    }

    public BigDecimal getValorMultaPunitiva() {
        return valorMultaPunitiva;
    }

    public void setValorMultaPunitiva(BigDecimal valorMultaPunitiva) {
        this.valorMultaPunitiva = valorMultaPunitiva;
    }

    public BigDecimal getValorJuros() {
        return valorJuros;
    }

    public void setValorJuros(BigDecimal valorJuros) {
        this.valorJuros = valorJuros;
    }

    public BigDecimal getValorDeducao() {
        return valorDeducao;
    }

    public void setValorDeducao(BigDecimal valorDeducao) {
        this.valorDeducao = valorDeducao;
    }

    public BigDecimal getValorCorrecaoMonetaria() {
        return valorCorrecaoMonetaria;
    }

    public void setValorCorrecaoMonetaria(BigDecimal valorCorrecaoMonetaria) {
        this.valorCorrecaoMonetaria = valorCorrecaoMonetaria;
    }

    public BigDecimal getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(BigDecimal valorTotal) {
        this.valorTotal = valorTotal;
    }

    /**
     * Merges another row field by field. Every BigDecimal field is summed; names starting with
     * valor keep the sum, while aliquota and percentualMultaPunitiva, the two that do not, take
     * half of it at scale 6. So rates 2 and 5 give 3.500000, and merging a third row with 4 then
     * gives 3.750000, not the three-way mean. A new field therefore behaves by its name prefix,
     * and a null field in either row makes the addition throw. Non-BigDecimal fields such as
     * competencia, identificacao and desdobrar stay as they are.
     */
    public void adicionaValores(ControversoDto controversoIncontroversoDto) {
        ReflectionUtils.getListFields(this, true, true).stream()
                .filter(f -> f.getType().equals(BigDecimal.class))
                .forEach(f -> {
                    BigDecimal valorThis = ReflectionUtils.getValueByField(this, f, BigDecimal.class);
                    BigDecimal valorParam = ReflectionUtils.getValueByField(controversoIncontroversoDto, f, BigDecimal.class);

                    BigDecimal valorSomado = valorThis.add(valorParam);

                    // valores são somados; percentuais e alíquota ficam com a média
                    if (f.getName().startsWith("valor")) {
                        ReflectionUtils.setValue(this, f, valorSomado);
                    } else {
                        ReflectionUtils.setValue(this, f, valorSomado.divide(BigDecimal.valueOf(2), 6, RoundingMode.HALF_DOWN));
                    }
                });
    }
}
