/*
 * JAX-RS request filter provider that lets requests skip the inherited required-token check when
 * the base URI path ends in "/api/".
 */
package br.com.mivalin.admfis.web.rest;

import br.com.mivalin.core.rest.DsfContainerRequestFilterProvider;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.ext.Provider;

@Provider
public class AdmfisContainerRequestFilterProvider extends DsfContainerRequestFilterProvider {
    public AdmfisContainerRequestFilterProvider() {

    }

    @Override
    public boolean isIgnoreRequiredToken(ContainerRequestContext containerRequestContext) {
        String path = containerRequestContext.getUriInfo().getBaseUri().getPath();
        // Only the base URI is tested, not the resource path, so every resource under such a base
        // is exempt.
        return (path.endsWith("/api/")) ;
    }
}
