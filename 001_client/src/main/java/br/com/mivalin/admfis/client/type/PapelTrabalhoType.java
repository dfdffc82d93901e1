/*
 * Defines the set of work-paper kinds. Each carries a three-letter code, a label key, emission and
 * acknowledgement ProcessoEletronicoType values, the names of two BPM variables and a flag read by
 * getCollectionAuditorCiencia. siglaParaEnumerado resolves a code back to its constant, and
 * ajustaDescricaoSubTitulo searches for codes in a task's name or formKey to set the task's
 * subtitle. geraPdfMesclado loads the active template for a constant through
 * PapelTrabalhoArquivoService, fills its fields from the given sources with WordMerge and returns
 * the processed bytes. The remaining static methods return fixed or filtered groups of constants,
 * and the is* methods test identity against one or more constants.
 */
package br.com.mivalin.admfis.client.type;

import br.com.mivalin.admfis.client.andamento.IAutoInfracaoNldTcdValidation;
import br.com.mivalin.admfis.client.andamento.ITermoApreensaoValidation;
import br.com.mivalin.admfis.client.andamento.ITermoDevolucaoDocumentoValidation;
import br.com.mivalin.admfis.client.andamento.ITermoEncerramentoValidation;
import br.com.mivalin.admfis.client.andamento.ITermoIntimacaoTerceiroValidation;
import br.com.mivalin.admfis.client.andamento.ITermoIntimacaoValidation;
import br.com.mivalin.admfis.client.andamento.ITermoRecebimentoDocumentoValidation;
import br.com.mivalin.admfis.client.papeltrabalho.PapelTrabalhoArquivoService;
import br.com.mivalin.core.aspose.WordMerge;
import br.com.mivalin.core.aspose.papeltrabalho.ICampoMesclagem;
import br.com.mivalin.core.aspose.papeltrabalho.ICamposMesclagemPapelTrabalho;
import br.com.jarch.bpm.bean.BaseTaskBean;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.validation.groups.Default;

import static br.com.mivalin.admfis.client.type.ProcessoEletronicoType.*;
import static br.com.jarch.util.StringUtils.isNullOrEmpty;

public enum PapelTrabalhoType {

