/*
 * Builds tax assessment records ("Lancamento") from an AndamentoEntity and its CienciaAndamento,
 * and hands them to CampinasSimRepository, which returns a code that is stored back on the
 * andamento. Each public send method first checks a system property and returns silently when the
 * integration is off. criaLancamento fills the header fields, then adicionaDetalhesLancamentos
 * adds detail rows, choosing among three row builders by the andamento's flags. For controverso
 * and incontroverso operations, most amounts come from summing a JSON list of ControversoDto that
 * the OperacaoType pulls from the andamento, through sumValueJson. enviaControversoIncontroverso
 * sends three records in a fixed order and updates a separate code and status after each one.
 */
package br.com.mivalin.admfis.client.externo.cpq.sim;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.CienciaAndamento;
import br.com.mivalin.admfis.client.andamento.ControversoDto;
import br.com.mivalin.admfis.client.andamento.IValores;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.parametro.ParametroTributoObrigacaoAcessoria;
import br.com.mivalin.admfis.client.qdc.ValorProprioEntity;
import br.com.mivalin.admfis.client.qdc.ValorQuadroEntity;
import br.com.mivalin.admfis.client.qdc.ValorRetidoEntity;
import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.CharacterUtils;
import br.com.jarch.util.JsonUtils;
import br.com.jarch.util.StringUtils;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.function.Function;

import javax.enterprise.inject.spi.CDI;
import javax.transaction.Transactional;

@JArchService
public class CampinasSimService {

	/**
	 * Infraction type written on the single detail row built for the principal obligation branch.
	 */
	public static final int DETALHE_TIPO_INFRACAO = 566;
	private static final String TIPO_REGISTRO = "LE";
	private static final String IND_COD_BARRA = "N";
	private static final String TIPO_EDF = "1454";
	/**
	 * Codes for setTipoAiim, used only on non-NLD records. The choice among them follows the
	 * andamento's flags in criaLancamento.
	 */
	private static final int TIPO_AIIM_PRINCIPAL = 1;
	private static final int TIPO_AIIM_ACESSORIA = 2;
	private static final int TIPO_AIIM_NLD = 4;

	/**
	 * Looks the bean up through CDI, so code that is not injected still gets the container-managed
	 * instance with its transactional interceptors.
	 */
	public static CampinasSimService getInstance() {
		return CDI.current().select(CampinasSimService.class).get();
	}

	/**
	 * The property defaults to "N". Only the exact value "S" turns the integration on, so any
	 * other value, including lowercase "s", leaves every send method as a no-op.
	 */
	private boolean isAtivo() {
		return System.getProperty("CPQ.SIM.ATIVO", "N").equals("S");
	}

	public void enviaAberturaOrdemServico(final OrdemServicoEntity ordemServico) {
		if (!isAtivo()) {
			return;
		}
		// Historico is built from the whole OrdemServicoEntity. No code is returned or stored for
		// opening or closing, unlike the lancamento methods.
		var historico = new Historico(ordemServico);
		CampinasSimRepository.getInstance().enviaAberturaOrdemServico(historico);
	}

	public void enviaEncerramentoOrdemServico(final OrdemServicoEntity ordemServico) {
		if (!isAtivo()) {
			return;
		}
		var historico = new Historico(ordemServico);
		CampinasSimRepository.getInstance().enviaAEncerramentoOrdemServico(historico);
	}

	/**
	 * MANDATORY means the caller must already be in a transaction; calling this without one fails
	 * before the body runs. The returned code is set on the managed andamento inside that
	 * transaction.
	 */
	@Transactional(Transactional.TxType.MANDATORY)
	public void enviaLancamento(final AndamentoEntity andamento,
								final CienciaAndamento cienciaAndamento) {
		if (!isAtivo()) {
			return;
		}
		OperacaoType operacao = OperacaoType.ENVIO;
		Lancamento lancamentoSim = criaLancamento(andamento, cienciaAndamento, operacao);
		String codigo = CampinasSimRepository.getInstance().lancamento(andamento,
				lancamentoSim, operacao);
		// When the integration is off, the method returns before this point, so the andamento
		// keeps whatever code it already had.
		andamento.setCodigoLancamentoTributario(codigo);
	}

