/*
 * Drives the detail page of a tax "andamento" and sends whichever dynamic action opened it
 * (suspend, reactivate, cancel, alter or controverso) to AndamentoService. At init it resolves the
 * service order, either from the BPM task's "idOrdemServico" process variable or from the entity
 * itself. For the controverso action it also builds three parallel collections (originals,
 * incontroversos, controversos) whose entries are linked by identificacao. Row edits and desdobra
 * recompute the controverso entries from the original and incontroverso ones, and
 * controversoLancamento serializes all three to JSON for the service.
 */
package br.com.mivalin.admfis.web.tributario;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoService;
import br.com.mivalin.admfis.client.andamento.ControversoDto;
import br.com.mivalin.admfis.client.andamento.ControversoEntity;
import br.com.mivalin.admfis.client.andamento.ControversoService;
import br.com.mivalin.admfis.client.andamento.IValores;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.qdc.BaseValorAtividadeEntity;
import br.com.mivalin.admfis.client.qdc.ValorProprioEntity;
import br.com.mivalin.admfis.client.qdc.ValorQuadroEntity;
import br.com.mivalin.admfis.client.qdc.ValorRetidoEntity;
import br.com.mivalin.admfis.web.andamento.DadosEmissaoAndamentoAction;
import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.CloneBeanUtils;
import br.com.jarch.faces.util.JavaScriptUtils;
import br.com.jarch.faces.util.JsfUtils;
import br.com.jarch.util.JsonUtils;
import br.com.jarch.util.LogUtils;
import br.com.jarch.util.ReflectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.primefaces.event.RowEditEvent;

@JArchViewScoped
public class DadosAndamentoTributarioAction extends DadosEmissaoAndamentoAction {

	/**
	 * Set once in init and read by getPageList, alteraLancamento and
	 * removeOpcaoFinalizacaoTaskSeImpugnacao, so init must run before any of them.
	 */
	private OrdemServicoEntity ordemServicoFluxoBpm;

	/**
	 * The three collections are kept in step: each original has one incontroverso and one
	 * controverso with the same identificacao, and the busca lookups throw ValidationException
	 * when a partner is missing.
	 */
	private Collection<ControversoDto> originais = new ArrayList<>();

	private Collection<ControversoDto> incontroversos = new ArrayList<>();

	private Collection<ControversoDto> controversos = new ArrayList<>();

	@PostConstruct
	private void init() {
		// A running BPM task takes priority, so the order comes from its process variable; without
		// one, the entity's own order is used.
		BpmService.getInstance().getTaskContext().ifPresentOrElse(t -> {
			Long idOrdemServico = (Long) BpmService.getInstance().getVariableRuntimeService(t.getProcessInstanceId(), "idOrdemServico");
			ordemServicoFluxoBpm = OrdemServicoRepository.getInstance().find(idOrdemServico);
		}, () -> ordemServicoFluxoBpm = ((AndamentoEntity) getEntity()).getOrdemServico());
		// Only the controverso action fills the collections; every other action leaves them empty.
		if (isControversoLancamento()) {
			configuraValoresIniciaisIncontroversoEControverso();
		}
	}

	@Override
	public String getPageList() {
		// Under impugnacao the user returns to the task list instead of the andamento list.
		if (ordemServicoFluxoBpm.isImpugnacao()) {
			return "../tarefa/listaTarefaAdmfis.jsf";
		}
		return "listaAndamentoTributario.jsf";
	}

	@Override
	public boolean isBlockedMaster() {
		// The master record is read-only while any of the five dynamic actions is active.
		return super.isBlockedMaster() || isSuspensaoLancamento() || isReativacaoLancamento() || isCancelamentoLancamento() || isAlteracaoLancamento() || isControversoLancamento();
	}

	@Override
	public boolean isRedirectPageAfterButtonSave() {
		return true;
	}

	@Override
	public boolean isAlteracaoViaContencioso() {
		// True for every action except controverso.
		return !isControversoLancamento();
	}

