/*
 * JPA implementation of ObrigacaoAcessoriaRepository; it inherits every CRUD operation from
 * CrudJpaRepository for ObrigacaoAcessoriaEntity.
 */
package br.com.mivalin.admfis.client.obrigacaoacessoria;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class ObrigacaoAcessoriaJpaRepository extends CrudJpaRepository<ObrigacaoAcessoriaEntity> implements ObrigacaoAcessoriaRepository {

}