	@Transactional(Transactional.TxType.MANDATORY)
	public void cancelaLancamento(final AndamentoEntity andamento,
								  final CienciaAndamento cienciaAndamento) {
		if (!isAtivo()) {
			return;
		}
		OperacaoType operacao = OperacaoType.CANCELAMENTO;
		Lancamento lancamentoSim = criaLancamento(andamento, cienciaAndamento, operacao);
		String codigo = CampinasSimRepository.getInstance().lancamento(andamento,
				lancamentoSim, operacao);
		// Cancelling overwrites the stored code with the one returned for the cancellation record,
		// replacing the earlier send code.
		andamento.setCodigoLancamentoTributario(codigo);
	}

	@Transactional(Transactional.TxType.MANDATORY)
	public void suspendeLancamento(final AndamentoEntity andamento,
								   final CienciaAndamento cienciaAndamento) {
		if (!isAtivo()) {
			return;
		}
		OperacaoType operacao = OperacaoType.SUSPENSAO;
		Lancamento lancamentoSim = criaLancamento(andamento, cienciaAndamento, operacao);
		String codigo = CampinasSimRepository.getInstance().lancamento(andamento,
				lancamentoSim, operacao);
		andamento.setCodigoLancamentoTributario(codigo);
	}

	@Transactional(Transactional.TxType.MANDATORY)
	public void reativaLancamento(final AndamentoEntity andamento,
								  final CienciaAndamento cienciaAndamento) {
		if (!isAtivo()) {
			return;
		}
		OperacaoType operacao = OperacaoType.REATIVACAO;
		Lancamento lancamentoSim = criaLancamento(andamento, cienciaAndamento, operacao);
		String codigo = CampinasSimRepository.getInstance().lancamento(andamento,
				lancamentoSim, operacao);
		andamento.setCodigoLancamentoTributario(codigo);
	}

	@Transactional(Transactional.TxType.MANDATORY)
	public void enviaControversoIncontroverso(final AndamentoEntity andamento,
											  final CienciaAndamento cienciaAndamento) {
		if (!isAtivo()) {
			return;
		}
		// 1º Enviar o Incontroverso
		Lancamento lancamentoIncontroversoSim = criaLancamento(andamento, cienciaAndamento, OperacaoType.INCONTROVERSO_ENVIO);
		String codigoLancamentoIncontroverso = CampinasSimRepository.getInstance().lancamento(andamento,
				lancamentoIncontroversoSim, OperacaoType.INCONTROVERSO_ENVIO);
		andamento.atualizaCodigoStatusLancamentoIncontroverso(codigoLancamentoIncontroverso,
				OperacaoType.INCONTROVERSO_ENVIO.getStatusLancamentoTributario());
		// 2º Enviar a suspensão do crédito tributário com valor controverso
		Lancamento lancamentoControversoSim = criaLancamento(andamento, cienciaAndamento, OperacaoType.CONTROVERSO_ENVIO);
		String codigoLancametoControverso = CampinasSimRepository.getInstance().lancamento(andamento,
				lancamentoControversoSim, OperacaoType.CONTROVERSO_ENVIO);
		// The status saved here comes from CONTROVERSO_SUSPENSO, even though the record was built
		// and sent as CONTROVERSO_ENVIO.
		andamento.atualizaCodigoStatusLancamentoControverso(codigoLancametoControverso,
				OperacaoType.CONTROVERSO_SUSPENSO.getStatusLancamentoTributario());

		// 3º Enviar o desdobramento quando houver um único controverso.
		// !!PROIBIDO enviar mais de um desdobramento para o mesmo lançamento!!
		if (andamento.getListaControverso().size() == 1) {
			Lancamento lancamentoCancelamentoSim = criaLancamento(andamento,
					cienciaAndamento, OperacaoType.DESDOBRAMENTO);
			String codigoLancamentoDesdobramento = CampinasSimRepository.getInstance().lancamento(andamento,
					lancamentoCancelamentoSim, OperacaoType.DESDOBRAMENTO);
			andamento.atualizaCodigoStatusLancamentoDesdobramento(codigoLancamentoDesdobramento,
					OperacaoType.DESDOBRAMENTO.getStatusLancamentoTributario());
		} else {
					throw new ValidationException(BundleUtils.messageBundle("message.naoPermitidoEnviarMaisUmaVezControversoIncontroversos"));
		}
	}

