/*
 * Turns a loaded Word document into PDF bytes by walking its body elements and drawing them with
 * PDFBox while moving one vertical cursor, y, down the page. gera reads the page size and margins,
 * opens the first page, sends each paragraph or table through desenhaElemento, then closes the
 * last page and saves. The same layout code both measures and draws: desenhar=false runs it
 * without emitting anything, and paginado=false stops nested content from starting pages. Header,
 * footer and cell drawing therefore save and restore y, desenhar and paginado around their calls.
 * novaPagina draws the header and footer of each page, and fechaPagina adds the watermark.
 */
package br.com.mivalin.core.aspose;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.apache.pdfbox.util.Matrix;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.UnderlinePatterns;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFHeaderFooter;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFPicture;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPositiveSize2D;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTBorder;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTBr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSectPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTblBorders;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTblGridCol;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTcBorders;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTrPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STBorder;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STBrType;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STHeightRule;

/**
 * Desenha um documento Word (.docx) em PDF com o PDFBox: parágrafos (fonte, negrito, itálico, sublinhado,
 * alinhamento, recuos, espaçamento), quebras de página, imagens, tabelas (larguras, bordas, fundo, altura das linhas,
 * cabeçalho repetido), cabeçalho e rodapé da página e a marca d'água. Fontes padrão do PDF (Helvetica, Times, Courier).
 */
final class DocumentoPdf {

    /**
     * Word lengths are in twips, where one twip is 1/20 point, so 1440 twips give 72 pt.
     */
    private static final float TWIP = 1f / 20f;
    /**
     * 12700 EMU per point, so 914400 EMU give 72 pt (one inch).
     */
    private static final float EMU_POR_PONTO = 12700f;
    /**
     * Padding inside each table cell: horizontal on both left and right, vertical on both top and
     * bottom.
     */
    private static final float ESPACO_CELULA_H = 4f;
    private static final float ESPACO_CELULA_V = 1.5f;

    private final XWPFDocument docx;
    private final String marcaDagua;
    private final float tamanhoPadrao;
    /**
     * Caches whether a character can be encoded. The key is the character only, so the result
     * found with the first font that meets a character is reused for every later font.
     */
    private final Map<Character, Boolean> caracteresValidos = new HashMap<>();

    private PDDocument pdf;
    private PDPageContentStream conteudo;
    /**
     * Defaults in points, kept when the section omits a value: 85 pt is about 3 cm and 71 pt about
     * 2.5 cm.
     */
    private PDRectangle tamanhoPagina = PDRectangle.A4;
    private float margemEsquerda = 85;
    private float margemDireita = 85;
    private float margemSuperior = 71;
    private float margemInferior = 71;
    private float distanciaCabecalho = 35;
    private float distanciaRodape = 35;
    /**
     * PDF y where the body starts on the current page. It is lowered when the header reaches past
     * the top margin.
     */
    private float topoCorpo;
    /**
     * Current PDF y coordinate. PDF y grows upward from the page bottom, so laying out content
     * subtracts from it.
     */
    private float y;
    private boolean desenhar = true;
    private boolean paginado = true;
    /**
     * Leading repeat-header rows of the table being drawn, redrawn after a page break in that
     * table.
     */
    private List<XWPFTableRow> cabecalhoTabela = new ArrayList<>();

    DocumentoPdf(XWPFDocument docx, String marcaDagua) {
        this.docx = docx;
        this.marcaDagua = marcaDagua;
        int tamanho = -1;
        try {
            // A document without styles, a default run style or a font size, or one that throws
            // while these are read, falls back to 11 pt below.
            tamanho = docx.getStyles() == null ? -1 : docx.getStyles().getDefaultRunStyle().getFontSize();
        } catch (RuntimeException semEstiloPadrao) {
            tamanho = -1;
        }
        this.tamanhoPadrao = tamanho > 0 ? tamanho : 11;
    }

    byte[] gera() {
        // The order matters: leSecao runs before novaPagina so the first page gets the section
        // size, and fechaPagina runs before save so the last page gets its watermark and its
        // content stream is closed.
        try (PDDocument documento = new PDDocument()) {
            pdf = documento;
            leSecao(docx.getDocument().getBody().getSectPr());
            novaPagina();
            float largura = tamanhoPagina.getWidth() - margemEsquerda - margemDireita;
            for (IBodyElement elemento : docx.getBodyElements()) {
                desenhaElemento(elemento, margemEsquerda, largura);
            }
            fechaPagina();
            ByteArrayOutputStream saida = new ByteArrayOutputStream();
            pdf.save(saida);
            return saida.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException("Erro ao gerar o PDF do papel de trabalho", e);
        }
    }

