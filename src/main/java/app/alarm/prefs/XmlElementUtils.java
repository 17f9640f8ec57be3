package app.alarm.prefs;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/** DOM helpers of the XML imports: every failure to read a document is a SAXException. */
public final class XmlElementUtils {

    public static Document parse(InputStream inputStream) throws SAXException {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
        } catch (IOException | ParserConfigurationException | RuntimeException e) {
            throw new SAXException(e);
        }
    }

    /** The first direct child element with this tag name, or null. */
    public static Element getChild(Element parent, String name) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && name.equals(node.getNodeName())) return (Element) node;
        }
        return null;
    }

    /** All direct child elements with this tag name, in document order. */
    public static Element[] getChildren(Element parent, String name) {
        ArrayList<Element> children = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && name.equals(node.getNodeName())) children.add((Element) node);
        }
        return children.toArray(new Element[0]);
    }
}
