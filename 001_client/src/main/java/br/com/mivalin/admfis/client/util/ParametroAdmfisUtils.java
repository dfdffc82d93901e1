/*
 * Gives the application's code static access to its configuration parameters. Each method asks the
 * current CDI container for one parameter bean by its class and returns that bean's getValue()
 * result. There is no cache, so every call repeats the lookup, and what comes back depends on the
 * bean's scope and its own getValue logic. Boolean parameters come out in three forms: mapped
 * through TRUE.equals (null reads as false), returned as a Boolean wrapper (null passes through),
 * or converted straight to primitive boolean. A running CDI container is needed; without one,
 * CDI.current() throws IllegalStateException.
 */
package br.com.mivalin.admfis.client.util;

import static java.lang.Boolean.TRUE;

import br.com.mivalin.admfis.client.parametro.ParametroBaseCalculoJurosSomaMora;
import br.com.mivalin.admfis.client.parametro.ParametroCienciaAuditorRaaf;
import br.com.mivalin.admfis.client.parametro.ParametroDiaVencimento;
import br.com.mivalin.admfis.client.parametro.ParametroDiaVencimentoSimplesNacional;
import br.com.mivalin.admfis.client.parametro.ParametroDispositivoArtigoIncisoObrigacaoAcessoria;
import br.com.mivalin.admfis.client.parametro.ParametroDispositivoArtigoIncisoObrigacaoPrincipal;
import br.com.mivalin.admfis.client.parametro.ParametroEnvioAiNldTcdDecEmissaoTeaf;
import br.com.mivalin.admfis.client.parametro.ParametroIndiceCorrecaoMonetaria;
import br.com.mivalin.admfis.client.parametro.ParametroIndiceJuros;
import br.com.mivalin.admfis.client.parametro.ParametroIndiceJurosSimplesNacional;
import br.com.mivalin.admfis.client.parametro.ParametroJurosContaMesVencimento;
import br.com.mivalin.admfis.client.parametro.ParametroMostraValoresAtualizadoMoraMultaTotalQdc;
import br.com.mivalin.admfis.client.parametro.ParametroObrigatorioAnexarDocumentoAiNldTcd;
import br.com.mivalin.admfis.client.parametro.ParametroObrigatorioDataEfetivaEncerramento;
import br.com.mivalin.admfis.client.parametro.ParametroObrigatorioObservacaoTeaf;
import br.com.mivalin.admfis.client.parametro.ParametroObrigatorioUploadCienciaAndamento;
import br.com.mivalin.admfis.client.parametro.ParametroObservacaoCalculoAiNldTcdObrigacaoAcessoria;
import br.com.mivalin.admfis.client.parametro.ParametroObservacaoCalculoAiNldTcdObrigacaoPrincipal;
import br.com.mivalin.admfis.client.parametro.ParametroPercentualJurosMensal;
import br.com.mivalin.admfis.client.parametro.ParametroPercentualMaximoAliquotaAtividade;
import br.com.mivalin.admfis.client.parametro.ParametroPercentualMaximoMoraProprio;
import br.com.mivalin.admfis.client.parametro.ParametroPercentualMaximoMoraRetido;
import br.com.mivalin.admfis.client.parametro.ParametroPercentualMaximoMoraSimplesNacional;
import br.com.mivalin.admfis.client.parametro.ParametroPercentualMoraDiariaProprio;
import br.com.mivalin.admfis.client.parametro.ParametroPercentualMoraDiariaRetido;
import br.com.mivalin.admfis.client.parametro.ParametroPercentualMoraDiariaSimplesNacional;
import br.com.mivalin.admfis.client.parametro.ParametroPermiteCienciaTacita;
import br.com.mivalin.admfis.client.parametro.ParametroPermiteEncerramentoSemEnquadrarTodasCompetencias;
import br.com.mivalin.admfis.client.parametro.ParametroPermiteMesmaPenalidadeOutrosAiNldTcd;
import br.com.mivalin.admfis.client.parametro.ParametroPlantaoFiscalAnaliseParecerPossuiTiaf;
import br.com.mivalin.admfis.client.parametro.ParametroPossuiPlantaoFiscal;
import br.com.mivalin.admfis.client.parametro.ParametroPossuiSetorQualidade;
import br.com.mivalin.admfis.client.parametro.ParametroPossuiTermoConfissaoDebito;
import br.com.mivalin.admfis.client.parametro.ParametroPrazoAlertaExpiracaoCienciaDocumento;
import br.com.mivalin.admfis.client.parametro.ParametroPrazoAlertaExpiracaoOrdemServicoAuditoria;
import br.com.mivalin.admfis.client.parametro.ParametroPrazoAlertaExpiracaoOrdemServicoDiligencia;
import br.com.mivalin.admfis.client.parametro.ParametroPrazoDiasExpiracaoMensagemInterno;
import br.com.mivalin.admfis.client.parametro.ParametroPrazoEntregaDocumento;
import br.com.mivalin.admfis.client.parametro.ParametroPrazoExpiracaoEmissaoTiaf;
import br.com.mivalin.admfis.client.parametro.ParametroPrazoExpiracaoEmissaoTiafCorpoMensagem;
import br.com.mivalin.admfis.client.parametro.ParametroPrazoExpiracaoEmissaoTiafTituloMensagem;
import br.com.mivalin.admfis.client.parametro.ParametroPrazoExpiracaoRecepcaoOrdemServico;
import br.com.mivalin.admfis.client.parametro.ParametroPrazoExpiracaoRecepcaoOrdemServicoCorpoMensagem;
import br.com.mivalin.admfis.client.parametro.ParametroPrazoExpiracaoRecepcaoOrdemServicoTituloMensagem;
import br.com.mivalin.admfis.client.parametro.ParametroPrazoMesesAcaoFiscalAuditoria;
import br.com.mivalin.admfis.client.parametro.ParametroPrazoMesesAcaoFiscalDiligencia;
import br.com.mivalin.admfis.client.parametro.ParametroQuadroIssProprioUtilizaListaServico;
import br.com.mivalin.admfis.client.parametro.ParametroQuantidadeDiasLiberarFiscalizacaoMesmoContribuinte;
import br.com.mivalin.admfis.client.parametro.ParametroQuantidadeDiasProrrogacaoAuditoria;
import br.com.mivalin.admfis.client.parametro.ParametroQuantidadeDiasProrrogacaoDiligencia;
import br.com.mivalin.admfis.client.parametro.ParametroQuantidadeMesesAcaoFiscalAuditoria;
import br.com.mivalin.admfis.client.parametro.ParametroQuantidadeProrrogacaoDiligencia;
import br.com.mivalin.admfis.client.parametro.ParametroRecusaOrdemServico;
import br.com.mivalin.admfis.client.parametro.ParametroSelecionaTodasCompetenciasAiNldTcd;
import br.com.mivalin.admfis.client.parametro.ParametroSequenciaLancamentoTributario;
import br.com.mivalin.admfis.client.parametro.ParametroServicosAliquotaAberta;
import br.com.mivalin.admfis.client.parametro.ParametroSujeitoPassivoSemInscricao;
import br.com.mivalin.admfis.client.parametro.ParametroSuspendeExigibilidade;
import br.com.mivalin.admfis.client.parametro.ParametroTipoJuros;
import br.com.mivalin.admfis.client.parametro.ParametroTributoFiscalAuditoriaSemNotaFiscal;
import br.com.mivalin.admfis.client.parametro.ParametroTributoFiscalPedagogicaSemNotaFiscal;
import br.com.mivalin.admfis.client.parametro.ParametroTrocaMultaMoraPorMultaPenalSimplesNacional;
import br.com.mivalin.admfis.client.parametro.ParametroUrlCienciaAiNldTcd;
import br.com.mivalin.admfis.client.parametro.ParametroUrlLinkNotaFiscal;
import br.com.mivalin.admfis.client.parametro.ParametroUrlWsdlSistemaTributario;
import br.com.mivalin.admfis.client.parametro.ParametroUtilizaComponenteCalculo;
import br.com.mivalin.admfis.client.parametro.ParametroValorMinimoDevidoEmissaoAiNldTcd;
import br.com.mivalin.admfis.client.sujeitopassivo.SujeitoPassivoEntity;
import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalEntity;
import br.com.mivalin.admfis.client.type.JurosType;
import br.com.mivalin.corporativo.atividade.ServicoCorporativoEntity;
import br.com.mivalin.corporativo.indice.IndiceCorporativoEntity;
import br.com.mivalin.corporativo.parametro.ParametroMascaraProcessoAdministrativoFisico;
import br.com.mivalin.corporativo.parametro.ParametroPossuiDec;

