/*
 * Integration test that runs a real server and drives it over HTTP. The @BeforeAll step builds a
 * throwaway server base directory next to wildfly.home, deploys a tiny SQL-executing web app
 * beside the application, and starts WildFly with a port offset. It then polls server.log until a
 * start code appears. Every test shares that one process, the log path and the static clients. JSF
 * logins go through envia, which first GETs the page to scrape its ViewState. Tests that need data
 * insert rows through sql() before calling REST resources or servlets, and @AfterAll kills the
 * whole process tree.
 */
package br.com.mivalin.admfis.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.CookieManager;
import java.net.Socket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509ExtendedTrustManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Sobe o WildFly desempacotado pelo build com o admfis.war (banco novo, porta 8080 + 300, ou a da propriedade
 * implantacao.deslocamento), confere a implantação, entra com o usuário da carga inicial e tenta uma senha errada; chama os
 * servlets de manutenção e os recursos REST (com os dados preparados em SQL pela aplicação de teste sql-teste); entra pelo certificado
 * digital de teste do build no HTTPS.
 */
class ImplantacaoIT {

    /**
     * This offset is also passed as jboss.socket.binding.port-offset, so every binding shifts by
     * the same amount: with the default 300, HTTP is 8380 and HTTPS is 8743.
     */
    private static final int DESLOCAMENTO = Integer.getInteger("implantacao.deslocamento", 300);
    /**
     * BASE ends with '/', so callers pass paths without a leading slash.
     */
    private static final String BASE = "http://127.0.0.1:" + (8080 + DESLOCAMENTO) + "/admfis/";
    private static final String SQL = "http://127.0.0.1:" + (8080 + DESLOCAMENTO) + "/sql-teste/sql.jsp";
    /**
     * This shared client has no cookie handler and follows no redirects, so get() and sql() see
     * raw status codes with no session.
     */
    private static final HttpClient HTTP = HttpClient.newHttpClient();
    private static final String HTTPS = "https://127.0.0.1:" + (8443 + DESLOCAMENTO) + "/admfis/";
    /**
     * Captures the value attribute of the hidden ViewState input. It assumes name appears before
     * value inside the same tag.
     */
    private static final Pattern VIEW_STATE = Pattern.compile("name=\"javax.faces.ViewState\"[^>]*value=\"([^\"]+)\"");

    /** O servidor de teste tem o certificado autoassinado que o WildFly gera: aceito sem conferir. */
    private static final TrustManager[] ACEITA_SERVIDOR = {new X509ExtendedTrustManager() {
        public void checkClientTrusted(X509Certificate[] cadeia, String tipo) { }
        public void checkClientTrusted(X509Certificate[] cadeia, String tipo, Socket socket) { }
        public void checkClientTrusted(X509Certificate[] cadeia, String tipo, SSLEngine engine) { }
        public void checkServerTrusted(X509Certificate[] cadeia, String tipo) { }
        public void checkServerTrusted(X509Certificate[] cadeia, String tipo, Socket socket) { }
        public void checkServerTrusted(X509Certificate[] cadeia, String tipo, SSLEngine engine) { }
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }};

    /**
     * Set once by sobeServidor and read by every test and by paraServidor. log stays null until
     * then, and textoLog needs it.
     */
    private static Process servidor;
    private static Path log;