	/**
	 * Arguments in order are code, label key, emission type, acknowledgement type, the
	 * exclusion-of-acknowledgement BPM variable, the andamento-id BPM variable and the flag. An
	 * empty string marks a missing BPM variable, which is what the tem* methods check for.
	 */
	CAPA_PROCESSO_ELETRONICO("CPE", "label.capaProcessoEletronico", EMISSAO_ORDEM_SERVICO, CIENCIA_ORDEM_SERVICO, "", "", false),
	SUMARIO_PROCESSO_ELETRONICO("SPE", "label.sumarioProcessoEletronico", EMISSAO_ORDEM_SERVICO, CIENCIA_ORDEM_SERVICO, "", "", false),
	ORDEM_SERVICO_INDIVIDUAL("OSI", "label.ordemServicoIndividual", EMISSAO_ORDEM_SERVICO, CIENCIA_ORDEM_SERVICO, "", "", false),
	ORDEM_SERVICO_COMPLEMENTAR_ALTERACAO("OSC", "label.ordemServicoComplementarPorAlteracao", EMISSAO_ORDEM_SERVICO_COMPLEMENTAR_ALTERACAO, CIENCIA_ORDEM_SERVICO_COMPLEMENTAR_ALTERACAO, "", "", false),
	ORDEM_SERVICO_COMPLEMENTAR_PRORROGACAO("OSP", "label.ordemServicoComplementarPorProrrogacao", EMISSAO_ORDEM_SERVICO_COMPLEMENTAR_PRORROGACAO, CIENCIA_ORDEM_SERVICO_COMPLEMENTAR_PRORROGACAO, "", "", false),
	ORDEM_SERVICO_COMPLEMENTAR_SUSPENSAO("OSS", "label.ordemServicoComplementarPorSuspensao", EMISSAO_ORDEM_SERVICO_COMPLEMENTAR_SUSPENSAO, CIENCIA_ORDEM_SERVICO_COMPLEMENTAR_SUSPENSAO, "", "", false),
	QUADRO_DEMONSTRATIVO_CREDITO("QDC", "label.quadroDemonstrativoCredito", EMISSAO_QUADRO_DEMONSTRATIVO_CREDITO, CIENCIA_QUADRO_DEMONSTRATIVO_CREDITO, "", "", false),
	TERMO_INICIO("INI", "label.termoInicio", EMISSAO_TERMO_INICIO, CIENCIA_TERMO_INICIO, "excluiuCienciaTiaf", "idAndamentoTiaf", true),
	/**
	 * Constants with a body override grupoBeanValidation to add their own validation groups on top
	 * of Default.
	 */
	TERMO_INTIMACAO("INT", "label.termoIntimacao", EMISSAO_TERMO_INTIMACAO, CIENCIA_TERMO_INTIMACAO, "excluiuCienciaTi", "idAndamentoTi", true) {
		@Override
		public List<Class<?>> grupoBeanValidation() {
			return List.of(Default.class, ITermoIntimacaoValidation.class);
		}
	},
	/**
	 * Also includes the intimation group, so a third-party intimation is checked against both
	 * interfaces.
	 */
	TERMO_INTIMACAO_TERCEIRO("ITT", "label.termoIntimacaoTerceiro", EMISSAO_TERMO_INTIMACAO_TERCEIRO, CIENCIA_TERMO_INTIMACAO_TERCEIRO, "excluiuCienciaTit", "idAndamentoTit", true) {
		@Override
		public List<Class<?>> grupoBeanValidation() {
			return List.of(Default.class, ITermoIntimacaoValidation.class, ITermoIntimacaoTerceiroValidation.class);
		}
	},
	TERMO_APREENSAO("APR", "label.termoApreensao", EMISSAO_TERMO_APREENSAO, CIENCIA_TERMO_APREENSAO, "excluiuCienciaTa", "idAndamentoTa", true) {
		@Override
		public List<Class<?>> grupoBeanValidation() {
			return List.of(Default.class, ITermoApreensaoValidation.class);
		}
	},
	TERMO_CONFISSAO_DEBITO("TCD", "label.termoConfissaoDebito", EMISSAO_TERMO_CONFISSAO_DEBITO, CIENCIA_TERMO_CONFISSAO_DEBITO, "excluiuCienciaTcd", "idAndamentoTcd", true) {
		@Override
		public List<Class<?>> grupoBeanValidation() {
			return List.of(Default.class, IAutoInfracaoNldTcdValidation.class);
		}
	},
	TERMO_AUTO_INFRACAO("AUT", "label.autoInfracao", EMISSAO_AUTO_INFRACAO, CIENCIA_AUTO_INFRACAO, "excluiuCienciaAi", "idAndamentoAi", true) {
		@Override
		public List<Class<?>> grupoBeanValidation() {
			return List.of(Default.class, IAutoInfracaoNldTcdValidation.class);
		}
	},
	/**
	 * Shares its validation group with AI and TCD but is built with the flag false, so
	 * getCollectionAuditorCiencia leaves it out.
	 */
	TERMO_NOTIFICACAO_LANCAMENTO_DEBITO("NLD", "label.notificacaoLancamentoDebito", EMISSAO_NOTIFICACAO_LANCAMENTO_DEBITO, CIENCIA_NOTIFICACAO_LANCAMENTO_DEBITO, "excluiuCienciaNld", "idAndamentoNld", false) {
		@Override
		public List<Class<?>> grupoBeanValidation() {
			return List.of(Default.class, IAutoInfracaoNldTcdValidation.class);
		}
	},
	TERMO_CANCELAMENTO("CAN", "label.termoCancelamento", EMISSAO_TERMO_CANCELAMENTO, CIENCIA_TERMO_CANCELAMENTO, "", "", false),
	RELATORIO_ANDAMENTO_AUDITORIA_FISCAL("AAF", "label.relatorioAndamentoAuditoriaFiscal", EMISSAO_RELATORIO_ANDAMENTO, CIENCIA_RELATORIO_ANDAMENTO, "", "idAndamentoRaaf", true),
	RELATORIO_FINAL_FISCALIZACAO("RFF", "label.relatorioFinalFiscalizacao", EMISSAO_RELATORIO_FINAL_FISCALIZACAO, CIENCIA_RELATORIO_ANDAMENTO, "", "idAndamentoRff", true),
	TERMO_DEVOLUCAO_DOCUMENTO("TDD", "label.termoDevolucaoDocumento", EMISSAO_TERMO_DEVOLUCAO_DOCUMENTO, CIENCIA_TERMO_DEVOLUCAO_DOCUMENTO, "excluiuCienciaTdd", "idAndamentoTdd", true) {
		@Override
		public List<Class<?>> grupoBeanValidation() {
			return List.of(Default.class, ITermoDevolucaoDocumentoValidation.class);
		}
	},
	TERMO_RECEBIMENTO_DOCUMENTO("TRD", "label.termoRecebimentoDocumento", EMISSAO_TERMO_RECEBIMENTO_DOCUMENTO, CIENCIA_TERMO_RECEBIMENTO_DOCUMENTO, "excluiuCienciaTrd", "idAndamentoTrd", true) {
		@Override
		public List<Class<?>> grupoBeanValidation() {
			return List.of(Default.class, ITermoRecebimentoDocumentoValidation.class);
		}
	},
	TERMO_ENCERRAMENTO("ENC", "label.termoEncerramento", EMISSAO_TERMO_ENCERRAMENTO, CIENCIA_TERMO_ENCERRAMENTO, "", "idAndamentoTeaf", true) {
		@Override
		public List<Class<?>> grupoBeanValidation() {
			return List.of(Default.class, ITermoEncerramentoValidation.class);
		}
	},
	/**
	 * The only constant with null emission and acknowledgement types, so getEmissao and getCiencia
	 * return null for it.
	 */
	CIENCIA_TERMO("CIE", "label.cienciaTermo", null, null, "", "", false),
	TERMO_EXCLUSAO_CIENCIA("TEC", "label.termoExclusaoCiencia", EMISSAO_TERMO_EXCLUSAO_CIENCIA, EMISSAO_TERMO_EXCLUSAO_CIENCIA, "", "", false),
	TERMO_CANCELAMENTO_ANDAMENTO("TCA", "label.termoCancelamentoAiTcd", EMISSAO_TERMO_CANCELAMENTO, CIENCIA_TERMO_CANCELAMENTO, "", "", false),
	TERMO_ANULACAO_ATO("TAA", "label.termoAnulacaoAto", EMISSAO_TERMO_ANULACAO_ATO, CIENCIA_TERMO_CANCELAMENTO, "", "", false),
	/**
	 * Qualified because inside this enum the simple name REVISAO_LANCAMENTO resolves to this
	 * constant, not to the statically imported ProcessoEletronicoType value.
	 */
	REVISAO_LANCAMENTO("RVL", "label.revisaoLancamento", ProcessoEletronicoType.REVISAO_LANCAMENTO, CIENCIA_AUTO_INFRACAO, "", "", false);
	
