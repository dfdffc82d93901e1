/*
 * Holds the text and layout settings of one table cell. They are set through chained with*
 * methods, each of which returns the same instance, and read back through getters. A new cell
 * starts with empty text, a border and left alignment, width and font size zero, not bold and with
 * no background. withValue turns any object into the stored text.
 */
package br.com.mivalin.core.aspose;

import java.awt.Color;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Célula de uma tabela gerada no documento: texto, largura (pontos), fonte, alinhamento, borda e fundo. */
public class ColumnAspose {

    public enum Alinhamento { ESQUERDA, CENTRO, DIREITA }

    /**
     * Brazilian Portuguese symbols: a dot groups thousands and a comma marks decimals.
     */
    private static final Locale PT_BR = Locale.forLanguageTag("pt-BR");

    private String value = "";
    private int width;
    private double fontSize;
    private boolean bold;
    /**
     * Cells are bordered unless withoutBorder is called, so withBorder only matters after an
     * earlier withoutBorder.
     */
    private boolean border = true;
    private Alinhamento alignment = Alinhamento.ESQUERDA;
    /**
     * Null means the cell gets no fill.
     */
    private Color backgroundColor;

    /** Valores decimais saem no formato monetário brasileiro (1.234,56); os demais como texto. */
    public ColumnAspose withValue(Object value) {
        // Null becomes the empty string, so getValue never returns null.
        if (value == null) {
            this.value = "";
        } else if (value instanceof BigDecimal || value instanceof Double || value instanceof Float) {
            // Example: 1234.567 becomes "1.234,57" and new BigDecimal("5") becomes "5,00".
            // Integers and Longs take the toString branch without grouping, so 1234 stays "1234".
            this.value = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(PT_BR)).format(value);
        } else {
            this.value = value.toString();
        }
        return this;
    }

    public ColumnAspose withWidth(int width) {
        this.width = width;
        return this;
    }

    public ColumnAspose withFontSize(double fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public ColumnAspose withBold() {
        this.bold = true;
        return this;
    }

    public ColumnAspose withBorder() {
        this.border = true;
        return this;
    }

    public ColumnAspose withoutBorder() {
        this.border = false;
        return this;
    }

    public ColumnAspose withAlignmentLeft() {
        this.alignment = Alinhamento.ESQUERDA;
        return this;
    }

    public ColumnAspose withAlignmentCenter() {
        this.alignment = Alinhamento.CENTRO;
        return this;
    }

    public ColumnAspose withAlignmentRight() {
        this.alignment = Alinhamento.DIREITA;
        return this;
    }

    public ColumnAspose withBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public String getValue() {
        return value;
    }

    public int getWidth() {
        return width;
    }

    public double getFontSize() {
        return fontSize;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isBorder() {
        return border;
    }

    public Alinhamento getAlignment() {
        return alignment;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }
}
