/*
 * Enum of the active and inactive states of a work paper, each carrying a code, a bundle key for
 * its label and a ready-made query condition on papelTrabalho.ativo. A caller picks a constant and
 * uses getFiltroJpa to restrict a query to that state.
 */
package br.com.mivalin.admfis.client.type;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum PapelTrabalhoStatusType {

    ATIVO("SIM", "label.ativo", "papelTrabalho.ativo = true"),
    INATIVO("NAO", "label.inativo", "papelTrabalho.ativo = false");

    private final String codigo;

    /**
     * Descrição usada para carregar a mensagem do bundle
     */
    private final String descricao;

    /**
     * The condition refers to the alias papelTrabalho, so a query using it must name the entity
     * with that alias.
     */
    private final String filterJpa;

    PapelTrabalhoStatusType(String codigo, String descricao, String filterJpa) {
        this.codigo = codigo;
        this.descricao = descricao;
        this.filterJpa = filterJpa;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return BundleUtils.messageBundle(descricao);
    }

    public String getFiltroJpa() {
        return filterJpa;
    }

    public static Collection<PapelTrabalhoStatusType> getCollection() {
        return Arrays.stream(PapelTrabalhoStatusType.values()).collect(Collectors.toCollection(ArrayList::new));
    }

}
