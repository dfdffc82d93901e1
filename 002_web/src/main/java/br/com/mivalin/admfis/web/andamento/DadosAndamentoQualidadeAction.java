/*
 * Backs the quality-check screen for an andamento, holding the reviewer's verdict and offering the
 * labels, lists and PDF preview the page needs. When opened from a BPM task, init reads the
 * andamento id from a task-local variable, loads it, attaches it to the entity and hands it to the
 * shared AndamentoHelper. The verdict lives in respostaAvaliacao as "S", "N" or empty;
 * registraAvaliacao maps it onto the entity's aprovado flag, and init maps the flag back when the
 * screen opens. The label getters pick a bundle key by the andamento's document kind, and the
 * competence getter and setter convert between the entity's collection and the array a JSF
 * selection component binds to.
 */
package br.com.mivalin.admfis.web.andamento;

import br.com.mivalin.admfis.client.andamento.AndamentoCompetencia;
import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoQualidadeEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoQualidadeRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoQualidadeService;
import br.com.mivalin.admfis.client.andamento.AndamentoService;
import br.com.mivalin.admfis.client.obrigacaoacessoria.ObrigacaoAcessoriaEntity;
import br.com.mivalin.admfis.client.obrigacaoacessoria.ObrigacaoAcessoriaJpqlBuilder;
import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalObrigacaoAcessoriaEntity;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.admfis.web.quadro.ValorEstimativaFilterSelectAction;
import br.com.mivalin.admfis.web.quadro.ValorProprioFilterSelectAction;
import br.com.mivalin.admfis.web.quadro.ValorRetidoFilterSelectAction;
import br.com.mivalin.admfis.web.quadro.ValorSociedadeProfissionalFilterSelectAction;
import br.com.jarch.bpm.bean.TaskBean;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.core.crud.entity.BaseEntity;
import br.com.jarch.core.type.FileType;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.faces.controller.CrudDataController;
import br.com.jarch.faces.util.JavaScriptUtils;
import br.com.jarch.faces.util.JsfUtils;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.primefaces.PrimeFaces;
import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

@JArchViewScoped
public class DadosAndamentoQualidadeAction extends CrudDataController<AndamentoQualidadeEntity, AndamentoQualidadeService, AndamentoQualidadeRepository> {

    @Inject
    protected ValorProprioFilterSelectAction filterSelectionValorProprioAction;

    @Inject
    protected ValorRetidoFilterSelectAction filterSelectionValorRetidoAction;

    @Inject
    protected ValorEstimativaFilterSelectAction filterSelectionValorEstimativaAction;

    @Inject
    protected ValorSociedadeProfissionalFilterSelectAction filterSelectionValorSociedadeProfissionalAction;

    @Inject
    private AndamentoHelper andamentoHelper;

    @Inject
    private VisualizacaoAction visualizacaoAction;

    private String respostaAvaliacao;

    @PostConstruct
    private void init() {
        if (BpmService.getInstance().isTaskContext()) {
            // The "andamento" request parameter carries the papel de trabalho code, and that enum
            // names which BPM variable holds the andamento id for this task.
            var papelTrabalho = PapelTrabalhoType.siglaParaEnumerado(JsfUtils.getParameterRequest("andamento"));
            Optional<TaskBean> optTask = BpmService.getInstance().getTaskContext();
            if (optTask.isPresent()) {
                var idAndamento = (Long) BpmService.getInstance()
                        .getVariableLocalRuntimeService(optTask.get().getExecutionId(), papelTrabalho.getVariavelBpmIdAndamento());
                // No variable for this execution leaves the entity without an andamento, so the
                // label getters fall back to their generic keys.
                if (idAndamento != null) {
                    AndamentoEntity andamento = AndamentoService.getInstance().loadCrud(idAndamento);
                    getEntity().setAndamento(andamento);
                    andamentoHelper.setAndamento(andamento);
                    // The helper gets the andamento before configuraCompetenciaObrigacaoAcessoria
                    // is called, so the configuration runs against this andamento.
                    andamentoHelper.configuraCompetenciaObrigacaoAcessoria();
                }
            }
        }
        // Rebuilds the radio value from the stored flag: true gives "S", false gives "N", and null
        // or no entity gives null, which isPendente treats as pending.
        if (getEntity() != null && getEntity().getAprovado() != null) {
            if (getEntity().getAprovado()) {
                respostaAvaliacao = "S";
            } else {
                respostaAvaliacao = "N";
            }
        } else {
            respostaAvaliacao = null;
        }
    }

    @Override
    public String getPageList() {
        if (BpmService.getInstance().isTaskContext()) {
            return "../tarefa/listaTarefaAdmfis.jsf";
        }
        return "listaAndamentoQualidade.jsf";
    }

    public String getRespostaAvaliacao() {
        return respostaAvaliacao;
    }

    /**
     * A null or empty value clears aprovado back to pending. Any other value stores isAprovado(),
     * so "s" gives true while "N", "n" or an unexpected "X" all give false.
     */
    public void registraAvaliacao(String valor) {
        respostaAvaliacao = valor;
        if (isPendente()) {
            getEntity().setAprovado(null);
        } else {
            getEntity().setAprovado(isAprovado());
        }
    }

    public boolean isPendente() {
        return respostaAvaliacao == null || respostaAvaliacao.isEmpty();
    }

    public boolean isAprovado() {
        return "S".equalsIgnoreCase(respostaAvaliacao);
    }

    public boolean isNegado() {
        return "N".equalsIgnoreCase(respostaAvaliacao);
    }

