/*
 * Fills a Word .docx template with field values and returns the result as PDF. Callers register
 * plain values with addField, HTML fragments with addHtml and an optional watermark, then call
 * processToByte. That method walks the main body, each header and footer, and every table cell. In
 * each paragraph it first rewrites merge-field codes as «NAME» text, then tries HTML fields before
 * plain ones, and replaces each marker even when Word split it across runs. A TableAspose value
 * becomes a new table, and the merged document goes to DocumentoPdf together with the watermark.
 */
package br.com.mivalin.core.aspose;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.poi.xwpf.usermodel.IBody;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.UnderlinePatterns;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.apache.xmlbeans.XmlCursor;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTBorder;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTR;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTcBorders;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTcPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTText;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STBorder;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STFldCharType;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STHeightRule;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STTblWidth;

/**
 * Mescla um modelo Word (.docx) com os campos de um papel de trabalho e gera o PDF.
 * Os campos do modelo podem ser campos de mesclagem (MERGEFIELD CAMPO), o texto «CAMPO» ou #CAMPO#.
 * Um campo com {@link TableAspose} vira uma tabela no lugar do parágrafo; um campo HTML vira parágrafos formatados.
 */
public class WordMerge {

    /**
     * Captures the field name after MERGEFIELD. It skips one opening quote and stops at
     * whitespace, a quote or a backslash, so both MERGEFIELD NOME \* MERGEFORMAT and MERGEFIELD
     * "NOME" yield NOME.
     */
    private static final Pattern MERGEFIELD = Pattern.compile("MERGEFIELD\\s+\"?([^\\s\"\\\\]+)");
    /**
     * Each match is either a tag or text. For a tag, group 1 holds the slash of a closing tag,
     * group 2 holds the name, and attributes are skipped; text without '<' goes in group 3. So <p
     * align="center">Olá</p> gives tag p, text Olá, then closing p.
     */
    private static final Pattern TAG_OU_TEXTO = Pattern.compile("<(/?)([a-zA-Z0-9]+)[^>]*>|([^<]+)");
    /**
     * Heights and widths arrive in points, and Word stores them in twentieths of a point, so 15 pt
     * becomes 300.
     */
    private static final int TWIPS_POR_PONTO = 20;

    private final XWPFDocument documento;
    /**
     * Fields are applied in the order they were first added; adding the same name again replaces
     * its value but keeps its place.
     */
    private final Map<String, Object> campos = new LinkedHashMap<>();
    private final Map<String, String> camposHtml = new LinkedHashMap<>();
    private String marcaDagua;

    public WordMerge(byte[] modelo) {
        // The template is parsed at once, so a bad file fails here. Both IOException and the
        // runtime exceptions POI raises on a malformed package are wrapped, with their cause, as
        // IllegalArgumentException.
        try {
            documento = new XWPFDocument(new ByteArrayInputStream(modelo));
        } catch (IOException | RuntimeException e) {
            throw new IllegalArgumentException("Modelo do papel de trabalho não é um documento Word (.docx) válido", e);
        }
    }

    public void addField(String campo, Object conteudo) {
        campos.put(campo, conteudo);
    }

    public void addHtml(String campo, String conteudoHtml) {
        camposHtml.put(campo, conteudoHtml);
    }

    public void waterMarkText(String texto) {
        this.marcaDagua = texto;
    }

    /** Mescla os campos no modelo e devolve o documento em PDF. */
    public byte[] processToByte() {
        // Headers and footers are separate bodies, so their markers are replaced only because they
        // are collected here along with the main body.
        List<IBody> corpos = new ArrayList<>();
        corpos.add(documento);
        corpos.addAll(documento.getHeaderList());
        corpos.addAll(documento.getFooterList());
        corpos.forEach(this::mesclaCorpo);
        return new DocumentoPdf(documento, marcaDagua).gera();
    }

    private void mesclaCorpo(IBody corpo) {
        // This loop runs over a copy because the HTML and table replacements insert and remove
        // elements of this same body. Elements added during the loop are not visited, so inserted
        // text is never merged a second time.
        for (IBodyElement elemento : new ArrayList<>(corpo.getBodyElements())) {
            if (elemento instanceof XWPFParagraph) {
                mesclaParagrafo(corpo, (XWPFParagraph) elemento);
            } else if (elemento instanceof XWPFTable) {
                for (XWPFTableRow linha : ((XWPFTable) elemento).getRows()) {
                    linha.getTableCells().forEach(this::mesclaCorpo);
                }
            }
        }
    }

