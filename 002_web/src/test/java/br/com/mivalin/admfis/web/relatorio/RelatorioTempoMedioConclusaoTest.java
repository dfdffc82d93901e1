/*
 * Tests the mean completion time report for March 2024 when its only order is still distributed.
 * One report action is exported three times: to Excel, to PDF, then to PDF again after the start
 * date moves back a month.
 */
package br.com.mivalin.admfis.web.relatorio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.mivalin.admfis.client.teste.Cadastros;
import br.com.mivalin.admfis.client.teste.Dados;
import br.com.mivalin.admfis.client.type.OrdemImpressaoType;
import br.com.mivalin.core.admfis.StatusOrdemServicoType;

import java.time.LocalDate;
import java.time.LocalDateTime;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.hssf.extractor.ExcelExtractor;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;

class RelatorioTempoMedioConclusaoTest extends Cadastros {

    @Test
    void pdfEExcelSemOrdemConcluida() throws Exception {
        // This is the only order, dated 5 March, which falls inside the filter period, so the
        // listing must show it.
        Dados.ordemServico("0001/2024", LocalDateTime.of(2024, 3, 5, 9, 0), StatusOrdemServicoType.DISTRIBUIDA, Dados.auditor("fiscal81"));
        descarrega();
        ListaRelatorioAcaoFiscalTempoMedioConclusaoAction relatorio = new ListaRelatorioAcaoFiscalTempoMedioConclusaoAction();
        relatorio.clearFilter();
        relatorio.getFiltro().setDataInicio(LocalDate.of(2024, 3, 1));
        relatorio.getFiltro().setDataFim(LocalDate.of(2024, 3, 31));
        relatorio.getFiltro().setOrdemImpressao(OrdemImpressaoType.CODIGO_ACAO_FISCAL);

        // ExcelExtractor flattens the HSSF workbook into text with tab-separated cells and
        // newline-separated rows, which is what the regex below matches.
        String xls = new ExcelExtractor(new HSSFWorkbook(relatorio.geraConteudoRelatorioExcel())).getText();
        // (?s) lets .* span lines. The order's row must begin with its code and a tab, and the
        // last line must give 1 action, 0 days and an average printed as NaN.
        assertTrue(xls.matches("(?s).*\n0001/2024\t.*\nTotal de ações fiscais: 1 - Total de dias gastos: 0 - Tempo médio de conclusão: NaN dias\n"), xls);
        // Only the four-byte %PDF header is read, which is enough to show the export produced a
        // PDF.
        assertEquals("%PDF", new String(relatorio.geraConteudoRelatorioPdf().exportFormatPdf(relatorio.getNomeRelatorio()).readNBytes(4)));

        // o mesmo leiaute, já compilado, com os textos do outro filtro
        relatorio.getFiltro().setDataInicio(LocalDate.of(2024, 2, 1));
        try (PDDocument pdf = PDDocument.load(relatorio.geraConteudoRelatorioPdf().exportFormatPdf(relatorio.getNomeRelatorio()))) {
            String texto = new PDFTextStripper().getText(pdf);
            // The period must show the new start, 01/02/2024, with the end unchanged, in
            // day/month/year form.
            assertTrue(texto.contains("De 01/02/2024 até 31/03/2024") && texto.contains("Tempo médio de conclusão: NaN dias"), texto);
        }
    }
}
