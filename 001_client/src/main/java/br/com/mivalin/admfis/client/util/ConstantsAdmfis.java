/*
 * Holds the module's shared constants: mostly camelCase string keys, plus date and time patterns,
 * group names, a few numeric limits and one header colour. Every field is static final and set
 * where it is declared, so each value exists once the class loads and cannot be reassigned. A
 * string key works only if writer and reader use exactly the same text, case included, so code
 * should refer to these fields rather than retype the literals. Several values are worded
 * differently from their field names, which matters when searching stored or logged keys by text.
 */
package br.com.mivalin.admfis.client.util;

import java.awt.Color;

public final class ConstantsAdmfis {
    /**
     * The private constructor, together with the final class, prevents instances and subclasses,
     * so the class is reached only through its static fields.
     */
    private ConstantsAdmfis() {
    }

    /**
     * These keys must match their counterparts character for character, because String.equals is
     * case-sensitive.
     */
    public static final String PAPEL_TRABALHO = "papelTrabalho";
    public static final String ORDEM_SERVICO = "ordemServico";
    /**
     * This is a boxed Integer, not an int, so it unboxes in arithmetic: subtracting it from a year
     * value x gives x minus 5. Compare it with equals or after unboxing, because == between two
     * Integer objects compares references.
     */
    public static final Integer QUANTIDADE_ANOS_AUDITAVEIS = 5;

    //DMS
    public static final double PERCENTUAL_MORA_DIARIA_SIMPLES_NACIONAL = 0.33;
    /**
     * The daily value above is a double and this cap is an int, so an expression that mixes them
     * widens to double. For example, 0.33 * 61 evaluates to about 20.13 before any comparison with
     * 20, and 0.33 itself is not exact in binary floating point.
     */
    public static final int PERCENTUAL_MAXIMO_MORA_SIMPLES_NACIONAL = 20;
    public static final int SELIC_MES_ATUAL = 1;

    /**
     * These patterns use the letter syntax shared by SimpleDateFormat and DateTimeFormatter.
     * Upper-case MM is the two-digit month, yyyy the year, dd the day, HH the 0 to 23 hour and
     * lower-case mm the minutes. The competence pattern yields month, slash, four-digit year; the
     * no-slash variant yields six digits.
     */
    public static final String MASCARA_COMPETENCIA = "MM/yyyy";
    public static final String MASCARA_COMPETENCIA_SEM_BARRA = "MMyyyy";
    public static final String MASCARA_DD_MM_YYYY = "dd/MM/yyyy";
    public static final String MASCARA_HH_MM = "HH:mm";
    /**
     * Text inside single quotes is printed literally, so 14:05 formats as 14h05min. Without the
     * quotes, the letters h, m, i and n would be read as pattern fields or rejected.
     */
    public static final String MASCARA_HH_H_MM_MIN = "HH'h'mm'min'";
    public static final String MASCARA_DATA_HORA_MINUTO = "dd/MM/yyyy HH:mm";
    public static final String MASCARA_DATA_HORA_MINUTO_SEGUNDO = "dd/MM/yyyy HH:mm:ss";
    /**
     * This pattern is eight digits with no separators, day first. A string containing slashes
     * fails to parse against it, so the slash and no-slash variants are not interchangeable.
     */
    public static final String MASCARA_DD_MM_YYYY_SEM_BARRA = "ddMMyyyy";

    /**
     * Group names are upper case, so a lookup that uses equals will not match a lower-case
     * spelling of the same name.
     */
    public static final String GRUPO_AUDITOR = "AUDITOR";
    public static final String GRUPO_GESTOR = "GESTOR";
    public static final String GRUPO_PLANEJAMENTO = "PLANEJAMENTO";

