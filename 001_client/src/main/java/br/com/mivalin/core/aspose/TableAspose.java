package br.com.mivalin.core.aspose;

import java.util.ArrayList;
import java.util.List;

/** Tabela montada pelo sistema para entrar no lugar de um campo do modelo Word. */
public class TableAspose {

    /**
     * Lines are rendered in insertion order. getLines returns this live list.
     */
    private final List<LineAspose> lines = new ArrayList<>();

    public void addLine(LineAspose line) {
        lines.add(line);
    }

    public List<LineAspose> getLines() {
        return lines;
    }
}
