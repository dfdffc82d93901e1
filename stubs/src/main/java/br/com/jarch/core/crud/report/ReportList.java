/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.report;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.beanutils.PropertyUtils;

import br.com.jarch.core.excel.Excel;
import br.com.jarch.core.model.IColumnList;
import br.com.jarch.core.util.BundleUtils;

/**
 * Exports the rows of a list screen as they show: one spreadsheet column per visible column of the data table
 * (title from the bundle), one line per row, the cell holding the row's (nested) property of the column.
 */
public class ReportList {

    public InputStream exportFormatExcel(Collection<?> listData, Collection<? extends IColumnList> columns, String name) {
        List<IColumnList> colunasVisiveis = columns.stream().filter(IColumnList::isVisible).collect(Collectors.toList());
        Excel excel = Excel.builder().createSheet(name);
        colunasVisiveis.forEach(coluna -> excel.addValueCell(BundleUtils.messageBundle(coluna.getTitle())));
        excel.addLine();
        for (Object item : listData) {
            colunasVisiveis.forEach(coluna -> excel.addValueCell(valor(item, coluna.getField())));
            excel.addLine();
        }
        try (ByteArrayOutputStream saida = new ByteArrayOutputStream()) {
            excel.build(saida);
            return new ByteArrayInputStream(saida.toByteArray());
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    private static Object valor(Object item, String field) {
        Object valor = item;
        for (String propriedade : field.split("\\.")) {
            if (valor == null) {
                return null;
            }
            try {
                valor = PropertyUtils.getSimpleProperty(valor, propriedade);
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException ex) {
                throw new IllegalArgumentException("Propriedade " + field + " não lida em " + item.getClass().getName(), ex);
            }
        }
        return valor;
    }
}
