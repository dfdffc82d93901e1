/*
 * Lists electronic-process records, with rows opening the dadosProcessoEletronico.jsf data page
 * and reports printed in landscape. Setup in init matches the history list. Auditors are limited
 * to their own orders through a JPA where clause.
 */
package br.com.mivalin.admfis.web.processoeletronico;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.parametro.ParametroMascaraCodigoOrdemServico;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoEntity;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoRepository;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoService;
import br.com.mivalin.admfis.client.qualificador.AdmfisAuditorLogado;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.CrudListController;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

@JArchViewScoped
public class ListaProcessoEletronicoAction
		extends CrudListController<ProcessoEletronicoEntity, ProcessoEletronicoService, ProcessoEletronicoRepository> {

	@Inject
	@AdmfisAuditorLogado
	private AuditorEntity auditor;

	@PostConstruct
	private void init() {
		addParam("codigoSemTiaf", "SEM TIAF");
		addParam("papelTrabalhoTiaf", PapelTrabalhoType.TERMO_INICIO);
		// Optional.get needs the ordemServico.codigo search field to exist; otherwise construction
		// fails with NoSuchElementException.
		getFieldSearch("ordemServico.codigo").get()
				.mask(ParametroMascaraCodigoOrdemServico.getInstance().getValue());
		if (auditor.isAuditor()) {
			getSearch().activeAndAddParamWhereJpa("filtroOrdemServicoAuditor", "auditor", auditor);
		}
	}

	@Override
	public String getPageData() {
		return "../processoeletronico/dadosProcessoEletronico.jsf";
	}

	@Override
	public boolean isReportPortrait() {
		// Returning false asks the base controller for a landscape report instead of a portrait
		// one.
		return false;
	}
}
