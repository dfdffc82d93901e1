/*
 * Adds CORS headers to each REST response. The request's Origin is echoed back, or "*" is used
 * when it is missing or blank. Credentials are allowed only for the API's own origin, and the
 * allowed methods, headers and preflight cache time are always set.
 */
package br.com.mivalin.core.rest;

import java.net.URI;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.core.MultivaluedMap;

/**
 * Cabeçalhos CORS das respostas REST: a origem da chamada (ou qualquer uma) pode chamar a API com os métodos e
 * cabeçalhos usados por ela (inclusive Authorization e o do tenant).
 */
public abstract class DsfContainerResponseFilterProvider implements ContainerResponseFilter {

    @Override
    public void filter(ContainerRequestContext requestContext, ContainerResponseContext responseContext) {
        MultivaluedMap<String, Object> headers = responseContext.getHeaders();
        String origem = requestContext.getHeaderString("Origin");
        if (origem == null || origem.isBlank()) {
            headers.putSingle("Access-Control-Allow-Origin", "*");
        } else {
            headers.putSingle("Access-Control-Allow-Origin", origem);
            URI base = requestContext.getUriInfo().getBaseUri();
            if (origem.equalsIgnoreCase(base.getScheme() + "://" + base.getRawAuthority())) {
                headers.putSingle("Access-Control-Allow-Credentials", "true");
            }
            // The Allow-Origin value depends on the request's Origin, so caches must key on it.
            headers.add("Vary", "Origin");
        }
        headers.putSingle("Access-Control-Allow-Methods", "GET, POST, PUT, DELETE, OPTIONS, HEAD");
        headers.putSingle("Access-Control-Allow-Headers",
                "origin, content-type, accept, authorization, " + DsfContainerRequestFilterProvider.CABECALHO_TENANT);
        // The value is in seconds, so a browser may reuse a preflight answer for one day.
        headers.putSingle("Access-Control-Max-Age", "86400");
    }
}