    /** Tamanho da página e margens (w:pgSz, w:pgMar) lidos do XML da seção, em twips. */
    private void leSecao(CTSectPr secao) {
        // Without a section the A4 size and the default margins stay in effect.
        if (secao == null) {
            return;
        }
        // Reads the raw XML text with regular expressions rather than with typed getters.
        String xml = secao.xmlText();
        Float largura = atributo(xml, "pgSz", "w");
        Float altura = atributo(xml, "pgSz", "h");
        // The page size changes only when both width and height are present.
        if (largura != null && altura != null) {
            tamanhoPagina = new PDRectangle(largura, altura);
        }
        margemEsquerda = valorOu(atributo(xml, "pgMar", "left"), margemEsquerda);
        margemDireita = valorOu(atributo(xml, "pgMar", "right"), margemDireita);
        // The regex accepts a minus sign, and top and bottom margins are taken by magnitude.
        margemSuperior = Math.abs(valorOu(atributo(xml, "pgMar", "top"), margemSuperior));
        margemInferior = Math.abs(valorOu(atributo(xml, "pgMar", "bottom"), margemInferior));
        distanciaCabecalho = valorOu(atributo(xml, "pgMar", "header"), distanciaCabecalho);
        distanciaRodape = valorOu(atributo(xml, "pgMar", "footer"), distanciaRodape);
    }

    /**
     * Finds the first opening tag with any namespace prefix and the given element name, then an
     * integer attribute with any prefix inside that tag. Example: <w:pgMar w:left="1701" ...> with
     * nome "left" gives 1701 × 0.05 = 85.05 pt. Returns null when the tag is missing, or when the
     * attribute is missing or not an integer.
     */
    private static Float atributo(String xml, String elemento, String nome) {
        Matcher tag = Pattern.compile("<\\w+:" + elemento + "\\b[^>]*>").matcher(xml);
        if (!tag.find()) {
            return null;
        }
        Matcher valor = Pattern.compile("\\s\\w+:" + nome + "=\"(-?\\d+)\"").matcher(tag.group());
        return valor.find() ? Integer.parseInt(valor.group(1)) * TWIP : null;
    }

    private static float valorOu(Float valor, float padrao) {
        return valor == null ? padrao : valor;
    }

    /**
     * Example: 2268 twips give 113.4 pt.
     */
    private static float twips(BigInteger valor) {
        return valor.floatValue() * TWIP;
    }

    // ---------------------------------------------------------------- páginas

    private void novaPagina() throws IOException {
        // Closing first writes the watermark on the page that is ending.
        fechaPagina();
        PDPage pagina = new PDPage(tamanhoPagina);
        pdf.addPage(pagina);
        conteudo = new PDPageContentStream(pdf, pagina);
        float largura = tamanhoPagina.getWidth() - margemEsquerda - margemDireita;
        topoCorpo = tamanhoPagina.getHeight() - margemSuperior;
        // Only the default header and footer are used.
        XWPFHeaderFooter cabecalho = docx.getHeaderFooterPolicy() == null ? null : docx.getHeaderFooterPolicy().getDefaultHeader();
        if (cabecalho != null) {
            float inicio = tamanhoPagina.getHeight() - distanciaCabecalho;
            float fim = desenhaAvulso(cabecalho.getBodyElements(), inicio, largura);
            // The body starts at least 6 pt below the end of the header whenever the header
            // reaches lower than the top margin.
            topoCorpo = Math.min(topoCorpo, fim - 6);
        }
        XWPFHeaderFooter rodape = docx.getHeaderFooterPolicy() == null ? null : docx.getHeaderFooterPolicy().getDefaultFooter();
        if (rodape != null) {
            // The footer is measured first so that its bottom lands distanciaRodape above the page
            // edge. For example, a 20 pt footer with a 35 pt distance is drawn from y = 55 down to
            // 35.
            float altura = mede(rodape.getBodyElements(), largura);
            desenhaAvulso(rodape.getBodyElements(), distanciaRodape + altura, largura);
        }
        y = topoCorpo;
    }

    private void fechaPagina() throws IOException {
        // With no open stream this does nothing, so gera and novaPagina can call it without
        // checking.
        if (conteudo == null) {
            return;
        }
        if (marcaDagua != null && !marcaDagua.isEmpty()) {
            desenhaMarcaDagua();
        }
        conteudo.close();
        conteudo = null;
    }

