/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.excel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Reads the first sheet of a spreadsheet into rows, the first (header) row included. Each row is a map from
 * the column index ("0", "1", ...) to the cell's value: String (trimmed; empty gives null), Double for numbers,
 * java.util.Date for date-formatted numbers, Boolean, null for blank cells. Every row has as many columns as
 * the first row (up to its last filled cell); rows wholly blank are left out.
 */
public final class ExcelUtils {

    private ExcelUtils() {
    }

    public static List<Map<String, Object>> readXls(byte[] excel) throws IOException {
        try (Workbook workbook = new HSSFWorkbook(new ByteArrayInputStream(excel))) {
            return read(workbook);
        }
    }

    public static List<Map<String, Object>> readXlsx(byte[] excel) throws IOException {
        try (Workbook workbook = new XSSFWorkbook(new ByteArrayInputStream(excel))) {
            return read(workbook);
        }
    }

    private static List<Map<String, Object>> read(Workbook workbook) {
        List<Map<String, Object>> linhas = new ArrayList<>();
        if (workbook.getNumberOfSheets() == 0) {
            return linhas;
        }
        Sheet sheet = workbook.getSheetAt(0);
        int colunas = -1;
        for (int numeroLinha = sheet.getFirstRowNum(); numeroLinha <= sheet.getLastRowNum(); numeroLinha++) {
            Row row = sheet.getRow(numeroLinha);
            if (row == null) {
                continue;
            }
            if (colunas < 0) {
                colunas = quantidadeColunasPreenchidas(row);
            }
            Map<String, Object> linha = new LinkedHashMap<>();
            boolean vazia = true;
            for (int coluna = 0; coluna < colunas; coluna++) {
                Object valor = valor(row.getCell(coluna));
                vazia &= valor == null;
                linha.put(String.valueOf(coluna), valor);
            }
            if (!vazia) {
                linhas.add(linha);
            } else if (linhas.isEmpty()) {
                colunas = -1;
            }
        }
        return linhas;
    }

    private static int quantidadeColunasPreenchidas(Row row) {
        int ultima = row.getLastCellNum();
        while (ultima > 0 && valor(row.getCell(ultima - 1)) == null) {
            ultima--;
        }
        return ultima;
    }

    private static Object valor(Cell cell) {
        if (cell == null) {
            return null;
        }
        CellType tipo = cell.getCellTypeEnum() == CellType.FORMULA ? cell.getCachedFormulaResultTypeEnum() : cell.getCellTypeEnum();
        switch (tipo) {
            case STRING:
                String texto = cell.getStringCellValue().trim();
                return texto.isEmpty() ? null : texto;
            case NUMERIC:
                return DateUtil.isCellDateFormatted(cell) ? cell.getDateCellValue() : (Object) cell.getNumericCellValue();
            case BOOLEAN:
                return cell.getBooleanCellValue();
            default:
                return null;
        }
    }
}