	/**
	 * Three-letter code that siglaParaEnumerado matches, and that ajustaDescricaoSubTitulo
	 * searches for in names and formKeys. No two constants share a code.
	 */
	private final String sigla;
	/**
	 * Holds a message key, not text; getDescricao passes it through BundleUtils.messageBundle on
	 * every call.
	 */
	private final String descricao;
	private final ProcessoEletronicoType emissao;
	private final ProcessoEletronicoType ciencia;
	/**
	 * BPM variable names, left empty for kinds that have none.
	 */
	private final String variavelBpmExclusaoCiencia;
	private final String variavelBpmIdAndamento;
	private final boolean auditorCiencia;

	private PapelTrabalhoType(String sigla, String descricao, ProcessoEletronicoType emissao, ProcessoEletronicoType ciencia, String variavelBpmExclusaoCiencia, String variavelBpmIdAndamento, boolean auditorCiencia) {
		this.sigla = sigla;
		this.descricao = descricao;
		this.emissao = emissao;
		this.ciencia = ciencia;
		this.variavelBpmExclusaoCiencia = variavelBpmExclusaoCiencia;
		this.variavelBpmIdAndamento = variavelBpmIdAndamento;
		this.auditorCiencia = auditorCiencia;
	}

	public String getSigla() {
		return sigla;
	}

	public String getDescricao() {
		return BundleUtils.messageBundle(descricao);
	}

	public ProcessoEletronicoType getEmissao() {
		return emissao;
	}

	public ProcessoEletronicoType getCiencia() {
		return ciencia;
	}

	/**
	 * Linear scan over values(). An unknown code returns null, and so does a null code, since
	 * equals(null) is false; callers must handle null.
	 */
	public static PapelTrabalhoType siglaParaEnumerado(String sigla) {
		for (PapelTrabalhoType papelTrabalhoType : PapelTrabalhoType.values()) {
			if (papelTrabalhoType.getSigla().equals(sigla)) {
				return papelTrabalhoType;
			}
		}
		return null;
	}

