/*
 * Implements ValorProprioRepository on the framework's JPA CRUD base.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

import java.math.BigDecimal;
import java.util.Collection;

@JArchJpaRepository
public class ValorProprioJpaRepository extends CrudJpaRepository<ValorProprioEntity> implements ValorProprioRepository {

    /**
     * Builds a JPQL where clause of valorDevido below zero and returns every match as a list.
     */
    @Override
    public Collection<ValorProprioEntity> buscaValorDevidoNegativo() {
        return getClientJpql().where()
            .lessThan(ValorProprioEntity_.valorDevido, BigDecimal.ZERO)
            .collect().list();
    }
}
