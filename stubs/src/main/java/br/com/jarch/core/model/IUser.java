/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.model;

import java.util.Date;

public interface IUser {

    Long getId();

    void setId(Long id);

    String getLogin();

    void setLogin(String login);

    String getNome();

    void setNome(String nome);

    String getSenha();

    void setSenha(String senha);

    Date getUltimoAcesso();

    void setUltimoAcesso(Date ultimoAcesso);

    boolean senhaValida(String senha);
}
