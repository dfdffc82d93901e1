/*
 * Static checks that throw ValidationException with a message chosen by the caller;
 * validaPeriodicidade combines them to require all four IPeriodicidade values and correctly
 * ordered ranges.
 */
package br.com.mivalin.admfis.client.util;

import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;

public final class ValidationUtils {

    private ValidationUtils(){
    }

    public static void naoPodeSerNulo(Object obj, String mensagemErro){
        if(obj == null){
            throw new ValidationException(mensagemErro);
        }
    }

    /**
     * Both overloads pass when either bound is null or both are equal; they throw only when fim is
     * strictly before inicio.
     */
    public static void dataFimNaoDeveSerAnteriorDataInicio(LocalDate inicio, LocalDate fim, String mensagemErro){
        if(inicio != null && fim != null && fim.isBefore(inicio)){
            throw new ValidationException(mensagemErro);
        }
    }

    public static void dataFimNaoDeveSerAnteriorDataInicio(LocalDateTime inicio, LocalDateTime fim, String mensagemErro){
        if(inicio != null && fim != null && fim.isBefore(inicio)){
            throw new ValidationException(mensagemErro);
        }
    }

    /**
     * The null checks run first, so the ordering checks only ever see filled values and the first
     * missing field is the one reported. Each message is looked up before its check runs, even
     * when the check passes.
     */
    public static void validaPeriodicidade(IPeriodicidade pojo){
        naoPodeSerNulo(pojo.getDataCompetenciaDe(),BundleUtils.messageBundle("message.dataCompetenciaDeObrigatorio"));
        naoPodeSerNulo(pojo.getDataCompetenciaAte(),BundleUtils.messageBundle("message.dataCompetenciaAteObrigatorio"));
        naoPodeSerNulo(pojo.getDataHoraAtendimentoDe(), BundleUtils.messageBundle("message.dataAtendimentoDeObrigatorio"));
        naoPodeSerNulo(pojo.getDataHoraAtendimentoAte(), BundleUtils.messageBundle("message.dataAtendimentoAteObrigatorio"));
        dataFimNaoDeveSerAnteriorDataInicio(pojo.getDataCompetenciaDe(), pojo.getDataCompetenciaAte(), BundleUtils.messageBundle("message.dataCompetenciaAtePosteriorDe"));
        dataFimNaoDeveSerAnteriorDataInicio(pojo.getDataHoraAtendimentoDe(),pojo.getDataHoraAtendimentoAte(),BundleUtils.messageBundle("message.dataAtendimentoAtePosteriorDe"));
    }

}
