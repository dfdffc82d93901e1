/*
 * Data access contract for client municipalities. getInstance fetches the CDI-managed bean for
 * code that cannot use injection, and buscaTodos supplies the full list that URL-based tenant
 * selection scans.
 */
package br.com.mivalin.corporativo.municipiocliente;

import br.com.jarch.core.crud.repository.CrudRepository;

import java.util.List;

import javax.enterprise.inject.spi.CDI;

public interface MunicipioClienteCorporativoRepository extends CrudRepository<MunicipioClienteCorporativoEntity> {

    static MunicipioClienteCorporativoRepository getInstance() {
        return CDI.current().select(MunicipioClienteCorporativoRepository.class).get();
    }

    List<MunicipioClienteCorporativoEntity> buscaTodos();
}