	/**
	 * Sets the task bean's subtitle from the first rule that matches, trying the task name before
	 * the formKey. Leaves the subtitle untouched when both are null or empty or when nothing
	 * matches.
	 */
	public static void ajustaDescricaoSubTitulo(BaseTaskBean taskBean) {
		String name = taskBean.getTask().getName();
		String formKey = taskBean.getTask().getFormKey();
		if (isNullOrEmpty(name) && isNullOrEmpty(formKey)) {
			return;
		}
		if (!isNullOrEmpty(name)) {
			// Checked before the code scan, so a name containing " AF" or " OS" always gets the
			// service-order label, even if it also contains a code.
			if (name.contains(" AF")) {
				taskBean.setSubTitle(BundleUtils.messageBundle("label.ordemServico"));
				return;
			}
			if (name.contains(" OS")) {
				// Renames the task to the bean's getName() with every " OS" replaced by " AF".
				taskBean.getTask().setName(taskBean.getName().replace(" OS", " AF"));
				taskBean.setSubTitle(BundleUtils.messageBundle("label.ordemServico"));
				return;
			}
			// This case joins two labels, which a single code match could not produce.
			if (taskBean.getName().contains("AI / TCD")) {
				taskBean.setSubTitle(TERMO_AUTO_INFRACAO.getDescricao() + " / " + TERMO_CONFISSAO_DEBITO.getDescricao());
				return;
			}
			// Declaration order breaks ties. The first constant whose code occurs anywhere in the
			// name wins; for example, "ENC" selects TERMO_ENCERRAMENTO unless an earlier code also
			// appears.
			for (PapelTrabalhoType papelTrabalho : PapelTrabalhoType.values()) {
				if (name.contains(papelTrabalho.getSigla())) {
					taskBean.setSubTitle(papelTrabalho.getDescricao());
					return;
				}
			}
		}
		// Reached when the name is empty or matched none of the rules above.
		if (!isNullOrEmpty(formKey) && formKey.contains("andamento=")) {
			// The offset 10 is the length of "andamento=". For example, "x?andamento=AUT&y" yields
			// "AUT&y", which is cut to "AUT" below and selects TERMO_AUTO_INFRACAO. A tail shorter
			// than three characters matches no code and sets nothing.
			String sigla = formKey.substring(formKey.indexOf("andamento=") + 10);
			if (sigla.length() > 3) {
				sigla = sigla.substring(0, 3);
			}
			PapelTrabalhoType result = siglaParaEnumerado(sigla);
			if (result != null) {
				taskBean.setSubTitle(result.getDescricao());
			}
		}
	}

	public boolean isAuditorCiencia() {
		return auditorCiencia;
	}

	/**
	 * Eleven constants have the flag set: INI, INT, ITT, APR, TCD, AUT, AAF, RFF, TDD, TRD and
	 * ENC. The result keeps declaration order.
	 */
	public static Collection<PapelTrabalhoType> getCollectionAuditorCiencia() {
		return getCollection().stream().filter(PapelTrabalhoType::isAuditorCiencia).collect(Collectors.toList());
	}

	/**
	 * Unmodifiable list from List.of, so adding to it throws UnsupportedOperationException.
	 */
	public static Collection<PapelTrabalhoType> getCollectionAprovacaoQualidade() {
		return List.of(TERMO_AUTO_INFRACAO, TERMO_CONFISSAO_DEBITO, TERMO_NOTIFICACAO_LANCAMENTO_DEBITO, TERMO_ENCERRAMENTO);
	}

	public byte[] geraPdfMesclado(ICamposMesclagemPapelTrabalho campoMesclagem) {
		return geraPdfMesclado(campoMesclagem, null);
	}

	/**
	 * Wraps the single source in a one-element list so that every overload goes through the same
	 * merge path.
	 */
	public byte[] geraPdfMesclado(ICamposMesclagemPapelTrabalho campoMesclagem, String marcaDagua) {
		Collection<ICamposMesclagemPapelTrabalho> camposMesclagem = new ArrayList<>();
		camposMesclagem.add(campoMesclagem);
		return geraPdfMesclado(camposMesclagem, marcaDagua);
	}

	/**
	 * Any failure while loading the active template is logged and rethrown as a
	 * ValidationException, with the label prefixed by "#" as the message parameter. The caller
	 * sees a validation error instead of the original exception.
	 */
	public byte[] geraPdfMesclado(Collection<ICamposMesclagemPapelTrabalho> camposMesclagem, String marcaDagua) {
		byte[] bytesDocumento;
		try {
			bytesDocumento = PapelTrabalhoArquivoService.getInstance().buscaAtivo(this);
		}
		catch (Exception ex) {
			LogUtils.generate(ex);
			throw new ValidationException(BundleUtils.messageBundleParam("message.naoLocalizadoPapelTrabalhoAtivo", new String[]{"#" + getDescricao()}));
		}
		// Fields are added before processToByte runs. A watermark is applied only when the text is
		// non-null and non-empty.
		WordMerge wordMerge = new WordMerge(bytesDocumento);
		preencheCamposWordMerge(wordMerge, camposMesclagem);
		if (marcaDagua != null && !marcaDagua.isEmpty()){
			wordMerge.waterMarkText(marcaDagua);
		}
		return wordMerge.processToByte();
	}

