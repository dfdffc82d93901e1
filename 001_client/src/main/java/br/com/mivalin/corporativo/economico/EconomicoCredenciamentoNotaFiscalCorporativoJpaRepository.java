/*
 * CDI-managed JPA implementation of the credenciamento repository; all of its operations come from
 * CrudJpaRepository.
 */
package br.com.mivalin.corporativo.economico;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class EconomicoCredenciamentoNotaFiscalCorporativoJpaRepository extends CrudJpaRepository<EconomicoCredenciamentoNotaFiscalCorporativoEntity> implements EconomicoCredenciamentoNotaFiscalCorporativoRepository {
}
