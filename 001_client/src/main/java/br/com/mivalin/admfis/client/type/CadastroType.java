/*
 * Registration status with three constants: registered, not registered and without registration.
 * Each carries a three-letter storage code persisted by CadastroJpaConverter and a message-bundle
 * key for display. The predicates let callers branch on status without comparing constants
 * directly.
 */
package br.com.mivalin.admfis.client.type;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum CadastroType {

    INSCRITO("INS", "label.inscrito"),
    NAO_INSCRITO("NAO", "label.naoInscrito"),
    SEM_INSCRICAO("SEM", "label.semInscricao");

    private final String sigla;
    private final String descricao;

    CadastroType(String sigla, String descricao) {
        this.sigla = sigla;
        this.descricao = descricao;
    }

    public String getSigla() {
        return sigla;
    }

    public String getDescricao() {
        return BundleUtils.messageBundle(descricao);
    }

    /**
     * Matches codes case-sensitively: "SEM" returns SEM_INSCRICAO, while "sem" or an unknown code
     * returns null.
     */
    public static CadastroType siglaParaEnumerado(String sigla) {
        return Arrays.stream(values())
                .filter(m -> m.getSigla().equals(sigla))
                .findAny()
                .orElse(null);
    }

    public static Collection<CadastroType> getCollection() {
        return Arrays.stream(values())
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * The three predicates are mutually exclusive. Enum equals is identity, so this behaves like
     * ==.
     */
    public boolean isInscrito() {
        return INSCRITO.equals(this);
    }

    public boolean isNaoInscrito() {
        return NAO_INSCRITO.equals(this);
    }

    public boolean isSemInscricao() {
        return SEM_INSCRICAO.equals(this);
    }
}
