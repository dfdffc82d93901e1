/* Stand-in for the maker's sender to the JMS queue of a remote server (SIAT), which cannot be had: it sends to the local WildFly queue of the same JNDI name. */
package br.com.mivalin.core.jms;

import java.io.Serializable;
import java.util.logging.Logger;

import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSContext;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public abstract class EnvioFilaRemotaBaseJms {

    private static final Logger LOGGER = Logger.getLogger(EnvioFilaRemotaBaseJms.class.getName());

    private static final String CONNECTION_FACTORY_LOCAL = "java:/ConnectionFactory";

    public abstract String replyTo();

    public abstract String queueReturn();

    public abstract String server();

    public abstract Integer port();

    public abstract String jndi();

    public abstract String login();

    public abstract String password();

    public abstract String protocol();

    /** Envia o objeto para a fila {@link #jndi()}, com a resposta esperada em {@link #replyTo()}. */
    public void send(Serializable objeto) {
        try {
            InitialContext contexto = new InitialContext();
            ConnectionFactory connectionFactory = (ConnectionFactory) contexto.lookup(CONNECTION_FACTORY_LOCAL);
            Destination fila = (Destination) contexto.lookup(jndi());
            Destination filaRetorno = (Destination) contexto.lookup(replyTo());
            try (JMSContext jms = connectionFactory.createContext()) {
                jms.createProducer()
                        .setJMSReplyTo(filaRetorno)
                        .setProperty("queueReturn", queueReturn())
                        .send(fila, jms.createObjectMessage(objeto));
            }
            LOGGER.info(() -> "JMS (stand-in): " + objeto.getClass().getSimpleName() + " enviado para a fila local " + jndi()
                    + " (servidor remoto " + protocol() + server() + ":" + port() + ")");
        } catch (NamingException e) {
            throw new IllegalStateException("Fila JMS nao encontrada: " + jndi() + " / " + replyTo(), e);
        }
    }
}
