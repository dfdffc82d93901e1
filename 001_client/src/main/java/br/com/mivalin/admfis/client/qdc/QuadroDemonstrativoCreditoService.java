/*
 * CRUD service for credit demonstrative boards that also sends spreadsheet imports to an importer
 * chosen by the board's kind.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class QuadroDemonstrativoCreditoService extends CrudService<QuadroDemonstrativoCreditoEntity, QuadroDemonstrativoCreditoRepository> {

    /**
     * Looks the bean up through the current CDI container, so code that is not injected can still
     * reach the managed service.
     */
    public static QuadroDemonstrativoCreditoService getInstance() {
        return CDI.current().select(QuadroDemonstrativoCreditoService.class).get();
    }

    /**
     * The own-board case is tested first, so a board reporting both kinds goes to the own
     * importer. A board that is neither is left untouched, with no error.
     */
    public void importaDadosExcel(QuadroDemonstrativoCreditoEntity quadro, String nomeArquivo, byte[] excel) throws Exception {
        if (quadro.isProprio()) {
            new ImportacaoQuadroDemonstrativoCreditoProprioExcel(quadro).importaDadosExcel(nomeArquivo, excel);
        } else if (quadro.isRetido()) {
            new ImportacaoQuadroDemonstrativoCreditoRetidoExcel(quadro).importaDadosExcel(nomeArquivo, excel);
        }
    }

}
