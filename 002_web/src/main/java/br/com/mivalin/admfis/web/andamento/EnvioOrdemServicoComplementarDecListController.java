/*
 * Lists electronic process items for sending to DEC, limited by fixed search filters to the three
 * complementary service-order emission types (alteration, extension, suspension) whose
 * podeEnviarDec flag is true. Rows are sorted by the parent process's service order and then by
 * item id. Initialisation also applies the configured masks to the service-order and protocol
 * search fields. If the logged-in user is an auditor, the auditor filter is locked to that user. A
 * row action reloads the chosen item and passes it to the service for manual sending to DEC.
 */
package br.com.mivalin.admfis.web.andamento;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.parametro.ParametroMascaraCodigoOrdemServico;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoEntity_;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoItemEntity;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoItemEntity_;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoItemRepository;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoItemService;
import br.com.mivalin.admfis.client.qualificador.AdmfisAuditorLogado;
import br.com.mivalin.admfis.client.type.ProcessoEletronicoType;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.jarch.core.annotation.JArchDynamicDirectController;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.core.jpa.api.AttributeJpql;
import br.com.jarch.core.jpa.type.FieldOrder;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.faces.controller.CrudListController;

import java.util.List;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

@JArchViewScoped
public class EnvioOrdemServicoComplementarDecListController extends CrudListController<ProcessoEletronicoItemEntity, ProcessoEletronicoItemService, ProcessoEletronicoItemRepository> {

    @Inject
    @AdmfisAuditorLogado
    private AuditorEntity auditor;

    @PostConstruct
    private void init() {
        // Clears any earlier filter state before the masks and fixed filters below are set.
        clearFilter();
        String mascaraOrdemServico = ParametroMascaraCodigoOrdemServico.getInstance().getValue();
        String mascaraProtocolo = ParametroAdmfisUtils.getMascaraProtocolo();
        // Each mask is applied only if the screen defines a search field with that name; a missing
        // field is skipped without error.
        getFieldSearch("codigoOrdemServico").ifPresent(f -> f.mask(mascaraOrdemServico));
        getFieldSearch("codigoProtocolo").ifPresent(f -> f.mask(mascaraProtocolo));
        // The type filter takes a list, so an item matches if its tipo is any one of these three
        // values.
        newSearchField(FieldType.TYPE, ProcessoEletronicoItemEntity_.tipo.getName(), List.of(ProcessoEletronicoType.EMISSAO_ORDEM_SERVICO_COMPLEMENTAR_ALTERACAO, ProcessoEletronicoType.EMISSAO_ORDEM_SERVICO_COMPLEMENTAR_PRORROGACAO, ProcessoEletronicoType.EMISSAO_ORDEM_SERVICO_COMPLEMENTAR_SUSPENSAO));
        newSearchField(FieldType.BOOLEAN, ProcessoEletronicoItemEntity_.podeEnviarDec.getName(), Boolean.TRUE);
        addFieldOrder(FieldOrder.asc(AttributeJpql.of(ProcessoEletronicoItemEntity_.processoEletronico, ProcessoEletronicoEntity_.ordemServico).getAttribute()));
        addFieldOrder(FieldOrder.asc(ProcessoEletronicoItemEntity_.id));
        // Only auditors are pinned to themselves; other users keep the auditor filter free to
        // choose.
        if (auditor.isAuditor()) {
            // The field is disabled and given the logged-in auditor as its value, so the user
            // cannot clear or change it.
            getFieldSearch("auditor").ifPresent(fs -> fs.disabled().value(auditor));
        }
    }

    @Override
    public String getPageData() {
        return "";
    }

    /**
     * The elDisabled expression turns the menu entry off for any row whose enviadoDec is already
     * true.
     */
    @JArchDynamicDirectController(id = "idEnviarDec", labelMenu = "label.enviarDec", icon = "fa fa-send", elDisabled = "#{(pei -> pei.enviadoDec)(processoEletronicoItem)}")
    public void enviaProcessoEletronicoItemDec(ProcessoEletronicoItemEntity processoEletronicoItem) {
        // Reloads the item by id so the service works on the stored entity rather than the row
        // instance held by the view.
        processoEletronicoItem = getRepository().find(processoEletronicoItem.getId());
        getService().enviaProcessoManualDec(processoEletronicoItem);
    }

}
