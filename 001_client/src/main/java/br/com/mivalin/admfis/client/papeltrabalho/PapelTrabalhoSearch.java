/*
 * Search definition for PapelTrabalhoEntity whose results are built as PapelTrabalhoList objects
 * from the listed attributes.
 */
package br.com.mivalin.admfis.client.papeltrabalho;

import br.com.jarch.core.crud.search.Search;

import java.util.List;

import javax.enterprise.context.Dependent;

@Dependent
public class PapelTrabalhoSearch extends Search<PapelTrabalhoEntity> {

    @Override
    public Class<?> getClassReturn() { return PapelTrabalhoList.class; }

    @Override
    public List<String> getParamsConstructorClassReturn() {
        // Attribute names handed to the framework, in this order, for building each
        // PapelTrabalhoList result.
        return List.of(
                PapelTrabalhoEntity_.tipo.getName(),
                PapelTrabalhoEntity_.descricao.getName(),
                PapelTrabalhoEntity_.ativo.getName(),
                PapelTrabalhoEntity_.dataHoraAlteracao.getName());
    }

}