    @BeforeAll
    static void sobeServidor() throws Exception {
        // Requires the wildfly.home system property pointing at the unpacked distribution.
        Path home = Path.of(System.getProperty("wildfly.home"));
        // Working on a sibling copy leaves the unpacked distribution untouched between runs.
        Path base = home.resolveSibling("implantacao-it");
        // The old copy must go first, because copia uses Files.copy without replace and would fail
        // on any leftover file.
        apaga(base);
        copia(home.resolve("standalone"), base);
        // Dropping the copied application data gives a new database. Dropping the log stops the
        // readiness loop from matching a previous run's start code.
        apaga(base.resolve("data/admfis"));
        apaga(base.resolve("log"));
        log = base.resolve("log/server.log");
        // The WAR is placed in deployments before start, so it is deployed together with
        // admfis.war.
        implantaSqlTeste(base.resolve("deployments/sql-teste.war"));
        // jboss.server.base.dir points the server at the copy. Console output goes to console.log,
        // which implantaSemErros reads for the memory setting.
        servidor = new ProcessBuilder("bash", home.resolve("bin/standalone.sh").toString(), "-c", "standalone-full.xml",
                "-b", "127.0.0.1", "-bmanagement", "127.0.0.1", "-Djboss.server.base.dir=" + base,
                "-Djboss.socket.binding.port-offset=" + DESLOCAMENTO)
                .redirectErrorStream(true).redirectOutput(base.resolve("console.log").toFile()).start();
        long limite = System.currentTimeMillis() + Duration.ofMinutes(5).toMillis();
        // (?s) lets '.' span newlines across the whole log, which is re-read each second. The loop
        // stops on WFLYSRV0025 or WFLYSRV0026, on the deadline, or when the process dies. Nothing
        // is thrown on timeout, so the tests then fail on their own assertions.
        while (!textoLog().matches("(?s).*WFLYSRV002[56].*") && System.currentTimeMillis() < limite && servidor.isAlive()) {
            Thread.sleep(1000);
        }
    }

    @AfterAll
    static void paraServidor() throws Exception {
        // servidor is null when startup failed before the process was started.
        if (servidor != null) {
            // Descendants are destroyed first: bash is the direct child, and destroying only it
            // could leave the server's own process running.
            servidor.descendants().forEach(ProcessHandle::destroy);
            servidor.destroy();
            // Waiting for exit keeps the ports and files from being still in use when the next run
            // deletes and restarts.
            servidor.waitFor();
        }
    }

    @Test
    void implantaSemErros() throws IOException {
        String texto = textoLog();
        // The wait loop accepts either start code, so a run that logged only WFLYSRV0026 reaches
        // here and fails with the log path in the message.
        assertTrue(texto.contains("WFLYSRV0025"), "servidor subiu com erros: veja " + log);
        assertTrue(texto.contains("Deployed \"admfis.war\""));
        assertFalse(texto.contains("WFLYCTL0013"));
        // a memória que o build põe no bin/standalone.conf
        assertTrue(Files.readString(log.getParent().resolveSibling("console.log")).contains(System.getProperty("wildfly.memoria")));
    }

    @Test
    void senhaErradaFicaNoLoginComAMensagem() throws Exception {
        // Redirects are not followed, so a 200 here is the login page rendered again by the POST
        // itself.
        HttpResponse<String> resposta = entra(HttpClient.newBuilder().cookieHandler(new CookieManager()).build(), "gestor", "errada");
        assertEquals(200, resposta.statusCode());
        assertTrue(resposta.body().contains("Login ou senha inv"), resposta.body());
        // The password field is still in the body, which shows the login form came back.
        assertTrue(resposta.body().contains("formLogin:senha"));
    }