    /**
     * Draws the text in Helvetica Bold, gray at 25% opacity, centred and rotated along the page
     * diagonal. For portrait A4 (595 × 842) that angle is about 54.7°. The graphics state is saved
     * and restored so the opacity and colour do not affect later drawing.
     */
    private void desenhaMarcaDagua() throws IOException {
        PDFont fonte = PDType1Font.HELVETICA_BOLD;
        String texto = textoValido(marcaDagua, fonte);
        float tamanho = 60;
        // getStringWidth is in 1/1000 em, so dividing by 1000 and multiplying by the size gives
        // points.
        float largura = fonte.getStringWidth(texto) / 1000 * tamanho;
        float maximo = (float) Math.hypot(tamanhoPagina.getWidth(), tamanhoPagina.getHeight()) * 0.8f;
        // Shrinks the font so the text spans at most 80% of the diagonal. On A4 the diagonal is
        // about 1031 pt, so the limit is about 825 pt. Text measuring 1100 pt at 60 pt is
        // therefore set at 60 × 825 / 1100 = 45 pt.
        if (largura > maximo) {
            tamanho = tamanho * maximo / largura;
            largura = maximo;
        }
        PDExtendedGraphicsState transparencia = new PDExtendedGraphicsState();
        transparencia.setNonStrokingAlphaConstant(0.25f);
        double angulo = Math.atan2(tamanhoPagina.getHeight(), tamanhoPagina.getWidth());
        conteudo.saveGraphicsState();
        conteudo.setGraphicsStateParameters(transparencia);
        conteudo.setNonStrokingColor(Color.GRAY);
        conteudo.beginText();
        conteudo.setFont(fonte, tamanho);
        float cx = tamanhoPagina.getWidth() / 2;
        float cy = tamanhoPagina.getHeight() / 2;
        Matrix matriz = Matrix.getRotateInstance(angulo, cx, cy);
        // Shifts back by half the width and a third of the size so the text sits roughly centred
        // on the page centre.
        matriz.translate(-largura / 2, -tamanho / 3);
        conteudo.setTextMatrix(matriz);
        conteudo.showText(texto);
        conteudo.endText();
        conteudo.restoreGraphicsState();
    }

    /** Desenha cabeçalho/rodapé a partir do topo informado, sem quebra de página; devolve onde terminou. */
    private float desenhaAvulso(List<IBodyElement> elementos, float topo, float largura) throws IOException {
        // Saves the body cursor and the pagination flag, turning pagination off, because header
        // and footer content must not start pages. It also lets novaPagina call this without
        // recursing.
        float yCorpo = y;
        boolean paginadoAntes = paginado;
        paginado = false;
        y = topo;
        for (IBodyElement elemento : elementos) {
            desenhaElemento(elemento, margemEsquerda, largura);
        }
        float fim = y;
        y = yCorpo;
        paginado = paginadoAntes;
        return fim;
    }

    private float mede(List<IBodyElement> elementos, float largura) throws IOException {
        boolean desenharAntes = desenhar;
        desenhar = false;
        // Lays out from the top of the page with drawing off. The height is the page height minus
        // the y where the layout ended.
        float altura = tamanhoPagina.getHeight() - desenhaAvulso(elementos, tamanhoPagina.getHeight(), largura);
        desenhar = desenharAntes;
        return altura;
    }

    private void garanteEspaco(float altura) throws IOException {
        // A new page starts only while paginating and when the content would cross the bottom
        // margin. It is skipped when y is still at the body top, so an item taller than the body
        // is drawn past the margin on a fresh page instead of producing empty pages without end.
        if (paginado && y - altura < margemInferior && y < topoCorpo) {
            novaPagina();
        }
    }

    private void desenhaElemento(IBodyElement elemento, float x, float largura) throws IOException {
        // Body elements other than paragraphs and tables are ignored.
        if (elemento instanceof XWPFParagraph) {
            desenhaParagrafo((XWPFParagraph) elemento, x, largura);
        } else if (elemento instanceof XWPFTable) {
            desenhaTabela((XWPFTable) elemento, x, largura);
        }
    }

    // ---------------------------------------------------------------- parágrafos

    private void desenhaParagrafo(XWPFParagraph paragrafo, float x, float largura) throws IOException {
        // Skips the break when already at the top of the body, so a page that just started is not
        // followed by an empty one.
        if (paragrafo.isPageBreak() && paginado && y < topoCorpo) {
            novaPagina();
        }
        float esquerda = recuo(paragrafo.getIndentationLeft());
        float direita = recuo(paragrafo.getIndentationRight());
        // Only positive first-line indents count; hanging indents are ignored.
        float primeira = paragrafo.getIndentationFirstLine() > 0 ? paragrafo.getIndentationFirstLine() * TWIP : 0;
        y -= paragrafo.getSpacingBefore() > 0 ? paragrafo.getSpacingBefore() * TWIP : 0;
        // Values outside the open range (0, 4) are treated as single spacing.
        double entreLinhas = paragrafo.getSpacingBetween() > 0 && paragrafo.getSpacingBetween() < 4 ? paragrafo.getSpacingBetween() : 1;
        List<Linha> linhas = quebraLinhas(paragrafo, largura - esquerda - direita, primeira);
        for (int i = 0; i < linhas.size(); i++) {
            Linha linha = linhas.get(i);
            if (linha.quebraPagina) {
                if (paginado && y < topoCorpo) {
                    novaPagina();
                }
                continue;
            }
            // Example: 11 pt text gives 11 × 1.15 = 12.65 pt, and at 1.5 spacing 18.975 pt.
            float altura = linha.altura() * (float) entreLinhas;
            garanteEspaco(altura);
            // With drawing off, y still moves down, which is what lets measurement work.
            if (desenhar) {
                // Marks lines that justification must not stretch: the paragraph's last line, a
                // line followed by a page break, and a line ended by an explicit newline.
                boolean ultima = i == linhas.size() - 1 || linhas.get(i + 1).quebraPagina || linha.terminaComQuebra;
                // Only the first line is shifted by the first-line indent and narrowed by the same
                // amount.
                desenhaLinha(linha, x + esquerda + (i == 0 ? primeira : 0), largura - esquerda - direita - (i == 0 ? primeira : 0),
                        paragrafo.getAlignment(), ultima);
            }
            y -= altura;
        }
        y -= paragrafo.getSpacingAfter() > 0 ? paragrafo.getSpacingAfter() * TWIP : 0;
    }

