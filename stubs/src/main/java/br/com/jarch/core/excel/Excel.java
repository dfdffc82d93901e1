/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.excel;

import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;

/**
 * Writes a spreadsheet (Excel 97, .xls) cell by cell: each addValueCell fills the next cell of the current line,
 * addLine goes to the start of the next line, build writes the workbook.
 */
public final class Excel {

    private static final int LARGURA_MAXIMA_COLUNA = 60 * 256;
    private static final int TAMANHO_MAXIMO_TEXTO = 32767;

    private final Workbook workbook = new HSSFWorkbook();
    private Sheet sheet;
    private Row row;
    private int numeroLinha;
    private int numeroColuna;
    private int quantidadeColunas;
    private CellStyle estiloData;
    private CellStyle estiloDataHora;
    private CellStyle estiloDecimal;

    private Excel() {
    }

    public static Excel builder() {
        return new Excel();
    }

    public Excel createSheet(String nome) {
        ajustaLarguraColunas();
        sheet = workbook.createSheet(WorkbookUtil.createSafeSheetName(nome == null || nome.isBlank() ? "Planilha" : nome));
        row = null;
        numeroLinha = 0;
        numeroColuna = 0;
        quantidadeColunas = 0;
        return this;
    }

    public Excel addValueCell(Object value) {
        if (sheet == null) {
            createSheet(null);
        }
        if (row == null) {
            row = sheet.createRow(numeroLinha);
        }
        Cell cell = row.createCell(numeroColuna++);
        quantidadeColunas = Math.max(quantidadeColunas, numeroColuna);
        if (value == null) {
            return this;
        }
        if (value instanceof Number) {
            cell.setCellValue(((Number) value).doubleValue());
            if (!(value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte)) {
                cell.setCellStyle(estiloDecimal());
            }
        } else if (value instanceof Boolean) {
            cell.setCellValue((Boolean) value);
        } else if (value instanceof LocalDateTime) {
            cell.setCellValue(Date.from(((LocalDateTime) value).atZone(ZoneId.systemDefault()).toInstant()));
            cell.setCellStyle(estiloDataHora());
        } else if (value instanceof LocalDate) {
            cell.setCellValue(Date.from(((LocalDate) value).atStartOfDay(ZoneId.systemDefault()).toInstant()));
            cell.setCellStyle(estiloData());
        } else if (value instanceof Date) {
            cell.setCellValue((Date) value);
            cell.setCellStyle(estiloDataHora());
        } else if (value instanceof Calendar) {
            cell.setCellValue((Calendar) value);
            cell.setCellStyle(estiloDataHora());
        } else {
            String texto = value.toString();
            cell.setCellValue(texto.length() > TAMANHO_MAXIMO_TEXTO ? texto.substring(0, TAMANHO_MAXIMO_TEXTO) : texto);
        }
        return this;
    }

    public Excel addLine() {
        numeroLinha++;
        numeroColuna = 0;
        row = null;
        return this;
    }

    public void build(OutputStream outputStream) throws IOException {
        ajustaLarguraColunas();
        try {
            workbook.write(outputStream);
        } finally {
            workbook.close();
        }
    }

    private void ajustaLarguraColunas() {
        if (sheet == null) {
            return;
        }
        for (int coluna = 0; coluna < quantidadeColunas; coluna++) {
            sheet.autoSizeColumn(coluna);
            if (sheet.getColumnWidth(coluna) > LARGURA_MAXIMA_COLUNA) {
                sheet.setColumnWidth(coluna, LARGURA_MAXIMA_COLUNA);
            }
        }
    }

    private CellStyle estiloData() {
        if (estiloData == null) {
            estiloData = estilo("dd/mm/yyyy");
        }
        return estiloData;
    }

    private CellStyle estiloDataHora() {
        if (estiloDataHora == null) {
            estiloDataHora = estilo("dd/mm/yyyy hh:mm");
        }
        return estiloDataHora;
    }

    private CellStyle estiloDecimal() {
        if (estiloDecimal == null) {
            estiloDecimal = estilo("#,##0.00");
        }
        return estiloDecimal;
    }

    private CellStyle estilo(String formato) {
        CellStyle estilo = workbook.createCellStyle();
        estilo.setDataFormat(workbook.createDataFormat().getFormat(formato));
        return estilo;
    }
}
