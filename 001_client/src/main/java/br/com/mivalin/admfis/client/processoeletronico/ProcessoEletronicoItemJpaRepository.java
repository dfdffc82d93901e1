/*
 * Query side for electronic-process items. Each method builds a JPQL condition chain through
 * getClientJpql, keyed on metamodel attributes, and collects a list, a set or a single optional
 * result. buscaMaiorId first resolves the process that belongs to a service order through
 * ProcessoEletronicoRepository and only then queries items, so it needs that repository to be
 * available through CDI.
 */
package br.com.mivalin.admfis.client.processoeletronico;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.type.ProcessoEletronicoType;
import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;
import br.com.jarch.core.jpa.api.AggregateJpql;
import br.com.jarch.core.wrapper.LongWrapper;

import java.util.Collection;
import java.util.Optional;

@JArchJpaRepository
public class ProcessoEletronicoItemJpaRepository extends CrudJpaRepository<ProcessoEletronicoItemEntity> implements ProcessoEletronicoItemRepository {

    @Override
    public Collection<ProcessoEletronicoItemEntity> buscaTudoUpload(ProcessoEletronicoEntity processoEletronico) {
        // Returns only the ANEXO items of the given process that have a document name; items of
        // that type with no name are left out.
        return getClientJpql().where()
                .equalsTo(ProcessoEletronicoItemEntity_.processoEletronico, processoEletronico)
                .and()
                .equalsTo(ProcessoEletronicoItemEntity_.tipo, ProcessoEletronicoType.ANEXO)
                .and()
                .isNotNull(ProcessoEletronicoItemEntity_.nomeDocumento)
                .collect().list();
    }

    @Override
    public Collection<ProcessoEletronicoItemEntity> buscaTudoContem(String parteObservacao) {
        return getClientJpql().where()
                .contains(ProcessoEletronicoItemEntity_.observacao, parteObservacao)
                .collect().list();
    }

    @Override
    public Optional<ProcessoEletronicoItemEntity> buscaQualquer(ProcessoEletronicoType tipoProcessoEletronico, Long idOrigem) {
        // When several items share the type and origin id, any one of them is returned, since no
        // ordering picks which.
        return getClientJpql().where()
                .equalsTo(ProcessoEletronicoItemEntity_.tipo, tipoProcessoEletronico)
                .and()
                .equalsTo(ProcessoEletronicoItemEntity_.idOrigem, idOrigem)
                .collect().any();
    }

    @Override
    public Collection<ProcessoEletronicoItemEntity> buscaTodosEnviadoDecSemRecebimentoOuCiencia() {
        // The parentheses group the two null checks so that enviadoDec applies to both. Without
        // them, the OR would also pick up unsent items that lack a receipt date. An item that was
        // sent and already has both dates is excluded.
        return getClientJpql().where().equalsTo(ProcessoEletronicoItemEntity_.enviadoDec, Boolean.TRUE)
                .and()
                .openParenthesis()
                .isNull(ProcessoEletronicoItemEntity_.dataHoraCiencia)
                .or()
                .isNull(ProcessoEletronicoItemEntity_.dataHoraRecebidoDec)
                .closeParenthesis()
                .collect().set();
    }

    @Override
    public Optional<Long> buscaMaiorId(OrdemServicoEntity ordemServico, ProcessoEletronicoType tipoProcessoEletronico) {
        // A service order with no process gives an empty result without querying items.
        ProcessoEletronicoEntity processoEletronico = ProcessoEletronicoRepository.getInstance().searchAnyBy(ProcessoEletronicoEntity_.ordemServico, ordemServico).orElse(null);
        if (processoEletronico == null) {
            return Optional.empty();
        }
        // Selects MAX(id) over the process's items of the given type; the
        // Optional-to-stream-to-findAny chain keeps the same single value.
        return getClientJpql().select(AggregateJpql.max(ProcessoEletronicoItemEntity_.id))
                .where()
                .equalsTo(ProcessoEletronicoItemEntity_.processoEletronico, processoEletronico)
                .and()
                .equalsTo(ProcessoEletronicoItemEntity_.tipo, tipoProcessoEletronico)
                .collect()
                .any(LongWrapper.class)
                .map(LongWrapper::getLongValue)
                .stream()
                .findAny();
    }
}