    private static float recuo(int twips) {
        return twips > 0 ? twips * TWIP : 0;
    }

    /**
     * Greedy word wrap that turns the runs into lines of pieces. The first line's limit is reduced
     * by the first-line indent, and every later line gets the full width. A word wider than the
     * limit is never split: it is placed on its own line and overflows.
     */
    private List<Linha> quebraLinhas(XWPFParagraph paragrafo, float largura, float primeira) throws IOException {
        List<Linha> linhas = new ArrayList<>();
        Linha linha = new Linha(tamanhoPadrao);
        float limite = largura - primeira;
        for (XWPFRun run : paragrafo.getRuns()) {
            float tamanho = run.getFontSize() > 0 ? run.getFontSize() : tamanhoPadrao;
            PDFont fonte = fonte(run.getFontFamily(), run.isBold(), run.isItalic());
            boolean sublinhado = run.getUnderline() != null && run.getUnderline() != UnderlinePatterns.NONE;
            // Pictures are placed before the run's text and scaled down to fit the current line
            // limit.
            for (XWPFPicture imagem : run.getEmbeddedPictures()) {
                Peca peca = Peca.imagem(imagem, limite);
                if (!linha.pecas.isEmpty() && linha.largura + peca.largura > limite) {
                    linhas.add(linha);
                    linha = new Linha(tamanhoPadrao);
                    limite = largura;
                }
                linha.adiciona(peca);
            }
            boolean quebraPagina = run.getCTR().getBrList().stream().anyMatch(b -> STBrType.PAGE.equals(b.getType()));
            String texto = run.text();
            // A run without text still closes the current line and adds a page-break marker when
            // it holds a page break.
            if (texto == null || texto.isEmpty()) {
                if (quebraPagina) {
                    linhas.add(linha);
                    linhas.add(Linha.quebraDePagina());
                    linha = new Linha(tamanhoPadrao);
                }
                continue;
            }
            // While the line is still empty, its height follows this run's font size.
            linha.alturaMinima(tamanho);
            // The -1 keeps trailing empty parts, so text ending in a newline still yields an empty
            // line after it.
            String[] partes = texto.replace("\t", "    ").split("\n", -1);
            for (int p = 0; p < partes.length; p++) {
                if (p > 0) {
                    linha.terminaComQuebra = true;
                    linhas.add(linha);
                    // With text, a page-break marker is added after each newline boundary in this
                    // run.
                    if (quebraPagina) {
                        linhas.add(Linha.quebraDePagina());
                    }
                    linha = new Linha(tamanho);
                    limite = largura;
                }
                // Splits after each space, keeping the space on the word. "a b  c" gives "a ", "b
                // ", " ", "c".
                for (String palavra : partes[p].split("(?<= )")) {
                    if (palavra.isEmpty()) {
                        continue;
                    }
                    String valida = textoValido(palavra, fonte);
                    float larguraPalavra = fonte.getStringWidth(valida) / 1000 * tamanho;
                    float larguraSemEspaco = fonte.getStringWidth(valida.stripTrailing()) / 1000 * tamanho;
                    // The fit test ignores the trailing space, so a word fits if its visible part
                    // fits.
                    if (!linha.pecas.isEmpty() && linha.largura + larguraSemEspaco > limite) {
                        linhas.add(linha);
                        linha = new Linha(tamanho);
                        limite = largura;
                        // A piece made only of spaces is dropped when it would start a new line.
                        if (valida.isBlank()) {
                            continue;
                        }
                    }
                    linha.adiciona(Peca.texto(valida, fonte, tamanho, sublinhado, larguraPalavra, larguraSemEspaco));
                }
            }
        }
        // The last line is always added, so an empty paragraph still takes one line at the default
        // size.
        linhas.add(linha);
        return linhas;
    }

