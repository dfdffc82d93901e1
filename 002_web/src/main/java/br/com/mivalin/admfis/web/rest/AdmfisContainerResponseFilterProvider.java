/*
 * Registers the inherited response filter as a JAX-RS provider without adding behavior.
 */
package br.com.mivalin.admfis.web.rest;

import br.com.mivalin.core.rest.DsfContainerResponseFilterProvider;

import javax.ws.rs.ext.Provider;

@Provider
public class AdmfisContainerResponseFilterProvider extends DsfContainerResponseFilterProvider {
}
