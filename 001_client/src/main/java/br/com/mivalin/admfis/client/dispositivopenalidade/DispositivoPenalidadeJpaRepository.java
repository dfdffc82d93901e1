/*
 * Answers the repository's duplicate check with one JPQL existence query over penalty device
 * records, without loading any entity.
 */
package br.com.mivalin.admfis.client.dispositivopenalidade;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

import java.time.LocalDate;

@JArchJpaRepository
public class DispositivoPenalidadeJpaRepository extends CrudJpaRepository<DispositivoPenalidadeEntity> implements DispositivoPenalidadeRepository {

    @Override
    public boolean existePor(String descricaoResumida, String captulacaoLegal, LocalDate inicioVigencia) {
        // The three equality tests are joined by AND, so a record counts as existing only when its
        // summary, legal citation and validity start date all match the arguments.
        return getClientJpql()
            .where().equalsTo(DispositivoPenalidadeEntity_.descricaoResumida, descricaoResumida)
            .and().equalsTo(DispositivoPenalidadeEntity_.captulacaoLegal, captulacaoLegal)
            .and().equalsTo(DispositivoPenalidadeEntity_.inicioVigencia, inicioVigencia)
            .collect().exists();
    }
}