    private void desenhaLinha(Linha linha, float x, float largura, ParagraphAlignment alinhamento, boolean ultima) throws IOException {
        // Free width after the visible text. It is used for centring, for right alignment, or for
        // justification, which spreads it over the gaps between pieces. Example: a 400 pt line
        // with 370 pt visible and 4 pieces gets 10 pt extra after each piece.
        float sobra = largura - linha.larguraVisivel();
        float inicio = x;
        float extraPorEspaco = 0;
        if (alinhamento == ParagraphAlignment.CENTER) {
            inicio += sobra / 2;
        } else if (alinhamento == ParagraphAlignment.RIGHT) {
            inicio += sobra;
        } else if ((alinhamento == ParagraphAlignment.BOTH || alinhamento == ParagraphAlignment.DISTRIBUTE) && !ultima
                && linha.pecas.size() > 1 && sobra > 0) {
            extraPorEspaco = sobra / (linha.pecas.size() - 1);
        }
        // The baseline is 0.95 × the text size below the line top.
        float base = y - linha.alturaTexto * 0.95f;
        float posicao = inicio;
        for (Peca peca : linha.pecas) {
            if (peca.imagem != null) {
                PDImageXObject imagem = PDImageXObject.createFromByteArray(pdf, peca.imagem, "imagem");
                // An image's top is at the line top and it extends down by its height.
                conteudo.drawImage(imagem, posicao, y - peca.altura, peca.largura, peca.altura);
            } else if (!peca.texto.isEmpty()) {
                conteudo.beginText();
                conteudo.setFont(peca.fonte, peca.tamanho);
                conteudo.newLineAtOffset(posicao, base);
                conteudo.showText(peca.texto);
                conteudo.endText();
                if (peca.sublinhado) {
                    conteudo.setLineWidth(0.5f);
                    conteudo.moveTo(posicao, base - 1.5f);
                    // The underline spans the piece without its trailing space, 1.5 pt below the
                    // baseline.
                    conteudo.lineTo(posicao + peca.larguraSemEspaco, base - 1.5f);
                    conteudo.stroke();
                }
            }
            // Advances by the full width including the trailing space, plus any justification
            // extra.
            posicao += peca.largura + extraPorEspaco;
        }
    }

    /**
     * Picks one of the three standard PDF families by substring of the lower-cased family name.
     * "Book Antiqua" maps to Times, "Consolas" to Courier, and null or anything unmatched to
     * Helvetica.
     */
    private static PDFont fonte(String familia, boolean negrito, boolean italico) {
        String nome = familia == null ? "" : familia.toLowerCase();
        if (nome.contains("times") || nome.contains("georgia") || nome.contains("garamond") || nome.contains("book")) {
            return negrito ? (italico ? PDType1Font.TIMES_BOLD_ITALIC : PDType1Font.TIMES_BOLD)
                    : (italico ? PDType1Font.TIMES_ITALIC : PDType1Font.TIMES_ROMAN);
        }
        if (nome.contains("courier") || nome.contains("mono") || nome.contains("consolas")) {
            return negrito ? (italico ? PDType1Font.COURIER_BOLD_OBLIQUE : PDType1Font.COURIER_BOLD)
                    : (italico ? PDType1Font.COURIER_OBLIQUE : PDType1Font.COURIER);
        }
        return negrito ? (italico ? PDType1Font.HELVETICA_BOLD_OBLIQUE : PDType1Font.HELVETICA_BOLD)
                : (italico ? PDType1Font.HELVETICA_OBLIQUE : PDType1Font.HELVETICA);
    }

    /** Troca os caracteres que a fonte padrão do PDF não tem (fora do WinAnsi) por equivalentes ou '?'. */
    private String textoValido(String texto, PDFont fonte) {
        StringBuilder valido = new StringBuilder(texto.length());
        for (char c : texto.toCharArray()) {
            // A non-breaking space becomes a plain space and the Unicode minus becomes a hyphen
            // before the encoding check.
            char troca = c == '\u00A0' ? ' ' : c == '\u2212' ? '-' : c;
            Boolean ok = caracteresValidos.computeIfAbsent(troca, k -> {
                try {
                    // The character counts as valid when the font can encode it. Otherwise it is
                    // replaced by '?', as an arrow would be.
                    fonte.encode(String.valueOf(k));
                    return true;
                } catch (IOException | IllegalArgumentException e) {
                    return false;
                }
            });
            valido.append(ok ? troca : '?');
        }
        return valido.toString();
    }

    // ---------------------------------------------------------------- tabelas

    private void desenhaTabela(XWPFTable tabela, float x, float largura) throws IOException {
        // Saves the outer header-row list and restores it afterwards, because a cell can contain a
        // nested table drawn through this same method.
        List<Float> grade = gradeColunas(tabela, largura);
        List<XWPFTableRow> cabecalhoAnterior = cabecalhoTabela;
        cabecalhoTabela = new ArrayList<>();
        boolean inicio = true;
        for (XWPFTableRow linha : tabela.getRows()) {
            // Only consecutive repeat-header rows at the top of the table count; a flagged row
            // after any other row is drawn as a normal row.
            if (inicio && linha.isRepeatHeader()) {
                cabecalhoTabela.add(linha);
            } else {
                inicio = false;
            }
            desenhaLinhaTabela(tabela, linha, grade, x);
        }
        cabecalhoTabela = cabecalhoAnterior;
        // Leaves a 2 pt gap below the table.
        y -= 2;
    }