    private void mesclaParagrafo(IBody corpo, XWPFParagraph paragrafo) {
        converteCamposMesclagem(paragrafo);
        if (paragrafo.getText().indexOf('«') < 0 && paragrafo.getText().indexOf('#') < 0) {
            return;
        }
        // HTML fields are tried first. A true result means the paragraph was removed, so the
        // method stops. On false, the marker was replaced inline as plain text and the search goes
        // on.
        for (Map.Entry<String, String> campo : camposHtml.entrySet()) {
            for (String marcador : marcadores(campo.getKey())) {
                if (paragrafo.getText().contains(marcador) && substituiHtml(corpo, paragrafo, marcador, campo.getValue())) {
                    return;
                }
            }
        }
        // Every occurrence of both marker forms is replaced, field by field in map order. A value
        // that contains the marker of a later field is therefore replaced again by that later
        // field.
        for (Map.Entry<String, Object> campo : campos.entrySet()) {
            for (String marcador : marcadores(campo.getKey())) {
                if (!paragrafo.getText().contains(marcador)) {
                    continue;
                }
                if (campo.getValue() instanceof TableAspose) {
                    // The cursor sits at this paragraph, so the table goes in just before it. The
                    // marker is then cleared, and the paragraph stays in place after the table.
                    XmlCursor cursor = paragrafo.getCTP().newCursor();
                    preencheTabela(corpo.insertNewTbl(cursor), (TableAspose) campo.getValue());
                    substitui(paragrafo, marcador, "");
                } else {
                    substitui(paragrafo, marcador, campo.getValue() == null ? "" : campo.getValue().toString());
                }
            }
        }
    }

    private static String[] marcadores(String campo) {
        return new String[]{"«" + campo + "»", "#" + campo + "#"};
    }

    /** Troca os campos MERGEFIELD de código (início, instrução, separador, resultado, fim) pelo texto «CAMPO». */
    private static void converteCamposMesclagem(XWPFParagraph paragrafo) {
        // A complex field spans several runs: BEGIN, the instruction text, a separator, the shown
        // result, then END. Runs are collected from BEGIN to END only within this paragraph, and a
        // BEGIN met inside an open field restarts the collection.
        List<XWPFRun> doCampo = new ArrayList<>();
        StringBuilder instrucao = null;
        for (XWPFRun run : paragrafo.getRuns()) {
            CTR ctr = run.getCTR();
            STFldCharType.Enum tipo = ctr.sizeOfFldCharArray() > 0 ? ctr.getFldCharArray(0).getFldCharType() : null;
            if (STFldCharType.BEGIN.equals(tipo)) {
                instrucao = new StringBuilder();
                doCampo.clear();
            }
            if (instrucao == null) {
                continue;
            }
            doCampo.add(run);
            for (CTText instrucaoTexto : ctr.getInstrTextList()) {
                instrucao.append(instrucaoTexto.getStringValue());
            }
            // At END, a MERGEFIELD instruction strips the field characters, the instruction text
            // and the shown text from every collected run. Other field kinds, such as PAGE, are
            // left as they are.
            if (STFldCharType.END.equals(tipo)) {
                Matcher mergefield = MERGEFIELD.matcher(instrucao);
                if (mergefield.find()) {
                    for (XWPFRun parte : doCampo) {
                        CTR ctrParte = parte.getCTR();
                        while (ctrParte.sizeOfFldCharArray() > 0) {
                            ctrParte.removeFldChar(0);
                        }
                        while (ctrParte.sizeOfInstrTextArray() > 0) {
                            ctrParte.removeInstrText(0);
                        }
                        defineTexto(parte, "");
                    }
                    // The field's first run keeps its run properties and receives the marker, so
                    // MERGEFIELD CLIENTE becomes «CLIENTE» in that run's formatting.
                    defineTexto(doCampo.get(0), "«" + mergefield.group(1) + "»");
                }
                instrucao = null;
            }
        }
    }

