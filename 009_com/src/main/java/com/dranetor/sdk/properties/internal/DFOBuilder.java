/*
 * Reads an XML stream whose root is a plugin element holding a propertybag element and turns it
 * into an SDKPropertyBag. build parses the stream and checks the two outer elements. buildBag then
 * walks the bag's children, recursing into nested bag elements and converting each property
 * element's text to a typed value chosen by its type attribute. findFirstChildByType skips sibling
 * nodes of other kinds, and buildLocation describes a failing element by its chain of ancestors
 * for the error message.
 */
package com.dranetor.sdk.properties.internal;

import com.dranetor.sdk.properties.IProperties;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DFOBuilder
{
   /**
    * Tag and attribute names matched in the XML; buildBag compares nested tags and type values
    * with case-sensitive equals.
    */
   private final static String BAG_TAG = "propertybag";
   private final static String PROPERTY_TAG = "property";
   private final static String NAME_ATTR = "name";
   private final static String TYPE_ATTR = "type";
   private final static String FLAGS_ATTR = "flags";

   private final static String STRING_TYPE = "String";
   private final static String INT_TYPE    = "Long";
   /**
    * A property of type "Long" is parsed with Integer.valueOf, so its text must fit the int range;
    * a value such as 3000000000 throws NumberFormatException.
    */
   private final static String BOOLEAN_TYPE = "Bool";
   private final static String FLOAT_TYPE = "Float";
   private final static String DOUBLE_TYPE = "Double";
   private final static String BAG_TYPE = "Bag";
   private final static String ARRAY_TYPE = "Array";

   public IProperties build(InputStream inS) throws Exception
   {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setIgnoringElementContentWhitespace(true);
      factory.setIgnoringComments(true);
      factory.setValidating(false);
      factory.setNamespaceAware(false);
      // do not resolve external entities
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

      DocumentBuilder builder = factory.newDocumentBuilder();
      builder.setErrorHandler(new XMLErrorHandler());

      Document doc=null;
      doc = builder.parse(inS);

      // The document's first child must itself be a plugin element; if any other node comes first,
      // or the root has another name, an IllegalArgumentException with no message is thrown.
      Node firstChild = doc.getFirstChild();
      if (firstChild instanceof Element && firstChild.getNodeName().equals("plugin"))
      {
         Node firstChildNode = firstChild.getFirstChild();
         // Whitespace text and other non-element nodes before the bag are skipped, and the bag tag
         // is matched here ignoring case.
         firstChildNode = findFirstChildByType(firstChildNode, Node.ELEMENT_NODE);
         if (firstChildNode != null && firstChildNode.getNodeName().equalsIgnoreCase(BAG_TAG))
         {
            Element bagElement = (Element) firstChildNode;
            IProperties bag = new SDKPropertyBag();
            buildBag(bagElement, bag);
            return bag;
         }
         else
         {
             throw new IllegalArgumentException("The first element should be a <propertybag> node");
         }
      }
      else
      {
            // the root element is not a <plugin> node
            throw new IllegalArgumentException();
      }
   }

   /**
    * Starts at the given node itself and moves along its following siblings, returning the first
    * whose node type matches, or null when the start is null or no sibling matches.
    */
   private Node findFirstChildByType(Node firstChild, short type)
   {
      while(firstChild != null && type != firstChild.getNodeType())
      {
          firstChild = firstChild.getNextSibling();
      }

      return firstChild;
   }

   private void buildBag(Element bagElement, IProperties bag)
   {
      NodeList nodes = bagElement.getChildNodes();
      int length = nodes.getLength();
      for (int i = 0 ; i < length ; i++)
      {
          Node child = nodes.item(i);

          // Only elements are handled; text, and elements named neither propertybag nor property,
          // are passed over without error.
          if(child instanceof Element)
          {
             Element element = (Element) child;

             String propertyID = element.getAttribute(NAME_ATTR);

             if(element.getNodeName().equals(BAG_TAG))
             {
                // A nested bag is added under the name attribute and filled by recursion, so bags
                // may nest to any depth.
                IProperties subBag = bag.addProperties(propertyID);
                buildBag(element, subBag);
             }
             else if(element.getNodeName().equals(PROPERTY_TAG))
             {
                String type = element.getAttribute(TYPE_ATTR);
                String flags = element.getAttribute(FLAGS_ATTR);
                // flags must be a decimal integer; if it is absent or not a number, parseInt
                // throws NumberFormatException.
                int intFlags = Integer.parseInt(flags);
                Object propertyValue =  null;

                // The value is the first text child, trimmed; an element with no text child, such
                // as an empty property element, throws below.
                Node textNode = findFirstChildByType( element.getFirstChild(), Node.TEXT_NODE );

                if(textNode != null)
                {
                   String valueStr =  textNode.getNodeValue().trim();
                   // Boolean.valueOf gives true only for the text true in any case, so any other
                   // text in a Bool property becomes false rather than failing. A type attribute
                   // that is missing or unknown ends in the exception that carries the element's
                   // location.
                   if(type.equals(STRING_TYPE))
                      propertyValue = valueStr;
                   else if(type.equals(INT_TYPE))
                      propertyValue = Integer.valueOf(valueStr);
                   else if(type.equals(BOOLEAN_TYPE))
                      propertyValue = Boolean.valueOf(valueStr.toLowerCase());
                   else if(type.equals(FLOAT_TYPE))
                      propertyValue = Float.valueOf(valueStr);
                   else if(type.equals(DOUBLE_TYPE))
                      propertyValue = Double.valueOf(valueStr);
                   else
                   {
                       StringBuffer location = new StringBuffer();
                       buildLocation(location, element);
                       throw new IllegalArgumentException("Invalid type " + type + ", location " + location);
                   }

                }
                else
                {
                   throw new IllegalArgumentException("element " + element.getNodeName() + " doesn\'t have a text node");
                }

                bag.add(propertyID, propertyValue, intFlags);
             }
          }
      }
   }

   /**
    * Prepends this element's tag and attributes to buff, then recurses to the parent until the
    * parent is no longer an Element, so the text reads from the root down, each tag name followed
    * by a space, for example <plugin ><propertybag ><property name="x" ... >.
    */
   private void buildLocation(StringBuffer buff, Element ele)
   {
      StringBuffer thisEle = new StringBuffer();
      String tagName = ele.getTagName();
      thisEle.append("<").append(tagName).append(' ');

      NamedNodeMap attrs = ele.getAttributes();
      int nLength = attrs.getLength();
      for(int i = 0 ; i < nLength ; i++)
      {
          Node attr = attrs.item(i);
          thisEle.append(attr.getNodeName()).append("=\"").append(attr.getNodeValue()).append("\" ");
      }
      thisEle.append(">");

      buff.insert(0, thisEle.toString());

      Node parentNode = ele.getParentNode();
      if(parentNode != null && parentNode instanceof Element)
      {
          Element parentEle = (Element) parentNode;
          buildLocation(buff, parentEle);
      }
   }
}