    /**
     * Column widths in points. They come from the table grid when every column has a positive
     * width. Otherwise they are rebuilt from the row with the most cells: each column takes its
     * cell's fixed width, and the rest share the remaining space equally, at least 20 pt each.
     * Finally all widths are scaled down proportionally when their sum exceeds the available
     * width.
     */
    private List<Float> gradeColunas(XWPFTable tabela, float largura) {
        List<Float> grade = new ArrayList<>();
        if (tabela.getCTTbl().getTblGrid() != null) {
            for (CTTblGridCol coluna : tabela.getCTTbl().getTblGrid().getGridColList()) {
                grade.add(coluna.getW() == null ? 0f : twips(coluna.getW()));
            }
        }
        if (grade.isEmpty() || grade.stream().anyMatch(g -> g <= 0)) {
            grade.clear();
            int colunas = tabela.getRows().stream().mapToInt(r -> r.getTableCells().size()).max().orElse(1);
            XWPFTableRow maior = tabela.getRows().stream().filter(r -> r.getTableCells().size() == colunas).findFirst().orElse(null);
            for (int i = 0; i < colunas; i++) {
                float definida = maior == null ? 0 : larguraDefinida(maior.getCell(i));
                grade.add(definida > 0 ? definida : -1f);
            }
            float definidas = (float) grade.stream().filter(g -> g > 0).mapToDouble(Float::doubleValue).sum();
            long semLargura = grade.stream().filter(g -> g <= 0).count();
            // Example: with 425 pt available and widths of 100 and 150 pt set, a third column gets
            // 175 pt.
            float resto = semLargura == 0 ? 0 : Math.max(20, (largura - definidas) / semLargura);
            grade.replaceAll(g -> g > 0 ? g : resto);
        }
        float total = (float) grade.stream().mapToDouble(Float::doubleValue).sum();
        if (total > largura) {
            // Example: widths totalling 500 pt in 425 pt are each multiplied by 0.85.
            grade.replaceAll(g -> g * largura / total);
        }
        return grade;
    }

    /**
     * Only widths in twips ("dxa") or without a type count; percentages and auto widths give 0. A
     * null type becomes the string "null" through String.valueOf.
     */
    private static float larguraDefinida(XWPFTableCell celula) {
        if (celula == null || !celula.getCTTc().isSetTcPr() || celula.getCTTc().getTcPr().getTcW() == null
                || celula.getCTTc().getTcPr().getTcW().getW() == null) {
            return 0;
        }
        String tipo = String.valueOf(celula.getCTTc().getTcPr().getTcW().getType());
        return "dxa".equals(tipo) || "null".equals(tipo) ? twips(celula.getCTTc().getTcPr().getTcW().getW()) : 0;
    }

    /**
     * Works in two passes. The first places each cell from the grid, summing the columns before it
     * and the ones it spans by gridSpan, with at least 20 pt of width. It also measures the
     * content with drawing off to get the row height. Rows are never split: a row that does not
     * fit moves whole to a new page. The second pass draws each cell's background, then its
     * content with pagination off, then its borders, and finally leaves y at the bottom of the
     * row.
     */
    private void desenhaLinhaTabela(XWPFTable tabela, XWPFTableRow linha, List<Float> grade, float x) throws IOException {
        List<float[]> posicoes = new ArrayList<>();
        int coluna = 0;
        float altura = 0;
        boolean desenharAntes = desenhar;
        for (XWPFTableCell celula : linha.getTableCells()) {
            int juntas = celula.getCTTc().isSetTcPr() && celula.getCTTc().getTcPr().getGridSpan() != null
                    ? celula.getCTTc().getTcPr().getGridSpan().getVal().intValue() : 1;
            float inicio = x;
            for (int i = 0; i < coluna && i < grade.size(); i++) {
                inicio += grade.get(i);
            }
            float larguraCelula = 0;
            for (int i = coluna; i < coluna + juntas && i < grade.size(); i++) {
                larguraCelula += grade.get(i);
            }
            if (larguraCelula <= 0) {
                larguraCelula = 20;
            }
            posicoes.add(new float[]{inicio, larguraCelula});
            desenhar = false;
            altura = Math.max(altura, alturaConteudo(celula, larguraCelula));
            desenhar = desenharAntes;
            coluna += juntas;
        }
        altura = alturaLinha(linha, altura);
        // After the break the header rows are redrawn, except when this row is itself a header
        // row. The list is cleared while they are drawn so a header that does not fit cannot
        // trigger another repetition.
        if (paginado && y - altura < margemInferior && y < topoCorpo) {
            novaPagina();
            if (!cabecalhoTabela.isEmpty() && !cabecalhoTabela.contains(linha)) {
                List<XWPFTableRow> cabecalho = cabecalhoTabela;
                cabecalhoTabela = new ArrayList<>();
                for (XWPFTableRow repetida : cabecalho) {
                    desenhaLinhaTabela(tabela, repetida, grade, x);
                }
                cabecalhoTabela = cabecalho;
            }
        }
        float topo = y;
        for (int i = 0; i < linha.getTableCells().size(); i++) {
            XWPFTableCell celula = linha.getTableCells().get(i);
            float inicio = posicoes.get(i)[0];
            float larguraCelula = posicoes.get(i)[1];
            if (desenhar) {
                desenhaFundo(celula, inicio, topo, larguraCelula, altura);
            }
            // Every cell starts at the same row top, so y is reset for each cell.
            y = topo - ESPACO_CELULA_V;
            boolean paginadoAntes = paginado;
            paginado = false;
            for (IBodyElement elemento : celula.getBodyElements()) {
                desenhaElemento(elemento, inicio + ESPACO_CELULA_H, larguraCelula - 2 * ESPACO_CELULA_H);
            }
            paginado = paginadoAntes;
            if (desenhar) {
                desenhaBordas(tabela, linha, celula, i, inicio, topo, larguraCelula, altura);
            }
        }
        y = topo - altura;
    }

