package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Class used to hold the options for exporting to editable RTF.
 */
public class EditableRTFExportFormatOptions
  extends PageBasedExportFormatOptions
  implements IEditableRTFExportFormatOptions {
  /**
   * Creates a new EditableRTFExportFormatOptions from an
   * IEditableRTFExportFormatOptions object.
   * 
   * @param src The IEditableRTFExportFormatOptions to copy from.
   */
  public EditableRTFExportFormatOptions(IEditableRTFExportFormatOptions src) {
    // easier, use the copyTo function
    src.copyTo(this, true);
  }

  /**
   * Creates a new EditableRTFExportFormatOptions.
   */
  public EditableRTFExportFormatOptions() {
  }

  /**
   * Function used to get the status of the insert page breaks in the export
   * options of the report.
   */
  public boolean getInsertPageBreaks() {
    // return the current state
    return m_InsertPageBreaks;
  }

  /**
   * Function used to set the property for the insert page breaks for the export
   * options of the report. If the value is set to true then the page breaks
   * will be inserted else the page breaks will not be inserted.
   * 
   * @param bInsertPageBreaks Boolean value to indicate whether page breaks are
   *        to be inserted or not.
   */
  public void setInsertPageBreaks(final boolean bInsertPageBreaks) {
    // set the value
    m_InsertPageBreaks = bInsertPageBreaks;
  }

  /**
   * Function used to get a duplicate copy of the export options object.
   */
  public Object clone(final boolean deepClone) {
    // create a new instance for the return object
    final IEditableRTFExportFormatOptions req =
      new EditableRTFExportFormatOptions();
    // Copying onto a fresh instance makes the clone equal to this object under hasContent.
    // deepClone is passed unchanged to copyTo and its base class.
    this.copyTo(req, deepClone);
    return req;
  }

  /**
   * Function which copies the contents of the object to the specified
   * parameter.
   */
  public void copyTo(final Object destObject, final boolean deepCopy) {
    // Both checks run before super.copyTo, so a null or wrongly typed destination throws with
    // nothing copied into it.
    if (destObject == null) {
      throw new ReportSDKNullPointerException("CRSDK00001428");
    }
    if (!(destObject instanceof IEditableRTFExportFormatOptions)) {
      throw new ReportSDKClassCastException("CRSDK00002358");
    }

    // first call the base class version of the function
    super.copyTo(destObject, deepCopy);

    // obtain the export format class
    final IEditableRTFExportFormatOptions rtfOptions =
      (IEditableRTFExportFormatOptions) destObject;
    // set the insert page breaks
    rtfOptions.setInsertPageBreaks(m_InsertPageBreaks);
  }

  /**
   * Function used to check whether two export format objects are equal or not.
   */
  public boolean hasContent(final Object obj) {
    // Unlike copyTo, a null or foreign-type argument is not an error here; it only means the
    // settings differ.
    if (obj == null) {
      return false;
    }
    if (!(obj instanceof IEditableRTFExportFormatOptions)) {
      return false;
    }
    // first call the base method
    if (!super.hasContent(obj)) {
      return false;
    }
    // set the instance for comparing
    final IEditableRTFExportFormatOptions rtfOptions =
      (IEditableRTFExportFormatOptions) obj;
    // compare whether the page breaks setting are the same or not
    if (m_InsertPageBreaks != rtfOptions.getInsertPageBreaks()) {
      return false;
    }
    return true;
  }

  /**
   * The name of the tag for insert page breaks.
   */
  private static final String XML_TAG_INSERTPAGEBREAKS = "InsertPageBreaks";
  /**
   * Flag used to indicate whether the page breaks should be inserted or not.
   */
  private boolean m_InsertPageBreaks = false;

  /**
   * The only field of this class is a simple element handled in readElement, so no child objects
   * are created while reading.
   */
  public Object createMember(String eleName, Attributes attrs,
    XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
    return null;
  }

  public void endElement(String eleName, Map objState) {
  }

  public void readElement(String eleName, String sVal, Attributes attrs,
    Map objState) {
    // The base class reads its own elements first. A missing InsertPageBreaks element leaves the
    // flag at its default of false. eleName must not be null.
    super.readElement(eleName, sVal, attrs, objState);
    // The tag must stay equal to the one written in saveContents; renaming it stops previously
    // saved documents from loading the flag.
    if (eleName.equals(XML_TAG_INSERTPAGEBREAKS)) {
      m_InsertPageBreaks = XMLConverter.getBooleanValue(sVal);
    }
  }

  public void startElement(String eleName, Map objState, Attributes attrs) {
  }

  /**
   * Function used to save the contents of the export format class.
   * 
   * @param writer The XMLWriter object in use.
   * @param ctxt The XML serialization context.
   */
  public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
    throws IOException {
    // first call the base classes function
    super.saveContents(writer, ctxt);
    // save the content
    writer.writeBooleanElement(XML_TAG_INSERTPAGEBREAKS, m_InsertPageBreaks,
      null);

  }

  /**
   * Both save overloads write their body through saveContents, so the element content is the same
   * whichever wrapper is used.
   */
  public void save(XMLWriter writer, XMLSerializationContext ctxt)
    throws IOException {
    final String sTypeName =
      XMLConverter.getXMLFromClassName(getClass().getName());
    Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
    writer.writeStartElement(sTypeName, attrs);
    // save the contents
    saveContents(writer, ctxt);
    // done, so save the end element
    writer.writeEndElement(sTypeName);
  }

  public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt)
    throws IOException {
    writer.writeStartObjectElement(sTag, "2", this, ctxt);
    // save the contents
    saveContents(writer, ctxt);
    // done, so save the end element
    writer.writeEndElement(sTag);
  }

}
