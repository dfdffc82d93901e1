/*
 * Backs a JSF list of auto de infração, confissão de débito and notificação de lançamento
 * andamentos under the filtroComCiencia filter, with row actions to resend one to the external
 * system and to download its latest integration payload. init sets the filters and input masks
 * once per view; each action receives the clicked row.
 */
package br.com.mivalin.admfis.web.andamento;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoService;
import br.com.mivalin.admfis.client.andamento.CienciaAndamento;
import br.com.mivalin.admfis.client.externo.SistemaExternoAdmfisFacade;
import br.com.mivalin.admfis.client.logenvio.LogEnvioEntity;
import br.com.mivalin.admfis.client.logenvio.LogEnvioEntity_;
import br.com.mivalin.admfis.client.logenvio.LogEnvioJpqlBuilder;
import br.com.mivalin.admfis.client.parametro.ParametroMascaraCodigoOrdemServico;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.jarch.core.annotation.JArchDynamicDirectController;
import br.com.jarch.core.annotation.JArchDynamicDownload;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.core.type.FileType;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.faces.controller.CrudListController;
import br.com.jarch.faces.util.JavaScriptUtils;
import br.com.jarch.faces.util.JsfUtils;
import br.com.jarch.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import javax.annotation.PostConstruct;

import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

@JArchViewScoped
public class ListaReenvioAndamentoAction extends CrudListController<AndamentoEntity, AndamentoService, AndamentoRepository> {

	@PostConstruct
	private void init() {
		// The parameter is set before the filter is activated on the next line.
		getSearch().addParamWhereJpa("AndamentoEntity.filtroPapelTrabalho", "papelTrabalho",
				List.of(PapelTrabalhoType.TERMO_AUTO_INFRACAO,
						PapelTrabalhoType.TERMO_CONFISSAO_DEBITO,
						PapelTrabalhoType.TERMO_NOTIFICACAO_LANCAMENTO_DEBITO
				));
		getSearch().activeWhereJpa("AndamentoEntity.filtroPapelTrabalho");
		getSearch().activeWhereJpa("AndamentoEntity.filtroComCiencia");
		String mascaraOrdemServico = ParametroMascaraCodigoOrdemServico.getInstance().getValue();
		String mascaraProtocolo = ParametroAdmfisUtils.getMascaraProtocolo();
		// The "codigo" field uses the ordem de serviço mask as well.
		getFieldSearch("codigo").ifPresent(f -> f.mask(mascaraOrdemServico));
		getFieldSearch("codigoOrdemServico").ifPresent(f -> f.mask(mascaraOrdemServico));
		getFieldSearch("codigoProtocolo").ifPresent(f -> f.mask(mascaraProtocolo));
	}

	@JArchDynamicDirectController(id = "reenvio", labelMenu = "label.reenviar")
	public void reenvio(AndamentoEntity andamentoEntity) {
		AndamentoEntity andamento = getRepository().buscaUmComListasPreenchidasPor(andamentoEntity.getId());
		CienciaAndamento cienciaAndamento = new CienciaAndamento(
				andamento.getDataHoraCiencia(), andamento.getNomeCiencia(), andamento.getCpfCiencia());
		SistemaExternoAdmfisFacade.getInstance().enviaLancamento(andamento, cienciaAndamento);
	}

	/**
	 * Shown only when the row reports existeIntegracao; on an empty log it shows an error,
	 * completes the response and returns empty content.
	 */
	@JArchDynamicDownload(id = "download", labelMenu = "label.downloadXml", elRendered = "#{((a) -> a.existeIntegracao)(andamento)}")
	public StreamedContent downloadXml(AndamentoEntity andamentoEntity) throws IOException {
		File fileDoc = File.createTempFile("INTEGRACAO_ADMFIS_x_TRIBUTARIO_", ".TXT");

		List<LogEnvioEntity> envios = LogEnvioJpqlBuilder.newInstance()
				.orderByDesc("dataEnvio")
				.where()
				.equalsTo(LogEnvioEntity_.andamento, andamentoEntity)
				.collect()
				.list();
		if (envios.isEmpty()) {
			JavaScriptUtils.showMessageHeaderError(BundleUtils.messageBundle("message.integracaoNaoLocalizado"));
			JsfUtils.responseComplete();
			return new DefaultStreamedContent();
		}

		// Index 0 is the latest send because of the descending dataEnvio order.
		FileUtils.save(fileDoc, envios.get(0).getXml());
		// The stream is opened here and handed to the supplier, which returns that same stream.
		FileInputStream fileInputStream = new FileInputStream(fileDoc);
		return DefaultStreamedContent.builder()
				.stream(() -> fileInputStream)
				.contentType(FileType.DOC.getContentType())
				.name(fileDoc.getName())
				.build();
	}

	/**
	 * This list has no data page, so null is returned.
	 */
	public String getPageData() {
		return null;
	}
}
