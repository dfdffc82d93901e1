package br.com.mivalin.corporativo.fiscalizacao;

import java.time.LocalDate;

/**
 * Período de um tributo fiscalizado numa ordem de serviço, designado e efetivo.
 */
public interface FiscalizacaoTributo {

    String getDescricaoTributo();

    LocalDate getDataInicio();

    LocalDate getDataFim();

    LocalDate getDataInicioEfetivo();

    LocalDate getDataFimEfetivo();
}
