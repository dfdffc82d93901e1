/*
 * Extends BaseRest, typed with the andamento entity, service, repository and search classes, under
 * the "andamento" path, and adds one GET endpoint that returns the bytes built by the service's
 * geraTiaf.
 */
package br.com.mivalin.admfis.web.andamento;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoSearch;
import br.com.mivalin.admfis.client.andamento.AndamentoService;
import br.com.jarch.core.crud.rest.BaseRest;

import io.swagger.annotations.Api;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

@Api
@Path("andamento")
public class AndamentoRest extends BaseRest<AndamentoEntity, AndamentoService, AndamentoRepository, AndamentoSearch> {

    @GET
    @Consumes("application/json")
    @Produces("application/pdf")
    @Path("tiaf/cpfCnpj/{cpfCnpj}/codigoAutenticidade/{codigoAutenticidade}")
    public Response tiaf(@PathParam("cpfCnpj") String cpfCnpj,
                      @PathParam("codigoAutenticidade") String codigoAutenticidade) {
        try {
            // Both path segments go to the service unchanged, and a successful call answers 200
            // with the returned bytes wrapped in a stream.
            final byte[] bytes = getService().geraTiaf(cpfCnpj, codigoAutenticidade);
            InputStream inputStream = new ByteArrayInputStream(bytes);
            return Response.status(Response.Status.OK).entity(inputStream).build();
        } catch (Exception ex) {
            // Any exception thrown here, from the service or from wrapping the bytes, is printed
            // and becomes a 500 whose body is the exception message, which may be null.
            ex.printStackTrace();
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(ex.getMessage()).build();
        }
    }

}
