/*
 * Listens for the JArch load-CRUD event on a ProcessoEletronicoEntity. It passes the service
 * order's auditor, suspension, tax, inspection-objective, progress and change lists, plus its
 * opening user, to JpaUtils.initialize so they are loaded along with the entity.
 */
package br.com.mivalin.admfis.client.processoeletronico;

import br.com.jarch.core.annotation.JArchEventLoadCrud;
import br.com.jarch.core.util.JpaUtils;

import javax.enterprise.event.Observes;

public class ProcessoEletronicoObserver {

    private void loadCrud(@Observes @JArchEventLoadCrud ProcessoEletronicoEntity entidade) {
        // Assumes getOrdemServico is non-null; a process without an order throws a
        // NullPointerException here.
        JpaUtils.initialize(entidade.getOrdemServico().getListaAuditor());
        JpaUtils.initialize(entidade.getOrdemServico().getListaSuspensao());
        JpaUtils.initialize(entidade.getOrdemServico().getListaOrdemServicoTributo());
        JpaUtils.initialize(entidade.getOrdemServico().getListaOrdemServicoObjetivoFiscalizacao());
        JpaUtils.initialize(entidade.getOrdemServico().getListaAndamento());
        JpaUtils.initialize(entidade.getOrdemServico().getListaAlteracao());
        JpaUtils.initialize(entidade.getOrdemServico().getUsuarioAbertura());
    }
}
