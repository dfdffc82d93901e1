/*
 * Once after construction, picks a bundle message from the "tipo" request parameter and hides the
 * page header and navigation; the getter only returns that stored message.
 */
package br.com.mivalin.admfis.web.andamento;

import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.faces.util.JsfUtils;
import br.com.jarch.faces.util.TemplateUtils;

import java.io.Serializable;

import javax.annotation.PostConstruct;

@JArchViewScoped
public class CienciaAiTcdAction implements Serializable {

    private String mensagemParaUsuario;

    @PostConstruct
    private void init() {
        String tipoMensagem = JsfUtils.getParameterRequest("tipo");
        // Only "SUCESSO" in any case selects the success message; a missing parameter or any other
        // value selects the already-registered message.
        if ("SUCESSO".equalsIgnoreCase(tipoMensagem)) {
            mensagemParaUsuario = BundleUtils.messageBundle("message.registroCienciaRealizadoComSucesso");
        } else {
            mensagemParaUsuario = BundleUtils.messageBundle("message.registroCienciaJaRealizado");
        }
        TemplateUtils.hideHeader();
        TemplateUtils.hideNav();
    }

    public String getMensagemParaUsuario() {
        return mensagemParaUsuario;
    }

}
