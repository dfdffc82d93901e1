/*
 * Listens to the framework's CRUD events for own values. The load event does nothing, while the
 * insert/change validation rejects an entity whose activity rows lack an activity or a nonzero
 * rate. Each check collects the competences of the offending rows without repeats, sorts them,
 * formats them as MM/yyyy and joins them with commas. It then throws a ValidationException
 * carrying the bundle message for that check.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.jarch.core.annotation.JArchEventLoadCrud;
import br.com.jarch.core.annotation.JArchEventValidInsertChange;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;

import java.math.BigDecimal;
import java.time.format.DateTimeFormatter;
import java.util.stream.Collectors;

import javax.enterprise.event.Observes;

public class ValorProprioObserver {

    public void loadCrud(@Observes @JArchEventLoadCrud ValorProprioEntity entity) {
        //Nada atualmente
    }
    
    /**
     * The missing-activity check runs first, so an entity that fails both checks reports only the
     * missing activities.
     */
    public void validaInclusaoAlteracao(@Observes @JArchEventValidInsertChange ValorProprioEntity entity) {
        String competencias = entity.getListaValorProprioAtividade().stream()
                .filter(a -> a.getAtividade() == null)
                .map(a -> a.getValorProprio().getCompetencia())
                .collect(Collectors.toList()).stream()
                .distinct()
                .sorted()
                .map(a -> a.format(DateTimeFormatter.ofPattern("MM/yyyy")))
                .collect(Collectors.joining(", ")); 

        if (!competencias.isEmpty()) {
            // The bundle message takes the competence list as its parameter, and every "???" is
            // then stripped from the text.
            throw new ValidationException(BundleUtils.messageBundleParam("message.competenciasSemAtividade", new String[] {competencias}).replace("???", ""));
        }
        
        // A rate counts as missing when it is null or numerically zero, so 0.00 fails as well as
        // 0.
        competencias = entity.getListaValorProprioAtividade().stream()
                .filter(a -> a.getAliquota() == null || BigDecimal.ZERO.compareTo(a.getAliquota()) == 0)
                .map(a -> a.getValorProprio().getCompetencia())
                .collect(Collectors.toList()).stream()
                .distinct()
                .sorted()
                .map(a -> a.format(DateTimeFormatter.ofPattern("MM/yyyy")))
                .collect(Collectors.joining(", ")); 

        if (!competencias.isEmpty()) {
            throw new ValidationException(BundleUtils.messageBundleParam("message.competenciasSemAliquota", new String[] {competencias}).replace("???", ""));
        }
    }
}
