/*
 * Converts XML times to and from 24-hour text with hours, minutes and seconds, for JAXB.
 */
package br.com.mivalin.admfis.client.externo.cpq.sim;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Horas do XML do SIM de Campinas no formato HH:mm:ss.
 */
public class LocalTimeAdapter extends XmlAdapter<String, LocalTime> {

    private static final DateTimeFormatter FORMATO = DateTimeFormatter.ofPattern("HH:mm:ss");

    @Override
    public LocalTime unmarshal(String valor) {
        // Null or blank text becomes null; text lacking seconds, such as 14:30, fails to parse.
        return valor == null || valor.isBlank() ? null : LocalTime.parse(valor, FORMATO);
    }

    @Override
    public String marshal(LocalTime hora) {
        return hora == null ? null : hora.format(FORMATO);
    }
}
