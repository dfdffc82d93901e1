/* Stand-in for the transport of the DEC electronic mailbox (Domicilio Eletronico do Contribuinte), an outside server that cannot be had: sending only logs the message, receiving finds no message. */
package br.com.mivalin.core.comunicador;

import java.io.Serializable;
import java.util.Optional;
import java.util.logging.Logger;

public final class Mensagem implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = Logger.getLogger(Mensagem.class.getName());

    private String origem;
    private Serializable corpo;

    private Mensagem() {
    }

    public static Mensagem criaInstancia() {
        return new Mensagem();
    }

    public Mensagem origem(String origem) {
        this.origem = origem;
        return this;
    }

    public Mensagem corpo(Serializable corpo) {
        this.corpo = corpo;
        return this;
    }

    public Object getCorpo() {
        return corpo;
    }

    public void enviaSincrono() {
        entrega("sincrono");
    }

    public void enviaAssincrono() {
        entrega("assincrono");
    }

    /** Proxima mensagem que o DEC devolveu ao sistema; sem o servidor do DEC nenhuma chega. */
    public Optional<Mensagem> recebe(String sistema) {
        LOGGER.fine(() -> "DEC (stand-in): nenhuma mensagem para " + sistema);
        return Optional.empty();
    }

    private void entrega(String modo) {
        if (origem == null || corpo == null) {
            throw new IllegalStateException("Mensagem do DEC sem origem ou sem corpo");
        }
        LOGGER.info(() -> "DEC (stand-in): envio " + modo + " de " + origem + ": " + corpo);
    }
}
