/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.report;

import java.math.BigDecimal;

import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.ColumnBuilder;
import ar.com.fdvs.dj.domain.builders.ColumnBuilderException;
import ar.com.fdvs.dj.domain.builders.DynamicReportBuilder;
import ar.com.fdvs.dj.domain.builders.StyleBuilder;
import ar.com.fdvs.dj.domain.constants.Font;
import ar.com.fdvs.dj.domain.constants.HorizontalAlign;

/**
 * Builds the DynamicJasper report of a sub-report (e.g. the list property of each row of the main report):
 * its columns are properties of the sub-report's beans; numbers show as #,##0.00, right aligned.
 */
public final class ReportSubReportBuilder {

    private final DynamicReportBuilder reportBuilder = new DynamicReportBuilder();
    private final Style estiloTexto = new StyleBuilder(false).setFont(Font.ARIAL_SMALL).build();
    private final Style estiloNumero = new StyleBuilder(false).setFont(Font.ARIAL_SMALL).setHorizontalAlign(HorizontalAlign.RIGHT).build();
    private final Style estiloTitulo = new StyleBuilder(false).setFont(Font.ARIAL_SMALL_BOLD).build();

    private ReportSubReportBuilder() {
    }

    public static ReportSubReportBuilder createInstance() {
        return new ReportSubReportBuilder();
    }

    public ReportSubReportBuilder setPrintColumnNames(boolean printColumnNames) {
        reportBuilder.setPrintColumnNames(printColumnNames);
        return this;
    }

    public ReportSubReportBuilder setUseFullPageWidth(boolean useFullPageWidth) {
        reportBuilder.setUseFullPageWidth(useFullPageWidth);
        return this;
    }

    public ReportSubReportBuilder setAllowDetailSplit(boolean allowDetailSplit) {
        reportBuilder.setAllowDetailSplit(allowDetailSplit);
        return this;
    }

    public ReportSubReportBuilder addField(String title, String property, int width, Class<?> type) throws ColumnBuilderException {
        boolean numero = Number.class.isAssignableFrom(type);
        ColumnBuilder column = ColumnBuilder.getNew()
                .setColumnProperty(property, type.getName())
                .setTitle(title)
                .setWidth(width)
                .setStyle(numero ? estiloNumero : estiloTexto)
                .setHeaderStyle(estiloTitulo);
        if (BigDecimal.class.equals(type) || Double.class.equals(type) || Float.class.equals(type)) {
            column.setPattern("#,##0.00");
        }
        reportBuilder.addColumn(column.build());
        return this;
    }

    public DynamicReport build() {
        return reportBuilder.build();
    }
}
