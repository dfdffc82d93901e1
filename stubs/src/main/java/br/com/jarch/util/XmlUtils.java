/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.util;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

public final class XmlUtils {

    private XmlUtils() {
    }

    public static <T> String marshal(Class<T> classe, T objeto) {
        try {
            Marshaller marshaller = JAXBContext.newInstance(classe).createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            StringWriter writer = new StringWriter();
            marshaller.marshal(objeto, writer);
            return writer.toString();
        } catch (JAXBException ex) {
            throw new IllegalArgumentException("Erro ao gerar XML de " + classe.getName() + ": " + ex.getMessage(), ex);
        }
    }

    /** Text of the first element with the tag (by local name, any namespace), or null when there is none. */
    public static String getValue(String xml, String tag) {
        if (xml == null || xml.isBlank()) {
            return null;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
            NodeList nodes = document.getElementsByTagNameNS("*", tag);
            if (nodes.getLength() == 0) {
                nodes = document.getElementsByTagName(tag);
            }
            return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
        } catch (ParserConfigurationException | SAXException | IOException ex) {
            throw new IllegalArgumentException("XML inválido: " + ex.getMessage(), ex);
        }
    }
}
