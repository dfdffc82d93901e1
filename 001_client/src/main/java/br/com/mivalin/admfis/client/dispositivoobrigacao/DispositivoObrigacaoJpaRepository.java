/*
 * Implements the repository lookups by ANDing equality conditions on summary description,
 * captulacaoLegal and start date. The conditions go through the framework's JPQL client, built on
 * the static metamodel handles.
 */
package br.com.mivalin.admfis.client.dispositivoobrigacao;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

import java.time.LocalDate;
import java.util.Optional;

@JArchJpaRepository
public class DispositivoObrigacaoJpaRepository extends CrudJpaRepository<DispositivoObrigacaoEntity>
		implements DispositivoObrigacaoRepository {

	@Override
	public Optional<DispositivoObrigacaoEntity> buscaQualquerPor(String descricaoResumidaObrigacao,
			String captulacaoLegalObrigacao, LocalDate inicioVigenciaObrigacao) {

		// Returns an Optional that holds a matching record, or an empty Optional when no row
		// matches all three values.
		return getClientJpql().where()
				.equalsTo(DispositivoObrigacaoEntity_.descricaoResumida, descricaoResumidaObrigacao).and()
				.equalsTo(DispositivoObrigacaoEntity_.captulacaoLegal, captulacaoLegalObrigacao).and()
				.equalsTo(DispositivoObrigacaoEntity_.inicioVigencia, inicioVigenciaObrigacao)

				.collect().any();
	}

	@Override
	public boolean existePor(String descricaoResumidaObrigacao, String captulacaoLegalObrigacao,
			LocalDate inicioVigenciaObrigacao) {

		// Uses the same three conditions as buscaQualquerPor but only asks whether a match exists.
		// Keep both filters in step so the two methods agree.
		return getClientJpql().where()
				.equalsTo(DispositivoObrigacaoEntity_.descricaoResumida, descricaoResumidaObrigacao).and()
				.equalsTo(DispositivoObrigacaoEntity_.captulacaoLegal, captulacaoLegalObrigacao).and()
				.equalsTo(DispositivoObrigacaoEntity_.inicioVigencia, inicioVigenciaObrigacao)

				.collect().exists();

	}

}
