/*
 * Converts XML dates to and from text of two-digit day, two-digit month and four-digit year,
 * slash-separated, for JAXB.
 */
package br.com.mivalin.admfis.client.externo.cpq.sim;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Datas do XML do SIM de Campinas no formato dd/MM/yyyy.
 */
public class LocalDateAdapter extends XmlAdapter<String, LocalDate> {

    private static final DateTimeFormatter FORMATO = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    @Override
    public LocalDate unmarshal(String valor) {
        // Null or blank text becomes null; any other text must match the pattern exactly or
        // parsing throws.
        return valor == null || valor.isBlank() ? null : LocalDate.parse(valor, FORMATO);
    }

    @Override
    public String marshal(LocalDate data) {
        return data == null ? null : data.format(FORMATO);
    }
}
