/*
 * Second repository contract over ObjetivoFiscalizacaoTributoEntity, the one
 * ObjetivoFiscalizacaoTributoService is typed against; getInstance resolves its implementation
 * through CDI.
 */
package br.com.mivalin.admfis.client.objetivofiscalizacao;

import br.com.jarch.core.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

public interface ObjetivoTributoRepository extends CrudRepository<ObjetivoFiscalizacaoTributoEntity> {
	
    public static ObjetivoTributoRepository getInstance() {
        return CDI.current().select(ObjetivoTributoRepository.class).get();
    }
    
}