	/**
	 * Builds the header shared by every operation. The operation supplies both the sigla and the
	 * suffix in the AIIM number. Detail rows are added last by adicionaDetalhesLancamentos.
	 */
	private Lancamento criaLancamento(final AndamentoEntity andamento,
									  final CienciaAndamento cienciaAndamento,
									  final OperacaoType tipoOperacao) {
		Lancamento lancamentoSim = new Lancamento();
		lancamentoSim.setTipoRegistro(TIPO_REGISTRO);
		lancamentoSim.setOperacao(tipoOperacao.getSigla());
		lancamentoSim.setIndCodBarra(IND_COD_BARRA);
		lancamentoSim.setInscricaoIss(andamento.getOrdemServico().getInscricaoMunicipal());
		// Matricula NM
		andamento.getOrdemServico().getListaAuditor().stream().findAny().ifPresent(a -> {
			// Uses the digits of the matrícula when it is filled, otherwise the digits of the
			// auditor's CPF/CNPJ.
			String matrFiscal = StringUtils.isNullOrEmpty(a.getMatriculaAuditor()) ? CharacterUtils.onlyNumber(a.getCpfCnpjAuditor()) : CharacterUtils.onlyNumber(a.getMatriculaAuditor());
			if (StringUtils.isNotEmpty(matrFiscal)) {
				// Puts a hyphen before the last digit, for example "123456" becomes "12345-6". An
				// empty digit string is left as is, with no hyphen.
				matrFiscal = matrFiscal.substring(0, matrFiscal.length() - 1) + "-" + matrFiscal.substring(matrFiscal.length()-1);
			}
			lancamentoSim.setMatrFiscal(matrFiscal);
			lancamentoSim.setNomeFiscal(a.getNomeAuditor());
		});
			lancamentoSim.setNumeroAiim(getNumeroAiim(andamento.getCodigo(), tipoOperacao));
		lancamentoSim.setDtLavratura(andamento.getDataLavratura().toLocalDate());
		lancamentoSim.setHrLavratura(andamento.getDataLavratura().toLocalTime());
		lancamentoSim.setNumProcAdm(andamento.getCodigoProtocolo());
		// The process date is always the day the record is built, not a stored date. The due date
		// below reuses the ciência date.
		lancamentoSim.setDtProcAdm(LocalDate.now());
		lancamentoSim.setNumOs(andamento.getCodigoOrdemServico());
		lancamentoSim.setTipoCiencia("");
		lancamentoSim.setDtCiencia(cienciaAndamento.getDataHora().toLocalDate());
		lancamentoSim.setHrCiencia(cienciaAndamento.getDataHora().toLocalTime());
		lancamentoSim.setDtVencimento(cienciaAndamento.getDataHora().toLocalDate());
		if (andamento.isNld()) {
			lancamentoSim.setExigibilidadeSuspensa("N");
			lancamentoSim.setTipoEdf(TIPO_EDF);
  		// For NLD, the declared total and the difference total are the same sum of valorIssDevido
  		// from the operation's JSON, and the paid total is zero.
  		lancamentoSim.setVlTotalDec(sumValueJson(tipoOperacao, andamento, ControversoDto::getValorIssDevido));
			lancamentoSim.setVlTotalPago(BigDecimal.ZERO);
			lancamentoSim.setVlTotalDiferenca(sumValueJson(tipoOperacao, andamento, ControversoDto::getValorIssDevido));
		} else {
			// Principal is checked before acessória. An andamento with neither flag gets
			// TIPO_AIIM_NLD here, even though this branch runs only when isNld is false.
			int tipoAiim;
			if (andamento.isAiNldTcdObrigacaoPrincipal()) {
				tipoAiim = TIPO_AIIM_PRINCIPAL;
			} else if (andamento.isAiNldTcdObrigacaoAcessoria()) {
				tipoAiim = TIPO_AIIM_ACESSORIA;
			} else {
				tipoAiim = TIPO_AIIM_NLD;
			}
			lancamentoSim.setTipoAiim(tipoAiim);
		}
		adicionaDetalhesLancamentos(lancamentoSim, andamento, tipoOperacao);
		return lancamentoSim;
	}

	/**
	 * Replaces every "/" in the document code with the operation's numbering sigla followed by
	 * "/". For example, "45/9" with sigla "S" becomes "45S/9". A code with no slash comes back
	 * unchanged.
	 */
	private static String getNumeroAiim(final String codigoDocumento, final OperacaoType tipoOperacao) {
		String numeroAiim = codigoDocumento;
		numeroAiim = numeroAiim.replace("/", tipoOperacao.getSiglaNumeracao().concat("/"));
		return numeroAiim;
	}

