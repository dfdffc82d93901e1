/*
 * Mutable transfer object that pairs a service order code with the name of its sujeito passivo.
 * Both values are set in the constructor and can be changed through setters. They are plain
 * strings with no validation, so either one may be null.
 */
package br.com.mivalin.admfis.web.login;

public class OrdemServicoTO {

    private String codigo;
    private String nomeSujeitoPassivo;

    public OrdemServicoTO(String codigo, String nomeSujeitoPassivo) {
        this.codigo = codigo;
        this.nomeSujeitoPassivo = nomeSujeitoPassivo;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNomeSujeitoPassivo() {
        return nomeSujeitoPassivo;
    }

    public void setNomeSujeitoPassivo(String nomeSujeitoPassivo) {
        this.nomeSujeitoPassivo = nomeSujeitoPassivo;
    }
}
