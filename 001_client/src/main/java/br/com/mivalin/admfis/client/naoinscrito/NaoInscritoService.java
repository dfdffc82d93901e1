/*
 * Service for NaoInscritoEntity. It delegates the bulk update to the repository and combines it
 * with a single-row change.
 */
package br.com.mivalin.admfis.client.naoinscrito;

import br.com.mivalin.admfis.client.type.CadastroType;
import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class NaoInscritoService extends CrudService<NaoInscritoEntity, NaoInscritoRepository> {

    public static NaoInscritoService getInstance() {
        return CDI.current().select(NaoInscritoService.class).get();
    }

    public void marcaTodosComoNaoInscrito() {
        getRepository().marcaTodosComoNaoInscrito();
    }
    
    /**
     * Runs the bulk update over all rows first, then loads the given id and saves it with
     * tipoCadastro set to SEM_INSCRICAO. The id must exist, because the loaded entity is used
     * without a null check.
     */
    public void marcaComoSemInscricao(Long idNaoInscrito) {
        marcaTodosComoNaoInscrito();
        
        NaoInscritoEntity entity = getRepository().find(idNaoInscrito);
        entity.setTipoCadastro(CadastroType.SEM_INSCRICAO);
        
        getRepository().change(entity);
    }
}