import java.math.BigDecimal;
import java.util.Collection;

import javax.enterprise.inject.spi.CDI;

/**
 * Holds no fields, so calls share no state here; thread-safety and value freshness rest wholly on
 * the container and the parameter beans.
 */
public final class ParametroAdmfisUtils {

	/**
	 * Blocks instantiation; with the class also final, nothing can create or extend it, and every
	 * member is used statically.
	 */
	private ParametroAdmfisUtils() {
	}

	/**
	 * The body and title of this message come from separate beans (see the next method), so
	 * editing one never changes the other; the string is returned untrimmed and unvalidated, empty
	 * or null included.
	 */
	public static String getPrazoExpiracaoEmissaoTiafCorpoMensagem() {
		return CDI.current().select(ParametroPrazoExpiracaoEmissaoTiafCorpoMensagem.class).get().getValue();
	}

	public static String getPrazoExpiracaoEmissaoTiafTituloMensagem() {
		return CDI.current().select(ParametroPrazoExpiracaoEmissaoTiafTituloMensagem.class).get().getValue();
	}

	/**
	 * No URL parsing or check happens here, so a malformed value only shows up where a caller uses
	 * it.
	 */
	public static String getUrlCienciaAiNldTcd() {
		return CDI.current().select(ParametroUrlCienciaAiNldTcd.class).get().getValue();
	}