	public boolean isSuspensaoLancamento() {
		return "idSuspenderLancamentoTributario".equals(getIdDynamicAction());
	}

	public boolean isReativacaoLancamento() {
		return "idReativarLancamentoTributario".equals(getIdDynamicAction());
	}

	public boolean isCancelamentoLancamento() {
		return "idCancelarLancamentoTributario".equals(getIdDynamicAction());
	}

	@Override
	public boolean isAlteracaoLancamento() {
		return "idAlterarLancamentoTributario".equals(getIdDynamicAction());
	}

	@Override
	public boolean isControversoLancamento() {
		return "idControversoLancamentoTributario".equals(getIdDynamicAction());
	}

	public void suspendeLancamento() {
		// For an AiNldTcd under impugnacao, the BPM task context is removed before the service
		// call.
		removeOpcaoFinalizacaoTaskSeImpugnacao();
		((AndamentoService) getService()).suspendeLancamento((AndamentoEntity) getEntity());
	}

	public void cancelaLancamento() {
		removeOpcaoFinalizacaoTaskSeImpugnacao();
		((AndamentoService) getService()).cancelaLancamentoAiNldTcd((AndamentoEntity) getEntity());
	}

	public void reativaLancamento() {
		removeOpcaoFinalizacaoTaskSeImpugnacao();
		((AndamentoService) getService()).reativaLancamento((AndamentoEntity) getEntity());
	}

	public void alteraLancamento() {
		removeOpcaoFinalizacaoTaskSeImpugnacao();
		((AndamentoService) getService()).alteraLancamento(ordemServicoFluxoBpm, ((AndamentoEntity) getEntity()));
	}

	public void alteraQuadroDemonstrativo() {
		// Opens the credit statement list with alteracaoViaContencioso=S and the current andamento
		// id.
		JsfUtils.redirect("../qdc/listaEmissaoQuadroDemonstrativoCredito.jsf?alteracaoViaContencioso=S&idAndamento=" + ((AndamentoEntity) getEntity()).getId());
	}

	private void removeOpcaoFinalizacaoTaskSeImpugnacao() {
		if (((AndamentoEntity) getEntity()).isAiNldTcd() && ordemServicoFluxoBpm.isImpugnacao()) {
			BpmService.getInstance().removeTaskContext();
		}
	}

	public Collection<ControversoDto> getOriginais() {
		return originais;
	}

	public Collection<ControversoDto> getIncontroversos() {
		return incontroversos;
	}

	public void setIncontroversos(Collection<ControversoDto> incontroversos) {
		this.incontroversos = incontroversos;
	}

	public Collection<ControversoDto> getControversos() {
		return controversos;
	}

	public void setControversos(Collection<ControversoDto> controversos) {
		this.controversos = controversos;
	}

	/**
	 * Any failure during the recalculation is shown as a header error message instead of
	 * propagating to JSF.
	 */
	public void onRowEditIncontroverso(RowEditEvent<ControversoDto> event) {
		LogUtils.generate();
		try {
			atualizaControversoComIncontroverso();
		} catch (Exception ex) {
			JavaScriptUtils.showMessageHeaderError(ex);
		}
	}

	/**
	 * Both branches first zero the incontroverso and controverso partners, then copy the original
	 * into one of them. With desdobrar set, an original of 100 yields controverso 100 and
	 * incontroverso 0; otherwise incontroverso 100 and controverso 0.
	 */
	public void desdobra(ControversoDto manipulacaoLancamento) throws InvocationTargetException, IllegalAccessException {
		ControversoDto original = buscaOriginal(manipulacaoLancamento);
		ControversoDto incontroverso = buscaIncontroverso(manipulacaoLancamento);
		ControversoDto controverso = buscaControverso(manipulacaoLancamento);
		if (manipulacaoLancamento.isDesdobrar()) {
			zeraValores(incontroverso);
			zeraValores(controverso);
			CloneBeanUtils.clone(original, controverso);
		} else {
			zeraValores(incontroverso);
			zeraValores(controverso);
			CloneBeanUtils.clone(original, incontroverso);
		}
	}

