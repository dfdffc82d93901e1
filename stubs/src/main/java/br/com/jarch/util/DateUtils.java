/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.util;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.Date;

public final class DateUtils {

    private static final DateTimeFormatter DD_MM_YYYY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter DD_MM_YYYY_HH_MM = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
    private static final DateTimeFormatter MM_YYYY = DateTimeFormatter.ofPattern("MM/yyyy");
    private static final DateTimeFormatter YYYYMM = DateTimeFormatter.ofPattern("yyyyMM");
    private static final DateTimeFormatter YYYYMMDD = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter EVENTO_BPM = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private DateUtils() {
    }

    private static String format(DateTimeFormatter formatter, TemporalAccessor data) {
        return data == null ? "" : formatter.format(data);
    }

    public static String formatddMMyyyy(LocalDate data) {
        return format(DD_MM_YYYY, data);
    }

    public static String formatddMMyyyyHHmm(LocalDateTime dataHora) {
        return format(DD_MM_YYYY_HH_MM, dataHora);
    }

    public static String formatMMyyyy(LocalDate data) {
        return format(MM_YYYY, data);
    }

    public static String formatMMyyyy(YearMonth competencia) {
        return format(MM_YYYY, competencia);
    }

    public static String formatyyyyMMOnlyNumber(LocalDate data) {
        return format(YYYYMM, data);
    }

    public static String formatyyyyMMOnlyNumber(YearMonth competencia) {
        return format(YYYYMM, competencia);
    }

    public static String formatyyyyMMddOnlyNumber(LocalDate data) {
        return format(YYYYMMDD, data);
    }

    public static Date toDate(LocalDate data) {
        return data == null ? null : Date.from(data.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    public static Date toDate(LocalDateTime dataHora) {
        return dataHora == null ? null : Date.from(dataHora.atZone(ZoneId.systemDefault()).toInstant());
    }

    public static LocalDate toLocalDate(Date data) {
        return data == null ? null : data.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    public static LocalDateTime toLocalDateTime(Date data) {
        return data == null ? null : data.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
    }

    /** Last instant of the day (23:59:59.999999999). */
    public static LocalDateTime toLocalDateTimeEndOfDay(LocalDate data) {
        return data == null ? null : data.atTime(LocalTime.MAX);
    }

    public static YearMonth toYearMonth(LocalDate data) {
        return data == null ? null : YearMonth.from(data);
    }

    /** Date-time in the ISO 8601 form that BPMN timer events take (yyyy-MM-ddTHH:mm:ss). */
    public static String toDateTimeEventBpm(LocalDateTime dataHora) {
        return format(EVENTO_BPM, dataHora);
    }

    public static XMLGregorianCalendar toXMLGregorianCalendar(LocalDate data) {
        if (data == null) {
            return null;
        }
        return datatypeFactory().newXMLGregorianCalendarDate(data.getYear(), data.getMonthValue(), data.getDayOfMonth(),
                DatatypeConstants.FIELD_UNDEFINED);
    }

    public static XMLGregorianCalendar toXMLGregorianCalendar(LocalDateTime dataHora) {
        if (dataHora == null) {
            return null;
        }
        return datatypeFactory().newXMLGregorianCalendar(dataHora.getYear(), dataHora.getMonthValue(), dataHora.getDayOfMonth(),
                dataHora.getHour(), dataHora.getMinute(), dataHora.getSecond(), DatatypeConstants.FIELD_UNDEFINED,
                DatatypeConstants.FIELD_UNDEFINED);
    }

    private static DatatypeFactory datatypeFactory() {
        try {
            return DatatypeFactory.newInstance();
        } catch (DatatypeConfigurationException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