	/**
	 * TRUE.equals turns the parameter into a strict flag: Boolean.TRUE gives true, Boolean.FALSE
	 * gives false, and null also gives false without a NullPointerException, so an unset parameter
	 * reads as off.
	 */
	public static boolean isObrigatorioObservacaoTeaf() {
		return TRUE.equals(CDI.current().select(ParametroObrigatorioObservacaoTeaf.class).get().getValue());
	}

	/**
	 * Same null-to-false mapping, so a missing value means no quality sector.
	 */
	public static boolean isPossuiSetorQualidade() {
		return TRUE.equals(CDI.current().select(ParametroPossuiSetorQualidade.class).get().getValue());
	}

	/**
	 * The bean comes from the corporativo package rather than the client parametro package; the
	 * lookup and the null-to-false mapping are the same.
	 */
	public static boolean isPossuiDec() {
		return TRUE.equals(CDI.current().select(ParametroPossuiDec.class).get().getValue());
	}

	/**
	 * Unset or null yields false, so a closing date is not required unless the parameter is
	 * explicitly TRUE.
	 */
	public static boolean isObrigatorioDataEfetivaEncerramento() {
		return TRUE.equals(
		        CDI.current().select(ParametroObrigatorioDataEfetivaEncerramento.class).get().getValue());
	}

	/**
	 * Unset or null yields false here too.
	 */
	public static boolean isObrigatorioUploadCienciaAndamento() {
		return TRUE
		        .equals(CDI.current().select(ParametroObrigatorioUploadCienciaAndamento.class).get().getValue());
	}

	/**
	 * Same TRUE.equals rule; callers can branch on the result directly.
	 */
	public static boolean isQuadroIssProprioUtilizaListaServico() {
		return TRUE.equals(CDI.current().select(ParametroQuadroIssProprioUtilizaListaServico.class).get().getValue());
	}

	/**
	 * Returns whatever index entity the bean holds; no copy or null check is made here.
	 */
	public static IndiceCorporativoEntity getIndiceCorrecaoMonetaria() {
		return CDI.current().select(ParametroIndiceCorrecaoMonetaria.class).get().getValue();
	}