	private void adicionaDetalhesLancamentos(final Lancamento lancamentoSim,
											 final AndamentoEntity andamento,
											 final OperacaoType tipoOperacao) {
		// Starts a new, empty detail list, so each call produces only the rows added below.
		lancamentoSim.setDetalheDoLancamento(new ArrayList<>());
		// Only one builder runs. Anything that is neither NLD nor flagged by
		// isAiTcdObrigacaoPrincipal falls through to the acessória builder.
		if (andamento.isNld()) {
			geraLancamentosDetalhesMovimentoEconomico(tipoOperacao, lancamentoSim, andamento);
		} else if (andamento.isAiTcdObrigacaoPrincipal()) {
			geraLancamentoDetalheMultaInfracaoObrigacaoPrincipal(tipoOperacao, lancamentoSim, andamento);
		} else {
			geraLancamentoDetalheMultaInfracaoObrigacaoAcessoria(lancamentoSim, andamento);
		}
	}

	private static void geraLancamentosDetalhesMovimentoEconomico(final OperacaoType tipoOperacao,
																  final Lancamento lancamentoSim,
																  final AndamentoEntity andamento) {
		// Adds one detail per entry of getListaValoresInfracao, in list order, with parcel numbers
		// starting at 1. An empty list leaves the record with no details.
		int parcela = 1;
		for (var valorInfracao : andamento.getListaValoresInfracao()) {
			geraLancamentoDetalheMovimentoEconomico(tipoOperacao, lancamentoSim, andamento, valorInfracao, parcela);
			parcela++;
		}
	}

	private static void geraLancamentoDetalheMovimentoEconomico(final OperacaoType tipoOperacao,
																final Lancamento lancamentoSim,
																final AndamentoEntity andamento,
																final IValores valorInfracao,
																final int parcela) {
		LancamentoDetalhe lancamentoDetalhe = new LancamentoDetalhe();
		// This sets the record type on the parent Lancamento, not on the detail being built.
		lancamentoSim.setTipoRegistro(TIPO_REGISTRO);
		lancamentoDetalhe.setNumeroAiim(getNumeroAiim(andamento.getCodigo(), tipoOperacao));
		lancamentoDetalhe.setOperacao(tipoOperacao.getSigla());
		lancamentoDetalhe.setNumParcAiim(parcela);
		lancamentoDetalhe.setTipoParcAiim(1);
		// Reads the tax id through getOrdemServicoTributo and
		// getTributoCorporativoMovimentoEconomico, so every link in that chain must be non-null.
		lancamentoDetalhe.setIdTributarioImp(andamento.getOrdemServicoTributo().getTributoCorporativoMovimentoEconomico().getIdOriginal().toString());
		lancamentoDetalhe.setMesRef(valorInfracao.getMesReferencia());
		lancamentoDetalhe.setAnoRef(valorInfracao.getAnoReferencia());
		lancamentoDetalhe.setProtocolo("");
		lancamentoDetalhe.setDataProtocolo(LocalDate.now());
		// In controverso or incontroverso operations, every parcel gets the same totals summed
		// from the JSON, not the values of its own valorInfracao. Only the month and year differ
		// from row to row.
		if (tipoOperacao.isControversoOuIncontroverso()) {
			lancamentoDetalhe.setVlPrincipal(sumValueJson(tipoOperacao, andamento, ControversoDto::getValorIssApurado));
			lancamentoDetalhe.setVlCorrigido(sumValueJson(tipoOperacao, andamento, ControversoDto::getValorCorrecaoMonetaria));
			lancamentoDetalhe.setVlJuroMora(sumValueJson(tipoOperacao, andamento, ControversoDto::getValorJuros));
			lancamentoDetalhe.setVlMultaMora(BigDecimal.ZERO);
			lancamentoDetalhe.setVlMultaPenal(sumValueJson(tipoOperacao, andamento, ControversoDto::getValorMultaPunitiva));
			lancamentoDetalhe.setVlTotalParc(sumValueJson(tipoOperacao, andamento, ControversoDto::getValorIssApurado));
			lancamentoDetalhe.setVlDeclarado(sumValueJson(tipoOperacao, andamento, ControversoDto::getValorIssDevido));
			// Both the declared amount and the difference use the summed valorIssDevido.
			lancamentoDetalhe.setVlDiferenca(sumValueJson(tipoOperacao, andamento, ControversoDto::getValorIssDevido));
		} else {
			lancamentoDetalhe.setVlPrincipal(valorInfracao.getValorDevido());
			lancamentoDetalhe.setVlCorrigido(valorInfracao.getValorAtualizado());
			lancamentoDetalhe.setVlJuroMora(valorInfracao.getValorJurosMora());
			lancamentoDetalhe.setVlMultaMora(valorInfracao.getValorMultaMora());
			lancamentoDetalhe.setVlMultaPenal(valorInfracao.getValorInfracao());
			lancamentoDetalhe.setVlTotalParc(valorInfracao.getValorTotalDevido());
			lancamentoDetalhe.setVlDeclarado(valorInfracao.getValorDevido());
			lancamentoDetalhe.setVlDiferenca(valorInfracao.getValorTotalDevido());
		}
		// Each row carries the total number of rows as its occurrence count, so with three values
		// every row shows 3.
		lancamentoDetalhe.setOcorrencias(andamento.getListaValoresInfracao().size());
		lancamentoSim.getDetalheDoLancamento().add(lancamentoDetalhe);
	}

