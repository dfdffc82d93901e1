/*
 * Lists electronic-process records in a view-scoped CRUD list whose data page is
 * dadosHistorico.jsf. At construction, init registers two fixed query parameters and configures
 * input masks on two search fields. When the logged-in user is an auditor, it also switches on a
 * JPA where clause bound to that auditor. Before a consult starts, antesConsulta empties the item
 * detail model of the injected DadosHistoricoAction, the bean that backs the data page.
 */
package br.com.mivalin.admfis.web.processoeletronico;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.parametro.ParametroMascaraCodigoOrdemServico;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoEntity;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoRepository;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoService;
import br.com.mivalin.admfis.client.qualificador.AdmfisAuditorLogado;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.corporativo.parametro.ParametroMascaraInscricaoMunicipal;
import br.com.mivalin.corporativo.parametro.ParametroTamanhoInscricaoMunicipal;
import br.com.jarch.core.annotation.JArchCrudDataStartEnviromentConsult;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudListController;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

@JArchViewScoped
public class ListaHistoricoAction
		extends CrudListController<ProcessoEletronicoEntity, ProcessoEletronicoService, ProcessoEletronicoRepository> {

	@Inject
	private DadosHistoricoAction dadosHistoricoAction;
	@Inject
	@AdmfisAuditorLogado
	private AuditorEntity auditor;

	@PostConstruct
	private void init() {
		// These parameter names must match the names used by the list's query, so rename both
		// sides together.
		addParam("codigoSemTiaf", "SEM TIAF");
		addParam("papelTrabalhoTiaf", PapelTrabalhoType.TERMO_INICIO);
		// ifPresent lets the screen omit either search field: the mask step is then skipped rather
		// than throwing.
		getFieldSearch("ordemServico.codigo").ifPresent(fs -> fs.mask(ParametroMascaraCodigoOrdemServico.getInstance().getValue()));
		// The inscription field gets the configured mask and is padded with leading zeros up to
		// the configured length.
		getFieldSearch("ordemServico.sujeitoPassivo.inscricaoMunicipal").ifPresent(fs -> fs
				.mask(ParametroMascaraInscricaoMunicipal.getInstance().getValue())
				.quantityZeroLeft(ParametroTamanhoInscricaoMunicipal.getInstance().getValue().intValue())
				.zeroLeft());

		// Auditores só enxergam as ordens de serviço a que estão vinculados
		if (auditor.isAuditor()) {
			getSearch().activeAndAddParamWhereJpa("filtroOrdemServicoAuditor", "auditor", auditor);
		}
	}

	@Override
	public String getPageData() {
		return "dadosHistorico.jsf";
	}

	@JArchCrudDataStartEnviromentConsult
	public void antesConsulta() {
		// The item rows belong to the shared data bean, so clearing them here stops the previous
		// record's items from appearing on the next consult.
		dadosHistoricoAction.getDataDetailProcessoEletronicoItem().clearDataModel();
	}

}
