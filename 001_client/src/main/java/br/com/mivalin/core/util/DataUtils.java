package br.com.mivalin.core.util;

import br.com.jarch.core.jpa.api.ClientJpql;
import br.com.mivalin.corporativo.feriado.FeriadoCorporativoEntity;

import java.time.DayOfWeek;
import java.time.LocalDate;

public final class DataUtils {

    private DataUtils() {
    }

    /** A própria data se for dia útil; senão o primeiro dia útil seguinte (sem sábado, domingo e feriados do município). */
    public static LocalDate diaUtilOuPosterior(LocalDate data) {
        LocalDate dia = data;
        while (!isDiaUtil(dia)) {
            dia = dia.plusDays(1);
        }
        return dia;
    }

    private static boolean isDiaUtil(LocalDate data) {
        if (data.getDayOfWeek() == DayOfWeek.SATURDAY || data.getDayOfWeek() == DayOfWeek.SUNDAY) {
            return false;
        }
        return new ClientJpql<FeriadoCorporativoEntity>(FeriadoCorporativoEntity.class) {
        }.where().equalsTo("data", data).collect().any().isEmpty();
    }
}