	/**
	 * Always adds exactly one row, with its month and year taken from the lavratura date. All
	 * components are zero except the penal fine and the parcel total, which both equal
	 * andamento.getTotal(). The tax id comes from the ParametroTributoObrigacaoAcessoria
	 * parameter, not from the ordem de serviço.
	 */
	private static void geraLancamentoDetalheMultaInfracaoObrigacaoAcessoria(final Lancamento lancamentoSim,
																			 final AndamentoEntity andamento) {
		LancamentoDetalhe lancamentoDetalhe = new LancamentoDetalhe();
		lancamentoDetalhe.setTipoInfracao(18);
		lancamentoDetalhe.setNumParcAiim(1);
		lancamentoDetalhe.setTipoParcAiim(2);
		lancamentoDetalhe.setIdTributarioImp(ParametroTributoObrigacaoAcessoria.getInstance().getValue().getIdOriginal().toString());
		lancamentoDetalhe.setMesRef(andamento.getDataLavratura().getMonthValue());
		lancamentoDetalhe.setAnoRef(andamento.getDataLavratura().getYear());
		lancamentoDetalhe.setVlPrincipal(BigDecimal.ZERO);
		lancamentoDetalhe.setVlCorrigido(BigDecimal.ZERO);
		lancamentoDetalhe.setVlJuroMora(BigDecimal.ZERO);
		lancamentoDetalhe.setVlMultaMora(BigDecimal.ZERO);
		lancamentoDetalhe.setOcorrencias(1);
		lancamentoDetalhe.setPercMultaPenal(BigDecimal.ZERO);
		lancamentoDetalhe.setVlMultaPenal(andamento.getTotal());
		lancamentoDetalhe.setVlTotalParc(andamento.getTotal());
		lancamentoSim.getDetalheDoLancamento().add(lancamentoDetalhe);
	}

