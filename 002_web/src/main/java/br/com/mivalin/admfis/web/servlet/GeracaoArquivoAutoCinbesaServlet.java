/*
 * Serves a generated zip archive in answer to an HTTP GET. The Host header, with ":8080" removed,
 * and the servlet path select the tenant. The current user is then set to the system user, and the
 * external-system facade builds the file. The file is streamed back and then deleted from disk.
 * Any exception is logged instead of propagated, so a failure before streaming leaves a response
 * with no zip body. POST requests are accepted and do nothing.
 */
package br.com.mivalin.admfis.web.servlet;

import br.com.mivalin.admfis.client.externo.SistemaExternoAdmfisFacade;
import br.com.mivalin.corporativo.municipiocliente.MunicipioClienteCorporativoService;
import br.com.jarch.core.model.UserInformation;
import br.com.jarch.core.type.FileType;
import br.com.jarch.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/GeracaoArquivoAutoCinbesaServlet")
public class GeracaoArquivoAutoCinbesaServlet extends HttpServlet {

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        try {

            String host = req.getHeader("Host");
            // replaceAll treats ":8080" as a regex and removes every occurrence, while other ports
            // stay in the host. A missing Host header gives null here, and the resulting
            // NullPointerException ends in the outer catch.
            host = host.replaceAll(":8080", "");

            // Runs before the user and file-generation calls, so those calls happen under the
            // tenant chosen from this host and path.
            MunicipioClienteCorporativoService.getInstance()
                    .configuraMultiTenantPelaUrl(host, req.getServletPath());

            UserInformation.getInstance().setUserSystem();

            File zip = SistemaExternoAdmfisFacade.getInstance().geraArquivoTxtAutoInfracao();

            // Headers must be set before writeContentToFile opens the output stream, because they
            // cannot change once the body is committed.
            setResponseHeaders(resp);
            writeContentToFile(resp, zip);

            // Reached even when streaming failed, since writeContentToFile logs its own
            // IOException instead of throwing it.
            if (zip.delete()) {
                LogUtils.generate("Arquivo " + zip.getName() + " deletado com sucesso.");
            } else {
                LogUtils.generate("Erro ao deletar arquivo " + zip.getName());
            }

        } catch (Exception ex) {
            LogUtils.generate(ex);
        }
    }

    @Override
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {

    }

    private void setResponseHeaders(HttpServletResponse response) {
        response.setContentType(FileType.ZIP.getContentType());
        // The client always sees this fixed file name, whatever name the generated file has on
        // disk.
        response.setHeader("Content-Disposition", "inline;filename=\"" + "ADMFIS_AI_CINBESA.zip" + "\"");
    }

    private void writeContentToFile(HttpServletResponse response, File file) {
        // Try-with-resources closes both the file stream and the servlet output stream.
        try (FileInputStream in = new FileInputStream(file); ServletOutputStream out = response.getOutputStream()) {

            byte[] buf = new byte[(int) file.length()];
            int count;

            // read returns -1 only at end of stream, and each pass writes only the count bytes
            // actually read.
            while ((count = in.read(buf)) >= 0) {
                out.write(buf, 0, count);
            }

            out.flush();
        } catch (IOException ex) {
            LogUtils.generate(ex);
        }

    }

}