	/**
	 * The Boolean wrapper is returned unchanged, so a null value reaches the caller; writing if
	 * (isBaseCalculoJurosSomaMora()) would then unbox and throw, while Boolean.TRUE.equals(...)
	 * would not.
	 */
	public static Boolean isBaseCalculoJurosSomaMora() {
		return CDI.current().select(ParametroBaseCalculoJurosSomaMora.class).get().getValue();
	}

	/**
	 * Converts getValue's result to primitive boolean without the TRUE.equals step, so the
	 * null-to-false mapping used by isObrigatorioObservacaoTeaf does not apply here.
	 */
	public static boolean isObrigatorioAnexarDocumentoAiNldTcd() {
		return CDI.current().select(ParametroObrigatorioAnexarDocumentoAiNldTcd.class).get().getValue();
	}

	/**
	 * Returned as a wrapper like isBaseCalculoJurosSomaMora, so null is possible for the caller.
	 */
	public static Boolean isUtilizaComponenteCalculo() {
		return CDI.current().select(ParametroUtilizaComponenteCalculo.class).get().getValue();
	}

	/**
	 * The daily rate for retido and proprio is read from two different beans; a caller must pick
	 * the getter matching the case, and no scale or rounding is applied here.
	 */
	public static BigDecimal getPercentualMoraDiariaRetido() {
		return CDI.current().select(ParametroPercentualMoraDiariaRetido.class).get().getValue();
	}

	/**
	 * Counterpart of getPercentualMoraDiariaRetido, returned exactly as the bean supplies it.
	 */
	public static BigDecimal getPercentualMoraDiariaProprio() {
		return CDI.current().select(ParametroPercentualMoraDiariaProprio.class).get().getValue();

	}

	/**
	 * The maximum (cap) is held apart from the daily rate, so the two can be set independently;
	 * nothing here checks that the daily rate stays below the cap.
	 */
	public static BigDecimal getPercentualMaximoMoraRetido() {
		return CDI.current().select(ParametroPercentualMaximoMoraRetido.class).get().getValue();

	}

	/**
	 * Cap for the proprio case, the counterpart of getPercentualMaximoMoraRetido.
	 */
	public static BigDecimal getPercentualMaximoMoraProprio() {
		return CDI.current().select(ParametroPercentualMaximoMoraProprio.class).get().getValue();

	}

	/**
	 * Integer wrapper; if the bean yields null, a caller assigning it to int gets a
	 * NullPointerException on unboxing, and no range check on the day is done here.
	 */
	public static Integer getDiaVencimento() {
		return CDI.current().select(ParametroDiaVencimento.class).get().getValue();

	}
	
	/**
	 * Kept separate from getDiaVencimento, so the two due days can differ.
	 */
	public static Integer getDiaVencimentoSimplesNacional() {
		return CDI.current().select(ParametroDiaVencimentoSimplesNacional.class).get().getValue();

	}


	/**
	 * Boolean wrapper, returned without the null-to-false mapping.
	 */
	public static Boolean isPossuiPlantaoFiscal() {
		return CDI.current().select(ParametroPossuiPlantaoFiscal.class).get().getValue();
	}

	/**
	 * The month counts for auditoria and diligencia come from separate beans and are returned as
	 * Integer, null included.
	 */
	public static Integer getPrazoMesesAcaoFiscalAuditoria() {
		return CDI.current().select(ParametroPrazoMesesAcaoFiscalAuditoria.class).get().getValue();
	}

	public static Integer getPrazoMesesAcaoFiscalDiligencia() {
		return CDI.current().select(ParametroPrazoMesesAcaoFiscalDiligencia.class).get().getValue();
	}

	/**
	 * Uses the TRUE.equals mapping, so absence of the parameter means false.
	 */
	public static boolean isPossuiTermoConfissaoDebito() {
		return TRUE.equals(CDI.current().select(ParametroPossuiTermoConfissaoDebito.class).get().getValue());
	}

