/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.report;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.state.RenderingMode;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/**
 * A JasperReports report (a .jasper file, or a .jrxml compiled on the fly) filled with the beans getData returns
 * and the parameters added with addParam (plus title, subTitle, filter, group, order and SUBREPORT_DIR), handed
 * out as PDF. The JasperReports PDF exporter needs OpenPDF, which is not on the classpath: the pages are drawn
 * by JasperReports' Graphics2D exporter and laid, one image per page, into a PDF made with PDFBox, with the texts of
 * the page written invisibly over the image (as in scanned PDFs with OCR) so that the PDF can be searched and copied.
 */
public abstract class ReportBase implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final float ZOOM = 2f;
    /** Reports by file, compiled or loaded once: each compilation of a .jrxml loads a new class of its expressions. */
    private static final Map<String, JasperReport> REPORTS = new ConcurrentHashMap<>();

    private final Map<String, Object> params = new HashMap<>();

    public abstract String fileNameJrxmlOrJasper();

    public abstract String title();

    public abstract String subTitle();

    public abstract String filter();

    public abstract String group();

    public abstract String order();

    public abstract String fileName();

    public abstract Collection<?> getData();

    public abstract void beforeProcess();

    public void addParam(String name, Object value) {
        params.put(name, value);
    }

    public InputStream processReport() throws JRException, IOException {
        params.clear();
        beforeProcess();
        Collection<?> data = getData();
        String arquivo = fileNameJrxmlOrJasper();
        // a .jasper not compiled beforehand: its .jrxml source beside it, compiled now
        if (arquivo.toLowerCase().endsWith(".jasper") && !new File(arquivo).exists()) {
            arquivo = arquivo.substring(0, arquivo.length() - ".jasper".length()) + ".jrxml";
        }
        JasperReport report = REPORTS.get(arquivo);
        if (report == null) {
            report = arquivo.toLowerCase().endsWith(".jrxml")
                    ? JasperCompileManager.compileReport(arquivo)
                    : (JasperReport) JRLoader.loadObject(new File(arquivo));
            REPORTS.put(arquivo, report);
        }
        Map<String, Object> parametros = new HashMap<>(params);
        parametros.putIfAbsent("title", title());
        parametros.putIfAbsent("subTitle", subTitle());
        parametros.putIfAbsent("filter", filter());
        parametros.putIfAbsent("group", group());
        parametros.putIfAbsent("order", order());
        File diretorio = new File(arquivo).getAbsoluteFile().getParentFile();
        if (diretorio != null) {
            parametros.putIfAbsent("SUBREPORT_DIR", diretorio.getPath() + File.separator);
        }
        JasperPrint print = JasperFillManager.fillReport(report, parametros, new JRBeanCollectionDataSource(data));
        return new ByteArrayInputStream(exportPdf(print, fileName()));
    }

    /** The filled report as PDF: each page drawn as an image and laid on a PDFBox page of the same size. */
    public static byte[] exportPdf(JasperPrint print, String title) throws JRException, IOException {
        PDRectangle tamanho = new PDRectangle(print.getPageWidth(), print.getPageHeight());
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream saida = new ByteArrayOutputStream()) {
            document.getDocumentInformation().setTitle(title);
            for (int pagina = 0; pagina < print.getPages().size(); pagina++) {
                PDPage page = new PDPage(tamanho);
                document.addPage(page);
                PDImageXObject imagem = LosslessFactory.createFromImage(document,
                        bufferedImage(JasperPrintManager.printPageToImage(print, pagina, ZOOM)));
                try (PDPageContentStream conteudo = new PDPageContentStream(document, page)) {
                    conteudo.drawImage(imagem, 0, 0, tamanho.getWidth(), tamanho.getHeight());
                    escreveTextos(conteudo, tamanho.getHeight(), print.getPages().get(pagina).getElements(), 0, 0);
                }
            }
            if (document.getNumberOfPages() == 0) {
                document.addPage(new PDPage(tamanho));
            }
            document.save(saida);
            return saida.toByteArray();
        }
    }

    /** The texts of the elements (frames included) at their places, in invisible Helvetica, one line per text line. */
    private static void escreveTextos(PDPageContentStream conteudo, float alturaPagina, List<JRPrintElement> elementos,
                                      int x, int y) throws IOException {
        for (JRPrintElement elemento : elementos) {
            if (elemento instanceof JRPrintFrame) {
                JRPrintFrame frame = (JRPrintFrame) elemento;
                escreveTextos(conteudo, alturaPagina, frame.getElements(), x + frame.getX() + padding(frame.getLineBox().getLeftPadding()),
                        y + frame.getY() + padding(frame.getLineBox().getTopPadding()));
            } else if (elemento instanceof JRPrintText && ((JRPrintText) elemento).getFullText() != null) {
                JRPrintText texto = (JRPrintText) elemento;
                float fonte = texto.getFontsize() <= 0 ? 10f : texto.getFontsize();
                String[] linhas = texto.getFullText().split("\\r?\\n");
                for (int linha = 0; linha < linhas.length; linha++) {
                    if (linhas[linha].isBlank()) {
                        continue;
                    }
                    conteudo.beginText();
                    conteudo.setFont(PDType1Font.HELVETICA, fonte);
                    conteudo.setRenderingMode(RenderingMode.NEITHER);
                    conteudo.newLineAtOffset(x + texto.getX() + padding(texto.getLineBox().getLeftPadding()),
                            alturaPagina - (y + texto.getY() + padding(texto.getLineBox().getTopPadding()) + fonte * (linha + 1) * 1.2f));
                    conteudo.showText(winAnsi(linhas[linha]));
                    conteudo.endText();
                }
            }
        }
    }

    private static int padding(Integer padding) {
        return padding == null ? 0 : padding;
    }

    /** The characters Helvetica (WinAnsi) cannot write become '?'. */
    private static String winAnsi(String texto) {
        StringBuilder resultado = new StringBuilder();
        texto.codePoints().forEach(c -> {
            String caractere = new String(Character.toChars(c));
            try {
                PDType1Font.HELVETICA.encode(caractere);
                resultado.append(caractere);
            } catch (IOException | IllegalArgumentException e) {
                resultado.append(c == '\t' ? " " : "?");
            }
        });
        return resultado.toString();
    }

    private static BufferedImage bufferedImage(Image image) {
        if (image instanceof BufferedImage) {
            return (BufferedImage) image;
        }
        BufferedImage buffered = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = buffered.createGraphics();
        graphics.drawImage(image, 0, 0, null);
        graphics.dispose();
        return buffered;
    }
}