	/**
	 * Builds a new ArrayList on each call, so one caller can modify its copy without affecting
	 * others.
	 */
	public static Collection<PapelTrabalhoType> getCollection() {
		return Arrays.stream(PapelTrabalhoType.values()).collect(Collectors.toCollection(ArrayList::new));
	}

	public boolean isAi() {
		return this.equals(TERMO_AUTO_INFRACAO);
	}

	public boolean isNld() {
		return this.equals(TERMO_NOTIFICACAO_LANCAMENTO_DEBITO);
	}

	public boolean isAiNld() {
		return isAi() || isNld();
	}

	/**
	 * A null collection adds no fields. Sources are applied in iteration order: plain fields go
	 * through addField and HTML fields through addHtml.
	 */
	private static void preencheCamposWordMerge(WordMerge wordMerge, Collection<ICamposMesclagemPapelTrabalho> camposMesclagem) {
		if (camposMesclagem == null) {
			return;
		}
		for (ICamposMesclagemPapelTrabalho campoMesclagem : camposMesclagem) {
			ICampoMesclagem campos = campoMesclagem.getCamposMesclagem();
			for (String hashTag : campos.listaCampos()) {
				wordMerge.addField(hashTag, campos.getConteudo(hashTag));
			}
			for (String hashTag : campos.listaCamposHtml()) {
				wordMerge.addHtml(hashTag, campos.getConteudoHtml(hashTag));
			}
		}
	}

	private static String removeParagrafoHtml(String conteudo) {
		if (conteudo == null) {
			return "";
		}
		return conteudo.replace("<p>", "").replace("</p>", "");
	}

	public String getVariavelBpmExclusaoCiencia() {
		return variavelBpmExclusaoCiencia;
	}

	/**
	 * True only for a non-empty name. For example, RELATORIO_ANDAMENTO_AUDITORIA_FISCAL returns
	 * false here but true from temVariavelBpmIdAndamento.
	 */
	public boolean temVariavelBpmExclusaoCiencia() {
		return variavelBpmExclusaoCiencia != null && !variavelBpmExclusaoCiencia.isEmpty();
	}

	public String getVariavelBpmIdAndamento() {
		return variavelBpmIdAndamento;
	}

	public boolean temVariavelBpmIdAndamento() {
		return variavelBpmIdAndamento != null && !variavelBpmIdAndamento.isEmpty();
	}

	public boolean isTeaf() {
		return this.equals(TERMO_ENCERRAMENTO);
	}

	public boolean isTcd() {
		return this.equals(TERMO_CONFISSAO_DEBITO);
	}

	/**
	 * Matches the three kinds whose overrides return IAutoInfracaoNldTcdValidation.
	 */
	public boolean isAiNldTcd() {
		return isAi() || isNld() || isTcd();
	}

	/**
	 * Used by constants without a body, which get only the javax.validation Default group.
	 */
	public List<Class<?>> grupoBeanValidation() {
		return List.of(Default.class);
	}

	public boolean isAiTcd() {
		return isAi() || isTcd();
	}

	public boolean isRaaf() {
		return this.equals(RELATORIO_ANDAMENTO_AUDITORIA_FISCAL);
	}

	public boolean isRff() {
		return this.equals(RELATORIO_FINAL_FISCALIZACAO);
	}

	public boolean isTiaf() {
		return this.equals(TERMO_INICIO);
	}

	public boolean isTi() {
		return this.equals(TERMO_INTIMACAO);
	}

	public boolean isTit() {
		return this.equals(TERMO_INTIMACAO_TERCEIRO);
	}

	public boolean isTa() {
		return this.equals(TERMO_APREENSAO);
	}

	public boolean isTrd() {
		return this.equals(TERMO_RECEBIMENTO_DOCUMENTO);
	}

	public boolean isTdd() {
		return this.equals(TERMO_DEVOLUCAO_DOCUMENTO);
	}

	/**
	 * Unmodifiable List.of holding seven constants.
	 */
	public static Collection<PapelTrabalhoType> getPassiveisAnulacaoAto() {
		return List.of(TERMO_INTIMACAO, TERMO_INTIMACAO_TERCEIRO, TERMO_APREENSAO, TERMO_AUTO_INFRACAO, TERMO_CONFISSAO_DEBITO, TERMO_NOTIFICACAO_LANCAMENTO_DEBITO, TERMO_ENCERRAMENTO);
	}
}