	/**
	 * Unlike desdobra, this checks the desdobrar flag on the incontroverso entry. A flagged entry
	 * is zeroed and the original is copied whole into the controverso entry; otherwise
	 * ControversoService recalculates the controverso entry from the original and incontroverso
	 * ones.
	 */
	public void atualizaControversoComIncontroverso() {
		for (ControversoDto original : originais) {
			ControversoDto incontroverso = buscaIncontroverso(original);
			ControversoDto controverso = buscaControverso(original);
			if (incontroverso.isDesdobrar()) {
				zeraValores(incontroverso);
				CloneBeanUtils.clone(original, controverso);
			} else {
				ControversoService.getInstance().recalcula(original, controverso, incontroverso);
			}
		}
	}

	private ControversoDto buscaOriginal(ControversoDto manipulacaoLancamento) {
		// Matches by identificacao. The three lookups differ only in the collection they search
		// and the error message.
		return originais.stream().filter(i -> i.getIdentificacao() == manipulacaoLancamento.getIdentificacao()).findAny().orElseThrow(() -> new ValidationException("Problema encontrado na localização dos dados orginais"));
	}

	private ControversoDto buscaControverso(ControversoDto manipulacaoLancamento) {
		return controversos.stream().filter(i -> i.getIdentificacao() == manipulacaoLancamento.getIdentificacao()).findAny().orElseThrow(() -> new ValidationException("Problema encontrado na localização dos dados controversos"));
	}

	private ControversoDto buscaIncontroverso(ControversoDto manipulacaoLancamento) {
		return incontroversos.stream().filter(i -> i.getIdentificacao() == manipulacaoLancamento.getIdentificacao()).findAny().orElseThrow(() -> new ValidationException("Problema encontrado na localização dos dados incontroversos"));
	}

	private static void zeraValores(ControversoDto incontroverso) {
		// Sets every BigDecimal field that ReflectionUtils lists to zero and leaves fields of
		// other types untouched.
		ReflectionUtils.getListFields(incontroverso.getClass(), true, true).stream().filter(f -> f.getType().equals(BigDecimal.class)).forEach(field -> ReflectionUtils.setValue(incontroverso, field, BigDecimal.ZERO));
	}

	/**
	 * Only logs; edits made in the row are not reverted here.
	 */
	public void onRowCancelIncontroverso(RowEditEvent<ControversoDto> event) {
		LogUtils.generate();
	}

	private void configuraValoresIniciaisIncontroversoEControverso() {
		// With no controverso yet saved, the rows are built from the infraction values; otherwise
		// the last saved snapshot is reloaded.
		if (((AndamentoEntity) getEntity()).getListaControverso().isEmpty()) {
			criaLancamentosControversoIncontroverso();
		} else {
			carregaLancamentoControversoIncontroverso();
		}
	}

