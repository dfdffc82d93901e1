/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.model;

import br.com.jarch.core.cdi.ContextValues;

import java.io.Serializable;
import java.util.Date;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.spi.CDI;
import javax.inject.Named;

/**
 * Usuario logado: guardado na sessao HTTP, ou na requisicao/thread corrente fora dela (EJB timer, delegate do Camunda).
 * O usuario do sistema (processamentos automaticos) tem id, login e nome das propriedades
 * jarch.userSystem.id (padrao -1, fora dos usuarios cadastrados), jarch.userSystem.login (padrao "system") e jarch.userSystem.name.
 */
@ApplicationScoped
@Named
public class UserInformation implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String KEY = "jarch.userInformation";

    public static UserInformation getInstance() {
        return CDI.current().select(UserInformation.class).get();
    }

    public IUser get() {
        return (IUser) ContextValues.current().get(KEY);
    }

    public <T extends IUser> T get(Class<T> classUser) {
        IUser user = get();
        return classUser.isInstance(user) ? classUser.cast(user) : null;
    }

    public void set(IUser user) {
        if (user == null) {
            ContextValues.current().remove(KEY);
        } else {
            ContextValues.current().put(KEY, user);
        }
    }

    public boolean isNotExists() {
        return get() == null;
    }

    public void setUserSystem() {
        set(new UserSystem());
    }

    /** Execucao dos testes de sistema: propriedade jarch.executionSystemTest (ou variavel JARCH_EXECUTION_SYSTEM_TEST) igual a true. */
    public boolean isExecutionSystemTest() {
        return Boolean.parseBoolean(System.getProperty("jarch.executionSystemTest", System.getenv("JARCH_EXECUTION_SYSTEM_TEST")));
    }

    private static final class UserSystem implements IUser, Serializable {

        private static final long serialVersionUID = 1L;

        private Long id = Long.valueOf(System.getProperty("jarch.userSystem.id", "-1"));
        private String login = System.getProperty("jarch.userSystem.login", "system");
        private String nome = System.getProperty("jarch.userSystem.name", "Sistema");
        private Date ultimoAcesso = new Date();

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
            return null;
        }

        @Override
        public void setSenha(String senha) {
            // o usuario do sistema nao tem senha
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
            return false;
        }
    }
}
