/*
 * Pairs a bundle key with a JPQL condition fragment for each of the two constants; unlike the
 * other enums here, it has no stored code, lookup or converter.
 */
package br.com.mivalin.admfis.client.type;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum VigenciaDispositivoPenalidadeType {

    /**
     * Both fragments assume the query uses the alias dispositivoPenalidade and has a fimVigencia
     * attribute; EM_VIGENCIA matches rows with no end date.
     */
    EM_VIGENCIA("label.emVigencia", "dispositivoPenalidade.fimVigencia IS NULL"),
    SEM_VIGENGIA("label.semVigencia", "dispositivoPenalidade.fimVigencia IS NOT NULL");

    private final String descricao;
    private final String filtroJpa;

    VigenciaDispositivoPenalidadeType(String descricao, String filtroJpa) {
        this.descricao = descricao;
        this.filtroJpa = filtroJpa;
    }

    public String getDescricao() {
        return BundleUtils.messageBundle(descricao);
    }

    /**
     * Returns the condition as raw text with no parameters.
     */
    public String getFiltroJpa() {
        return filtroJpa;
    }

    public static Collection<VigenciaDispositivoPenalidadeType> getCollection() {
        return Arrays.stream(VigenciaDispositivoPenalidadeType.values())
            .collect(Collectors.toCollection(ArrayList::new));
    }
}
