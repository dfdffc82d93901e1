/*
 * Message categories, each with the numeric code stored in a communication's type field. Observers
 * use the codes when writing messages and queries use them when filtering. Code 4 is not assigned.
 */
package br.com.mivalin.admfis.client.comunicacaointerno;

import java.util.Arrays;

public enum ComunicacaoMensagemType {

    ABERTURA_ORDEM_SERVICO(1),
    ALTERACAO_ORDEM_SERVICO(2),
    CANCELAMENTO_ORDEM_SERVICO(3),
    SOLICITACAO(5),
    AVALIACAO_SOLICITACAO(6),
    AVALIACAO_QUALIDADE(7),
    PRAZO_ORDEM_SERVICO(8),
    PRAZO_CIENCIA_ANDAMENTO(9),
    PRAZO_RECEPCAO_ORDEM_SERVICO(10),
    PRAZO_EMISSAO_TIAF(11),
    ERRO_CHAMADA_API(12);

    private Integer codigo;

    ComunicacaoMensagemType(Integer codigo) {
        this.codigo = codigo;
    }

    public Integer getCodigo() {
        return codigo;
    }

    /**
     * Linear scan over all constants; an unknown code such as 4 yields null instead of an
     * exception.
     */
    public static ComunicacaoMensagemType buscaPeloCodigo(Integer codigo) {
        return Arrays.stream(ComunicacaoMensagemType.values())
            .filter(e -> e.getCodigo().equals(codigo))
            .findAny()
            .orElse(null);
    }

}
