/*
 * Decides whether a registration is under Simples Nacional for one month or for a range of months.
 * The overloads that take CPF/CNPJ and inscription load the links through buscaPor, and the
 * collection overload tests a single competence. isSimplesNacionalVigente checks one link: its
 * enquadramento must be flagged Simples Nacional and its date range must overlap the month.
 */
package br.com.mivalin.corporativo.economico;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Collection;
import java.util.stream.Stream;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class EconomicoEnquadramentoCorporativoService extends CrudService<EconomicoEnquadramentoCorporativoEntity, EconomicoEnquadramentoCorporativoRepository> {

    public static EconomicoEnquadramentoCorporativoService getInstance() {
        return CDI.current().select(EconomicoEnquadramentoCorporativoService.class).get();
    }

    /**
     * Há enquadramento no Simples Nacional vigente em algum dia da competência.
     */
    public boolean isSimplesNacional(Collection<EconomicoEnquadramentoCorporativoEntity> enquadramentos, YearMonth competencia) {
        // A null collection or competence gives false instead of an exception, and an empty
        // collection also gives false.
        if (enquadramentos == null || competencia == null) {
            return false;
        }
        return enquadramentos.stream().anyMatch(e -> isSimplesNacionalVigente(e, competencia));
    }

    public boolean isSimplesNacional(String cpfCnpj, String inscricaoMunicipal, YearMonth competencia) {
        return isSimplesNacional(getRepository().buscaPor(cpfCnpj, inscricaoMunicipal), competencia);
    }

    /**
     * Há enquadramento no Simples Nacional em alguma competência do intervalo (inclusive).
     */
    public boolean isSimplesNacional(String cpfCnpj, String inscricaoMunicipal, YearMonth competenciaInicio, YearMonth competenciaFim) {
        // The links are loaded once and reused for every month of the range.
        Collection<EconomicoEnquadramentoCorporativoEntity> enquadramentos = getRepository().buscaPor(cpfCnpj, inscricaoMunicipal);
        // Months run from inicio to fim inclusive, so January to March tests three months; if
        // inicio is after fim no month is tested and the result is false, and a null bound throws
        // NullPointerException.
        return Stream.iterate(competenciaInicio, c -> !c.isAfter(competenciaFim), c -> c.plusMonths(1))
                .anyMatch(c -> isSimplesNacional(enquadramentos, c));
    }

    private static boolean isSimplesNacionalVigente(EconomicoEnquadramentoCorporativoEntity economicoEnquadramento, YearMonth competencia) {
        EnquadramentoCorporativoEntity enquadramento = economicoEnquadramento.getEnquadramento();
        LocalDate dataInicio = economicoEnquadramento.getDataInicio();
        LocalDate dataFim = economicoEnquadramento.getDataFim();
        // The overlap test needs the link to start on or before the month's last day and to have
        // no end or end on or after the month's first day. A link starting on the month's last day
        // counts; one ending the day before the month starts does not.
        return enquadramento != null && Boolean.TRUE.equals(enquadramento.getSimplesNacional())
                && dataInicio != null && !dataInicio.isAfter(competencia.atEndOfMonth())
                && (dataFim == null || !dataFim.isBefore(competencia.atDay(1)));
    }
}
