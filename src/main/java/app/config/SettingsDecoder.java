package app.config;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Opens a settings file that XMLEncoder wrote into the shared folder under ALLUSERSPROFILE, which
 * other users may write too. XMLDecoder creates the objects and calls the methods that the
 * document names, so the file's bytes are read once and checked first: only the elements of
 * values, arrays and Vectors, the classes the caller names and the method add pass. The same
 * bytes then go to XMLDecoder. A missing file throws FileNotFoundException; a file that fails the
 * check or does not parse throws IOException.
 */
public final class SettingsDecoder
{
  private static final List<String> ELEMENTS = Arrays.asList("java", "array", "object", "void",
    "string", "char", "int", "long", "short", "byte", "float", "double", "boolean", "null");
  private static final List<String> ATTRIBUTES = Arrays.asList("version", "index", "length",
    "id", "idref", "code");

  private SettingsDecoder() {}

  public static XMLDecoder open(String path, String... classes) throws IOException
  {
    byte[] data;
    try (InputStream in = new FileInputStream(path)) {
      data = in.readAllBytes();
    }
    Document doc;
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      factory.setExpandEntityReferences(false);
      doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(data));
    } catch (Exception e) {
      throw new IOException("Unreadable settings file " + path, e);
    }
    List<String> allowed = Arrays.asList(classes);
    check(doc.getDocumentElement(), allowed);
    return new XMLDecoder(new ByteArrayInputStream(data));
  }

  private static void check(Element element, List<String> classes) throws IOException
  {
    if (!ELEMENTS.contains(element.getTagName())) {
      throw new IOException("Unexpected element " + element.getTagName());
    }
    NamedNodeMap attributes = element.getAttributes();
    for (int i = 0; i < attributes.getLength(); i++) {
      String name = attributes.item(i).getNodeName();
      String value = attributes.item(i).getNodeValue();
      boolean ok;
      if ("class".equals(name)) {
        ok = value.equals("java.beans.XMLDecoder") || classes.contains(value);
      } else if ("method".equals(name)) {
        ok = "add".equals(value);
      } else {
        ok = ATTRIBUTES.contains(name);
      }
      if (!ok) {
        throw new IOException("Unexpected attribute " + name + "=" + value);
      }
    }
    NodeList children = element.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node child = children.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        check((Element) child, classes);
      } else if (child.getNodeType() == Node.ENTITY_REFERENCE_NODE) {
        throw new IOException("Unexpected entity reference");
      }
    }
  }
}
