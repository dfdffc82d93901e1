/*
 * Computes the late-payment fine on a base amount and returns the fine alone. calculaMultaMora
 * rejects negative bases, defaults the calculation date to today, and uses either the shared
 * ComponenteCalculo engine or a manual rule, chosen by
 * ParametroAdmfisUtils.isUtilizaComponenteCalculo(). The manual rule counts the days after the due
 * date. It then applies either a fixed tier table, when PrefeituraUtils.isUberlandia() holds, or a
 * daily percentage capped by a maximum.
 */
package br.com.mivalin.admfis.client.calculo;

import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.mivalin.core.calculo.ComponenteCalculo;
import br.com.mivalin.core.calculo.ComponenteCalculoResultado;
import br.com.mivalin.core.calculo.core.SaidaDividaCalculo;
import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.mivalin.corporativo.tributo.TributoCorporativoEntity;
import br.com.jarch.util.NumberUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;

@SuppressWarnings("PMD.ExcessiveImports")
public final class CalculoMultaMora {

    private TributoCorporativoEntity tributo;
    private YearMonth competencia;
    private LocalDate dataVencimento;
    private LocalDate dataCalculo;
    private BigDecimal baseCalculo;
    /**
     * Both percentages are read only on the manual non-tiered path, which needs them to be set.
     * They are given in percent, so 0.5 means half a percent per day.
     */
    private BigDecimal percentualDiario;
    private BigDecimal percentualMaximo;

    private CalculoMultaMora() {
        super();
    }

    public static CalculoMultaMora newInstance() {
        return new CalculoMultaMora();
    }


    public CalculoMultaMora tributo(TributoCorporativoEntity tributo) {
        this.tributo = tributo;
        return this;
    }

    public CalculoMultaMora competencia(YearMonth competencia) {
        this.competencia = competencia;
        return this;
    }

    public CalculoMultaMora dataVencimento(LocalDate dataVencimento) {
        this.dataVencimento = dataVencimento;
        return this;
    }

    public CalculoMultaMora dataCalculo(LocalDate dataCalculo) {
        this.dataCalculo = dataCalculo;
        return this;
    }

    public CalculoMultaMora baseCalculo(BigDecimal baseCalculo) {
        this.baseCalculo = baseCalculo;
        return this;
    }

    public CalculoMultaMora percentualDiario(BigDecimal percentualDiario) {
        this.percentualDiario = percentualDiario;
        return this;
    }

    public CalculoMultaMora percentualMaximo(BigDecimal percentualMaximo) {
        this.percentualMaximo = percentualMaximo;
        return this;
    }

    public BigDecimal calculaMultaMora() {
        if (this.baseCalculo != null && this.baseCalculo.doubleValue() < 0) {
            return BigDecimal.ZERO;
        }
        // The date is stored back in the field, so later calls on this instance keep the same
        // date.
        this.dataCalculo = this.dataCalculo == null ? LocalDate.now() : this.dataCalculo;
        if (ParametroAdmfisUtils.isUtilizaComponenteCalculo()) {
            return calculaMultaMoraComponenteCalculo();
        } else {
            return calculoMultaMoraManual();
        }
    }

    private BigDecimal calculaMultaMoraComponenteCalculo() {
        // A null or zero base returns zero without calling the engine, and missing engine values
        // also give zero.
        if (NumberUtils.isNullOrZero(this.baseCalculo)) {
            return BigDecimal.ZERO;
        }
        BigDecimal valorMultaMoraComponenteCalculo = BigDecimal.ZERO;
        final ComponenteCalculoResultado resultado = ComponenteCalculo.newInstance()
                .tributo(this.tributo)
                .competencia(this.competencia)
                .baseCalculo(this.baseCalculo)
                .dataVencimento(this.dataVencimento)
                .dataCalculo(this.dataCalculo).calcula();
        if (resultado.getValores().isPresent()) {
            valorMultaMoraComponenteCalculo = ((SaidaDividaCalculo) resultado.getValores().get()).getMultaMora();
        }
        return valorMultaMoraComponenteCalculo;
    }


    private BigDecimal calculoMultaMoraManual() {
        BigDecimal valorMultaMoraAdmfis;
        // There is no fine without a due date or a base, and none until at least one day after the
        // due date.
        if (dataVencimento == null || baseCalculo == null || dataVencimento.isAfter(dataCalculo)
                || dataVencimento.isEqual(dataCalculo)) {
            valorMultaMoraAdmfis = BigDecimal.ZERO;
        } else {
            final long dias = ChronoUnit.DAYS.between(dataVencimento, dataCalculo);
            if (dias < 1) {
                return BigDecimal.ZERO;
            }
            if (PrefeituraUtils.isUberlandia()) {
                double percentual;
                // Tiers by days late: 1 to 30 days give 2 percent, 31 to 60 give 5, 61 to 120 give
                // 10, and more give 20. For example, 45 days on a base of 200 give 10.00.
                if (dias < 31) {
                    percentual = 2d;
                } else if (dias < 61) {
                    percentual = 5d;
                } else if (dias < 121) {
                    percentual = 10d;
                } else {
                    percentual = 20d;
                }
                final double fatorMultaMora = percentual / 100;
                valorMultaMoraAdmfis = BigDecimal.valueOf(baseCalculo.doubleValue() * fatorMultaMora).setScale(2, RoundingMode.HALF_UP);
            } else {
                // The daily rate is multiplied by the days late in double and then capped. At 0.5
                // percent, 10 days give 5 percent, while 60 days would give 30 and are cut to a
                // maximum of 20.
                BigDecimal percentualMultaMoraDias = BigDecimal.valueOf(percentualDiario.doubleValue() * dias);
                if (percentualMultaMoraDias.doubleValue() > percentualMaximo.doubleValue()) {
                    percentualMultaMoraDias = percentualMaximo;
                }
                final double fatorMultaMora = percentualMultaMoraDias.doubleValue() / 100;
                // A 5 percent rate on a base of 200 gives 10.00, rounded half up to cents.
                valorMultaMoraAdmfis = BigDecimal.valueOf(baseCalculo.doubleValue() * fatorMultaMora).setScale(2, RoundingMode.HALF_UP);
            }
        }
        return valorMultaMoraAdmfis;
    }

}