	/**
	 * Monthly rate returned as a BigDecimal with no rounding or scaling here.
	 */
	public static BigDecimal getPercentualJurosMensal() {
		return CDI.current().select(ParametroPercentualJurosMensal.class).get().getValue();
	}

    /**
     * Boolean wrapper; null is passed on to the caller.
     */
    public static Boolean isPermiteCienciaTacita() {
        return CDI.current().select(ParametroPermiteCienciaTacita.class).get().getValue();
    }

    /**
     * Returned unchanged; any comparison of an aliquota against this maximum happens in the
     * caller.
     */
    public static BigDecimal getPercentualMaximoAliquotaAtividade() {
        return CDI.current().select(ParametroPercentualMaximoAliquotaAtividade.class).get().getValue();

	}

	/**
	 * The legal reference text for acessoria and principal is read from two beans; each string is
	 * returned verbatim.
	 */
	public static String getDispositivoArtigoIncisoObrigacaoAcessoria() {
        return CDI.current().select(ParametroDispositivoArtigoIncisoObrigacaoAcessoria.class).get().getValue();
	}

	/**
	 * Observation text returned as stored, null or empty included.
	 */
	public static String getObservacaoCalculoAiNldTcdObrigacaoAcessoria() {
		return CDI.current().select(ParametroObservacaoCalculoAiNldTcdObrigacaoAcessoria.class).get().getValue();
	}

	/**
	 * Counterpart of getDispositivoArtigoIncisoObrigacaoAcessoria.
	 */
	public static String getDispositivoArtigoIncisoObrigacaoPrincipal() {
		return CDI.current().select(ParametroDispositivoArtigoIncisoObrigacaoPrincipal.class).get().getValue();
	}

	/**
	 * Counterpart of getObservacaoCalculoAiNldTcdObrigacaoAcessoria.
	 */
	public static String getObservacaoCalculoAiNldTcdObrigacaoPrincipal() {
		return CDI.current().select(ParametroObservacaoCalculoAiNldTcdObrigacaoPrincipal.class).get().getValue();
	}

	/**
	 * BigDecimal equals also compares scale, so callers checking an amount against this minimum
	 * should use compareTo: new BigDecimal("10.0").equals(new BigDecimal("10.00")) is false, but
	 * compareTo returns 0.
	 */
	public static BigDecimal getValorMinimoDevidoEmissaoAiNldTcd() {
		return CDI.current().select(ParametroValorMinimoDevidoEmissaoAiNldTcd.class).get().getValue();
	}

	/**
	 * Despite its name, this reads ParametroMascaraProcessoAdministrativoFisico from the
	 * corporativo package; changing the mask means changing that bean's value.
	 */
	public static String getMascaraProtocolo() {
		return CDI.current().select(ParametroMascaraProcessoAdministrativoFisico.class).get().getValue();
	}

	/**
	 * Alert lead time returned as Integer; no default is substituted when the value is null.
	 */
	public static Integer getPrazoAlertaExpiracaoCienciaDocumento() {
		return CDI.current().select(ParametroPrazoAlertaExpiracaoCienciaDocumento.class).get().getValue();
	}

	public static Integer getPrazoEntregaDocumento() {
		return CDI.current().select(ParametroPrazoEntregaDocumento.class).get().getValue();
	}

	/**
	 * Returns whatever JurosType the bean holds; a caller branching on it must also handle null.
	 */
	public static JurosType getTipoJuros() {
		return CDI.current().select(ParametroTipoJuros.class).get().getValue();
	}

	/**
	 * Boolean wrapper, null passed through.
	 */
	public static Boolean isJurosContaMesVencimento() {
		return CDI.current().select(ParametroJurosContaMesVencimento.class).get().getValue();
	}

	/**
	 * The pedagogica and auditoria cases each have their own tributo entity bean.
	 */
	public static TributoFiscalEntity getTributoFiscalPedagogicaSemNotaFiscal() {
		return CDI.current().select(ParametroTributoFiscalPedagogicaSemNotaFiscal.class).get().getValue();
	}

	public static TributoFiscalEntity getTributoFiscalAuditoriaSemNotaFiscal() {
		return CDI.current().select(ParametroTributoFiscalAuditoriaSemNotaFiscal.class).get().getValue();
	}