    @Override
    public String getDescricaoTela() {
        // The checks run in order Ai, Nld, Teaf, Tcd and the first match wins. With no andamento,
        // or one matching none of them, the generic key is used.
        String retorno = "label.verificacaoQualidade";
        if (getEntity().getAndamento() != null) {
            if (getEntity().getAndamento().isAi()) {
                retorno = "label.verificacaoQualidadeAi";
            } else if (getEntity().getAndamento().isNld()) {
                retorno = "label.verificacaoQualidadeNld";
            } else if (getEntity().getAndamento().isTeaf()) {
                retorno = "label.verificacaoQualidadeTeaf";
            } else if (getEntity().getAndamento().isTcd()) {
                retorno = "label.verificacaoQualidadeTcd";
            }
        }
        return BundleUtils.messageBundle(retorno);
    }

    @Override
    public String getComplementoDescricaoTela() {
        if (getEntity().getAndamento() == null) {
            return "";
        }
        // Yields e.g. "- " followed by the andamento's code, shown after the screen title. It is
        // empty while no andamento is loaded.
        return "- " + getEntity().getAndamento().getCodigo();
    }

    public AndamentoHelper getAndamentoHelper() {
        return andamentoHelper;
    }

    public void setAndamentoHelper(AndamentoHelper andamentoHelper) {
        this.andamentoHelper = andamentoHelper;
    }

    public String getDescricaoResultadoAnalise() {
        String retorno = "label.resultadoAnalise";
        if (getEntity().getAndamento() != null) {
            if (getEntity().getAndamento().isAi()) {
                retorno = "label.resultadoAnaliseAi";
            } else if (getEntity().getAndamento().isNld()) {
                retorno = "label.resultadoAnaliseNld";
            } else if (getEntity().getAndamento().isTeaf()) {
                retorno = "label.resultadoAnaliseTeaf";
            } else if (getEntity().getAndamento().isTcd()) {
                retorno = "label.resultadoAnaliseTcd";
            }
        }
        return BundleUtils.messageBundle(retorno);
    }

    public String getDescricaoCampoConclusaoAnalise() {
        String retorno = "label.atenderAnalise";
        if (getEntity().getAndamento() != null) {
            if (getEntity().getAndamento().isAi()) {
                retorno = "label.atenderAnaliseAi";
            } else if (getEntity().getAndamento().isNld()) {
                retorno = "label.atenderAnaliseNld";
            } else if (getEntity().getAndamento().isTeaf()) {
                retorno = "label.atenderAnaliseTeaf";
            } else if (getEntity().getAndamento().isTcd()) {
                retorno = "label.atenderAnaliseTcd";
            }
        }
        return BundleUtils.messageBundle(retorno);
    }

    public void geraPdfDocumento() {
        // Merge fields are reloaded first so the watermarked PDF is built from the andamento's
        // current data.
        getEntity().getAndamento().recarregaCamposMesclagem();
        byte[] bytes = AndamentoService.getInstance().geraPdfMarcaDagua(getEntity().getAndamento(), getEntity().getAndamento().getPapelTrabalho());
        // The stream supplier opens a new ByteArrayInputStream over the same bytes on each call,
        // so the content can be read more than once.
        StreamedContent byteArrayContent = DefaultStreamedContent.builder()
                .stream(() -> new ByteArrayInputStream(bytes))
                .contentType(FileType.PDF.getContentType())
                .name(getEntity().getAndamento().getPapelTrabalho().getDescricao() + ".pdf").build();
        visualizacaoAction.setStreamedContent(byteArrayContent);
        // The PDF goes to VisualizacaoAction. The processing message is then hidden and the client
        // dialog 'widgetVarDocumento' is opened to show it.
        JavaScriptUtils.hideMessageProcess(true);
        PrimeFaces.current().executeScript("PF('widgetVarDocumento').show()");
    }

    public List<ObrigacaoAcessoriaEntity> getListaObrigacaoAcessoriaOrdenado() {
        // For a principal-obligation penalty, only the accessory obligations linked to the service
        // order's tax are offered. Otherwise every accessory obligation the JPQL builder returns
        // is offered. Both lists are sorted by description text and cannot be modified.
        if (getEntity().getAndamento().getDispositivoPenalidade().isObrigacaoPrincipal()) {
            return getEntity().getAndamento().getOrdemServicoTributo().getTributo().getListaTributoFiscalObrigacaoAcessoria()
                    .stream().map(TributoFiscalObrigacaoAcessoriaEntity::getObrigacaoAcessoria)
                    .sorted(Comparator.comparing(BaseEntity::getDescriptionCollection))
                    .collect(Collectors.toUnmodifiableList());
        }
        return ObrigacaoAcessoriaJpqlBuilder.newInstance()
                .collect().list().stream()
                .sorted(Comparator.comparing(BaseEntity::getDescriptionCollection))
                .collect(Collectors.toUnmodifiableList());
    }

    public AndamentoCompetencia[] getListaCompetenciasObrigacaoAcessoriaJsf() {
        // An empty collection gives an empty array instead of a sized copy.
        if (getEntity().getAndamento().getListaCompetenciasObrigacaoAcessoria().isEmpty()) {
            return new AndamentoCompetencia[0];
        }
        return getEntity().getAndamento().getListaCompetenciasObrigacaoAcessoria().toArray(new AndamentoCompetencia[getEntity().getAndamento().getListaCompetenciasObrigacaoAcessoria().size()]);
    }

    public void setListaCompetenciasObrigacaoAcessoriaJsf(AndamentoCompetencia[] listaCompetenciasObrigacaoAcessoriaJsf) {
        // The array selected in the page replaces the andamento's competences as a Set, so
        // duplicates collapse and the array's order is not kept.
        getEntity().getAndamento().setListaCompetenciasObrigacaoAcessoria(Arrays.stream(listaCompetenciasObrigacaoAcessoriaJsf).collect(Collectors.toSet()));
    }

}
