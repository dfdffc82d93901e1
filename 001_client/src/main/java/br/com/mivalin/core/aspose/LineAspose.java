package br.com.mivalin.core.aspose;

import java.util.ArrayList;
import java.util.List;

/** Linha de uma tabela gerada no documento; a linha de cabeçalho se repete no topo de cada página. */
public class LineAspose {

    /** Regra da altura (como no Word): pelo menos a altura, exatamente a altura ou automática. */
    public static final int ALTURA_PELO_MENOS = 0;
    /**
     * WordMerge maps 1 to exact and 2 to auto. Any other value, including the default 0, becomes
     * "at least".
     */
    public static final int ALTURA_EXATA = 1;
    public static final int ALTURA_AUTOMATICA = 2;

    private final boolean header;
    private final List<ColumnAspose> columns = new ArrayList<>();
    /**
     * Height in points. 0 leaves the row height unset, and WordMerge multiplies it by 20 to get
     * twips.
     */
    private int height;
    private int heightRule = ALTURA_PELO_MENOS;

    /**
     * Private, so every line is built through createLineHeader or createLineDetail and the header
     * flag is fixed.
     */
    private LineAspose(boolean header) {
        this.header = header;
    }

    public static LineAspose createLineHeader() {
        return new LineAspose(true);
    }

    public static LineAspose createLineDetail() {
        return new LineAspose(false);
    }

    public LineAspose withHeight(int height) {
        this.height = height;
        return this;
    }

    public LineAspose withHeightRule(int heightRule) {
        this.heightRule = heightRule;
        return this;
    }

    public LineAspose addColumn(ColumnAspose column) {
        columns.add(column);
        return this;
    }

    public boolean isHeader() {
        return header;
    }

    /**
     * Returns the live list, so changes reach the generated table.
     */
    public List<ColumnAspose> getColumns() {
        return columns;
    }

    public int getHeight() {
        return height;
    }

    public int getHeightRule() {
        return heightRule;
    }
}
