/*
 * Holds the result of a SIPEX process lookup: whether the process was accepted, and the property
 * registration returned with it. SaoJoseCamposSipexRepository builds it, and
 * SaoJoseCamposSipexService reads only the validity flag.
 */
package br.com.mivalin.admfis.client.externo.sjc.sipex;

public class SaoJoseCamposSipexBean {

    private boolean valido;
    private String inscricaoImobiliaria;

    public SaoJoseCamposSipexBean(boolean valido, String inscricaoImobiliaria) {
        this.valido = valido;
        this.inscricaoImobiliaria = inscricaoImobiliaria;
    }

    public boolean isValido() {
        return valido;
    }

    public void setValido(boolean valido) {
        this.valido = valido;
    }

    public String getInscricaoImobiliaria() {
        return inscricaoImobiliaria;
    }

    public void setInscricaoImobiliaria(String inscricaoImobiliaria) {
        this.inscricaoImobiliaria = inscricaoImobiliaria;
    }
}