    /**
     * Most keys from here on name an identifier or a flag. They are only labels, so changing one
     * string changes which entry every reader finds.
     */
    public static final String ID_ORDEM_SERVICO = "idOrdemServico";
    public static final String ID_SOLICITACAO_CANCELAMENTO = "idSolicitacaoCancelamento";
    public static final String ID_SOLICITACAO = "idSolicitacao";
    public static final String ID_AVALIACAO_CANCELAMENTO = "idAvaliacaoCancelamento";
    public static final String ID_AVALIACAO = "idAvaliacao";
    public static final String ID_ANDAMENTO = "idAndamento";
    public static final String ID_PRORROGACAO = "idProrrogacao";
    public static final String ID_QUADRO = "idQuadro";
    public static final String CIENCIA_TIAF = "cienciaTiaf";
    public static final String CIENCIA_TEAF = "cienciaTeaf";
    public static final String AVALIAR_CANCELAMENTO_CIENCIA = "avaliarCancelamentoCiencia";
    public static final String NEGADO_APROVACAO = "negadoAprovacao";
    public static final String PRORROGACAO = "prorrogacao";
    public static final String EXCLUSAO_CIENCIA = "exclusaoCiencia";
    public static final String RECUSA_ORDEM_SERVICO = "recusaOrdemServico";
    public static final String CANCELAMENTO_ORDEM_SERVICO_APROVADO = "cancelamentoOrdemServicoAprovado";
    public static final String RECUSA_ORDEM_SERVICO_APROVADO = "recusaOrdemServicoAprovado";
    public static final String EXCLUIU_CIENCIA_TIAF = "excluiuCienciaTiaf";
    public static final String EXCLUIU_CIENCIA_TI = "excluiuCienciaTi";
    public static final String EXCLUIU_CIENCIA_TIT = "excluiuCienciaTit";
    public static final String EXCLUIU_CIENCIA_TA = "excluiuCienciaTa";
    public static final String EXCLUIU_CIENCIA_AI = "excluiuCienciaAi";
    public static final String EXCLUIU_CIENCIA_NLD = "excluiuCienciaNld";
    public static final String EXCLUIU_CIENCIA_TRD = "excluiuCienciaTrd";
    public static final String EXCLUIU_CIENCIA_TDD = "excluiuCienciaTdd";
    public static final String EXCLUIU_CIENCIA_TCD = "excluiuCienciaTcd";
    public static final String CODIGO_ORDEM_SERVICO = "codigoOrdemServico";
    public static final String AUDITOR_ABERTURA_ORDEM_SERVICO = "auditorAberturaOrdemServico";
    public static final String ID_AUDITORES = "idAuditores";
    public static final String ID_GESTOR = "idGestor";
    public static final String AUDITORIA = "auditoria";
    public static final String DILIGENCIA = "diligencia";
    /**
     * The value is alteracaoAprovada, not a spelling of the field name, so a text search for the
     * field name will not find places that use the literal.
     */
    public static final String DEMAIS_SOLICITACOES = "alteracaoAprovada";
    public static final String ID_ANDAMENTO_EXCLUSAO_CIENCIA = "idAndamentoExclusaoCiencia";
    public static final String ID_ORDEM_SERVICO_ALTERACAO = "idOrdemServicoAlteracao";
    /**
     * The same mismatch applies here: the stored text says alteracoes while the field name says
     * solicitacoes.
     */
    public static final String AVALIAR_OUTRAS_SOLICITACOES = "avaliarOutrasAlteracoes";
    public static final String ID_ANDAMENTO_QUALIDADE = "idAndamentoQualidade";
    /**
     * These two values leave out the word qualidade that appears in their field names.
     */
    public static final String AI_NLD_QUALIDADE_APROVADA = "aiNldAprovado";
    public static final String TEAF_QUALIDADE_APROVADO = "teafAprovado";
    public static final String SITUACAO_ACAO_FISCAL = "situacaoAcaoFiscal";
    public static final String ID_ANDAMENTO_AI = "idAndamentoAi";
    public static final String ID_ANDAMENTO_CANCELADO= "idAndamentoCancelado";
    public static final String ID_ANDAMENTO_CIENTIFICADO = "idAndamentoCientificado";
    public static final String ID_ANDAMENTO_TCD = "idAndamentoTcd";
    public static final String AGENDAMENTO_DISTRIBUICAO = "agendamentoDistribuicao";
    public static final String DENUNCIA_ESPONTANEA = "denunciaEspontanea";
    public static final String ANALISE_PARECER = "analiseParecer";
    public static final String RESUMIDA = "resumida";
    public static final String CANDIDATE_GROUP_AUDITOR = "candidateGroupAuditor";
    public static final String SETOR_QUALIDADE = "setorQualidade";
    public static final String ID_MULTITENANT = "idMultiTenant";