    /** Substitui o marcador no parágrafo, mesmo quando o Word o dividiu em vários trechos (runs). */
    private static void substitui(XWPFParagraph paragrafo, String marcador, String valor) {
        // The method works on the joined text of all runs. It finds the marker from inicioBusca,
        // trims each overlapping run, and puts the value in the first one. Example with runs "«NO"
        // and "ME» x", marker «NOME» and value Ana: the marker spans 0 to 6, the first run (0 to
        // 3) becomes Ana, and the second (3 to 8) keeps " x".
        int inicioBusca = 0;
        while (true) {
            List<XWPFRun> runs = paragrafo.getRuns();
            List<String> textos = new ArrayList<>();
            StringBuilder texto = new StringBuilder();
            for (XWPFRun run : runs) {
                textos.add(textoRun(run));
                texto.append(textos.get(textos.size() - 1));
            }
            int posicao = texto.indexOf(marcador, inicioBusca);
            if (posicao < 0) {
                return;
            }
            int fim = posicao + marcador.length();
            int inicioRun = 0;
            boolean primeiro = true;
            for (int i = 0; i < runs.size(); i++) {
                String textoRun = textos.get(i);
                int fimRun = inicioRun + textoRun.length();
                if (fimRun > posicao && inicioRun < fim) {
                    int de = Math.max(posicao, inicioRun) - inicioRun;
                    int ate = Math.min(fim, fimRun) - inicioRun;
                    defineTexto(runs.get(i), textoRun.substring(0, de) + (primeiro ? valor : "") + textoRun.substring(ate));
                    primeiro = false;
                }
                inicioRun = fimRun;
            }
            // The search resumes after the inserted value, so a value that contains its own
            // marker, such as «NOME» for NOME, cannot loop forever.
            inicioBusca = posicao + valor.length();
        }
    }

    private static String textoRun(XWPFRun run) {
        StringBuilder texto = new StringBuilder();
        // Only the w:t text elements count, so breaks and field instructions are left out,
        // matching what defineTexto writes.
        for (CTText t : run.getCTR().getTList()) {
            texto.append(t.getStringValue());
        }
        return texto.toString();
    }

    private static void defineTexto(XWPFRun run, String texto) {
        CTR ctr = run.getCTR();
        while (ctr.sizeOfTArray() > 0) {
            ctr.removeT(0);
        }
        // Splitting on \n or \r\n with limit -1 keeps empty and trailing lines as breaks, so
        // "a\n\nb" gives text a, two breaks, then text b. An empty line writes no text unless the
        // whole value is one empty line; "" therefore leaves a single empty text element.
        String[] linhas = texto.split("\r?\n", -1);
        for (int i = 0; i < linhas.length; i++) {
            if (i > 0) {
                run.addBreak();
            }
            if (!linhas[i].isEmpty() || linhas.length == 1) {
                run.setText(linhas[i]);
            }
        }
    }

    /** Devolve true quando o parágrafo do marcador foi trocado pelos parágrafos do HTML (e removido). */
    private boolean substituiHtml(IBody corpo, XWPFParagraph paragrafo, String marcador, String html) {
        // Real paragraphs are built only when the marker stands alone in its paragraph
        // (surrounding spaces ignored) and the body is the main document or a table cell.
        // Otherwise the HTML is flattened to plain text, with blocks joined by line breaks and
        // formatting dropped.
        List<List<Trecho>> blocos = converteHtml(html);
        boolean sozinho = paragrafo.getText().trim().equals(marcador);
        if (!sozinho || !(corpo instanceof XWPFDocument || corpo instanceof XWPFTableCell)) {
            StringBuilder texto = new StringBuilder();
            for (List<Trecho> bloco : blocos) {
                texto.append(texto.length() == 0 ? "" : "\n");
                bloco.forEach(t -> texto.append(t.texto));
            }
            substitui(paragrafo, marcador, texto.toString());
            return false;
        }
        // The first run holding « or # lends its explicit font size and family to the new runs.
        XWPFRun modelo = paragrafo.getRuns().stream().filter(r -> textoRun(r).contains("«") || textoRun(r).contains("#"))
                .findFirst().orElse(null);
        for (List<Trecho> bloco : blocos) {
            // Each new paragraph goes in just before the original, so the blocks keep their order.
            // Each one also receives the original's paragraph properties, such as style and
            // spacing.
            XWPFParagraph novo = corpo.insertNewParagraph(paragrafo.getCTP().newCursor());
            if (paragrafo.getCTP().getPPr() != null) {
                novo.getCTP().setPPr(paragrafo.getCTP().getPPr());
            }
            if (bloco.stream().anyMatch(t -> t.centralizado)) {
                novo.setAlignment(ParagraphAlignment.CENTER);
            }
            for (Trecho trecho : bloco) {
                XWPFRun run = novo.createRun();
                if (modelo != null && modelo.getFontSize() > 0) {
                    run.setFontSize(modelo.getFontSize());
                }
                if (modelo != null && modelo.getFontFamily() != null) {
                    run.setFontFamily(modelo.getFontFamily());
                }
                run.setBold(trecho.negrito);
                run.setItalic(trecho.italico);
                if (trecho.sublinhado) {
                    run.setUnderline(UnderlinePatterns.SINGLE);
                }
                defineTexto(run, trecho.texto);
            }
        }
        // The original is removed only after all blocks are in place: by its position in the
        // document, or by its index in the cell.
        if (corpo instanceof XWPFDocument) {
            ((XWPFDocument) corpo).removeBodyElement(((XWPFDocument) corpo).getPosOfParagraph(paragrafo));
        } else {
            XWPFTableCell celula = (XWPFTableCell) corpo;
            celula.removeParagraph(celula.getParagraphs().indexOf(paragrafo));
        }
        return true;
    }

