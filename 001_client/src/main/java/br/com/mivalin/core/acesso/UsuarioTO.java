/*
 * Holds the user's data behind the IUser contract and adds a main CPF/CNPJ and a master flag.
 * Every member is a plain field accessor except senhaValida, which compares passwords.
 */
package br.com.mivalin.core.acesso;

import br.com.jarch.core.model.IUser;

import java.io.Serializable;
import java.util.Date;

/** Usuário logado, guardado no contexto ({@code UserInformation}) durante a sessão ou o processamento. */
public class UsuarioTO implements IUser, Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String login;
    private String nome;
    private String senha;
    private Date ultimoAcesso;
    /**
     * Kept as a String with no format check.
     */
    private String cpfCnpjPrincipal;
    /**
     * Primitive field, so it starts false, and a user is master only after setMaster(true).
     */
    private boolean master;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getLogin() {
        return login;
    }

    @Override
    public void setLogin(String login) {
        this.login = login;
    }

    @Override
    public String getNome() {
        return nome;
    }

    @Override
    public void setNome(String nome) {
        this.nome = nome;
    }

    @Override
    public String getSenha() {
        return senha;
    }

    @Override
    public void setSenha(String senha) {
        this.senha = senha;
    }

    @Override
    public Date getUltimoAcesso() {
        return ultimoAcesso;
    }

    @Override
    public void setUltimoAcesso(Date ultimoAcesso) {
        this.ultimoAcesso = ultimoAcesso;
    }

    @Override
    public boolean senhaValida(String senha) {
        // Plain case-sensitive equals on the stored text: with senha "abc", senhaValida("abc") is
        // true and senhaValida("ABC") is false. A null stored senha always gives false, even for a
        // null argument.
        return this.senha != null && this.senha.equals(senha);
    }

    public String getCpfCnpjPrincipal() {
        return cpfCnpjPrincipal;
    }

    public void setCpfCnpjPrincipal(String cpfCnpjPrincipal) {
        this.cpfCnpjPrincipal = cpfCnpjPrincipal;
    }

    /** Usuário master: enxerga os dados de todos os usuários (ex.: todas as comunicações internas). */
    public boolean isMaster() {
        return master;
    }

    public void setMaster(boolean master) {
        this.master = master;
    }
}
