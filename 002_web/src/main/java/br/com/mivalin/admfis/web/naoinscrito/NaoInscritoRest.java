/*
 * REST resource at the path naoInscrito that exposes the inherited base endpoints for
 * non-registered entries. It is typed by their entity, service, repository and search classes and
 * carries the Swagger Api annotation.
 */
package br.com.mivalin.admfis.web.naoinscrito;

import br.com.mivalin.admfis.client.naoinscrito.NaoInscritoEntity;
import br.com.mivalin.admfis.client.naoinscrito.NaoInscritoRepository;
import br.com.mivalin.admfis.client.naoinscrito.NaoInscritoSearch;
import br.com.mivalin.admfis.client.naoinscrito.NaoInscritoService;
import br.com.jarch.core.crud.rest.BaseRest;

import io.swagger.annotations.Api;

import javax.ws.rs.Path;

@Api
@Path("naoInscrito")
public class NaoInscritoRest extends BaseRest<NaoInscritoEntity, NaoInscritoService, NaoInscritoRepository, NaoInscritoSearch> {
}
