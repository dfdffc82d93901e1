/*
 * Moves every running instance of the "admfis-auditoria" and "admfis-distribuicao" BPM processes
 * to the latest deployed version of each. This happens when a GET arrives, between LogUtils start
 * and end markers.
 */
package br.com.mivalin.admfis.web.reg;

import br.com.jarch.bpm.service.BpmService;
import br.com.jarch.util.LogUtils;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/MigracaoInstanciaFluxoServlet")
public class MigracaoInstanciaFluxoServlet extends HttpServlet {

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        LogUtils.start();
        // The two keys are migrated one after the other; if the first throws, the second is not
        // run and LogUtils.end is skipped.
        BpmService.getInstance().migrationAllProcessInstanceLastVersion("admfis-auditoria");
        BpmService.getInstance().migrationAllProcessInstanceLastVersion("admfis-distribuicao");
        LogUtils.end();
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

    }

}
