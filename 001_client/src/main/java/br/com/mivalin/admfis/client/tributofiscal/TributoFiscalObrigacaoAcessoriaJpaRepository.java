/*
 * JPA implementation of TributoFiscalObrigacaoAcessoriaRepository, with all CRUD behavior
 * inherited from CrudJpaRepository.
 */
package br.com.mivalin.admfis.client.tributofiscal;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class TributoFiscalObrigacaoAcessoriaJpaRepository extends CrudJpaRepository<TributoFiscalObrigacaoAcessoriaEntity>
		implements TributoFiscalObrigacaoAcessoriaRepository {

}
