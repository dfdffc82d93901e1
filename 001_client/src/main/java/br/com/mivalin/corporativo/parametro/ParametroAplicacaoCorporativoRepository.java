/*
 * Parameter-row repository. buscaPor finds the row for a tenant, system and key, and returns empty
 * when none exists.
 */
package br.com.mivalin.corporativo.parametro;

import br.com.jarch.core.crud.repository.CrudRepository;

import java.util.Optional;

public interface ParametroAplicacaoCorporativoRepository extends CrudRepository<ParametroAplicacaoCorporativoEntity> {

    Optional<ParametroAplicacaoCorporativoEntity> buscaPor(Long tenant, String sistema, String chave);
}
