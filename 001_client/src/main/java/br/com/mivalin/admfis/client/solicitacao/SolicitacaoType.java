/*
 * Defines the kinds of request. Each kind holds a short code that is stored in the database, a
 * message-bundle key for its label, a workflow variable name, and two electronic-process types:
 * one for the request and one for its denial. The converter in this package writes a value as its
 * code and reads it back through siglaParaEnumerado. getCollection supplies the kinds a user may
 * choose.
 */
package br.com.mivalin.admfis.client.solicitacao;

import br.com.mivalin.admfis.client.type.ProcessoEletronicoType;
import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum SolicitacaoType {

    /**
     * The first argument is the stored code. Codes must stay distinct, because siglaParaEnumerado
     * returns whichever constant matches first under findAny.
     */
    PRORROGACAO("PRG", "label.prorrogacao", "prorrogacao", ProcessoEletronicoType.SOLICITACAO_PRORROGACAO,
        ProcessoEletronicoType.SOLICITACAO_PRORROGACAO_NEGADA),
    EXCLUSAO_CIENCIA("RCI", "label.exclusaoCiencia", "exclusaoCiencia", ProcessoEletronicoType.SOLICITACAO_EXCLUSAO_CIENCIA,
        ProcessoEletronicoType.SOLICITACAO_EXCLUSAO_CIENCIA_NEGADA),
    RECUSA_ORDEM_SERVICO("ROS", "label.recusaOrdemServico", "recusaOrdemServicoAprovado", ProcessoEletronicoType.SOLICITACAO_RECUSA_ORDEM_SERVICO,
        ProcessoEletronicoType.SOLICITACAO_RECUSA_ORDEM_SERVICO_NEGADA),
    CANCELAMENTO_ORDEM_SERVICO("CAN", "label.cancelamentoOrdemServico", "cancelamentoOrdemServicoAprovado",
        ProcessoEletronicoType.SOLICITACAO_CANCELAMENTO, ProcessoEletronicoType.SOLICITACAO_CANCELAMENTO_NEGADA),
    OUTRAS_ALTERACOES("ALT", "label.demaisAlteracoes", "alteracaoAprovada", ProcessoEletronicoType.SOLICITACAO_DEMAIS_ALTERACOES,
        ProcessoEletronicoType.SOLICITACAO_DEMAIS_ALTERACOES_NEGADA);

    private final String sigla;
    private final String descricao;
    private final String variavelWorkflow;
    private final ProcessoEletronicoType tipoProcessoEletronico;
    private final ProcessoEletronicoType tipoProcessoEletronicoNegado;

    SolicitacaoType(String sigla, String descricao, String variavelWorkflow,
                    ProcessoEletronicoType tipoProcessoEletronico,
                    ProcessoEletronicoType tipoProcessoEletronicoNegado) {
        this.sigla = sigla;
        this.descricao = descricao;
        this.variavelWorkflow = variavelWorkflow;
        this.tipoProcessoEletronico = tipoProcessoEletronico;
        this.tipoProcessoEletronicoNegado = tipoProcessoEletronicoNegado;
    }

    public String getSigla() {
        return sigla;
    }

    /**
     * The stored value is a bundle key and is resolved through BundleUtils on every call, so
     * callers receive the message text rather than the key.
     */
    public String getDescricao() {
        return BundleUtils.messageBundle(descricao);
    }

    public ProcessoEletronicoType getTipoProcessoEletronico() {
        return tipoProcessoEletronico;
    }

    public ProcessoEletronicoType getTipoProcessoEletronicoNegado() {
        return tipoProcessoEletronicoNegado;
    }

    public String getVariavelWorkflow() {
        return variavelWorkflow;
    }

    /**
     * This is a linear, exact and case-sensitive match on the code, and it returns null instead of
     * throwing. For example, "PRG" gives PRORROGACAO, while "prg" or an unknown code gives null.
     */
    public static SolicitacaoType siglaParaEnumerado(String sigla) {
        return Arrays.stream(SolicitacaoType.values())
            .filter(m -> m.getSigla().equals(sigla))
            .findAny()
            .orElse(null);
    }

    /**
     * Builds a new mutable ArrayList in declaration order with every constant except
     * CANCELAMENTO_ORDEM_SERVICO, so four of the five kinds are offered.
     */
    public static Collection<SolicitacaoType> getCollection() {
        return Arrays.stream(SolicitacaoType.values())
            .filter(s -> !SolicitacaoType.CANCELAMENTO_ORDEM_SERVICO.equals(s))
            .collect(Collectors.toCollection(ArrayList::new));
    }
}