	/**
	 * The endpoint string is returned raw; no connection is opened here.
	 */
	public static String getUrlWsdlSistemaTributario() {
		return CDI.current().select(ParametroUrlWsdlSistemaTributario.class).get().getValue();
	}

	public static BigDecimal getPercentualMoraDiariaSimplesNacional() {
		return CDI.current().select(ParametroPercentualMoraDiariaSimplesNacional.class).get().getValue();
	}

	public static BigDecimal getPercentualMaximoMoraSimplesNacional() {
		return CDI.current().select(ParametroPercentualMaximoMoraSimplesNacional.class).get().getValue();
	}

	/**
	 * Converted to primitive boolean directly, without the TRUE.equals guard.
	 */
	public static boolean isTrocaMultaMoraPorMultaPenalSimplesNacional() {
		return CDI.current().select(ParametroTrocaMultaMoraPorMultaPenalSimplesNacional.class).get().getValue();
	}

	/**
	 * The general and Simples Nacional interest indexes are separate beans, so each can point to a
	 * different index entity.
	 */
	public static IndiceCorporativoEntity getIndiceJuros() {
		return CDI.current().select(ParametroIndiceJuros.class).get().getValue();
	}

	public static IndiceCorporativoEntity getIndiceJurosSimplesNacional() {
		return CDI.current().select(ParametroIndiceJurosSimplesNacional.class).get().getValue();
	}

	public static Integer getPrazoAlertaExpiracaoOrdemServicoDiligencia() {
		return CDI.current().select(ParametroPrazoAlertaExpiracaoOrdemServicoDiligencia.class).get().getValue();
	}

	public static Integer getPrazoAlertaExpiracaoOrdemServicoAuditoria() {
		return CDI.current().select(ParametroPrazoAlertaExpiracaoOrdemServicoAuditoria.class).get().getValue();
	}

	/**
	 * The chained call is wrapped only for line length; it is the same lookup-then-getValue
	 * sequence.
	 */
	public static Integer getQuantidadeDiasLiberarFiscalizacaoMesmoContribuinte() {
		return CDI.current().select(ParametroQuantidadeDiasLiberarFiscalizacaoMesmoContribuinte.class).get()
		        .getValue();
	}

	/**
	 * Primitive boolean taken directly from getValue.
	 */
	public static boolean isPlantaoFiscalAnaliseParecerPossuiTiaf() {
		return CDI.current().select(ParametroPlantaoFiscalAnaliseParecerPossuiTiaf.class).get().getValue();
	}

	public static Integer getQuantidadeMesesAcaoFiscalAuditoria() {
		return CDI.current().select(ParametroQuantidadeMesesAcaoFiscalAuditoria.class).get().getValue();
	}

	public static Integer getQuantidadeProrrogacaoDiligencia() {
		return CDI.current().select(ParametroQuantidadeProrrogacaoDiligencia.class).get().getValue();
	}

	/**
	 * The method name is spelled as it stands, but it reads
	 * ParametroQuantidadeDiasProrrogacaoDiligencia; renaming it would break its callers.
	 */
	public static Integer getQuantidadeDiasProrrogoacaoDiligencia() {
		return CDI.current().select(ParametroQuantidadeDiasProrrogacaoDiligencia.class).get().getValue();
	}

	public static Integer getQuantidadeDiasProrrogacaoAuditoria() {
		return CDI.current().select(ParametroQuantidadeDiasProrrogacaoAuditoria.class).get().getValue();
	}

	/**
	 * The only method here that returns the parameter bean itself instead of getValue(), so
	 * callers use the bean's own methods to build or read the link.
	 */
	public static ParametroUrlLinkNotaFiscal getParametroUrlLinkNotaFiscal() {
		return CDI.current().select(ParametroUrlLinkNotaFiscal.class).get();
	}

	/**
	 * Returns the configured passive-subject entity exactly as the bean holds it.
	 */
	public static SujeitoPassivoEntity getSujeitoPassivoSemInscricao() {
		return CDI.current().select(ParametroSujeitoPassivoSemInscricao.class).get().getValue();
	}