    @Test
    void gestorEntraEVeBoasVindasComMenu() throws Exception {
        // Following redirects makes resposta.uri() the final address after the login POST
        // redirects.
        HttpClient cliente = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NORMAL).build();
        HttpResponse<String> resposta = entra(cliente, "gestor", "admfis");
        assertEquals(200, resposta.statusCode());
        assertTrue(resposta.uri().getPath().endsWith("/login/bemVindo.jsf"), resposta.uri().toString());
        assertTrue(resposta.body().contains("Gestor do ADMFIS"));
        assertTrue(resposta.body().contains("ui-menubar"));
    }

    @Test
    void gestorAbreCadaPaginaDoMenuUmaPaginaDeDadosEAsDeMensagensELog() throws Exception {
        HttpClient cliente = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NORMAL).build();
        assertEquals(200, entra(cliente, "gestor", "admfis").statusCode());
        // Menu addresses come from the classpath properties file: each key ending in ".url" holds
        // one page path.
        Properties menu = new Properties();
        try (InputStream arquivo = ImplantacaoIT.class.getResourceAsStream("/acesso/DSF_ADMFIS.properties")) {
            menu.load(new InputStreamReader(arquivo, StandardCharsets.UTF_8));
        }
        // Sorting gives a fixed visiting order, so a failure is reproducible.
        List<String> paginas = menu.stringPropertyNames().stream().filter(k -> k.endsWith(".url")).map(menu::getProperty).sorted()
                .collect(Collectors.toList());
        // Guards against the resource loading with few or no entries, which would make the loop
        // prove nothing.
        assertTrue(paginas.size() > 15, paginas.toString());
        // Pages that need query parameters and are not in the menu file.
        paginas.addAll(List.of("/auditor/dadosAuditor.jsf?state=insert", "/communication/communicationList.jsf?type=1&code=1", "/batch/logList.jsf?lastExecution=S"));
        for (String pagina : paginas) {
            // substring(1) drops the leading '/' because BASE already ends with one;
            // "/batch/logList.jsf?lastExecution=S" becomes BASE +
            // "batch/logList.jsf?lastExecution=S".
            HttpResponse<String> resposta = cliente.send(HttpRequest.newBuilder(URI.create(BASE + pagina.substring(1))).build(),
                    HttpResponse.BodyHandlers.ofString());
            assertEquals(200, resposta.statusCode(), pagina);
            // An error can appear either as a redirect to the error page or as an error panel
            // inside a 200 page.
            assertFalse(resposta.uri().getPath().contains("paginaErro") || resposta.body().contains("painelErro"), pagina);
            // The menubar proves the page rendered in the logged-in layout rather than bouncing to
            // login.
            assertTrue(resposta.body().contains("ui-menubar"), pagina);
        }
    }

    @Test
    void gestorEntraPeloCertificadoDigitalNoHttps() throws Exception {
        // The test keystore sits next to wildfly.home, and the same password opens the store and
        // its key.
        Path certificado = Path.of(System.getProperty("wildfly.home")).resolveSibling("certificado-teste/gestor.p12");
        HttpResponse<String> resposta = entraCertificado(KeyStore.getInstance(certificado.toFile(), "admfis".toCharArray()));
        assertEquals(200, resposta.statusCode());
        assertTrue(resposta.uri().toString().startsWith(HTTPS + "login/bemVindo.jsf"), resposta.uri().toString());
        assertTrue(resposta.body().contains("Gestor do ADMFIS"));
        // Without a keystore no client certificate is offered, and the login page answers with its
        // message.
        resposta = entraCertificado(null);
        assertTrue(resposta.body().contains("Certificado digital não informado."), resposta.body());
    }

    @Test
    void restNaoInscritoAchadoENaoAchadoComOsFiltros() throws Exception {
        // The row belongs to tenant 1, and sql() asserts a 200 answer.
        sql("INSERT INTO admfis.tb_naoinscrito (id_naoinscrito, multitenant_id, nr_cpfcnpj, nm_naoinscrito, tp_cadastro)"
                + " VALUES (9001, 1, '11144477735', 'Contribuinte Teste', 'NAO')");
        HttpResponse<String> achado = get("api/naoInscrito/9001");
        assertEquals(200, achado.statusCode());
        assertTrue(achado.body().contains("\"cpfCnpj\":\"11144477735\""), achado.body());
        // get() sends no Origin header, so the response filter answers with "*".
        assertEquals("*", achado.headers().firstValue("Access-Control-Allow-Origin").orElse(""));
        assertEquals(404, get("api/naoInscrito/9999999").statusCode());
        // The same id is not found when the tenant header says 2.
        assertEquals(404, get("api/naoInscrito/9001", "tenant", "2").statusCode());
    }

    @Test
    void restOrdemServicoAchadoENaoAchado() throws Exception {
        sql("INSERT INTO admfis.tb_ordemservico (id_ordemservico, multitenant_id, cd_ordemservico, cd_protocolo, tp_momentodistribuicao, tp_peso,"
                + " qt_prazo, qt_auditor, st_ordemservico, st_emissaodocumento, tp_acaofiscal, tp_distribuicao, tp_procedimento, tp_protocolo,"
                + " id_cadastroeconomico) VALUES (9001, 1, '000-009001/2024', '000-009001/2024', 'IME', '1', 120, 1, 'ABE', 'FNL', 'AUD', 'MAN', 'AUD', 'FIS', 1)");
        HttpResponse<String> achado = get("api/ordemServico/9001");
        assertEquals(200, achado.statusCode());
        assertTrue(achado.body().contains("\"codigo\":\"000-009001/2024\""), achado.body());
        assertEquals(404, get("api/ordemServico/9999999").statusCode());
    }

    @Test
    void restTiafNaoAchado() throws Exception {
        HttpResponse<String> resposta = get("api/andamento/tiaf/cpfCnpj/11222333000181/codigoAutenticidade/NAOEXISTE");
        // An unknown authenticity code must yield an error, not a PDF document.
        assertEquals(500, resposta.statusCode());
        assertFalse(resposta.body().startsWith("%PDF"));
    }

    @Test
    void servletsDeExclusaoDeInstanciasBpm() throws Exception {
        for (String servlet : new String[]{"ExclusaoFluxoServlet", "ExclusaoInstanciaCienciaRaafServlet", "ExclusaoInstanciaOrdemServicoEncerradaServlet",
                "ExclusaoInstanciaSolicitacaoCancelamentoServlet", "ExclusaoInstanciasDuasTasksServlet"}) {
            assertEquals(200, get(servlet).statusCode(), servlet);
        }
        // The log is checked after all five servlets ran.
        assertTrue(textoLog().contains("****** FIM DO PROCESSAMENTO !!! ******"));
        assertFalse(textoLog().contains("ACT_RU_VARIABLE\" not found"));
    }

    @Test
    void servletsDeRegularizacao() throws Exception {
        for (String servlet : new String[]{"RegularizacaoIdsAuditoresServlet", "RegularizacaoMultiTenantIdServlet",
                "RegularizacaoStatusEmissaoDocumentoOrdemServicoServlet", "RegularizacaoTaskAuditorIndevidoServlet", "RegularizacaoUsuarioToServlet",
                "RegularizacaoVariavelCienciaTeafServlet", "RegularizacaoVariavelResumidaServlet", "MigracaoInstanciaFluxoServlet",
                "ProcessamentoIncidentsServlet", "ReiniciaInstanciaTravadaAlterarStatusDistribuicaoServlet"}) {
            assertEquals(200, get(servlet).statusCode(), servlet);
        }
        assertTrue(textoLog().contains("Incidentes reprocessados"));
    }

    @Test
    void servletsDeGeracaoNumeroDamEProtocolo() throws Exception {
        for (String servlet : new String[]{"GeracaoCienciaOrdemServicoServlet", "GeracaoNumeroDamServlet", "ProtocoloSiimOrdemServicoServlet"}) {
            assertEquals(200, get(servlet).statusCode(), servlet);
        }
        assertTrue(textoLog().contains("Processando TENANT: 1"));
        // sem o andamento pedido não há o que gerar
        assertEquals(500, get("GeracaoAndamentoProcessoEletronicoServlet?idAndamento=9999999").statusCode());
    }

    @Test
    void servletArquivoTreNfseGravaOsPrestadoresDeContas() throws Exception {
        // The test writes the input file at a fixed path and deletes it in finally, even if the
        // call fails.
        Path arquivo = Path.of("/tmp/cnpj_candidatos_2020.txt");
        // The name is right-padded with spaces to 150 characters. Each record line is "200", a
        // 14-digit CNPJ, the padded name, "3271" and "949460000". The first line is a header.
        String nome = String.format("%-150s", "ELEICAO 2020 FULANO DE TAL PREFEITO");
        Files.writeString(arquivo, "1CABECALHO\n" + "200" + "11222333000181" + nome + "3271" + "949460000" + "\n"
                + "200" + "52998224000135" + nome + "3271" + "949460000" + "\n");
        try {
            assertEquals(200, get("GeracaoArquivoTreNfseServlet").statusCode());
        } finally {
            Files.deleteIfExists(arquivo);
        }
        // Two records with distinct CNPJs give a count of 2. The stored name is expected to be
        // "FULANO DE TAL PREFEITO", without the leading words and the padding. trim removes the
        // line break printed after the row.
        assertEquals("2\tFULANO DE TAL PREFEITO", sql("SELECT COUNT(*), MAX(nome_prestador_contas) FROM nfse.tbl_exportacaotre"
                + " WHERE tipo_prestador_contas = 'CANDIDATO' AND natureza_juridica = '3271'").trim());
    }

    @Test
    void servletArquivoAutoCinbesaEntregaOZip() throws Exception {
        // The body is read as bytes because the servlet returns a zip file.
        HttpResponse<byte[]> resposta = HTTP.send(HttpRequest.newBuilder(URI.create(BASE + "GeracaoArquivoAutoCinbesaServlet")).build(),
                HttpResponse.BodyHandlers.ofByteArray());
        assertEquals(200, resposta.statusCode());
        assertTrue(resposta.headers().firstValue("Content-Disposition").orElse("").contains("ADMFIS_AI_CINBESA.zip"));
    }

    /**
     * The varargs are name/value pairs, so get("x", "tenant", "2") sends the header tenant: 2. An
     * odd count throws ArrayIndexOutOfBoundsException.
     */
    private static HttpResponse<String> get(String caminho, String... cabecalhos) throws Exception {
        HttpRequest.Builder pedido = HttpRequest.newBuilder(URI.create(BASE + caminho));
        for (int i = 0; i < cabecalhos.length; i += 2) {
            pedido.header(cabecalhos[i], cabecalhos[i + 1]);
        }
        return HTTP.send(pedido.build(), HttpResponse.BodyHandlers.ofString());
    }

    /** Executa o SQL no banco do servidor (pela aplicação de teste sql-teste); devolve as linhas (colunas separadas por tab). */
    private static String sql(String comando) throws Exception {
        // The raw SQL is the POST body. The answer is the result rows, or the update count for
        // statements such as INSERT (for example "1").
        HttpResponse<String> resposta = HTTP.send(HttpRequest.newBuilder(URI.create(SQL)).POST(HttpRequest.BodyPublishers.ofString(comando)).build(),
                HttpResponse.BodyHandlers.ofString());
        // On SQLException the page sets 500 and prints the message, so the message appears in the
        // assertion failure.
        assertEquals(200, resposta.statusCode(), resposta.body());
        return resposta.body();
    }

    /** Aplicação só do teste, ao lado do admfis.war: uma página que executa o SQL recebido no datasource da aplicação. */
    private static void implantaSqlTeste(Path war) throws IOException {
        // The JSP runs the request body on the application's tenant1 datasource. It prints each
        // row with tab-separated columns as plain text, or the update count when there is no
        // result set.
        String pagina = "<%@ page contentType=\"text/plain; charset=UTF-8\" import=\"java.sql.*,javax.sql.DataSource,javax.naming.InitialContext\" %><%\n"
                + "DataSource ds = (DataSource) new InitialContext().lookup(\"java:/ds/admfis/tenant1\");\n"
                + "String sql = new String(request.getInputStream().readAllBytes(), \"UTF-8\");\n"
                + "try (Connection c = ds.getConnection(); Statement s = c.createStatement()) {\n"
                + "    if (s.execute(sql)) {\n"
                + "        ResultSet r = s.getResultSet();\n"
                + "        int n = r.getMetaData().getColumnCount();\n"
                + "        while (r.next()) { for (int i = 1; i <= n; i++) { out.print((i > 1 ? \"\\t\" : \"\") + r.getString(i)); } out.println(); }\n"
                + "    } else { out.println(s.getUpdateCount()); }\n"
                + "} catch (SQLException e) { response.setStatus(500); out.println(e.getMessage()); }\n"
                + "%>";
        // The deployments folder is created in case the copied base lacks it.
        Files.createDirectories(war.getParent());
        // The WAR is a zip holding only sql.jsp; the file name sql-teste.war gives the /sql-teste/
        // context used by SQL.
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(war))) {
            zip.putNextEntry(new ZipEntry("sql.jsp"));
            zip.write(pagina.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
    }

    private static HttpResponse<String> entra(HttpClient cliente, String login, String senha) throws Exception {
        // The form-id field marks the form as submitted, and the empty-valued button name selects
        // the Entrar action; keys must match the login page's component ids.
        return envia(cliente, BASE + "login/login.jsf", Map.of("formLogin", "formLogin", "formLogin:login", login, "formLogin:senha", senha,
                "formLogin:idEntrar", ""));
    }

    /** Entra pela página do certificado digital no HTTPS com o certificado de cliente do repositório (null: sem certificado). */
    private static HttpResponse<String> entraCertificado(KeyStore certificado) throws Exception {
        KeyManagerFactory chaves = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        chaves.init(certificado, "admfis".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Key managers are passed only when a keystore is given; null means the client offers no
        // certificate.
        ssl.init(certificado == null ? null : chaves.getKeyManagers(), ACEITA_SERVIDOR, null);
        HttpClient cliente = HttpClient.newBuilder().sslContext(ssl).cookieHandler(new CookieManager())
                .followRedirects(HttpClient.Redirect.NORMAL).build();
        // The form is posted over HTTPS, where the client certificate, when present, is sent
        // during the TLS handshake.
        return envia(cliente, HTTPS + "login/loginCertificadoDigital.jsf",
                Map.of("formLoginCertificadoDigital", "formLoginCertificadoDigital", "formLoginCertificadoDigital:idEntrar", ""));
    }

    /** Abre a página e envia o formulário com os campos (e o ViewState da página). */
    private static HttpResponse<String> envia(HttpClient cliente, String endereco, Map<String, String> campos) throws Exception {
        // The GET fetches the ViewState and, when the client has a cookie handler, the session
        // cookie that the POST must reuse.
        HttpResponse<String> pagina = cliente.send(HttpRequest.newBuilder(URI.create(endereco)).build(), HttpResponse.BodyHandlers.ofString());
        Matcher viewState = VIEW_STATE.matcher(pagina.body());
        assertTrue(viewState.find(), pagina.body());
        // The map is copied because callers pass immutable Map.of instances.
        campos = new HashMap<>(campos);
        campos.put("javax.faces.ViewState", viewState.group(1));
        // Keys and values are URL-encoded, so "formLogin:senha" is sent as formLogin%3Asenha.
        String corpo = campos.entrySet().stream()
                .map(c -> URLEncoder.encode(c.getKey(), StandardCharsets.UTF_8) + "=" + URLEncoder.encode(c.getValue(), StandardCharsets.UTF_8))
                .collect(Collectors.joining("&"));
        return cliente.send(HttpRequest.newBuilder(URI.create(endereco))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(corpo)).build(), HttpResponse.BodyHandlers.ofString());
    }

    private static String textoLog() throws IOException {
        // An empty string before the log exists keeps the readiness loop polling instead of
        // failing.
        return Files.exists(log) ? Files.readString(log) : "";
    }

    private static void copia(Path origem, Path destino) throws IOException {
        try (Stream<Path> arquivos = Files.walk(origem)) {
            // Files.walk yields a directory before its contents, so each target directory exists
            // before files are copied into it.
            for (Path arquivo : (Iterable<Path>) arquivos::iterator) {
                // The relative path is resolved as a string, so it does not depend on the source
                // Path's provider.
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
                // Reverse order puts children before their parents, so each directory is empty
                // when it is deleted.
                arquivos.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }
}
