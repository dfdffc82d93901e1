/*
 * Repository contract for ObjetivoFiscalizacaoTributoEntity that inherits its CRUD operations and
 * offers a static lookup of the CDI-managed implementation.
 */
package br.com.mivalin.admfis.client.objetivofiscalizacao;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface ObjetivoFiscalizacaoTributoRepository extends CrudRepository<ObjetivoFiscalizacaoTributoEntity> {
	
    public static ObjetivoFiscalizacaoTributoRepository getInstance() {
        return CDI.current().select(ObjetivoFiscalizacaoTributoRepository.class).get();
    }
    
}
