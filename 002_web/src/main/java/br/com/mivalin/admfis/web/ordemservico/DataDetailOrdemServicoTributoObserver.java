/*
 * Prefills the period of a new tributo line in a service order so it matches the period of a
 * tributo already on that order.
 */
package br.com.mivalin.admfis.web.ordemservico;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoTributoEntity;
import br.com.jarch.core.annotation.JArchEventDataDetailStartEnviromentInsert;

import java.time.LocalDate;

import javax.enterprise.event.Observes;

public class DataDetailOrdemServicoTributoObserver {

  public void iniciaInclusao(@Observes @JArchEventDataDetailStartEnviromentInsert OrdemServicoTributoDataDetail dataDetail) {
    // Início and fim come from separate findAny calls on the order's list; when the list is empty,
    // each keeps the value the new entity already had.
    LocalDate inicio = dataDetail.getEntity().getOrdemServico().getListaOrdemServicoTributo().stream()
      .map(OrdemServicoTributoEntity::getInicio)
      .findAny()
      .orElse(dataDetail.getEntity().getInicio());

    LocalDate fim = dataDetail.getEntity().getOrdemServico().getListaOrdemServicoTributo().stream()
      .map(OrdemServicoTributoEntity::getFim)
      .findAny()
      .orElse(dataDetail.getEntity().getFim());

    dataDetail.getEntity().setInicio(inicio);
    dataDetail.getEntity().setFim(fim);
  }
}