    /**
     * These are single-letter codes for the two outcomes of an avaliacao. Any other value,
     * including lower-case s or n, matches neither constant.
     */
    public static final String AVALIACAO_VALOR_APROVADO = "S";
    public static final String AVALIACAO_VALOR_NEGADO = "N";

    /**
     * These names are upper case with underscores, unlike the camelCase keys. ADMFIS_DISTRIBUICAO
     * further down uses lower case and a hyphen instead.
     */
    public static final String ADMFIS_ANDAMENTO = "ADMFIS_ANDAMENTO";
    public static final String ADMFIS_PRORROGACAO = "ADMFIS_PRORROGACAO";
    /**
     * This is a bare language code with no country part, so a java.util.Locale built from it has
     * no country.
     */
    public static final String LOCALE_DEFAULT = "pt";

    public static final String ID = "id";
    public static final String TIPO_ENVIO = "tipoEnvio";
    public static final String DATA_CIENCIA_DEC = "dataCienciaDec";
    public static final String CPF_CNPJ_CIENCIA_DEC = "cpfCnpjCienciaDec";
    public static final String NOME_CIENCIA_DEC = "nomeCienciaDec";
    public static final String TIPO_CIENCIA_DEC = "tipoCienciaDec";
    public static final String CONFIRMACAO_RECEBIMENTO = "confirmacaoRecebimento";
    /**
     * The leading dot is included, so a base name is joined directly: relatorio plus this value
     * gives relatorio.pdf.
     */
    public static final String EXTENSAO_ARQUIVO_PDF = ".pdf";
    public static final String BUNDLE_ASSUNTO_ENVIO_DEC = "message.assuntoEnvioDec";

    public static final String EH_CANCELAMENTO = "ehCancelamento";
    public static final String ORDEM_SERVICO_CANCELADA = "ordemServicoCancelada";

    public static final String EXCLUIU_CIENCIA_AI_NLD = "excluiuCienciaAiNld";

    public static final String ID_ANDAMENTO_TIAF = "idAndamentoTiaf";
    public static final String ID_ANDAMENTO_TI = "idAndamentoTi";
    public static final String ID_ANDAMENTO_TIT = "idAndamentoTit";
    public static final String ID_ANDAMENTO_TA = "idAndamentoTa";
    public static final String ID_ANDAMENTO_TRD = "idAndamentoTrd";
    public static final String ID_ANDAMENTO_TDD = "idAndamentoTdd";
    public static final String ID_ANDAMENTO_AI_NLD = "idAndamentoAiNld";
    public static final String ID_ANDAMENTO_NLD = "idAndamentoNld";
    public static final String ID_ANDAMENTO_RAAF = "idAndamentoRaaf";
    public static final String ID_ANDAMENTO_RFF = "idAndamentoRff";
    public static final String ID_ANDAMENTO_TEAF = "idAndamentoTeaf";
    public static final String ANDAMENTO = "andamento";
    public static final String SUCESSO = "SUCESSO";
    public static final String ERRO = "ERRO";

    /**
     * The value is the single letter i. A search by value will turn up many unrelated hits, so
     * search by the field name instead.
     */
    public static final String CIENCIA_AI_TCD_PARAMETRO_ID_ANDAMENTO = "i";
    public static final String MULTI_TENANT_ID = "multiTenantId";

