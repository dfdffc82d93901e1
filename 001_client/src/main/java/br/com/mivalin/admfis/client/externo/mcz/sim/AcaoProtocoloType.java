package br.com.mivalin.admfis.client.externo.mcz.sim;

/**
 * Tipo da ação fiscal informado ao abrir um processo no protocolo do SIM de Maceió.
 */
public enum AcaoProtocoloType {
    PUNITIVA,
    DILIGENCIA
}
