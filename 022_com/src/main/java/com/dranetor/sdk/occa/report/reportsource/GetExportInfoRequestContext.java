/*
 * Carries the two extra values of an export-info request, a format name and an info type, on top
 * of the shared RequestContext fields. Copying, cloning and content comparison each run the
 * base-class step first and then handle the two strings. XML reading runs through createMember,
 * readElement and endElement: a nested RequestContext element is captured and then copied into
 * this object when an element with an empty name ends. Writing goes through save and saveContents,
 * which emit the base contents before the two text elements.
 */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class GetExportInfoRequestContext
  extends RequestContext
  implements IGetExportInfoRequestContext, IClone, IXMLSerializable {
  private String m_ExportFormatName = null;
  private String m_ExportInfoType = null;
  /**
   * Set only by createMember when a nested RequestContext element is read, and used only by
   * endElement; copyTo, hasContent and saveContents leave it out.
   */
  private RequestContext m_RequestContext = null;

  private static final String XML_TAG = "PriteRio.GetExportInfoRequestContext";

  private static final String XML_TAG_ExportFormatName = "ExportFormatName";
  private static final String XML_TAG_ExportInfoType = "ExportInfoType";

  /**
   * Deep-copies from the source through its IClone.copyTo, so a source that does not also
   * implement IClone fails at the cast.
   */
  public GetExportInfoRequestContext(
    IGetExportInfoRequestContext src){
    ((IClone)src).copyTo(this, true);
  }
  public GetExportInfoRequestContext() {
  }
  public GetExportInfoRequestContext(RequestContext src) {
    super(src);
  }

  public Object clone(boolean deepClone) {
    IGetExportInfoRequestContext p = new GetExportInfoRequestContext();
    copyTo(p, deepClone);
    return p;
  }

  /**
   * The destination type is checked only after super.copyTo has run, so a destination of another
   * type already holds the base fields when the SDK class-cast exception is raised.
   */
  public void copyTo(Object destObject, boolean deepCopy) {
    if (destObject == null)
      throw new ReportSDKNullPointerException("CRSDK00001453");

    super.copyTo(destObject, deepCopy);

    if (destObject instanceof  IGetExportInfoRequestContext) {
      IGetExportInfoRequestContext dest = (IGetExportInfoRequestContext)destObject;

      dest.setExportFormatName(this.m_ExportFormatName);
      dest.setExportInfoType(this.m_ExportInfoType);
    } else
      throw new ReportSDKClassCastException("CRSDK00002409");
  }

  /**
   * Reports equal content only when o implements the interface, the base fields match and both
   * strings match ignoring case, so a format name of "A" matches one of "a".
   */
  public boolean hasContent(Object o) {
    if (o == null)
      return false;

    if (!(o instanceof IGetExportInfoRequestContext))
      return false;

    IGetExportInfoRequestContext src = (IGetExportInfoRequestContext) o;

    if (!super.hasContent(src))
      return false;

    if (!CloneUtil.equalStringsIgnoreCase(m_ExportFormatName,
          src.getExportFormatName()))
      return false;

    if (!CloneUtil.equalStringsIgnoreCase(m_ExportInfoType,
          src.getExportInfoType()))
      return false;

    return true;
  }

  public Object createMember(String eleName,
        Attributes attributes,
        XMLSerializationContext context,
        Map saveTable,
        boolean[] retNamespaceVerified) {

    Object map = super.createMember(eleName, attributes,
                                        context, saveTable,
                                        retNamespaceVerified);
    // Keeps the object the base class built for a nested RequestContext element so that endElement
    // can copy it into this instance later.
    if (eleName.equals("RequestContext")) {
      this.m_RequestContext = (RequestContext) map;
    }

    return map;
  }

  public void readElement(String eleName,
                            String val,
                            Attributes attributes,
                            Map saveTable) {


    // The base class sees every element first; the checks below match only the two export tags,
    // and any other name leaves both strings unchanged.
    super.readElement(eleName, val, attributes, saveTable);

    if (eleName.equals(XML_TAG_ExportFormatName)) {
      this.m_ExportFormatName = val;
    } else if (eleName.equals(XML_TAG_ExportInfoType)) {
      this.m_ExportInfoType = val;
    }
  }


  public void save(XMLWriter writer,
                     XMLSerializationContext context)
      throws IOException {
    String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
    Properties attributes = XMLSerializationHelper.getHeaderAttributes(sTypeName);

    writer.writeStartElement(XML_TAG, attributes);

    saveContents(writer, context);

    writer.writeEndElement(XML_TAG);
  }

  public void save(XMLWriter writer,
                     String tag,
                     XMLSerializationContext context)
      throws IOException {
    writer.writeStartObjectElement(tag, "2", this, context);

    saveContents(writer, context);
    writer.writeEndElement(tag);
  }

  public void saveContents(XMLWriter writer,
                             XMLSerializationContext context)
      throws IOException {

    // Base contents are written before the two text elements, inside whichever start element the
    // calling save method has opened.
    super.saveContents(writer, context);
    writer.writeTextElement(XML_TAG_ExportFormatName, m_ExportFormatName, null);
    writer.writeTextElement(XML_TAG_ExportInfoType, m_ExportInfoType, null);
  }


  /**
   * The copy runs only when an element with an empty name ends and a nested RequestContext has
   * been captured, and it is shallow; any other element end does nothing here.
   */
  public void endElement(String eleName, Map landingTable) {
    if (eleName != null &&
        eleName.length() == 0 &&
        m_RequestContext != null)
      m_RequestContext.copyTo(this, false);
  }

  public String getExportFormatName() {
    return m_ExportFormatName;
  }

  public void setExportFormatName(String exportFormatName) {
    this.m_ExportFormatName = exportFormatName;
  }

  public String getExportInfoType() {
    return m_ExportInfoType;
  }

  public void setExportInfoType(String exportInfoType) {
    this.m_ExportInfoType = exportInfoType;
  }

}
