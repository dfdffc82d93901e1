/*
 * Static helpers that set up the tenant and the current user before service code runs. One variant
 * reads them from process variables inside an engine step; the other reads them from an incoming
 * HTTP request. Most engine steps here call the execution variant first thing in execute.
 */
package br.com.mivalin.admfis.web.delegate;

import br.com.mivalin.corporativo.municipiocliente.MunicipioClienteCorporativoService;
import br.com.jarch.core.model.IUser;
import br.com.jarch.core.model.MultiTenant;
import br.com.jarch.core.model.UserInformation;
import br.com.jarch.util.LogUtils;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.camunda.bpm.engine.delegate.DelegateExecution;

public class ContextoContainer {

    private ContextoContainer() {
        // nothing
    }

    public static void gravaInformacoesContexto(DelegateExecution execution) {
        // Calling toString before parsing accepts the id whether it is stored as a number or a
        // string; a missing idMultiTenant variable throws.
        MultiTenant.getInstance().set(Long.parseLong(execution.getVariable("idMultiTenant").toString()));
        UserInformation userInformation = UserInformation.getInstance();
        // A user that is already present is kept; only when none exists is a minimal user built
        // from auditorAberturaOrdemServico.
        if (userInformation.isNotExists()) {
            try {
                IUser auditor = getUsuario(Long.valueOf(execution.getVariable("auditorAberturaOrdemServico").toString()));
                userInformation.set(auditor);
            } catch (Exception e) {
                LogUtils.generate(e);
            }
        }
    }

    public static void gravaInformacoesContexto(HttpServletRequest request) {
        // The tenant is derived from the Host header and the request path, and the user is set to
        // the system user.
        MunicipioClienteCorporativoService.getInstance().configuraMultiTenantPelaUrl(request.getHeader("Host"),
                                                                                     request.getRequestURI());
        UserInformation.getInstance().setUserSystem();
    }

    /**
     * Builds an IUser whose id is fixed at creation: its setters do nothing, login, name, password
     * and last access return null, and senhaValida always returns false.
     */
    private static IUser getUsuario(Long idUsuario) {
        return new IUser() {
            @Override
            public Long getId() {
                return idUsuario;
            }

            @Override
            public void setId(Long id) {
                // nothing
            }

            @Override
            public String getLogin() {
                return null;
            }

            @Override
            public void setLogin(String login) {
                // nothing
            }

            @Override
            public String getNome() {
                return null;
            }

            @Override
            public void setNome(String nome) {
                // nothing
            }

            @Override
            public String getSenha() {
                return null;
            }

            @Override
            public void setSenha(String senha) {
                // nothing
            }

            @Override
            public Date getUltimoAcesso() {
                return null;
            }

            @Override
            public void setUltimoAcesso(Date ultimoAcesso) {
                // nothing
            }

            @Override
            public boolean senhaValida(String senha) {
                return false;
            }
        };
    }

}
