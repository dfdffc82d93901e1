/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.report;

import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.DynamicReportBuilder;
import ar.com.fdvs.dj.domain.builders.GroupBuilder;
import ar.com.fdvs.dj.domain.constants.Font;
import ar.com.fdvs.dj.domain.constants.GroupLayout;
import ar.com.fdvs.dj.domain.entities.DJGroup;
import ar.com.fdvs.dj.domain.entities.columns.PropertyColumn;

/**
 * Builds a DynamicJasper group of a report on one of its columns, naming the columns by their property.
 */
public final class ReportGroupBuilder {

    private final DynamicReportBuilder reportBuilder;
    private final GroupBuilder groupBuilder = new GroupBuilder();
    private Style defaultFooterVariableStyle;
    private boolean footerFontBold;

    private ReportGroupBuilder(DynamicReportBuilder reportBuilder) {
        this.reportBuilder = reportBuilder;
    }

    public static ReportGroupBuilder createInstance(DynamicReportBuilder reportBuilder, String property) {
        ReportGroupBuilder builder = new ReportGroupBuilder(reportBuilder);
        builder.groupBuilder.setCriteriaColumn(builder.column(property));
        return builder;
    }

    public ReportGroupBuilder setDefaultFooterVariableStyle(Style style) {
        this.defaultFooterVariableStyle = style;
        return this;
    }

    public ReportGroupBuilder withFooterFontBold(boolean bold) {
        this.footerFontBold = bold;
        return this;
    }

    public ReportGroupBuilder setGroupLayout(GroupLayout groupLayout) {
        groupBuilder.setGroupLayout(groupLayout);
        return this;
    }

    public ReportGroupBuilder addFooterVariable(String property, DJCalculation calculation) {
        groupBuilder.addFooterVariable(column(property), calculation);
        return this;
    }

    public DJGroup build() {
        Style style = defaultFooterVariableStyle;
        if (footerFontBold) {
            if (style == null) {
                style = new Style();
            }
            Font font = style.getFont() == null ? new Font() : style.getFont();
            font.setBold(true);
            style.setFont(font);
        }
        if (style != null) {
            groupBuilder.setDefaultFooterVariableStyle(style);
        }
        return groupBuilder.build();
    }

    private PropertyColumn column(String property) {
        for (Object column : reportBuilder.getColumns()) {
            if (column instanceof PropertyColumn && property.equals(((PropertyColumn) column).getColumnProperty().getProperty())) {
                return (PropertyColumn) column;
            }
        }
        throw new IllegalArgumentException("Coluna " + property + " não existe no relatório");
    }
}
