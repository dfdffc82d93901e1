/*
 * Contract for obligation persistence. It adds two lookups, by summary description,
 * captulacaoLegal and start date, to the generic CRUD operations.
 */
package br.com.mivalin.admfis.client.dispositivoobrigacao;

import br.com.jarch.core.crud.repository.CrudRepository;

import java.time.LocalDate;
import java.util.Optional;

import javax.enterprise.inject.spi.CDI;

public interface DispositivoObrigacaoRepository extends CrudRepository<DispositivoObrigacaoEntity> {

	/**
	 * Resolves the bean from the current CDI container, so it works only while a container is
	 * running.
	 */
	static DispositivoObrigacaoRepository getInstance() {

		return CDI.current().select(DispositivoObrigacaoRepository.class).get();
	}

	Optional<DispositivoObrigacaoEntity> buscaQualquerPor(String descricaoResumidaObrigacao,
			String captulacaoLegalObrigacao, LocalDate inicioVigenciaObrigacao);

	boolean existePor(String descricaoResumidaObrigacao, String captulacaoLegalObrigacao,
			LocalDate inicioVigenciaObrigacao);

}
