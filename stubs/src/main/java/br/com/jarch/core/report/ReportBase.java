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
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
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
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/**
 * A JasperReports report (a .jasper file, or a .jrxml compiled on the fly) filled with the beans getData returns
 * and the parameters added with addParam (plus title, subTitle, filter, group, order and SUBREPORT_DIR), handed
 * out as PDF. The JasperReports PDF exporter needs OpenPDF, which is not on the classpath: the pages are drawn
 * by JasperReports' Graphics2D exporter and laid, one image per page, into a PDF made with PDFBox.
 */
public abstract class ReportBase implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final float ZOOM = 2f;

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
        JasperReport report = arquivo.toLowerCase().endsWith(".jrxml")
                ? JasperCompileManager.compileReport(arquivo)
                : (JasperReport) JRLoader.loadObject(new File(arquivo));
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
                }
            }
            if (document.getNumberOfPages() == 0) {
                document.addPage(new PDPage(tamanho));
            }
            document.save(saida);
            return saida.toByteArray();
        }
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
