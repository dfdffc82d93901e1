/*
 * Carries the JSON payload the DEC returns to the source system. The payload is held as text and
 * parsed again on each read, so callers never share one mutable object. A null payload reads back
 * as an empty JSON object.
 */
package br.com.mivalin.core.comunicador;

import java.io.Serializable;
import java.io.StringReader;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;

/** Corpo de uma mensagem que o DEC devolve ao sistema de origem (confirmação de recebimento, ciência). */
public final class Sistema implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String informacaoAdicional;

    public Sistema(JsonObject informacaoAdicional) {
        // Keeps only the text, so later changes to the caller's object are not seen here.
        this.informacaoAdicional = informacaoAdicional == null ? null : informacaoAdicional.toString();
    }

    public JsonObject getInformacaoAdicional() {
        if (informacaoAdicional == null) {
            // A null payload yields an empty object rather than null, so callers can read keys
            // without a null check.
            return Json.createObjectBuilder().build();
        }
        // Try-with-resources closes the reader after parsing. The text came from
        // JsonObject.toString, so readObject gets an object.
        try (JsonReader reader = Json.createReader(new StringReader(informacaoAdicional))) {
            return reader.readObject();
        }
    }

    @Override
    public String toString() {
        return "Sistema[informacaoAdicional=" + informacaoAdicional + "]";
    }
}
