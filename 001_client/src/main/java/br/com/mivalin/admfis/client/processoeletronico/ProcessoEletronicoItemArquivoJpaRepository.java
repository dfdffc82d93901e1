/*
 * The framework marks this as the JPA implementation of the file-item repository. All create,
 * read, update and delete behaviour is inherited.
 */
package br.com.mivalin.admfis.client.processoeletronico;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

@JArchJpaRepository
public class ProcessoEletronicoItemArquivoJpaRepository extends CrudJpaRepository<ProcessoEletronicoItemArquivoEntity>
        implements ProcessoEletronicoItemArquivoRepository {
}