	/**
	 * Adds one row that summarizes the whole andamento: gross revenue, principal, rate, corrected
	 * value, interest and penal fine. In controverso or incontroverso operations these come from
	 * the JSON sums; otherwise they come from the andamento's own lists and totals. The parcel
	 * total is zero in both cases.
	 */
	private static void geraLancamentoDetalheMultaInfracaoObrigacaoPrincipal(final OperacaoType tipoOperacao,
																			 final Lancamento lancamentoSim,
																			 final AndamentoEntity andamento) {
		LancamentoDetalhe lancamentoDetalhe = new LancamentoDetalhe();
		lancamentoDetalhe.setTipoInfracao(DETALHE_TIPO_INFRACAO);
		lancamentoDetalhe.setNumParcAiim(1);
		lancamentoDetalhe.setTipoParcAiim(2);
		lancamentoDetalhe.setIdTributarioImp(andamento.getOrdemServicoTributo().getTributoCorporativoMovimentoEconomico().getIdOriginal().toString());
		lancamentoDetalhe.setMesRef(andamento.getDataLavratura().getMonthValue());
		lancamentoDetalhe.setAnoRef(andamento.getDataLavratura().getYear());

		if (tipoOperacao.isControversoOuIncontroverso()) {
			BigDecimal totalReceitaBruta = sumValueJson(tipoOperacao, andamento, ControversoDto::getValorReceitaBase);
			lancamentoDetalhe.setReceitaBruta(totalReceitaBruta);
			BigDecimal totalPrincipal = sumValueJson(tipoOperacao, andamento, ControversoDto::getValorIssApurado);
			lancamentoDetalhe.setVlPrincipal(totalPrincipal);
			// The rate is principal divided by gross revenue, times 100, in double. For example,
			// 50 over 1000 gives 5.0. A zero revenue yields Infinity or NaN, which
			// BigDecimal.valueOf rejects with a NumberFormatException.
			double aliquota = totalPrincipal.doubleValue() / totalReceitaBruta.doubleValue() * 100;
			lancamentoDetalhe.setAliquota(BigDecimal.valueOf(aliquota));
			BigDecimal totalCorrecao = sumValueJson(tipoOperacao, andamento, ControversoDto::getValorCorrecaoMonetaria);
			// Here the corrected value is principal plus monetary correction. The non-controverso
			// branch uses andamento.getTotalAtualizado() instead.
			BigDecimal totalCorrigido = totalPrincipal.add(totalCorrecao);
			lancamentoDetalhe.setVlCorrigido(totalCorrigido);
			BigDecimal totalJuros = sumValueJson(tipoOperacao, andamento, ControversoDto::getValorJuros);
			lancamentoDetalhe.setVlJuroMora(totalJuros);
			lancamentoDetalhe.setVlMultaMora(BigDecimal.ZERO);
			lancamentoDetalhe.setPercMultaPenal(andamento.getDispositivoPenalidade().getPercentualInfracaoAi());
			BigDecimal totalMultaPenal = sumValueJson(tipoOperacao, andamento, ControversoDto::getValorMultaPunitiva);
			lancamentoDetalhe.setVlMultaPenal(totalMultaPenal);
			lancamentoDetalhe.setVlTotalParc(BigDecimal.ZERO);
	} else {

			// Obter o valor da receita bruta
			if (andamento.getOrdemServicoTributo().isProprio()) {
				lancamentoDetalhe.setReceitaBruta(andamento.getListaValorProprio()
														.stream()
														.map(ValorProprioEntity::getValorServico)
														.reduce(BigDecimal.ZERO, BigDecimal::add));
			} else if (andamento.getOrdemServicoTributo().isRetido()) {
				lancamentoDetalhe.setReceitaBruta(andamento.getListaValorRetido()
													.stream()
													.map(ValorRetidoEntity::getValorServico)
													.reduce(BigDecimal.ZERO, BigDecimal::add));
			} else {
				lancamentoDetalhe.setReceitaBruta(andamento.getListaValores()
														.stream()
														.map(ValorQuadroEntity::getValorHistorico)
														.reduce(BigDecimal.ZERO, BigDecimal::add));
			}

			// 1. Valor Principal
			lancamentoDetalhe.setVlPrincipal(andamento.getListaValores()
												.stream()
												.map(ValorQuadroEntity::getValorDevido)
												.reduce(BigDecimal.ZERO, BigDecimal::add));

			// 2. Aliquota
			double aliquota = lancamentoDetalhe.getVlPrincipal().doubleValue() / lancamentoDetalhe.getReceitaBruta().doubleValue() * 100;
			lancamentoDetalhe.setAliquota(BigDecimal.valueOf(aliquota));
			lancamentoDetalhe.setVlCorrigido(andamento.getTotalAtualizado());
			lancamentoDetalhe.setVlJuroMora(andamento.getTotalJuros());
			lancamentoDetalhe.setVlMultaMora(BigDecimal.ZERO);
			lancamentoDetalhe.setPercMultaPenal(andamento.getDispositivoPenalidade().getPercentualInfracaoAi());
			lancamentoDetalhe.setVlMultaPenal(andamento.getTotalInfracao());
			lancamentoDetalhe.setVlTotalParc(BigDecimal.ZERO);
		}
		lancamentoSim.getDetalheDoLancamento().add(lancamentoDetalhe);
	}

	/**
	 * Parses the JSON that the operation picks from the andamento into ControversoDto items, maps
	 * each to the chosen field and adds them starting from zero. An empty collection gives zero,
	 * while a null field value makes BigDecimal.add throw. The JSON is parsed again on every call,
	 * once per summed field.
	 */
	private static BigDecimal sumValueJson(final OperacaoType tipoOperacao,
										   final AndamentoEntity andamento,
										   final Function<ControversoDto, BigDecimal> functionField) {
		return JsonUtils.toCollection(ControversoDto.class, tipoOperacao.getJson(andamento))
				.stream()
				.map(functionField)
				.reduce(BigDecimal.ZERO, BigDecimal::add);
	}

}