    /**
     * Measures a cell as the drop in y after laying out its content plus the top and bottom
     * padding, then restores y. The caller has already turned drawing off, so x = 0 is harmless.
     * Example: two single-spaced 11 pt lines give 2 × 12.65 + 3 = 28.3 pt.
     */
    private float alturaConteudo(XWPFTableCell celula, float largura) throws IOException {
        float topo = y;
        boolean paginadoAntes = paginado;
        paginado = false;
        for (IBodyElement elemento : celula.getBodyElements()) {
            desenhaElemento(elemento, 0, largura - 2 * ESPACO_CELULA_H);
        }
        paginado = paginadoAntes;
        float altura = topo - y + 2 * ESPACO_CELULA_V;
        y = topo;
        return altura;
    }

    /**
     * With no row height set, the content height is used. With the exact rule the set height wins
     * even if the content is taller; with any other rule the larger of the two wins. Example: 567
     * twips give 28.35 pt.
     */
    private static float alturaLinha(XWPFTableRow linha, float alturaConteudo) {
        CTTrPr propriedades = linha.getCtRow().getTrPr();
        if (propriedades == null || propriedades.sizeOfTrHeightArray() == 0 || propriedades.getTrHeightArray(0).getVal() == null) {
            return alturaConteudo;
        }
        float definida = twips(propriedades.getTrHeightArray(0).getVal());
        return STHeightRule.EXACT.equals(propriedades.getTrHeightArray(0).getHRule()) ? definida : Math.max(definida, alturaConteudo);
    }

    private void desenhaFundo(XWPFTableCell celula, float x, float topo, float largura, float altura) throws IOException {
        String cor = celula.getColor();
        // Only six-hex-digit colours are filled, such as "D9D9D9"; "auto" and any other form leave
        // the cell unfilled.
        if (cor == null || cor.isEmpty() || "auto".equalsIgnoreCase(cor) || !cor.matches("[0-9A-Fa-f]{6}")) {
            return;
        }
        conteudo.setNonStrokingColor(new Color(Integer.parseInt(cor, 16)));
        conteudo.addRect(x, topo - altura, largura, altura);
        conteudo.fill();
        // Resets the fill to black so the text drawn afterwards is black.
        conteudo.setNonStrokingColor(Color.BLACK);
    }

    /**
     * For each side, the cell's own border wins over the table's. The table's outer border applies
     * on edge rows and columns, and its inside border elsewhere. When the table has no borders at
     * all and its style id contains "grid" or "grade", every side is drawn.
     */
    private void desenhaBordas(XWPFTable tabela, XWPFTableRow linha, XWPFTableCell celula, int indice,
                               float x, float topo, float largura, float altura) throws IOException {
        CTTcBorders daCelula = celula.getCTTc().isSetTcPr() ? celula.getCTTc().getTcPr().getTcBorders() : null;
        CTTblBorders daTabela = tabela.getCTTbl().getTblPr() == null ? null : tabela.getCTTbl().getTblPr().getTblBorders();
        boolean grade = daTabela == null && tabela.getStyleID() != null
                && (tabela.getStyleID().toLowerCase().contains("grid") || tabela.getStyleID().toLowerCase().contains("grade"));
        int posicaoLinha = tabela.getRows().indexOf(linha);
        boolean primeiraLinha = posicaoLinha <= 0;
        boolean ultimaLinha = posicaoLinha == tabela.getRows().size() - 1;
        boolean primeiraColuna = indice == 0;
        boolean ultimaColuna = indice == linha.getTableCells().size() - 1;
        conteudo.setLineWidth(0.5f);
        conteudo.setStrokingColor(Color.BLACK);
        if (visivel(daCelula == null ? null : daCelula.getTop(),
                daTabela == null ? null : primeiraLinha ? daTabela.getTop() : daTabela.getInsideH(), grade)) {
            linha(x, topo, x + largura, topo);
        }
        if (visivel(daCelula == null ? null : daCelula.getBottom(),
                daTabela == null ? null : ultimaLinha ? daTabela.getBottom() : daTabela.getInsideH(), grade)) {
            linha(x, topo - altura, x + largura, topo - altura);
        }
        if (visivel(daCelula == null ? null : daCelula.getLeft(),
                daTabela == null ? null : primeiraColuna ? daTabela.getLeft() : daTabela.getInsideV(), grade)) {
            linha(x, topo, x, topo - altura);
        }
        if (visivel(daCelula == null ? null : daCelula.getRight(),
                daTabela == null ? null : ultimaColuna ? daTabela.getRight() : daTabela.getInsideV(), grade)) {
            linha(x + largura, topo, x + largura, topo - altura);
        }
    }

