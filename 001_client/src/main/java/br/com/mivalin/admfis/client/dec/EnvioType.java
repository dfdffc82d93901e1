/*
 * Lists the kinds of record sent to the DEC, each with a short code, a description and the CDI
 * service that records an acknowledgement for that kind. The description can be mapped back to its
 * constant.
 */
package br.com.mivalin.admfis.client.dec;

import br.com.mivalin.admfis.client.andamento.AndamentoService;
import br.com.mivalin.admfis.client.prorrogacao.ProrrogacaoService;

import java.util.Arrays;

import javax.enterprise.inject.spi.CDI;

public enum EnvioType {

    ANDAMENTO("AND", "ADMFIS_ANDAMENTO") {
        @Override
        public ICientificavelViaDec getFachadaCientificavel() {
            return CDI.current().select(AndamentoService.class).get();
        }
    },
    PRORROGACAO("PRO", "ADMFIS_PRORROGACAO") {
        @Override
        public ICientificavelViaDec getFachadaCientificavel() {
            return CDI.current().select(ProrrogacaoService.class).get();
        }
    },
    ;

    private final String descricao;
    private final String sigla;

    /**
     * Takes sigla first and then descricao, so ANDAMENTO gets sigla "AND" and description
     * "ADMFIS_ANDAMENTO".
     */
    EnvioType(String sigla, String descricao) {
        this.sigla = sigla;
        this.descricao = descricao;
    }

    public String getSigla() {
        return sigla;
    }

    public String getDescricao() {
        return descricao;
    }

    public abstract ICientificavelViaDec getFachadaCientificavel();

    /**
     * Comparison ignores case, so "admfis_prorrogacao" gives PRORROGACAO. Unknown or null input
     * returns null.
     */
    public static EnvioType descricaoParaEnumerado(String descricao) {
        return Arrays.stream(EnvioType.values()).filter(m -> m.getDescricao().equalsIgnoreCase(descricao)).findAny().orElse(null);
    }

}
