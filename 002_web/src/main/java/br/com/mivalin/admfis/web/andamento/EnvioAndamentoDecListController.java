/*
 * Lists finished andamentos that can be sent to DEC and sends a chosen one. init sets input masks
 * on the code search fields and activates the named JPQL filter "AndamentoEntity.filtroEnvioDec"
 * with the finished status and RAAF type. It orders rows by service order, then id. When the
 * quality-sector parameter is on, it adds the quality-approval filter. A logged-in auditor has the
 * auditor search field fixed to themselves and disabled.
 */
package br.com.mivalin.admfis.web.andamento;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoEntity_;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoService;
import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.parametro.ParametroMascaraCodigoOrdemServico;
import br.com.mivalin.admfis.client.parametro.ParametroPossuiSetorQualidade;
import br.com.mivalin.admfis.client.qualificador.AdmfisAuditorLogado;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.admfis.client.type.StatusEmissaoDocumentoType;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.mivalin.core.admfis.ProcedimentoType;
import br.com.jarch.core.annotation.JArchDynamicDirectController;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.core.jpa.type.FieldOrder;
import br.com.jarch.faces.controller.CrudListController;

import java.util.Map;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

@JArchViewScoped
public class EnvioAndamentoDecListController extends CrudListController<AndamentoEntity, AndamentoService, AndamentoRepository> {

    @Inject
    @AdmfisAuditorLogado
    private AuditorEntity auditor;

    @SuppressWarnings("PMD.UnusedPrivateMethod")
    @PostConstruct
    private void init() {
        String mascaraOrdemServico = ParametroMascaraCodigoOrdemServico.getInstance().getValue();
        String mascaraProtocolo = ParametroAdmfisUtils.getMascaraProtocolo();
        getFieldSearch("codigoOrdemServico").ifPresent(f -> f.mask(mascaraOrdemServico));
        getFieldSearch("codigoProtocolo").ifPresent(f -> f.mask(mascaraProtocolo));
        activeAndAddParamsWhereJpa("AndamentoEntity.filtroEnvioDec",
                Map.of("statusFinalizado",StatusEmissaoDocumentoType.FINALIZADO,
                       "papelTrabalhoRaaf", PapelTrabalhoType.RELATORIO_ANDAMENTO_AUDITORIA_FISCAL));
        clearFilter();
        addFieldOrder(FieldOrder.asc(AndamentoEntity_.ordemServico));
        addFieldOrder(FieldOrder.asc(AndamentoEntity_.id));
        if (ParametroPossuiSetorQualidade.getInstance().getValue()) {
            // Runs only when the setor de qualidade parameter is on. The named filter receives the
            // paper types that need quality approval and the procedures exempt from it.
            activeAndAddParamsWhereJpa("AndamentoEntity.filtroAprovadoQualidade",
                    Map.of("papeisTrabalhoQualidade", PapelTrabalhoType.getCollectionAprovacaoQualidade(),
                            "procedimentosSemQualidade", ProcedimentoType.getCollectionSemQualidade()));
        }
        if (auditor.isAuditor()) {
            getFieldSearch("auditor").ifPresent(fs -> fs.disabled().value(auditor));
        }
    }

    @Override
    public String getPageData() {
        // An empty data page sends this list to no detail screen.
        return "";
    }

    /**
     * The menu entry is disabled for rows whose enviadoDec is already true.
     */
    @JArchDynamicDirectController(id = "idEnviarDec", labelMenu = "label.enviarDec", icon = "fa fa-send", elDisabled = "#{(a -> a.enviadoDec)(andamento)}")
    public void enviaAndamentoDec(AndamentoEntity andamento) {
        // The row's instance is replaced by one reloaded by id with its lists filled before it is
        // handed to the service.
        andamento = getRepository().buscaUmComListasPreenchidasPor(andamento.getId());
        getService().enviaAndamentoManualDec(andamento);
    }

}
