/*
 * JPA repository for the parameter record. buscaParametro reads the record with its associations
 * fetch-joined, carregaComListaValores reloads one record by id and forces its lazy index
 * associations to load, and incluiParametroInicial inserts an empty record.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;
import br.com.jarch.core.util.JpaUtils;

import java.util.Optional;

@JArchJpaRepository
public class ParametroJpaRepository extends CrudJpaRepository<ParametroEntity> implements ParametroRepository {

    @Override
    public ParametroEntity carregaComListaValores(ParametroEntity parametro) {
        // Reloads by id, then touches the index associations so they are already loaded when the
        // result is used later.
        ParametroEntity retorno = find(parametro.getId());
        JpaUtils.initializeCollectionLazy(retorno.getIndiceJuros());
        // The correction index is optional, so it is initialized only when it is set.
        if (retorno.getIndiceCorrecaoMonetaria() != null) {
            JpaUtils.initializeCollectionLazy(retorno.getIndiceCorrecaoMonetaria());
        }
        return retorno;
    }

    
    @Override
    public Optional<ParametroEntity> incluiParametroInicial() {
        ParametroEntity parametro = new ParametroEntity();
        insert(parametro);
        return Optional.of(parametro);
    }

    
    @Override
    public Optional<ParametroEntity> buscaParametro() {
        // Left fetch joins keep the record even when associations are empty and load them in the
        // same query, and any() returns one match or an empty Optional.
        return getClientJpql()
            .fetchLeftJoin(ParametroEntity_.cargoGestor)
            .fetchLeftJoin(ParametroEntity_.indiceJuros)
            .fetchLeftJoin(ParametroEntity_.indiceCorrecaoMonetaria)
            .fetchLeftJoin(ParametroEntity_.indiceJurosSimplesNacional)
            .fetchLeftJoin(ParametroEntity_.listaSituacaoDivida)
            .collect()
            .any();
    }
}
