/*
 * Lists the kinds of roteiro by a three-letter sigla, used for storage, and a label.
 * siglaParaEnumerado maps a sigla back to its constant, and lista returns all constants in
 * declaration order.
 */
package br.com.mivalin.admfis.client.type;

import br.com.jarch.core.util.BundleUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum  RoteiroType {

    /**
     * The labels are resolved while the constants are built, so each description is fixed once the
     * enum class is initialised.
     */
    AUDITORIA_FISCAL("AUD", BundleUtils.messageBundle("label.auditoriaFiscal")),
    PEDAGOGIA("PDG", BundleUtils.messageBundle("label.pedagogica")),
    ADMINISTRATIVA("ADM", BundleUtils.messageBundle("label.administrativa"));

    private final String sigla;
    private final String descricao;

    private RoteiroType(String sigla, String descricao) {
        this.sigla = sigla;
        this.descricao = descricao;
    }

    public String getSigla() {
        return sigla;
    }

    public String getDescricao() {
        return descricao;
    }

    public static RoteiroType siglaParaEnumerado(String sigla) {
        for (RoteiroType roteiroType : RoteiroType.values()) {
            if (roteiroType.getSigla().equals(sigla)) {
                return roteiroType;
            }
        }
        return null;
    }

    public static Collection<RoteiroType> lista() {
        // Unlike getCollection in the sibling enums, this uses Collectors.toList, which makes no
        // promise about the list's concrete type or whether it can be modified.
        return Arrays.stream(RoteiroType.values()).collect(Collectors.toList());
    }
}