    public static final String TIPO = "tipo";
    public static final String DESCRICAO_TIPO_ANDAMENTO = "descricaoTipoAndamento";
    public static final String CPFCNPJ_SUJEITO_PASSIVO = "cpfCnpjSujeitoPassivo";
    public static final String RAZAO_SOCIAL_SUJEITO_PASSIVO = "razaoSocialSujeitoPassivo";
    public static final String IS_AI_OBRIGACAO_PRINCIPAL = "isAiObrigacaoPrincipal";
    /**
     * This is an AWT colour with red, green and blue all set to 238, a light grey. Color objects
     * are immutable, so callers cannot alter this one shared instance.
     */
    public static final Color COR_COLUNA_HEADER = new Color(238, 238, 238);
    public static final String PRAZO_EXPIRACAO_ORDEM_SERVICO = "prazoExpiracaoOrdemServico";
    /**
     * The value is dataHoraDistribuicao, without the ordemServico part of the field name.
     */
    public static final String DATAHORA_DISTRIBUICAO_ORDEM_SERVICO = "dataHoraDistribuicao";
    public static final String PRAZO_EXPIRACAO_CIENCIA_DOCUMENTO = "prazoExpiracaoCienciaDocumento";
    public static final String ACAO_FISCAL_RECEPCIONADA = "acaoFiscalRecepcionada";
    public static final String CIENCIA_AUDITOR_RAAF = "cienciaAuditorRaaf";
    public static final String HABILITA_CANCELAMENTO = "habilitaCancelamento";
    public static final String ORDEM_SERVICO_EXPIRADA = "ordemServicoExpirada";
    public static final String HABILITA_ENCERRAMENTO_DECURSO_PRAZO = "habilitaEncerramentoDecursoPrazo";
    public static final String ANDAMENTO_CIENCIA = "andamentoCiencia";
    public static final String PRAZO_EXPIRACAO_RECEPCAO_ORDEM_SERVICO = "prazoExpiracaoRecepcaoOrdemServico";
    public static final String PRAZO_EXPIRACAO_EMISSAO_TIAF = "prazoExpiracaoEmissaoTiaf";
    public static final String ID_SUSPENDER_LANCAMENTO_TRIBUTARIO = "idSuspenderLancamentoTributario";
    public static final String ID_REATIVAR_LANCAMENTO_TRIBUTARIO = "idReativarLancamentoTributario";
    public static final String ID_CANCELAR_LANCAMENTO_TRIBUTARIO = "idCancelarLancamentoTributario";
    public static final String ID_ALTERAR_LANCAMENTO_TRIBUTARIO = "idAlterarLancamentoTributario";
    public static final String ID_CONTROVERSO_LANCAMENTO_TRIBUTARIO = "idControversoLancamentoTributario";
    public static final String ALTERACAO_VIA_CONTENCIOSO = "alteracaoViaContencioso";
    /**
     * The value stops at idAndamentoAlteracao, shorter than the field name suggests.
     */
    public static final String ID_ANDAMENTO_ALTERACAO_VIA_CONTENCIOSO = "idAndamentoAlteracao";

    public static final String ACAO_DINAMICA = "acaoDinamica";
    public static final String ID_ANDAMENTO_PROCESSAMENTO = "idAndamentoProcessamento";
    public static final String CODIGO_DOCUMENTO = "codigoDocumento";
    public static final String CODIGO_SEM_TIAF = "codigoSemTiaf";
    public static final String PAPEL_TRABALHO_TIAF = "papelTrabalhoTiaf";
    public static final String DILIGENCIA_DENUNCIA = "diligenciaDenuncia";
    public static final String PROCESSO = "processo";

