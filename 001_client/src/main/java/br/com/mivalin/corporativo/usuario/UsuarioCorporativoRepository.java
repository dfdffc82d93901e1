/*
 * Repository contract for users. getInstance resolves the CDI bean for static callers such as
 * AcessoService.
 */
package br.com.mivalin.corporativo.usuario;

import br.com.jarch.core.crud.repository.CrudRepository;

import java.util.Optional;

import javax.enterprise.inject.spi.CDI;

public interface UsuarioCorporativoRepository extends CrudRepository<UsuarioCorporativoEntity> {

    static UsuarioCorporativoRepository getInstance() {
        return CDI.current().select(UsuarioCorporativoRepository.class).get();
    }

    /**
     * Returns empty when nobody is logged in or when the user's row is missing.
     */
    Optional<UsuarioCorporativoEntity> buscaUsuarioLogado();
}
