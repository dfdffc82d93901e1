/*
 * Exposes CRUD operations for penalty devices and passes spreadsheet uploads on to the import
 * routine.
 */
package br.com.mivalin.admfis.client.dispositivopenalidade;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class DispositivoPenalidadeService extends CrudService<DispositivoPenalidadeEntity, DispositivoPenalidadeRepository> {

    public static DispositivoPenalidadeService getInstance() {
        return CDI.current().select(DispositivoPenalidadeService.class).get();
    }

    /**
     * A new importer is created per call and receives the file name and raw bytes unchanged, so
     * any parsing or validation failure comes from that importer.
     */
    public void importaExcel(String nomeArquivoExcel, byte[] arquivoExcel) {
        new ImportacaoPenalidade().importa(nomeArquivoExcel, arquivoExcel);
    }
}