	private void criaLancamentosControversoIncontroverso() {
		// Sequential key shared by the three entries of each new row, starting at 1.
		int identificacao = 1;
		// Values are processed in year-then-month order, so identificacao grows with competencia.
		for (IValores valor : ((AndamentoEntity) getEntity()).getListaValoresInfracao().stream().sorted(Comparator.comparing(IValores::getAnoReferencia).thenComparing(IValores::getMesReferencia)).collect(Collectors.toList())) {
			// The competencia is one month before the reference month; for example, reference
			// month 3 of a year gives month 2 of the same year, and month 1 gives December of the
			// previous year.
			YearMonth competencia = YearMonth.of(valor.getAnoReferencia().intValue(), valor.getMesReferencia().intValue()).minusMonths(1);
			// Picks a statement value for that competencia, or null when there is none.
			ValorQuadroEntity valorQuadro = ((AndamentoEntity) getEntity()).getListaValores().stream().filter(v -> v.getCompetencia().equals(competencia)).findAny().orElse(null);
			Set<? extends BaseValorAtividadeEntity> valoresAtividades;
			if (valorQuadro instanceof ValorProprioEntity) {
				valoresAtividades = ((ValorProprioEntity) valorQuadro).getListaValorProprioAtividade();
			} else if (valorQuadro instanceof ValorRetidoEntity) {
				valoresAtividades = ((ValorRetidoEntity) valorQuadro).getListaValorRetidoAtividade();
			} else {
				// Values with no matching statement, or whose statement is neither own nor
				// withheld, produce no row.
				continue;
			}
			// Activities are taken in rate order and merged into rows keyed by competencia and
			// aliquota.
			for (BaseValorAtividadeEntity valorAtividade : valoresAtividades.stream().sorted(Comparator.comparing(BaseValorAtividadeEntity::getAliquota)).collect(Collectors.toList())) {
				BigDecimal aliquota = valorAtividade.getAliquota();
				ControversoDto manipulacaoLancamento = buscaCompetenciaAliquota(originais, competencia, aliquota);
				ControversoDto incontroverso = buscaCompetenciaAliquota(incontroversos, competencia, aliquota);
				// The first occurrence of a competencia/rate pair creates three entries sharing
				// one id; the controverso entry starts with only the id and competencia.
				if (manipulacaoLancamento == null) {
					manipulacaoLancamento = new ControversoDto(identificacao, competencia, valorAtividade, valor);
					originais.add(manipulacaoLancamento);
					incontroverso = new ControversoDto(identificacao, competencia, valorAtividade, valor);
					incontroversos.add(incontroverso);
					ControversoDto controverso = new ControversoDto(identificacao, competencia);
					controversos.add(controverso);
					identificacao++;
				} else {
					// Later occurrences are added into the existing original and incontroverso
					// entries through a temporary DTO with id 0; the controverso entry is left
					// untouched.
					ControversoDto lancamentoSomar = new ControversoDto(0L, competencia, valorAtividade, valor);
					manipulacaoLancamento.adicionaValores(lancamentoSomar);
					incontroverso.adicionaValores(lancamentoSomar);
				}
			}
		}
	}

	private void carregaLancamentoControversoIncontroverso() {
		ControversoEntity controverso = ((AndamentoEntity) getEntity()).getUltimoControversoGravado();
		// Replaces all three collections with the ones deserialized from the last saved snapshot.
		originais = JsonUtils.toCollection(ControversoDto.class, controverso.getOriginal());
		incontroversos = JsonUtils.toCollection(ControversoDto.class, controverso.getIncontroverso());
		controversos = JsonUtils.toCollection(ControversoDto.class, controverso.getControverso());
	}

	private ControversoDto buscaCompetenciaAliquota(Collection<ControversoDto> manipulacaoLancamentos, YearMonth competencia, BigDecimal aliquota) {
		// BigDecimal.equals also compares scale, so rates 5.0 and 5.00 do not match and would form
		// separate rows.
		return manipulacaoLancamentos.stream().filter(l -> l.getCompetencia().equals(competencia) && l.getAliquota().equals(aliquota)).findAny().orElse(null);
	}

	public void controversoLancamento() {
		// Each collection is serialized, logged at warning level and then passed with the entity
		// to adicionaControverso.
		String jsonOriginais = JsonUtils.toJson(originais);
		LogUtils.warning(jsonOriginais);
		String jsonIncontroversos = JsonUtils.toJson(incontroversos);
		LogUtils.warning(jsonIncontroversos);
		String jsonControversos = JsonUtils.toJson(controversos);
		LogUtils.warning(jsonControversos);
		((AndamentoService) getService()).adicionaControverso((AndamentoEntity) getEntity(), jsonOriginais, jsonIncontroversos, jsonControversos);
	}
}
