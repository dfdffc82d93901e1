/*
 * Repository contract for DocumentoEntity that adds the lookup of documents whose upload is
 * required for a work-paper type. getInstance fetches the implementation from the current CDI
 * container.
 */
package br.com.mivalin.admfis.client.documento;

import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.jarch.core.crud.repository.CrudRepository;

import java.util.List;

import javax.enterprise.inject.spi.CDI;

public interface DocumentoRepository extends CrudRepository<DocumentoEntity> {

    static DocumentoRepository getInstance() {
        return CDI.current().select(DocumentoRepository.class).get();
    }

    List<DocumentoEntity> buscaDocumentosObrigatorios(PapelTrabalhoType papelTrabalho);
}
