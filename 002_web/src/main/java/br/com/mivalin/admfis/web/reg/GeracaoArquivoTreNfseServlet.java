/*
 * Loads two fixed-width text files from local disk into the nfse.tbl_exportacaotre table when a
 * GET arrives. doGet reads an optional line limit, opens one connection with auto-commit off, and
 * calls processaArquivoTre for the candidate file and then the party file, each with its own type
 * label. Both calls use the connection held in a field, which is closed in a finally block. Each
 * file keeps only lines whose first character is "2", cuts five values out of fixed columns and
 * inserts them. It commits every 1000 lines read and once more at the end of the file.
 */
package br.com.mivalin.admfis.web.reg;

import br.com.jarch.util.LogUtils;
import br.com.jarch.util.SqlUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.Connection;

import javax.annotation.Resource;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

@WebServlet("/GeracaoArquivoTreNfseServlet")
public class GeracaoArquivoTreNfseServlet extends HttpServlet {

    @Resource(name = "admfis", lookup = "java:/ds/admfis/tenant1")
    private DataSource ds;
    /**
     * Set by criaConexaoBancoDados, used by every insert and commit in processaArquivoTre, and
     * closed by fechaConexaoBancoDados, all within one doGet call.
     */
    private Connection connection;

    /**
     * Line limit for each file, set again on every request; 0 or a negative value means the whole
     * file is read.
     */
    private int quantidade = 0;

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) {

        String parameterQuantidade = request.getParameter("quantidade");
        if (parameterQuantidade == null) {
            quantidade = 0;
        } else {
            // A non-numeric value makes Integer.valueOf throw NumberFormatException here, before
            // any connection is opened.
            quantidade = Integer.valueOf(parameterQuantidade);
        }

        criaConexaoBancoDados();

        try {
            processaArquivoTre("/tmp/cnpj_candidatos_2020.txt", "CANDIDATO");
            processaArquivoTre("/tmp/cnpj_partido_2020.txt", "PARTIDO");
        } finally {
            fechaConexaoBancoDados();
        }
    }

    private void fechaConexaoBancoDados() {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (Exception throwables) {
            throwables.printStackTrace();
        }
    }

    private void criaConexaoBancoDados() {
        try {
            connection = ds.getConnection();
            // With auto-commit off, inserts only become permanent at the explicit commits in
            // processaArquivoTre.
            connection.setAutoCommit(false);
        } catch (Exception throwables) {
            throwables.printStackTrace();
        }
    }

    /**
     * Any Exception while reading or inserting is logged through LogUtils.generate and ends only
     * this file, so doGet still goes on to the second file. The outer catch only sees what the
     * inner one lets through, such as Errors, and rethrows it unchanged.
     */
    private void processaArquivoTre(String arquivo, String tipoPrestadorServico) {
        try {
            try (BufferedReader leitor = new BufferedReader(new InputStreamReader(new FileInputStream(arquivo)))) {
                String linhaAtual;
                int linha = 0;
                while ((linhaAtual = leitor.readLine()) != null) {
                    linha++;
                    // An empty line makes substring(0, 1) throw, which ends the file through the
                    // catch below.
                    if (!"2".equals(linhaAtual.substring(0, 1))) {
                        continue;
                    }

                    String tipoPrestadorContas = tipoPrestadorServico;
                    // Columns: 3–16 CNPJ (14 chars), 17–166 name (150), 167–170 legal nature (4),
                    // 171–179 CNAE (9); a type-2 line shorter than 180 characters throws and ends
                    // the file.
                    String cnpj = linhaAtual.substring(3, 17);
                    String nomePrestadorContas = linhaAtual.substring(17, 167).trim();
                    // String.replace removes every occurrence of each prefix, not only a leading
                    // one.
                    nomePrestadorContas = nomePrestadorContas.replace("ELEICAO SUPLEMENTAR ", "");
                    nomePrestadorContas = nomePrestadorContas.replace("ELEICAO 2018 ", "");
                    nomePrestadorContas = nomePrestadorContas.replace("ELEICAO 2020 ", "");
                    String naturezaJuridica = linhaAtual.substring(167, 171);
                    String cnaePrincipal = linhaAtual.substring(171, 180).trim();

                    // SHOWLOG is a static flag on SqlUtils, so turning it off also affects any
                    // other code that uses SqlUtils.
                    SqlUtils.SHOWLOG = false;
                    SqlUtils.executar(connection, "insert into nfse.tbl_exportacaotre (tipo_prestador_contas, cnpj, nome_prestador_contas, natureza_juridica, cnae_principal) values( :1, :2, :3, :4, :5)",
                            tipoPrestadorContas,
                            cnpj,
                            nomePrestadorContas,
                            naturezaJuridica,
                            cnaePrincipal);

                    if (linha % 1000 == 0) {
                        LogUtils.warning("Processando: " + linha);
                        connection.commit();
                    }

                    if (quantidade > 0) {
                        if (linha > quantidade) {
                            break;
                        }
                    }
                }
                // Commits whatever is left after the last multiple of 1000, including after a
                // break.
                connection.commit();
            } catch (Exception ex) {
                LogUtils.generate(ex);
            }
        } catch (Throwable e) {
            throw e;
        }
    }

}
