/*
 * Authenticates each JAX-RS request before it reaches a resource, working on the shared
 * MultiTenant and UserInformation singletons. OPTIONS is answered with 200 at once. Otherwise the
 * tenant is settled first (session, then the numeric "tenant" header, then the base URI through
 * AcessoService), and only then are credentials looked at. Unless the subclass exempts the call or
 * a user is already present, the Basic credentials are decoded, checked by AcessoService.autentica
 * and the user found is registered as logged.
 */
package br.com.mivalin.core.rest;

import br.com.jarch.core.model.MultiTenant;
import br.com.jarch.core.model.UserInformation;
import br.com.jarch.util.LogUtils;
import br.com.mivalin.core.acesso.AcessoService;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoEntity;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Optional;

import javax.ws.rs.HttpMethod;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Response;

/**
 * Autenticação das chamadas REST. O tenant é o da sessão (usuário logado nas páginas), senão o do cabeçalho
 * {@value #CABECALHO_TENANT}, senão o do endereço da chamada. O usuário é o da sessão ou o das credenciais do cabeçalho
 * Authorization (Basic login:senha, conferidas no cadastro corporativo). Chamada sem usuário recebe 401, salvo
 * quando a subclasse dispensa o token ({@link #isIgnoreRequiredToken}). OPTIONS (pré-verificação CORS) passa direto.
 */
public abstract class DsfContainerRequestFilterProvider implements ContainerRequestFilter {

    public static final String CABECALHO_TENANT = "tenant";

    private static final String BASIC = "Basic ";

    /** Chamada que não exige usuário autenticado. */
    public boolean isIgnoreRequiredToken(ContainerRequestContext containerRequestContext) {
        return false;
    }

    @Override
    public void filter(ContainerRequestContext requestContext) {
        // Preflight requests are aborted with 200 before any tenant or user check, so they never
        // get 400 or 401.
        if (HttpMethod.OPTIONS.equals(requestContext.getMethod())) {
            requestContext.abortWith(Response.ok().build());
            return;
        }

        // Only a malformed tenant header gives 400 here; a request with no tenant source at all
        // still goes on.
        if (!configuraTenant(requestContext)) {
            requestContext.abortWith(Response.status(Response.Status.BAD_REQUEST).entity("Tenant inválido").build());
            return;
        }

        // A user already in UserInformation, as after a page login, makes the Authorization header
        // unnecessary.
        if (isIgnoreRequiredToken(requestContext) || !UserInformation.getInstance().isNotExists()) {
            return;
        }

        Optional<UsuarioCorporativoEntity> usuario = credenciais(requestContext.getHeaderString(HttpHeaders.AUTHORIZATION))
                .flatMap(loginSenha -> AcessoService.getInstance().autentica(loginSenha[0], loginSenha[1]));
        // Empty comes from a missing, non-Basic or undecodable header, one without a colon, or
        // autentica finding no user; each gets 401 asking for Basic.
        if (usuario.isEmpty()) {
            LogUtils.warning("Chamada REST sem autenticação: " + requestContext.getUriInfo().getRequestUri());
            requestContext.abortWith(Response.status(Response.Status.UNAUTHORIZED)
                    .header(HttpHeaders.WWW_AUTHENTICATE, "Basic realm=\"api\"")
                    .build());
            return;
        }
        AcessoService.getInstance().registraUsuarioLogado(usuario.get());
    }

    private static boolean configuraTenant(ContainerRequestContext requestContext) {
        // A logged session with a current tenant keeps it, and the tenant header is then ignored.
        if (!UserInformation.getInstance().isNotExists() && MultiTenant.getInstance().get() != null) {
            return true;
        }
        String tenant = requestContext.getHeaderString(CABECALHO_TENANT);
        if (tenant != null && !tenant.isBlank()) {
            // Example: " 12 " trims to "12" and sets tenant 12, while "12a" or "-3" fail \d+ and
            // give false.
            if (!tenant.trim().matches("\\d+")) {
                return false;
            }
            MultiTenant.getInstance().set(Long.valueOf(tenant.trim()));
            return true;
        }
        // The URL fallback runs only when no tenant is current, and true is returned whatever it
        // sets.
        if (MultiTenant.getInstance().get() == null) {
            URI base = requestContext.getUriInfo().getBaseUri();
            AcessoService.getInstance().configuraTenantPelaUrl(base.getHost(), base.getPath());
        }
        return true;
    }

    /** Login e senha do cabeçalho "Authorization: Basic base64(login:senha)". */
    private static Optional<String[]> credenciais(String authorization) {
        // regionMatches with ignoreCase true accepts "basic " as well as "Basic ".
        if (authorization == null || !authorization.regionMatches(true, 0, BASIC, 0, BASIC.length())) {
            return Optional.empty();
        }
        try {
            String loginSenha = new String(Base64.getDecoder().decode(authorization.substring(BASIC.length()).trim()), StandardCharsets.UTF_8);
            // Splitting at the first colon lets the password hold colons: "ana:a:b" gives login
            // "ana", password "a:b".
            int separador = loginSenha.indexOf(':');
            return separador < 0 ? Optional.empty() : Optional.of(new String[]{loginSenha.substring(0, separador), loginSenha.substring(separador + 1)});
        } catch (IllegalArgumentException e) {
            return Optional.empty();
        }
    }
}
