/*
 * Lists tax andamentos of the auto-infraction and debit-notification kinds and declares the five
 * dynamic actions that DadosAndamentoTributarioAction recognizes by id. Each action is disabled
 * through an EL test on a pode... flag of the row and calls the named method on the data
 * controller. Init first runs an action requested directly through the acaoDinamica and
 * idAndamento parameters, then narrows the search filters. Both steps are skipped when
 * chamadaViaFluxoAiNldTcdImpugnacao is set.
 */
package br.com.mivalin.admfis.web.tributario;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.parametro.ParametroMascaraCodigoOrdemServico;
import br.com.mivalin.admfis.client.qualificador.AdmfisAuditorLogado;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.mivalin.admfis.web.andamento.ListaEmissaoAndamentoAction;
import br.com.jarch.core.annotation.JArchDynamicShowDataController;
import br.com.jarch.core.annotation.JArchDynamicShowDataControllers;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.core.model.IColumnList;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.faces.util.JsfUtils;

import java.util.List;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

@JArchViewScoped
@JArchDynamicShowDataControllers({
	// These ids must equal the strings tested by the is...Lancamento methods of the data
	// controller, and nameMethodDataController must name a public method there.
	@JArchDynamicShowDataController(
		id = "idSuspenderLancamentoTributario", 
		labelMenu = "label.suspenderLancamento", 
		labelButton = "label.suspenderLancamento", 
		icon = "fa fa-stop", 
		elDisabled = "#{(a -> not a.podeSuspender)(andamento)}", 
		nameMethodDataController = "suspendeLancamento"),
	@JArchDynamicShowDataController(
		id = "idReativarLancamentoTributario", 
		labelMenu = "label.reativarLancamento", 
		labelButton = "label.reativarLancamento", 
		icon = "fa fa-plus", 
		elDisabled = "#{(a -> not a.podeReativar)(andamento)}",
		nameMethodDataController = "reativaLancamento"),
	@JArchDynamicShowDataController(
		id = "idCancelarLancamentoTributario", 
		labelMenu = "label.cancelarLancamento", 
		labelButton = "label.cancelarLancamento", 
		icon = "fa fa-remove",
		elDisabled = "#{(a -> not a.podeCancelar)(andamento)}",
		nameMethodDataController = "cancelaLancamento"
	),
	@JArchDynamicShowDataController(
		id = "idAlterarLancamentoTributario", 
		labelMenu = "label.alterarLancamento", 
		labelButton = "label.alterarLancamento", 
		icon = "fa fa-pencil",
		elDisabled = "#{(a -> not a.podeAlterar)(andamento)}",
		nameMethodDataController = "alteraLancamento"
	),
	@JArchDynamicShowDataController(
			id = "idControversoLancamentoTributario", 
			labelMenu = "label.controverso", 
			labelButton = "label.confirmarControverso", 
			icon = "fa fa-check",
			elDisabled = "#{(a -> not a.podeControverso)(andamento)}",
			nameMethodDataController = "controversoLancamento"
		)
})
public class ListaAndamentoTributarioAction extends ListaEmissaoAndamentoAction {

	// The logged-in user; it restricts the list to their own andamentos only when isAuditor holds.
	@Inject
	@AdmfisAuditorLogado
	private AuditorEntity auditor;
	
	public ListaAndamentoTributarioAction() {
		// Set in the constructor and read by getDescricaoPapelTrabalho; the list filter uses its
		// own fixed list of two kinds.
		papelTrabalho = PapelTrabalhoType.TERMO_AUTO_INFRACAO;
	}

	@PostConstruct
	private void init() {
		// Runs before the filters are set up, so a direct action call works without waiting for
		// the list configuration.
		configuraViaChamadaAcaoDinamica();
		configuraFiltros();
	}

	private void configuraFiltros() {
		if (chamadaViaFluxoAiNldTcdImpugnacao) {
			return;
		}
		// Replaces the without-ciência filter with with-ciência, requires ciência on a closing
		// term (TEAF) and limits the rows to auto-infraction and debit-notification papers.
		getSearch().deactiveWhereJpa("AndamentoEntity.filtroSemCiencia");

		var mascaraOrdemServico = ParametroMascaraCodigoOrdemServico.getInstance().getValue();
		var mascaraProtocolo = ParametroAdmfisUtils.getMascaraProtocolo();

		getFieldSearch("codigo").ifPresent(f -> f.description(BundleUtils.messageBundle("label.codigoAiNld")).mask(mascaraOrdemServico));
		getFieldSearch("codigoOrdemServico").ifPresent(f -> f.mask(mascaraOrdemServico));
		getFieldSearch("codigoProtocolo").ifPresent(f -> f.mask(mascaraProtocolo));

		getSearch().activeAndAddParamWhereJpa("AndamentoEntity.filtroExisteCienciaTeaf", "papelTrabalhoTeaf", PapelTrabalhoType.TERMO_ENCERRAMENTO);
		getSearch().activeWhereJpa("AndamentoEntity.filtroComCiencia");
		getSearch().activeAndAddParamWhereJpa("AndamentoEntity.filtroPapelTrabalho", "papelTrabalho", List.of(PapelTrabalhoType.TERMO_AUTO_INFRACAO, PapelTrabalhoType.TERMO_NOTIFICACAO_LANCAMENTO_DEBITO));

		// Only users flagged as auditors are limited to their own andamentos; others see all of
		// them.
		if (auditor.isAuditor()) {
			getSearch().activeAndAddParamWhereJpa("AndamentoEntity.filtroAuditor", "auditor", auditor);
		}
		// The lavratura date column is hidden in this list.
		getColumnDataTable("dataLavratura").ifPresent(IColumnList::hide);
	}

	private void configuraViaChamadaAcaoDinamica() {
		if (chamadaViaFluxoAiNldTcdImpugnacao) {
			return;
		}
		String acaoDinamica = JsfUtils.getParameterRequest("acaoDinamica");
		// When acaoDinamica is present, idAndamento must be a valid number; Long.valueOf throws
		// NumberFormatException if it is missing or malformed.
		if (acaoDinamica != null) {
			Long idAndamento = Long.valueOf(JsfUtils.getParameterRequest("idAndamento"));
			callActionDynamic(idAndamento, acaoDinamica);
		}
	}

	@Override
	public String getPageData() {
		// Rows open the tax detail page handled by DadosAndamentoTributarioAction.
		return "dadosAndamentoTributario.jsf";
	}	
	
	@Override
	public String getDescricaoPapelTrabalho() {
		return papelTrabalho.getDescricao();
	}	
	
}
