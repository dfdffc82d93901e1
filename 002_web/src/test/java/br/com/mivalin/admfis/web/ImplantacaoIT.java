package br.com.mivalin.admfis.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Comparator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Sobe o WildFly desempacotado pelo build com o admfis.war (banco novo, porta 8080 + 300), confere a implantação,
 * entra com o usuário da carga inicial e tenta uma senha errada.
 */
class ImplantacaoIT {

    private static final int DESLOCAMENTO = 300;
    private static final String BASE = "http://127.0.0.1:" + (8080 + DESLOCAMENTO) + "/admfis/";
    private static final Pattern VIEW_STATE = Pattern.compile("name=\"javax.faces.ViewState\"[^>]*value=\"([^\"]+)\"");

    private static Process servidor;
    private static Path log;

    @BeforeAll
    static void sobeServidor() throws Exception {
        Path home = Path.of(System.getProperty("wildfly.home"));
        Path base = home.resolveSibling("implantacao-it");
        apaga(base);
        copia(home.resolve("standalone"), base);
        apaga(base.resolve("data/admfis"));
        apaga(base.resolve("log"));
        log = base.resolve("log/server.log");
        servidor = new ProcessBuilder("bash", home.resolve("bin/standalone.sh").toString(), "-c", "standalone-full.xml",
                "-b", "127.0.0.1", "-bmanagement", "127.0.0.1", "-Djboss.server.base.dir=" + base,
                "-Djboss.socket.binding.port-offset=" + DESLOCAMENTO)
                .redirectErrorStream(true).redirectOutput(base.resolve("console.log").toFile()).start();
        long limite = System.currentTimeMillis() + Duration.ofMinutes(5).toMillis();
        while (!textoLog().matches("(?s).*WFLYSRV002[56].*") && System.currentTimeMillis() < limite && servidor.isAlive()) {
            Thread.sleep(1000);
        }
    }

    @AfterAll
    static void paraServidor() throws Exception {
        if (servidor != null) {
            servidor.descendants().forEach(ProcessHandle::destroy);
            servidor.destroy();
            servidor.waitFor();
        }
    }

    @Test
    void implantaSemErros() throws IOException {
        String texto = textoLog();
        assertTrue(texto.contains("WFLYSRV0025"), "servidor subiu com erros: veja " + log);
        assertTrue(texto.contains("Deployed \"admfis.war\""));
        assertFalse(texto.contains("WFLYCTL0013"));
    }

    @Test
    void senhaErradaFicaNoLoginComAMensagem() throws Exception {
        HttpResponse<String> resposta = entra(HttpClient.newBuilder().cookieHandler(new CookieManager()).build(), "gestor", "errada");
        assertEquals(200, resposta.statusCode());
        assertTrue(resposta.body().contains("Login ou senha inv"), resposta.body());
        assertTrue(resposta.body().contains("formLogin:senha"));
    }

    @Test
    void gestorEntraEVeBoasVindasComMenu() throws Exception {
        HttpClient cliente = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NORMAL).build();
        HttpResponse<String> resposta = entra(cliente, "gestor", "admfis");
        assertEquals(200, resposta.statusCode());
        assertTrue(resposta.uri().getPath().endsWith("/login/bemVindo.jsf"), resposta.uri().toString());
        assertTrue(resposta.body().contains("Gestor do ADMFIS"));
        assertTrue(resposta.body().contains("ui-menubar"));
    }

    private static HttpResponse<String> entra(HttpClient cliente, String login, String senha) throws Exception {
        HttpResponse<String> pagina = cliente.send(HttpRequest.newBuilder(URI.create(BASE + "login/login.jsf")).build(),
                HttpResponse.BodyHandlers.ofString());
        Matcher viewState = VIEW_STATE.matcher(pagina.body());
        assertTrue(viewState.find(), pagina.body());
        Map<String, String> campos = Map.of("formLogin", "formLogin", "formLogin:login", login, "formLogin:senha", senha,
                "formLogin:idEntrar", "", "javax.faces.ViewState", viewState.group(1));
        String corpo = campos.entrySet().stream()
                .map(c -> URLEncoder.encode(c.getKey(), StandardCharsets.UTF_8) + "=" + URLEncoder.encode(c.getValue(), StandardCharsets.UTF_8))
                .collect(Collectors.joining("&"));
        return cliente.send(HttpRequest.newBuilder(URI.create(BASE + "login/login.jsf"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(corpo)).build(), HttpResponse.BodyHandlers.ofString());
    }

    private static String textoLog() throws IOException {
        return Files.exists(log) ? Files.readString(log) : "";
    }

    private static void copia(Path origem, Path destino) throws IOException {
        try (Stream<Path> arquivos = Files.walk(origem)) {
            for (Path arquivo : (Iterable<Path>) arquivos::iterator) {
                Path alvo = destino.resolve(origem.relativize(arquivo).toString());
                if (Files.isDirectory(arquivo)) {
                    Files.createDirectories(alvo);
                } else {
                    Files.copy(arquivo, alvo);
                }
            }
        }
    }

    private static void apaga(Path caminho) throws IOException {
        if (Files.exists(caminho)) {
            try (Stream<Path> arquivos = Files.walk(caminho)) {
                arquivos.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }
}