    /**
     * These upper-case keys are grouped with the column-not-found message key below and are
     * matched as exact text.
     */
    public static final String COMPETENCIA = "COMPETENCIA";
    public static final String CNAE = "CNAE";
    public static final String LISTA_SERVICO = "LISTA_SERVICO";
    public static final String TOTAL_NF = "TOTAL_NF";
    public static final String DEDUCAO = "DEDUCAO";
    public static final String NAO_TRIBUTAVEL = "NAO_TRIBUTAVEL";
    public static final String ISS_RETIDO = "ISS_RETIDO";
    public static final String ALIQUOTA_PROPRIO = "ALIQUOTA_PROPRIO";
    public static final String ALIQUOTA = "ALIQUOTA";
    public static final String MESSAGE_COLUNA_NAO_ENCONTRADA = "message.colunaNaoEncontrada";

    public static final String DATA_CIENCIA = "dataCiencia";
    public static final String NOME_CIENCIA = "nomeCiencia";
    public static final String CPF_CIENCIA = "cpfCiencia";

    public static final String ID_SOLICITAR_ANULAR_ATO = "idSolicitarAnularAto";
    public static final String ID_ANULAR_ATO = "idAnularAto";
    public static final String ID_CIENTIFICAR_ANULAR_ATO = "idCientificarAnularAto";
    public static final String ID_ANDAMENTO_ANULACAO_ATO = "idAndamentoAnulacaoAto";
    public static final String ID_ANDAMENTO_ANULACAO_ATO_APROVADO = "idAndamentoAnulacaoAtoAprovado";

    public static final String REATIVAR_ORDEM_SERVICO = "reativarOrdemServico";
    public static final String SUSPENDER_ORDEM_SERVICO = "suspenderOrdemServico";
    public static final String DISTRIBUICAO_MANUAL = "distribuicaoManual";
    public static final String ENVIAR_SEI = "enviarSei";
    public static final String RESULTADO_ANALISE = "resultadoAnalise";

    public static final String PERMITE_RETORNO_ORDEMSERVICO = "permiteRetornoOrdemServico";
    /**
     * This is the only value among these keys written in lower case with a hyphen.
     */
    public static final String ADMFIS_DISTRIBUICAO = "admfis-distribuicao";
    public static final String EXISTE_RFF = "existeRff";
    public static final int TAMANHO_LINHA = 500;
    public static final int LARGURA_LINHA_DETALHE_AI = 120;
    public static final String ID_ADICIONAR_ANEXO = "idAdicionarAnexo";
    public static final String CONTROVERSO_INCONTROVERSO = "controversoIncontroverso";
    public static final String ID_ANDAMENTO_AI_NLD_TCD = "idAndamentoAiNldTcd";
    public static final String ID_PROCESSOELETRONICOITEM = "idProcessoEletronicoItem";
    /**
     * These values say suspender while the field names say suspensao, so the literal text differs
     * from the name.
     */
    public static final String ID_CIENCIA_AUDITOR_SUSPENSAO_ORDEM_SERVICO = "idCienciaAuditorSuspenderOrdemServico";
    public static final String ID_CIENCIA_CONTRIBUINTE_SUSPENSAO_ORDEM_SERVICO = "idCienciaContribuinteSuspenderOrdemServico";
    public static final String ID_SUSPENSAO = "idSuspensao";
    public static final String MESSAGE_SUSPENSAO_ORDEM_SERVICO = "messageSuspensaoOrdemServico";
    public static final String MESSAGE_SOLICITAR_ANULACAO_ATO = "messageSolicitarAnulacaoAto";
    public static final String ID_SUSPENSAO_CIENCIA = "idSuspensaoCiencia";
    public static final String ID_PRORROGACAO_CIENCIA = "idProrrogacaoCiencia";
    public static final String ID_ORDEM_SERVICO_ALTERACAO_CIENCIA = "idOrdemServicoAlteracaoCiencia";

    /**
     * The limit is in megabytes, not bytes. A 1024-based conversion gives 50 * 1024 * 1024 =
     * 52,428,800 bytes, which still fits in an int.
     */
    public static final int TAMANHO_MAXIMO_UPLOAD_MEGABYTES = 50;
}
