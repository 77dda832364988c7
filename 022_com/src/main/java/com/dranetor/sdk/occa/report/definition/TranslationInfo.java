/*
 * Holds one translated string value with its translation status and last-update time, and moves
 * these three fields to and from XML. Writing goes through either save overload, which both
 * delegate to saveContents for the member elements; reading arrives as text through readElement,
 * which matches each element by its tag name.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class TranslationInfo implements IXMLSerializable {

  String value = null;
  /**
   * New instances start as needing translation, but readElement replaces this with null when the
   * stored status text is empty.
   */
  TranslationPropertyStatus propertyStatus = TranslationPropertyStatus.NEEDS_TRANSLATION;
  Date lastUpdated = null;
  
  private static final String XML_TAG = "PriteRio.TranslationInfo";
  private static final String XML_TAG_VALUE = "Value";
  private static final String XML_TAG_PSTATUS = "PropertyStatus";
  private static final String XML_TAG_LAST_UPDATED = "LastUpdated";  

  /**
   * Always returns null, so no child objects are built and all three fields are filled only by
   * readElement.
   */
  public Object createMember(String elemName, Attributes attrs, XMLSerializationContext ctxt, Map<Object, Object> objState, boolean[] bLoaded) {
    return null; // no children for this object
  }

  public void readElement(String eleName,
                          String sVal,
                          Attributes attrs,
                          Map<Object, Object> storageMap) {
    
    if (XML_TAG_VALUE.equals(eleName)) {
      value = sVal;
    }
    else if(XML_TAG_PSTATUS.equals(eleName)) {
      // Empty or missing status text gives null rather than the default; otherwise the text is
      // looked up by name through valueOf.
      propertyStatus = (sVal == null || sVal.length() == 0) ? null : TranslationPropertyStatus.valueOf(sVal);
    }
    else if(XML_TAG_LAST_UPDATED.equals(eleName)) {
      // stored as milliseconds since the epoch
      lastUpdated = (sVal == null || sVal.length() == 0) ? null : new Date(Long.valueOf(sVal));
    }

  }

  public void save(XMLWriter xmlWriter, XMLSerializationContext ctxt) throws IOException {

    String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
    Properties properties = XMLSerializationHelper.getHeaderAttributes(sTypeName);

    // write the header xml tag
    xmlWriter.writeStartElement(XML_TAG, properties);

    // write out the members
    saveContents(xmlWriter, ctxt);

    // end this objects xml
    xmlWriter.writeEndElement(XML_TAG);

  }

  /**
   * Same member output as the other overload, but wrapped in the caller's tag instead of the fixed
   * type tag.
   */
  public void save(XMLWriter xmlWriter, String tag, XMLSerializationContext ctxt) throws IOException {
    // write the start tag
    xmlWriter.writeStartObjectElement(tag, "2", this, ctxt);

    // write out the members
    saveContents(xmlWriter, ctxt);

    // end this objects xml
    xmlWriter.writeEndElement(tag);
  }

  public void saveContents(XMLWriter xmlWriter, XMLSerializationContext ctxt) throws IOException {
    xmlWriter.writeTextElement(XML_TAG_VALUE, value, null);
    xmlWriter.writeEnumElement(XML_TAG_PSTATUS, propertyStatus, null);
    // A null date writes a null text element; otherwise the epoch milliseconds are written as
    // decimal text, e.g. 1000 becomes "1000", which readElement parses back with Long.valueOf.
    xmlWriter.writeTextElement(XML_TAG_LAST_UPDATED, lastUpdated == null ? null : String.valueOf(lastUpdated.getTime()) , null);
    
  }

  /**
   * Nothing to do here because every field is set in readElement.
   */
  public void startElement(String eleName, Map<Object, Object> storageMap, Attributes attrs) {

  }

  public void endElement(String eleName, Map<Object, Object> storageMap) {

  }
}