	/**
	 * Integer returned without incrementing it; any sequence advance is left to other code.
	 */
	public static Integer getSequenciaLancamentoTributario(){
		return CDI.current().select(ParametroSequenciaLancamentoTributario.class).get().getValue();
	}

    /**
     * Primitive boolean taken directly from getValue.
     */
    public static boolean isPermiteMesmaPenalidadeOutrosAiNldTcd() {
        return CDI.current().select(ParametroPermiteMesmaPenalidadeOutrosAiNldTcd.class).get().getValue();
    }

	/**
	 * Body and title of this notice are separate beans, like the TIAF pair at the top of the
	 * class.
	 */
	public static String getPrazoExpiracaoRecepcaoOrdemServicoCorpoMensagem() {
		return CDI.current().select(ParametroPrazoExpiracaoRecepcaoOrdemServicoCorpoMensagem.class).get().getValue();
	}

	public static String getPrazoExpiracaoRecepcaoOrdemServicoTituloMensagem() {
		return CDI.current().select(ParametroPrazoExpiracaoRecepcaoOrdemServicoTituloMensagem.class).get().getValue();
	}

	/**
	 * The collection is returned as the bean gives it; this method adds no copy or wrapper, so
	 * changes made by a caller act on that object.
	 */
	public static Collection<ServicoCorporativoEntity> getServicosAliquotaAberta() {
		return CDI.current().select(ParametroServicosAliquotaAberta.class).get().getValue();
	}

	/**
	 * The flag parameters from here through isSuspendeExigibilidade are all converted to primitive
	 * boolean directly, with no TRUE.equals mapping.
	 */
	public static boolean isCienciaAuditorRaaf() {
		return CDI.current().select(ParametroCienciaAuditorRaaf.class).get().getValue();
	}

	public static boolean isRecusaOrdemServico() {
		return CDI.current().select(ParametroRecusaOrdemServico.class).get().getValue();
	}
	
	public static boolean isEnviaAiNldTcdDecEmissaoTeaf() {
		return CDI.current().select(ParametroEnvioAiNldTcdDecEmissaoTeaf.class).get().getValue();
	}
	
	public static boolean isSelecionaTodasCompetenciasAiNldTcd() {
		return CDI.current().select(ParametroSelecionaTodasCompetenciasAiNldTcd.class).get().getValue();
	}
	
	public static boolean isPermiteEncerramentoSemEnquadrarTodasCompetencias() {
		return CDI.current().select(ParametroPermiteEncerramentoSemEnquadrarTodasCompetencias.class).get().getValue();
	}

	/**
	 * Integer day count, possibly null; no default is applied.
	 */
	public static Integer getPrazoExpiracaoEmissaoTiaf() {
		return CDI.current().select(ParametroPrazoExpiracaoEmissaoTiaf.class).get().getValue();
	}
	
	/**
	 * Counterpart of getPrazoExpiracaoEmissaoTiaf for reception of the ordem de serviço.
	 */
	public static Integer getPrazoExpiracaoRecepcaoOrdemServico() {
		return CDI.current().select(ParametroPrazoExpiracaoRecepcaoOrdemServico.class).get().getValue();
	}

	public static boolean isSuspendeExigibilidade() {
		return CDI.current().select(ParametroSuspendeExigibilidade.class).get().getValue();
	}

	/**
	 * The method name omits Dias, but the bean read is ParametroPrazoDiasExpiracaoMensagemInterno,
	 * so the value is that bean's count.
	 */
	public static Integer getPrazoExpiracaoMensagemInterno() {
		return CDI.current().select(ParametroPrazoDiasExpiracaoMensagemInterno.class).get().getValue();
	}

    /**
     * Primitive boolean, returned with the same direct conversion as the flags above.
     */
    public static boolean isMostraValoresAtualizadoMoraMultaTotalQdc() {
        return CDI.current().select(ParametroMostraValoresAtualizadoMoraMultaTotalQdc.class).get().getValue();
    }
}
