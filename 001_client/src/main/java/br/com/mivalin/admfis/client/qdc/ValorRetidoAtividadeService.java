/*
 * CRUD service for activity rows, also reachable through a CDI lookup in getInstance(), with a
 * helper that copies one row into a new instance.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class ValorRetidoAtividadeService extends CrudService<ValorRetidoAtividadeEntity, ValorRetidoAtividadeRepository> {
    public static ValorRetidoAtividadeService getInstance() {
        return CDI.current().select(ValorRetidoAtividadeService.class).get();
    }

    /**
     * Shallow copy: the new row keeps origem's id and shares the same parent object, and it is not
     * added to the parent's set. The amount values are passed as the same BigDecimal references.
     */
    public ValorRetidoAtividadeEntity criaComBaseEm(ValorRetidoAtividadeEntity origem) {
        ValorRetidoAtividadeEntity destino = new ValorRetidoAtividadeEntity();
        destino.setAliquota(origem.getAliquota());
        destino.setAtividade(origem.getAtividade());
        destino.setId(origem.getId());
        destino.setServico(origem.getServico());
        destino.setTotalDevido(origem.getTotalDevido());
        destino.setTotalNota(origem.getTotalNota());
        destino.setValorDeducao(origem.getValorDeducao());
        destino.setValorHistorico(origem.getValorHistorico());
        destino.setValorRetido(origem.getValorRetido());
        destino.setValorServico(origem.getValorServico());
        return destino;
    }
}
