/*
 * JPA repository for PapelTrabalhoArquivoEntity that returns the stored file bytes of the one
 * record matching the given field filters.
 */
package br.com.mivalin.admfis.client.papeltrabalho;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;
import br.com.jarch.core.jpa.param.ParamFieldValues;

@JArchJpaRepository
public class PapelTrabalhoArquivoJpaRepository extends CrudJpaRepository<PapelTrabalhoArquivoEntity>
        implements PapelTrabalhoArquivoRepository {

    @Override
    public byte[] getBytesDocumentoAtivo(ParamFieldValues paramFieldValues) {
        // What happens on zero or several matches is up to the framework's searchOneBy.
        return searchOneBy(paramFieldValues).getArquivo();
    }
}