    private static boolean visivel(CTBorder daCelula, CTBorder daTabela, boolean grade) {
        // A border whose value is missing, nil or none is hidden; when neither the cell nor the
        // table defines one, the grid style decides.
        CTBorder borda = daCelula != null ? daCelula : daTabela;
        if (borda == null) {
            return grade;
        }
        return borda.getVal() != null && !STBorder.NIL.equals(borda.getVal()) && !STBorder.NONE.equals(borda.getVal());
    }

    private void linha(float x1, float y1, float x2, float y2) throws IOException {
        conteudo.moveTo(x1, y1);
        conteudo.lineTo(x2, y2);
        conteudo.stroke();
    }

    // ---------------------------------------------------------------- linhas de texto

    private static final class Linha {
        private final List<Peca> pecas = new ArrayList<>();
        private float largura;
        private float alturaTexto;
        private float alturaImagem;
        private boolean quebraPagina;
        private boolean terminaComQuebra;

        private Linha(float tamanho) {
            this.alturaTexto = tamanho;
        }

        /**
         * A zero-height marker that desenhaParagrafo turns into a page break; it is never drawn.
         */
        private static Linha quebraDePagina() {
            Linha linha = new Linha(0);
            linha.quebraPagina = true;
            return linha;
        }

        private void alturaMinima(float tamanho) {
            if (pecas.isEmpty()) {
                alturaTexto = tamanho;
            }
        }

        private void adiciona(Peca peca) {
            pecas.add(peca);
            largura += peca.largura;
            if (peca.imagem != null) {
                alturaImagem = Math.max(alturaImagem, peca.altura);
            } else {
                // The first text piece replaces the seeded height, and later pieces keep the
                // maximum. A line seeded at 11 that gets an 8 pt piece becomes 8; a later 14 pt
                // piece makes it 14.
                alturaTexto = Math.max(pecas.size() == 1 ? 0 : alturaTexto, peca.tamanho);
            }
        }

        private float larguraVisivel() {
            // Drops the trailing space of the last piece: pieces of 40 and 30 pt, the last being
            // 27 pt without its space, give 67 pt.
            return pecas.isEmpty() ? 0 : largura - pecas.get(pecas.size() - 1).largura + pecas.get(pecas.size() - 1).larguraSemEspaco;
        }

        private float altura() {
            // A text line takes 1.15 × its font size, unless an image on it is taller.
            return Math.max(alturaTexto * 1.15f, alturaImagem);
        }
    }

    /**
     * A piece is either a word or an image; imagem is non-null only for images.
     */
    private static final class Peca {
        private String texto = "";
        private PDFont fonte;
        private float tamanho;
        private boolean sublinhado;
        private float largura;
        private float larguraSemEspaco;
        private byte[] imagem;
        private float altura;

        private static Peca texto(String texto, PDFont fonte, float tamanho, boolean sublinhado, float largura, float larguraSemEspaco) {
            Peca peca = new Peca();
            peca.texto = texto;
            peca.fonte = fonte;
            peca.tamanho = tamanho;
            peca.sublinhado = sublinhado;
            peca.largura = largura;
            peca.larguraSemEspaco = larguraSemEspaco;
            return peca;
        }

        private static Peca imagem(XWPFPicture imagem, float larguraMaxima) {
            Peca peca = new Peca();
            peca.imagem = imagem.getPictureData().getData();
            CTPositiveSize2D tamanho = imagem.getCTPicture().getSpPr().getXfrm().getExt();
            // Sizes come from the picture's extent in EMU, with 50 pt when a size is zero. The
            // scale keeps the aspect ratio: 1905000 × 952500 EMU is 150 × 75 pt, and at a 100 pt
            // limit it becomes 100 × 50 pt.
            float largura = tamanho.getCx() > 0 ? tamanho.getCx() / EMU_POR_PONTO : 50;
            float altura = tamanho.getCy() > 0 ? tamanho.getCy() / EMU_POR_PONTO : 50;
            float escala = largura > larguraMaxima ? larguraMaxima / largura : 1;
            peca.largura = largura * escala;
            peca.larguraSemEspaco = peca.largura;
            peca.altura = altura * escala;
            return peca;
        }
    }
}
