/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.faces.controller;

import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.core.crud.communication.CommunicationEntity;
import br.com.jarch.core.crud.communication.CommunicationRepository;
import br.com.jarch.core.crud.communication.CommunicationService;
import br.com.jarch.faces.util.JsfUtils;

import javax.annotation.PostConstruct;

/**
 * Pagina communication/communicationList.jsf: as mensagens internas do usuario pela CommunicationSearch (o destinatario
 * "to" vem do observador de JArchEventSearchBefore da aplicacao), nao arquivadas, as mais recentes primeiro; os
 * parametros type e code do link de uma mensagem restringem a lista ao tipo e ao codigo dela.
 */
@JArchViewScoped
public class CommunicationListController extends CrudListController<CommunicationEntity, CommunicationService, CommunicationRepository> {

    private static final long serialVersionUID = 1L;

    @PostConstruct
    private void init() {
        String type = JsfUtils.getParameterRequest("type");
        String code = JsfUtils.getParameterRequest("code");
        if (type != null) {
            setValueFilter("type", Integer.valueOf(type));
        }
        if (code != null) {
            setValueFilter("code", Long.valueOf(code));
        }
    }

    @Override
    public String getPageData() {
        return null;
    }
}
