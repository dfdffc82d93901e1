/*
 * JPA repository for users that adds a lookup of the user currently logged in.
 */
package br.com.mivalin.corporativo.usuario;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;
import br.com.jarch.core.model.UserInformation;

import java.util.Optional;

@JArchJpaRepository
public class UsuarioCorporativoJpaRepository extends CrudJpaRepository<UsuarioCorporativoEntity> implements UsuarioCorporativoRepository {

    @Override
    public Optional<UsuarioCorporativoEntity> buscaUsuarioLogado() {
        UserInformation userInformation = UserInformation.getInstance();
        // With no session user, or one without an id, the method returns empty and never calls
        // find with null.
        if (userInformation.isNotExists() || userInformation.get().getId() == null) {
            return Optional.empty();
        }
        // ofNullable turns an id that has no row into an empty result.
        return Optional.ofNullable(find(userInformation.get().getId()));
    }
}