    /** Converte o HTML do editor (p, div, li, br, b/strong, i/em, u, h1..h6) em blocos (parágrafos) de trechos formatados. */
    private static List<List<Trecho>> converteHtml(String html) {
        // Bold, italic and underline are counters, so <b><b>x</b></b> stays bold until the last
        // close, and a stray closing tag cannot push a counter below zero. For example, <p>Olá
        // <b>mundo</b></p><p>fim</p> gives two blocks: "Olá " with "mundo" in bold, and "fim".
        List<List<Trecho>> blocos = new ArrayList<>();
        List<Trecho> bloco = new ArrayList<>();
        int negrito = 0;
        int italico = 0;
        int sublinhado = 0;
        boolean centralizado = false;
        Matcher matcher = TAG_OU_TEXTO.matcher(html == null ? "" : html);
        while (matcher.find()) {
            if (matcher.group(3) != null) {
                // Entities are decoded only after the split, so &lt; in text never opens a tag.
                // Runs of whitespace collapse to one space, and the first piece of a block loses
                // its leading space.
                String texto = StringEscapeUtils.unescapeHtml4(matcher.group(3)).replaceAll("\\s+", " ");
                if (bloco.isEmpty()) {
                    texto = texto.replaceAll("^ ", "");
                }
                if (!texto.isEmpty()) {
                    bloco.add(new Trecho(texto, negrito > 0, italico > 0, sublinhado > 0, centralizado));
                }
                continue;
            }
            boolean fecha = !matcher.group(1).isEmpty();
            String tag = matcher.group(2).toLowerCase();
            int passo = fecha ? -1 : 1;
            switch (tag) {
                case "b":
                case "strong":
                    negrito = Math.max(0, negrito + passo);
                    break;
                case "i":
                case "em":
                    italico = Math.max(0, italico + passo);
                    break;
                case "u":
                    sublinhado = Math.max(0, sublinhado + passo);
                    break;
                case "br":
                    bloco.add(new Trecho("\n", false, false, false, centralizado));
                    break;
                case "p":
                case "div":
                case "li":
                case "tr":
                case "h1":
                case "h2":
                case "h3":
                case "h4":
                case "h5":
                case "h6":
                    // A block tag closes the current block, and an empty block is dropped, so
                    // <p></p> adds nothing. Unlisted tags such as span or td are ignored, but
                    // their text is kept.
                    if (!bloco.isEmpty()) {
                        blocos.add(bloco);
                        bloco = new ArrayList<>();
                    }
                    // Centring follows any opening block tag whose text contains center, such as
                    // align="center" or text-align: center. Any closing block tag clears it.
                    centralizado = !fecha && matcher.group().contains("center");
                    if (!fecha && "li".equals(tag)) {
                        bloco.add(new Trecho("• ", false, false, false, false));
                    }
                    if (tag.startsWith("h")) {
                        negrito = Math.max(0, negrito + passo);
                    }
                    break;
                default:
                    break;
            }
        }
        if (!bloco.isEmpty()) {
            blocos.add(bloco);
        }
        if (blocos.isEmpty()) {
            // Empty or null HTML still yields one block of empty text, so the marker is replaced
            // by nothing rather than left in place.
            blocos.add(List.of(new Trecho("", false, false, false, false)));
        }
        return blocos;
    }

