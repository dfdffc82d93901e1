/*
 * Exposes OrdemServicoEntity over JAX-RS under the path ordemServico. All endpoints are inherited
 * from BaseRest and typed by the service, repository and search classes given here, and @Api marks
 * the resource for Swagger.
 */
package br.com.mivalin.admfis.web.ordemservico;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoSearch;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.jarch.core.crud.rest.BaseRest;

import io.swagger.annotations.Api;

import javax.ws.rs.Path;

@Path("ordemServico")
@Api
public class OrdemServicoRest extends BaseRest<OrdemServicoEntity, OrdemServicoService,
        OrdemServicoRepository, OrdemServicoSearch> {
}
