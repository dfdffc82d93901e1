/*
 * Implements the open-competence lookup of QuadroDemonstrativoCreditoRepository by running one
 * JPQL query per value kind and merging the results. Basic crud operations come from
 * CrudJpaRepository.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

import java.math.BigDecimal;
import java.time.YearMonth;
import java.util.Set;
import java.util.stream.Collectors;

@JArchJpaRepository
public class QuadroDemonstrativoCreditoJpaRepository extends CrudJpaRepository<QuadroDemonstrativoCreditoEntity> implements QuadroDemonstrativoCreditoRepository {

    /**
     * Returns each competence of the given service order that has at least one value row, of any
     * of the four kinds, meeting two conditions: valorDevido above 0.009, and no andamento record
     * with andamentoCiencia set. Each NOT EXISTS subquery correlates on the root alias
     * (valorProprio, valorRetido and so on). The last two queries put the conditions in a
     * different order, but every term is joined by AND, so the results are the same. Example: a
     * row with valorDevido 0.009 is excluded, while 0.01 is included if no andamento with
     * andamentoCiencia exists for it.
     */
    public Set<YearMonth> buscaCompetenciasSemEnquadramentoPor(OrdemServicoEntity ordemServico) {

        Set<YearMonthWrapper> competencias = ValorProprioJpqlBuilder.newInstance()
                .select(ValorQuadroEntity_.competencia)
                .where()
                .equalsTo("quadroDemonstrativoCredito.ordemServico", ordemServico)
                .and()
                .greaterThan(ValorQuadroEntity_.valorDevido, BigDecimal.valueOf(0.009))
                .and()
                .jpql("NOT EXISTS( FROM andamentoValorProprio av WHERE av.valorProprio = valorProprio AND av.andamento.andamentoCiencia != null" +
                        " )")
                .collect().set(YearMonthWrapper.class);

        competencias.addAll(ValorRetidoJpqlBuilder.newInstance()
                .select(ValorQuadroEntity_.competencia)
                .where()
                .equalsTo("quadroDemonstrativoCredito.ordemServico", ordemServico)
                .and()
                .greaterThan(ValorQuadroEntity_.valorDevido, BigDecimal.valueOf(0.009))
                .and()
                .jpql("NOT EXISTS( FROM andamentoValorRetido av WHERE av.valorRetido = valorRetido AND av.andamento.andamentoCiencia != null )")
                .collect().set(YearMonthWrapper.class));

        competencias.addAll(ValorEstimativaJpqlBuilder.newInstance()
                .select(ValorQuadroEntity_.competencia)
                .where()
                .equalsTo("quadroDemonstrativoCredito.ordemServico", ordemServico)
                .and()
                .jpql("NOT EXISTS( FROM andamentoValorEstimativa av WHERE av.valorEstimativa = valorEstimativa AND av.andamento.andamentoCiencia != null )")
                .and()
                .greaterThan(ValorQuadroEntity_.valorDevido, BigDecimal.valueOf(0.009))
                .collect().set(YearMonthWrapper.class));

        competencias.addAll(ValorSociedadeProfissionalJpqlBuilder.newInstance()
                .select(ValorQuadroEntity_.competencia)
                .where()
                .equalsTo("quadroDemonstrativoCredito.ordemServico", ordemServico)
                .and()
                .jpql("NOT EXISTS( FROM andamentoValorSociedade av WHERE av.valorSociedadeProfissional = valorSociedadeProfissional AND av.andamento" +
                        ".andamentoCiencia != null )")
                .and()
                .greaterThan(ValorQuadroEntity_.valorDevido, BigDecimal.valueOf(0.009))
                .collect().set(YearMonthWrapper.class));

        // After the four result sets are merged and unwrapped, the final toSet reduces a
        // competence returned by several queries to one YearMonth.
        return competencias.stream().map(YearMonthWrapper::getValue).collect(Collectors.toSet());
    }
}