    private static void preencheTabela(XWPFTable tabela, TableAspose tableAspose) {
        // Table-level borders are removed, so the borders that preencheCelula sets on each cell
        // decide what is drawn.
        if (tabela.getCTTbl().getTblPr() != null && tabela.getCTTbl().getTblPr().isSetTblBorders()) {
            tabela.getCTTbl().getTblPr().unsetTblBorders();
        }
        // Rows the new table already has are counted now and removed from the top once the
        // generated rows follow them.
        int linhasModelo = tabela.getNumberOfRows();
        for (LineAspose linha : tableAspose.getLines()) {
            XWPFTableRow row = tabela.insertNewTableRow(tabela.getNumberOfRows());
            if (linha.getHeight() > 0) {
                row.setHeight(linha.getHeight() * TWIPS_POR_PONTO);
                // setHeight has just created the height element, so index 0 exists. ALTURA_EXATA
                // maps to exact, ALTURA_AUTOMATICA to auto, and any other value to at least.
                row.getCtRow().getTrPr().getTrHeightArray(0).setHRule(linha.getHeightRule() == LineAspose.ALTURA_EXATA
                        ? STHeightRule.EXACT : linha.getHeightRule() == LineAspose.ALTURA_AUTOMATICA ? STHeightRule.AUTO : STHeightRule.AT_LEAST);
            }
            if (linha.isHeader()) {
                row.setRepeatHeader(true);
            }
            for (ColumnAspose coluna : linha.getColumns()) {
                preencheCelula(row.addNewTableCell(), coluna);
            }
        }
        for (int i = 0; i < linhasModelo; i++) {
            tabela.removeRow(0);
        }
    }

    private static void preencheCelula(XWPFTableCell celula, ColumnAspose coluna) {
        CTTcPr propriedades = celula.getCTTc().isSetTcPr() ? celula.getCTTc().getTcPr() : celula.getCTTc().addNewTcPr();
        if (coluna.getWidth() > 0) {
            // A width in points becomes a fixed width in twips, so 100 becomes 2000.
            propriedades.addNewTcW().setW(BigInteger.valueOf((long) coluna.getWidth() * TWIPS_POR_PONTO));
            propriedades.getTcW().setType(STTblWidth.DXA);
        }
        CTTcBorders bordas = propriedades.addNewTcBorders();
        for (CTBorder borda : new CTBorder[]{bordas.addNewTop(), bordas.addNewLeft(), bordas.addNewBottom(), bordas.addNewRight()}) {
            // All four sides get either a single black line of size 4, in eighths of a point, or
            // no line at all.
            borda.setVal(coluna.isBorder() ? STBorder.SINGLE : STBorder.NIL);
            if (coluna.isBorder()) {
                borda.setSz(BigInteger.valueOf(4));
                borda.setColor("000000");
            }
        }
        if (coluna.getBackgroundColor() != null) {
            // The colour becomes six hex digits, so red 255, green 128 and blue 0 give FF8000.
            celula.setColor(String.format("%02X%02X%02X", coluna.getBackgroundColor().getRed(),
                    coluna.getBackgroundColor().getGreen(), coluna.getBackgroundColor().getBlue()));
        }
        // Text goes into the cell's first paragraph with no spacing after it. DIREITA aligns
        // right, CENTRO centres, and anything else aligns left.
        XWPFParagraph paragrafo = celula.getParagraphs().isEmpty() ? celula.addParagraph() : celula.getParagraphs().get(0);
        paragrafo.setSpacingAfter(0);
        paragrafo.setAlignment(coluna.getAlignment() == ColumnAspose.Alinhamento.DIREITA ? ParagraphAlignment.RIGHT
                : coluna.getAlignment() == ColumnAspose.Alinhamento.CENTRO ? ParagraphAlignment.CENTER : ParagraphAlignment.LEFT);
        XWPFRun run = paragrafo.createRun();
        run.setBold(coluna.isBold());
        if (coluna.getFontSize() > 0) {
            run.setFontSize((int) Math.round(coluna.getFontSize()));
        }
        defineTexto(run, coluna.getValue());
    }

    /**
     * One piece of text with its formatting. Each block from converteHtml is a list of these
     * pieces and becomes one paragraph.
     */
    private static final class Trecho {
        private final String texto;
        private final boolean negrito;
        private final boolean italico;
        private final boolean sublinhado;
        private final boolean centralizado;

        private Trecho(String texto, boolean negrito, boolean italico, boolean sublinhado, boolean centralizado) {
            this.texto = texto;
            this.negrito = negrito;
            this.italico = italico;
            this.sublinhado = sublinhado;
            this.centralizado = centralizado;
        }
    }
}
