/*
 * Goes through every municipality client in ascending id order and runs the service-order
 * acknowledgement generation for each one. The system user is set once before the loop. The tenant
 * is switched inside the loop, so each call to RegularizacaoAdmfisService works on that client's
 * data.
 */
package br.com.mivalin.admfis.web.reg;

import br.com.mivalin.admfis.client.reg.RegularizacaoAdmfisService;
import br.com.mivalin.corporativo.municipiocliente.MunicipioClienteCorporativoEntity_;
import br.com.mivalin.corporativo.municipiocliente.MunicipioClienteCorporativoJpqlBuilder;
import br.com.jarch.core.model.MultiTenant;
import br.com.jarch.core.model.UserInformation;
import br.com.jarch.util.LogUtils;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/GeracaoCienciaOrdemServicoServlet")
public class GeracaoCienciaOrdemServicoServlet extends HttpServlet {

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // Set once, before the loop, because the same system user is used for every tenant.
        UserInformation.getInstance().setUserSystem();

        MunicipioClienteCorporativoJpqlBuilder.newInstance().orderByAsc(MunicipioClienteCorporativoEntity_.id).collect().list().forEach(mc -> {
            LogUtils.warning("Processando TENANT: " + mc.getId());
            // The tenant must be set before the service call; after the loop the last client's
            // tenant stays set.
            MultiTenant.getInstance().set(mc.getId());
            RegularizacaoAdmfisService.getInstance().geraCienciaOrdemServicoProcessoEletronico();
        });
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

    }

}
