package br.com.mivalin.core.calculo;

import br.com.mivalin.core.calculo.core.SaidaDividaCalculo;
import br.com.mivalin.corporativo.tributo.TributoCorporativoEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;

/**
 * Componente de cálculo de débitos em atraso pelas regras gerais: juros de mora de 1% ao mês ou fração
 * (CTN, art. 161, § 1º) e multa de mora de 0,33% por dia de atraso, limitada a 20%.
 * O valor é tratado em moeda corrente: a atualização monetária por índice fica com o cálculo do ADMFIS.
 */
public final class ComponenteCalculo {

    private static final BigDecimal CEM = BigDecimal.valueOf(100);
    private static final BigDecimal PERCENTUAL_JUROS_MES = BigDecimal.ONE;
    private static final BigDecimal PERCENTUAL_MULTA_DIA = new BigDecimal("0.33");
    private static final BigDecimal PERCENTUAL_MULTA_MAXIMO = BigDecimal.valueOf(20);

    private TributoCorporativoEntity tributo;
    private YearMonth competencia;
    private BigDecimal baseCalculo;
    private LocalDate dataVencimento;
    private LocalDate dataCalculo;

    private ComponenteCalculo() {
    }

    public static ComponenteCalculo newInstance() {
        return new ComponenteCalculo();
    }

    public ComponenteCalculo tributo(TributoCorporativoEntity tributo) {
        this.tributo = tributo;
        return this;
    }

    public ComponenteCalculo competencia(YearMonth competencia) {
        this.competencia = competencia;
        return this;
    }

    public ComponenteCalculo baseCalculo(BigDecimal baseCalculo) {
        this.baseCalculo = baseCalculo;
        return this;
    }

    public ComponenteCalculo dataVencimento(LocalDate dataVencimento) {
        this.dataVencimento = dataVencimento;
        return this;
    }

    public ComponenteCalculo dataCalculo(LocalDate dataCalculo) {
        this.dataCalculo = dataCalculo;
        return this;
    }

    /**
     * No base or due date gives an empty result. Not overdue, or a base of zero or less, gives the
     * base with zero charges.
     */
    public ComponenteCalculoResultado calcula() {
        if (baseCalculo == null || dataVencimento == null) {
            return new ComponenteCalculoResultado(null);
        }
        // Without a calculation date, today is used.
        LocalDate data = dataCalculo == null ? LocalDate.now() : dataCalculo;
        long diasAtraso = ChronoUnit.DAYS.between(dataVencimento, data);
        if (diasAtraso <= 0 || baseCalculo.signum() <= 0) {
            return new ComponenteCalculoResultado(new SaidaDividaCalculo(baseCalculo, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO));
        }
        // For example, base 1000.00 due 10 Jan and calculated 15 Mar in a non-leap year: 64 days
        // and 3 months. Interest is 30.00. The fine would be 21.12%, capped at 20%, so it is
        // 200.00.
        return new ComponenteCalculoResultado(new SaidaDividaCalculo(baseCalculo, BigDecimal.ZERO,
                percentual(PERCENTUAL_JUROS_MES.multiply(BigDecimal.valueOf(mesesAtraso(data)))),
                percentual(PERCENTUAL_MULTA_DIA.multiply(BigDecimal.valueOf(diasAtraso)).min(PERCENTUAL_MULTA_MAXIMO))));
    }

    /** Meses entre o vencimento e o cálculo, contando a fração de mês como mês inteiro. */
    private long mesesAtraso(LocalDate data) {
        long meses = ChronoUnit.MONTHS.between(dataVencimento, data);
        // Landing exactly on the same day adds no extra month: 10 Jan to 10 Mar gives 2.
        return dataVencimento.plusMonths(meses).isBefore(data) ? meses + 1 : meses;
    }

    private BigDecimal percentual(BigDecimal percentual) {
        // Rounded half up to cents: 1234.56 at 1% is 12.3456, which gives 12.35.
        return baseCalculo.multiply(percentual).divide(CEM, 2, RoundingMode.HALF_UP);
    }
}
