/* Stand-in for the transport of the DEC electronic mailbox (Domicilio Eletronico do Contribuinte), an outside server that cannot be had: the mailboxes are folders of this machine, one per system, holding the serialized message bodies. */
package br.com.mivalin.core.comunicador;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Optional;
import java.util.logging.Logger;
import java.util.stream.Stream;

/**
 * Mensagem trocada com o DEC. A caixa postal de cada sistema é a pasta {@code <raiz>/<sistema>}: o envio grava o corpo na
 * caixa do DEC ({@value #CAIXA_DEC}); o DEC responde gravando na caixa do sistema de origem (o que {@link #deposita} faz) e o
 * sistema lê a sua caixa com {@link #recebe}, a mais antiga primeiro. A raiz é a propriedade {@value #PROPRIEDADE_RAIZ}, senão
 * a pasta {@code dec} dos dados do servidor, senão a pasta temporária.
 */
public final class Mensagem implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = Logger.getLogger(Mensagem.class.getName());

    public static final String PROPRIEDADE_RAIZ = "DEC.CAIXA_POSTAL";
    public static final String CAIXA_DEC = "DEC";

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

    /** Próxima mensagem da caixa postal do sistema (retirada da caixa); vazio quando a caixa está vazia. */
    public Optional<Mensagem> recebe(String sistema) {
        Path caixa = caixaPostal(sistema);
        if (!Files.isDirectory(caixa)) {
            return Optional.empty();
        }
        Optional<Path> primeira;
        try (Stream<Path> arquivos = Files.list(caixa)) {
            primeira = arquivos.filter(Files::isRegularFile).sorted().findFirst();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (primeira.isEmpty()) {
            return Optional.empty();
        }
        Mensagem mensagem = new Mensagem().origem(CAIXA_DEC).corpo(le(primeira.get()));
        try {
            Files.delete(primeira.get());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        LOGGER.info(() -> "DEC (stand-in): recebida por " + sistema + ": " + mensagem.corpo);
        return Optional.of(mensagem);
    }

    /** O que o servidor do DEC faz ao responder a um sistema: grava o corpo na caixa postal dele. */
    public static Path deposita(String sistema, Serializable corpo) {
        Path caixa = caixaPostal(sistema);
        try {
            Files.createDirectories(caixa);
            Path arquivo = Files.createTempFile(caixa, String.format("%019d-", System.currentTimeMillis()), ".msg");
            try (OutputStream saida = Files.newOutputStream(arquivo); ObjectOutputStream objetos = new ObjectOutputStream(saida)) {
                objetos.writeObject(corpo);
            }
            return arquivo;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Path caixaPostal(String sistema) {
        String raiz = System.getProperty(PROPRIEDADE_RAIZ);
        if (raiz == null) {
            String dados = System.getProperty("jboss.server.data.dir");
            raiz = dados != null ? Paths.get(dados, "dec").toString() : Paths.get(System.getProperty("java.io.tmpdir"), "admfis-dec").toString();
        }
        return Paths.get(raiz, sistema);
    }

    private void entrega(String modo) {
        if (origem == null || corpo == null) {
            throw new IllegalStateException("Mensagem do DEC sem origem ou sem corpo");
        }
        Path arquivo = deposita(CAIXA_DEC, corpo);
        LOGGER.info(() -> "DEC (stand-in): envio " + modo + " de " + origem + " para " + arquivo + ": " + corpo);
    }

    /** Lê o corpo com as classes da aplicação (as do corpo não são deste jar). */
    private static Serializable le(Path arquivo) {
        ClassLoader aplicacao = Thread.currentThread().getContextClassLoader();
        try (InputStream entrada = Files.newInputStream(arquivo); ObjectInputStream objetos = new ObjectInputStream(entrada) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass descricao) throws IOException, ClassNotFoundException {
                try {
                    return Class.forName(descricao.getName(), false, aplicacao);
                } catch (ClassNotFoundException e) {
                    return super.resolveClass(descricao);
                }
            }
        }) {
            return (Serializable) objetos.readObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Mensagem do DEC ilegível: " + arquivo, e);
        }
    }
}
