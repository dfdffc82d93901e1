/*
 * View-scoped data controller that shows the history of an electronic process. The inherited
 * CrudDataController loads the ProcessoEletronicoEntity. An injected item detail is configured
 * after construction so the history items list newest first. The page reaches that detail through
 * its getter.
 */
package br.com.mivalin.admfis.web.processoeletronico;

import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoEntity;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoItemBaseEntity;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoItemEntity;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoRepository;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudDataController;
import br.com.jarch.faces.controller.CrudDataDetail;

import java.util.Comparator;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

@JArchViewScoped
public class DadosHistoricoAction
    extends CrudDataController<ProcessoEletronicoEntity, ProcessoEletronicoService, ProcessoEletronicoRepository> {

    @Inject
    private CrudDataDetail<ProcessoEletronicoItemEntity> dataDetailProcessoEletronicoItem;

    @Override
    public String getPageList() {
        return "listaHistorico.jsf";
    }

    @PostConstruct
    private void init() {
        // Sorts by getDataHora and reverses the order, so the latest item comes first. Every item
        // needs a non-null getDataHora, or the comparator throws while sorting.
        dataDetailProcessoEletronicoItem.setOrderDataModel(Comparator.comparing(ProcessoEletronicoItemBaseEntity::getDataHora).reversed());
    }

    public CrudDataDetail<ProcessoEletronicoItemEntity> getDataDetailProcessoEletronicoItem() {
        return dataDetailProcessoEletronicoItem;
    }
}
