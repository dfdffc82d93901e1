/*
 * Combines a JArch CRUD service for ControversoEntity with the arithmetic that splits the ISS
 * amounts of an original ControversoDto into an undisputed (incontroverso) part and a disputed
 * (controverso) part. recalcula first computes and writes the incontroverso amounts from its own
 * rate, base and paid ISS. It then derives the controverso amounts, mostly as original minus
 * incontroverso. The controverso is left unwritten when the rate, penalty percentage and both
 * revenues show no difference from the original.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;
import br.com.jarch.util.NumberUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class ControversoService extends CrudService<ControversoEntity, ControversoRepository> {

    /**
     * CDI lookup for callers without injection; it needs an active CDI container.
     */
    public static ControversoService getInstance() {
        return CDI.current().select( ControversoService.class ).get();
    }

    /**
     * Mutates incontroverso and controverso in place and only reads original. Every BigDecimal
     * read here must be non-null, or the arithmetic throws NullPointerException. The incontroverso
     * must arrive with aliquota, receitas, ISS pago, penalty percentage and dedução already
     * filled.
     */
    public void recalcula( ControversoDto original, ControversoDto controverso, ControversoDto incontroverso ) {

        //Original
        BigDecimal aliquotaOriginal = original.getAliquota();
        BigDecimal receitaTotalOriginal = original.getValorReceitaTotal();
        BigDecimal receitaBaseOriginal = original.getValorReceitaBase();
        BigDecimal issApuradoOriginal = original.getValorIssApurado();
        BigDecimal issDevidoOriginal = original.getValorIssDevido();
        BigDecimal percentualMultaPunitivaOriginal = original.getPercentualMultaPunitiva();
        BigDecimal multaPunitivaOriginal = original.getValorMultaPunitiva();
        BigDecimal jurosOriginal = original.getValorJuros();
        BigDecimal deducaoOriginal = original.getValorDeducao();
        BigDecimal correcaoMonetariaOriginal = original.getValorCorrecaoMonetaria();
        original.getValorTotal();

        //Abaixo é o incontroverso!
        BigDecimal aliquotaIncontroverso = incontroverso.getAliquota();
        BigDecimal receitaTotalIncontroverso = incontroverso.getValorReceitaTotal();
        BigDecimal receitaBaseIncontroverso = incontroverso.getValorReceitaBase();
        // ISS apurado is base / 100, kept to 6 decimals with HALF_DOWN, times the rate: base 10000
        // and aliquota 5 give 100.000000 × 5 = 500.000000.
        BigDecimal issApuradoIncontroverso = receitaBaseIncontroverso.divide( BigDecimal.valueOf( 100 ), 6, RoundingMode.HALF_DOWN ).multiply( aliquotaIncontroverso );
        BigDecimal issPagoIncontroverso = incontroverso.getValorIssPago();
        // Subtracts ISS already paid: 500 apurado with 200 pago leaves 300 devido.
        BigDecimal issDevidoIncontroverso = issApuradoIncontroverso.subtract( issPagoIncontroverso );
        BigDecimal percentualMultaPunitivaIncontroverso = incontroverso.getPercentualMultaPunitiva();
        BigDecimal multaPunitivaIncontroverso;

        // With equal penalty percentages, the penalty comes from applyRuleThree over the ISS
        // apurado pair; otherwise it comes from the percentage pair. Each call takes the original
        // reference, the original penalty and the incontroverso reference, in that order.
        if (NumberUtils.isEqual( percentualMultaPunitivaOriginal, percentualMultaPunitivaIncontroverso) ){
            multaPunitivaIncontroverso = NumberUtils.applyRuleThree(issApuradoOriginal, multaPunitivaOriginal, issApuradoIncontroverso );
        }else{
            multaPunitivaIncontroverso = NumberUtils.applyRuleThree(percentualMultaPunitivaOriginal, multaPunitivaOriginal, percentualMultaPunitivaIncontroverso );
        }

        // Juros and correção monetária are derived the same way, against the original and
        // incontroverso ISS devido.
        BigDecimal jurosIncontroverso = NumberUtils.applyRuleThree(issDevidoOriginal, jurosOriginal, issDevidoIncontroverso );
        // Dedução is not derived; the incoming value is kept and written back unchanged.
        BigDecimal deducaoIncontroverso = incontroverso.getValorDeducao();
        BigDecimal correcaoMonetariaIncontroverso = NumberUtils.applyRuleThree(issDevidoOriginal, correcaoMonetariaOriginal, issDevidoIncontroverso );
        // Total = devido + multa + juros − dedução + correção; the controverso total below uses
        // the same formula.
        BigDecimal totalIncontroverso = issDevidoIncontroverso.add( multaPunitivaIncontroverso ).add( jurosIncontroverso ).subtract( deducaoIncontroverso ).add( correcaoMonetariaIncontroverso );

        incontroverso.setValorIssApurado( issApuradoIncontroverso );
        incontroverso.setValorIssDevido( issDevidoIncontroverso );
        incontroverso.setValorMultaPunitiva( multaPunitivaIncontroverso );
        incontroverso.setValorJuros( jurosIncontroverso );
        incontroverso.setValorDeducao( deducaoIncontroverso );
        incontroverso.setValorCorrecaoMonetaria( correcaoMonetariaIncontroverso );
        incontroverso.setValorTotal( totalIncontroverso );

        //Abaixo é o controverso!
        BigDecimal aliquotaControverso = aliquotaOriginal.subtract( aliquotaIncontroverso );
        // Controverso figures start as original minus incontroverso; aliquota, receita total and
        // receita base may be replaced by the branches below.
        BigDecimal receitaTotalControverso = receitaTotalOriginal.subtract( receitaTotalIncontroverso );
        BigDecimal receitaBaseControverso = receitaBaseOriginal.subtract( receitaBaseIncontroverso );
        BigDecimal percentualMultaPunitivaControverso;

        // A tolerance of 0.009 on the double values decides whether the percentages differ: 20
        // against 10 gives a controverso percentage of 10, while 20 against 20.005 keeps the
        // original 20.
        if ( Math.abs( percentualMultaPunitivaOriginal.doubleValue() - percentualMultaPunitivaIncontroverso.doubleValue() ) > 0.009 ){
            percentualMultaPunitivaControverso = percentualMultaPunitivaOriginal.subtract( percentualMultaPunitivaIncontroverso );
        }else{
            percentualMultaPunitivaControverso = BigDecimal.valueOf( percentualMultaPunitivaOriginal.doubleValue() );
        }

        // These differences are final except ISS apurado and devido, which the penalty-only branch
        // below replaces with the original values.
        BigDecimal issApuradoControverso = issApuradoOriginal.subtract( issApuradoIncontroverso );
        BigDecimal issDevidoControverso = issDevidoOriginal.subtract( issDevidoIncontroverso );
        BigDecimal jurosControverso = jurosOriginal.subtract( jurosIncontroverso );
        BigDecimal deducaoControverso = deducaoOriginal.subtract( deducaoIncontroverso );
        BigDecimal correcaoMonetariaControverso = correcaoMonetariaOriginal.subtract( correcaoMonetariaIncontroverso );
        BigDecimal multaPunitivaControverso;

        // With no difference in percentage, rate or revenues, the controverso DTO is not written
        // at all, while the incontroverso values set above still stand.
        if ( NumberUtils.isNullOrZero( percentualMultaPunitivaOriginal.subtract( percentualMultaPunitivaIncontroverso ) ) &&
             NumberUtils.isNullOrZero( aliquotaOriginal.subtract( aliquotaIncontroverso ) ) &&
             NumberUtils.isNullOrZero( receitaTotalControverso ) &&
             NumberUtils.isNullOrZero( receitaBaseControverso ) ){
            return;
        }

        // Only the rate is disputed, so the whole original revenue stays in dispute: original rate
        // 5 against incontroverso 3 gives aliquota 2 on the full receitas.
        if (NumberUtils.isNotNullAndNotZero( aliquotaControverso ) && NumberUtils.isNullOrZero( receitaTotalControverso ) && NumberUtils.isNullOrZero( receitaBaseControverso ) ){
            receitaTotalControverso = BigDecimal.valueOf( receitaTotalOriginal.doubleValue() );
            receitaBaseControverso = BigDecimal.valueOf( receitaBaseOriginal.doubleValue() );
        }else if (!NumberUtils.isNullOrZero( percentualMultaPunitivaControverso ) && NumberUtils.isNullOrZero( receitaTotalControverso ) && NumberUtils.isNullOrZero( receitaBaseControverso ) ){
            aliquotaControverso = BigDecimal.valueOf( aliquotaOriginal.doubleValue() );
            receitaTotalControverso = BigDecimal.valueOf( receitaTotalOriginal.doubleValue() );
            receitaBaseControverso = BigDecimal.valueOf( receitaBaseOriginal.doubleValue() );
            issApuradoControverso = BigDecimal.valueOf( issApuradoOriginal.doubleValue() );
            issDevidoControverso = BigDecimal.valueOf( issDevidoOriginal.doubleValue() );
        }else if (!NumberUtils.isNullOrZero( issApuradoControverso ) && !NumberUtils.isNullOrZero( receitaBaseControverso ) ){
            aliquotaControverso = issApuradoControverso.divide( receitaBaseControverso, 6, RoundingMode.HALF_DOWN ).multiply( BigDecimal.valueOf( 100 ) );
        }else{
            aliquotaControverso = BigDecimal.valueOf( aliquotaOriginal.doubleValue() );
        }

        // Same 0.009 test as above: differing percentages split the penalty by subtraction, while
        // equal ones derive it with applyRuleThree from the original ISS apurado and penalty
        // against the controverso ISS apurado.
        if ( Math.abs( percentualMultaPunitivaOriginal.doubleValue() - percentualMultaPunitivaIncontroverso.doubleValue() ) > 0.009 ){
            multaPunitivaControverso = multaPunitivaOriginal.subtract( multaPunitivaIncontroverso );
        }else{
            multaPunitivaControverso = NumberUtils.applyRuleThree( issApuradoOriginal, multaPunitivaOriginal, issApuradoControverso );
        }

        // Uses the possibly replaced ISS devido, so in the penalty-only branch the controverso
        // total starts from the full original ISS devido.
        BigDecimal totalControverso = issDevidoControverso.add( multaPunitivaControverso ).add( jurosControverso ).subtract( deducaoControverso ).add( correcaoMonetariaControverso );

        // Overwrites every controverso field, including the rate and percentage chosen above.
        controverso.setAliquota( aliquotaControverso );
        controverso.setValorReceitaTotal( receitaTotalControverso );
        controverso.setValorReceitaBase( receitaBaseControverso );
        controverso.setValorIssApurado( issApuradoControverso );
        controverso.setValorIssDevido( issDevidoControverso );
        controverso.setPercentualMultaPunitiva( percentualMultaPunitivaControverso );
        controverso.setValorMultaPunitiva( multaPunitivaControverso );
        controverso.setValorJuros( jurosControverso );
        controverso.setValorDeducao( deducaoControverso );
        controverso.setValorCorrecaoMonetaria( correcaoMonetariaControverso );
        controverso.setValorTotal( totalControverso );
    }

}
