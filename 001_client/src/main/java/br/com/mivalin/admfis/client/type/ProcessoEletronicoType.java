/*
 * Lists the kinds of entries an electronic process can hold. Each constant carries a five-letter
 * sigla used as its code, a message-bundle key for its label, and two flags, ciencia and
 * permiteUpload. siglaParaEnumerado maps a code back to its constant. buscaPorDescricao maps a
 * translated label back to its constant and falls back to OUTROS_DOCUMENTOS when nothing matches.
 * isSomenteHistorico marks a fixed group of request, return and auditor-acknowledgement constants.
 * Labels are looked up through BundleUtils each time getDescricao is called, so they follow
 * whichever bundle is active at that moment.
 */
package br.com.mivalin.admfis.client.type;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum  ProcessoEletronicoType {

    /**
     * Each EMISSAO_ constant has both flags false, and the CIENCIA_ constant declared right after
     * it has both flags true. Keep that pairing when adding a new kind of act.
     */
    EMISSAO_ORDEM_SERVICO("EOSRV", "label.aberturaOrdemServico", false, false),
    CIENCIA_ORDEM_SERVICO("COSRV", "label.cienciaOrdemServico", true, true),

    EMISSAO_ORDEM_SERVICO_COMPLEMENTAR_ALTERACAO("EOSCL", "label.emissaoOrdemServicoComplementarAlteracao", false, false),
    CIENCIA_ORDEM_SERVICO_COMPLEMENTAR_ALTERACAO("COSCL", "label.cienciaOrdemServicoComplementarAlteracao", true, true),

    EMISSAO_ORDEM_SERVICO_COMPLEMENTAR_PRORROGACAO("EOSCP", "label.emissaoOrdemServicoComplementarProrrogacao", false, false),
    CIENCIA_ORDEM_SERVICO_COMPLEMENTAR_PRORROGACAO("COSCP", "label.cienciaOrdemServicoComplementarProrrogacao", true, true),

    EMISSAO_ORDEM_SERVICO_COMPLEMENTAR_SUSPENSAO("EOSCS", "label.emissaoOrdemServicoComplementarSuspensao", false, false),
    CIENCIA_ORDEM_SERVICO_COMPLEMENTAR_SUSPENSAO("COSCS", "label.cienciaOrdemServicoComplementarSuspensao", true, true),

    /**
     * Has no matching EMISSAO_ constant. isSomenteHistorico also treats it as history-only.
     */
    CIENCIA_AUDITOR_ORDEM_SERVICO_COMPLEMENTAR("COSCA", "label.cienciaOrdemServicoComplementarAuditor", true, true),

    EMISSAO_QUADRO_DEMONSTRATIVO_CREDITO("EQDCR", "label.emissaoQdc", false, false),
    CIENCIA_QUADRO_DEMONSTRATIVO_CREDITO("CQDCR", "label.cienciaQdc", true, true),

    EMISSAO_TERMO_INICIO("ETIAF", "label.emissaoTiaf", false, false),
    CIENCIA_TERMO_INICIO("CTIAF", "label.cienciaTiaf", true, true),

    EMISSAO_TERMO_INTIMACAO("ETINT", "label.emissaoTi", false, false),
    CIENCIA_TERMO_INTIMACAO("CTINT", "label.cienciaTi", true, true),

    EMISSAO_TERMO_INTIMACAO_TERCEIRO("ETTIT", "label.emissaoTit", false, false),
    CIENCIA_TERMO_INTIMACAO_TERCEIRO("CTTIT", "label.cienciaTit", true, true),

    EMISSAO_TERMO_APREENSAO("ETAPR", "label.emissaoTa", false, false),
    CIENCIA_TERMO_APREENSAO("CTAPR", "label.cienciaTa", true, true),

    EMISSAO_TERMO_CONFISSAO_DEBITO("ETCDB", "label.emissaoTcd", false, false),
    CIENCIA_TERMO_CONFISSAO_DEBITO("CTCDB", "label.cienciaTcd", true, true),

    EMISSAO_NOTIFICACAO_LANCAMENTO_DEBITO("ENLDB", "label.emissaoNld", false, false),
    CIENCIA_NOTIFICACAO_LANCAMENTO_DEBITO("CNLDB", "label.cienciaNld", true, true),

    EMISSAO_RELATORIO_ANDAMENTO("ERAAF", "label.emissaoRaaf", false, false),
    CIENCIA_RELATORIO_ANDAMENTO("CRAAF", "label.cienciaRaaf", true, true),

    /**
     * Has no CIENCIA_ partner, so it is only ever emitted and is never acknowledged.
     */
    EMISSAO_RELATORIO_FINAL_FISCALIZACAO("ERFFS", "label.emissaoRff", false, false),

    EMISSAO_AUTO_INFRACAO("EAINF", "label.emissaoAi", false, false),
    CIENCIA_AUTO_INFRACAO("CAINF", "label.cienciaAi", true, true),

    EMISSAO_TERMO_CANCELAMENTO("ETCNC", "label.emissaoTermoCancelamento", false, false),
    CIENCIA_TERMO_CANCELAMENTO("CTCNC", "label.cienciaTermoCancelamento", true, true),

    EMISSAO_TERMO_DEVOLUCAO_DOCUMENTO("ETDDC", "label.emissaoTdd", false, false),
    CIENCIA_TERMO_DEVOLUCAO_DOCUMENTO("CTDDC", "label.cienciaTdd", true, true),

    EMISSAO_TERMO_RECEBIMENTO_DOCUMENTO("ETRDC", "label.emissaoTrd", false, false),
    CIENCIA_TERMO_RECEBIMENTO_DOCUMENTO("CTRDC", "label.cienciaTrd", true, true),

    EMISSAO_TERMO_ENCERRAMENTO("ETEAF", "label.emissaoTeaf", false, false),
    CIENCIA_TERMO_ENCERRAMENTO("CTEAF", "label.cienciaTeaf", true, true),

    EMISSAO_TERMO_ANULACAO_ATO("ETAAT", "label.emissaoTaa", false, false),

    /**
     * Requests and their negated or approved outcomes have both flags false, like emissions.
     */
    SOLICITACAO_CANCELAMENTO_NEGADA("SOLCN", "label.solicitacaoCancelamentoNegada", false, false),
    SOLICITACAO_EXCLUSAO_CIENCIA_NEGADA("SOLEN", "label.solicitacaoExclusaoCienciaNegada", false, false),
    SOLICITACAO_RECUSA_ORDEM_SERVICO_NEGADA("SLRON", "label.solicitacaoRecusaOrdemServicoNegado", false, false),
    SOLICITACAO_RECUSA_ORDEM_SERVICO_APROVADA("SLROA", "label.solicitacaoRecusaOrdemServicoAprovado", false, false),
    SOLICITACAO_PRORROGACAO_NEGADA("SOLPN", "label.solicitacaoProrrogacaoNegada", false, false),
    SOLICITACAO_DEMAIS_ALTERACOES_NEGADA("SOLON", "label.demaisAlteracoesNegada", false, false),

    SOLICITACAO_CANCELAMENTO("SOLCA", "label.solicitacaoCancelamento", false, false),
    SOLICITACAO_EXCLUSAO_CIENCIA("SOLEC", "label.solicitacaoExclusaoCiencia", false, false),
    SOLICITACAO_RECUSA_ORDEM_SERVICO("SLROS", "label.solicitacaoRecusaOrdemServico", false, false),
    SOLICITACAO_PRORROGACAO("SOLPR", "label.solicitacaoProrrogacao", false, false),
    SOLICITACAO_DEMAIS_ALTERACOES("SOLOT", "label.solicitacaoDemaisAlteracoes", false, false),

    EMISSAO_TERMO_EXCLUSAO_CIENCIA("EXCCI", "label.emissaoTermoExclusaoCiencia", false, false),
    ENCERRAMENTO_DECURSO_PRAZO("ENCDP", "label.encerramentoDecursoPrazo", false, false),

    /**
     * The only constant with ciencia true and permiteUpload false. Every other constant with
     * ciencia true also allows upload.
     */
    ANEXO("ANEXO", "label.anexo", true, false),


    /**
     * From here through REVISAO_LANCAMENTO, the constants are supporting document kinds that only
     * allow upload, with ciencia false.
     */
    ALVARA_FUNCIONAMENTO("ALFNC", "label.alvaraFuncionamento", false, true),
    BALANCETE_MENSAL("BLMNS", "label.balanceteMensal", false, true),
    COMPROVANTE_DESPESA("CMDSP", "label.comprovanteDespesa", false, true),
    CPF("CDPSF", "label.cpf", false, true),
    RG("CDRGG", "label.rg", false, true),
    CONTRATO_SOCIAL_ALTERACAO("CNSCA", "label.contratoSocialAlteracao", false, true),
    DECLARACAO_IMPOSTO_RENDA_PESSOA_JURIDICA("DIRPJ", "label.declaracaoImpostoRendaPessoaJuridica", false, true),
    DECLARACAO_IMPOSTO_RENDA_PESSOA_FISICA("DIRPF", "label.declaracaoImpostoRendaPessoaFisica", false, true),
    EXTRATO_BANCARIO("EXTBN", "label.extratoBancario", false, true),
    ESTATUTO_SOCIAL_ALTERACAO("ESSCA", "label.estatutoSocialAlteracao", false, true),
    GUIA_RECOLHIMENTO_ISSQN("GRISS", "label.guiaRecolhimentoIssqn", false, true),
    COMPRAVANTE_REGISTRO_CADASTRO_IMOBILIARIO("CRCIM", "label.comprovanteRegistroCadastroImobiliario", false, true),
    LIVRO_CAIXA("LVRCX", "label.livroCaixa", false, true),
    NOTA_FISCAL_SERVICO_PRESTADO("NFSRP", "label.notaFiscalServicoPrestado", false, true),
    NOTA_FISCAL_SERVICO_TOMADO("NFSRT", "label.notaFiscalServicoTomado", false, true),
    RELATORIO_ANDAMENTO_FISCAL("RLANF", "label.relatorioAndamentoFiscal", false, true),
    AUTO_SEFISC_SIMPLES_NACIONAL("ATSSN", "label.autoSefiscSimplesNacional", false, true),
    REVISAO_LANCAMENTO("RVSLN", "label.revisaoLancamento", false, true),

    RETORNO_ORDEM_SERVICO("RODSR", "label.retornoOrdemServico", false, false),
    ANALISE_RETORNO_ORDEM_SERVICO("ARTOS", "label.analiseRetornoOrdemServico", false, false),

    /**
     * Also serves as the fallback returned by buscaPorDescricao, so renaming or removing it
     * changes that method's result for any label it cannot find.
     */
    OUTROS_DOCUMENTOS("OUDOC", "label.outrosDocumentos", false, false);


    /**
     * Every sigla here has five characters and differs from all the others, so siglaParaEnumerado
     * finds at most one match.
     */
    private final String sigla;
    /**
     * Holds the bundle key, not the displayed text. The text is produced only in getDescricao.
     */
    private final String descricao;
    private final boolean ciencia;
    private final boolean permiteUpload;

    private ProcessoEletronicoType(String sigla, String descricao, boolean ciencia, boolean permiteUpload) {
        this.sigla = sigla;
        this.descricao = descricao;
        this.ciencia = ciencia;
        this.permiteUpload = permiteUpload;
    }

    public String getSigla() {
        return sigla;
    }

    public String getDescricao() {
        // Resolves the key on every call instead of caching it, so the same constant can return
        // different text if the active bundle changes.
        return BundleUtils.messageBundle(descricao);
    }

    public boolean isCiencia() {
        return ciencia;
    }

    public boolean isPermiteUpload() {
        return permiteUpload;
    }

    /**
     * Returns true only for the constants listed below and false for all others. Enum equals is
     * identity, so each check is a plain reference comparison.
     */
    public boolean isSomenteHistorico() {
        return equals(SOLICITACAO_PRORROGACAO) ||
                equals(SOLICITACAO_PRORROGACAO_NEGADA) ||
                equals(SOLICITACAO_RECUSA_ORDEM_SERVICO) ||
                equals(SOLICITACAO_RECUSA_ORDEM_SERVICO_NEGADA) ||
                equals(SOLICITACAO_RECUSA_ORDEM_SERVICO_APROVADA) ||
                equals(CIENCIA_AUDITOR_ORDEM_SERVICO_COMPLEMENTAR) ||
                equals(SOLICITACAO_DEMAIS_ALTERACOES) ||
                equals(SOLICITACAO_DEMAIS_ALTERACOES_NEGADA) ||
                equals(CIENCIA_AUDITOR_ORDEM_SERVICO_COMPLEMENTAR) ||
                equals(RETORNO_ORDEM_SERVICO) ||
                equals(ANALISE_RETORNO_ORDEM_SERVICO);
    }

    /**
     * Scans every constant on each call. A null or unknown sigla matches nothing and yields null,
     * so callers must handle a null result.
     */
    public static ProcessoEletronicoType siglaParaEnumerado(String sigla) {
        return Arrays.stream(ProcessoEletronicoType.values())
                .filter(m -> m.getSigla().equals(sigla))
                .findAny()
                .orElse(null);
    }

    /**
     * Builds a new ArrayList in declaration order on each call, so callers may modify it without
     * affecting other callers.
     */
    public static Collection<ProcessoEletronicoType> getCollection() {
        return Arrays.stream(ProcessoEletronicoType.values())
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Compares the argument against each constant's translated label, not its key, so the text
     * must come from the same bundle. For example, passing the text that CPF.getDescricao()
     * returns yields CPF. A null argument or a label from another language matches nothing and
     * yields OUTROS_DOCUMENTOS. Each comparison resolves one bundle key, until a match is found.
     */
    public static ProcessoEletronicoType buscaPorDescricao(String descricaoDocumentoSelecionado) {
        return getCollection()
                .stream()
                .filter(pei -> pei.getDescricao().equals(descricaoDocumentoSelecionado))
                .findAny()
                .orElse(OUTROS_DOCUMENTOS);
    }
}
