package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Class used to hold the options for exporting to Excel.
 */
public class ExcelExportFormatOptions
  extends PageBasedExportFormatOptions
  implements IExcelExportFormatOptions {
  public Object clone(final boolean deepClone) {
    // create a new format option object
    final IExcelExportFormatOptions options = new ExcelExportFormatOptions();
    // copy the contents
    copyTo(options, deepClone);
    return options;
  }

  /**
   * Adding an option means updating copyTo, hasContent, readElement, saveContents and the tag
   * constants together. A field missed in one of them is silently lost on copy, compare or save.
   */
  public void copyTo(final Object destObject, final boolean deepCopy) {
    // Both type checks come before super.copyTo, so an invalid destination throws before any field
    // is written.
    if (destObject == null) {
      throw new ReportSDKNullPointerException("CRSDK00001429");
    }
    if (!(destObject instanceof IExcelExportFormatOptions)) {
      throw new ReportSDKClassCastException("CRSDK00002359");
    }
    // first copy the base class contents
    super.copyTo(destObject, deepCopy);
    // now copy the contents from this object
    final IExcelExportFormatOptions excelOptions =
      (IExcelExportFormatOptions) destObject;
    // Values go through the destination's setters, so its own argument checks apply.
    // setBaseAreaType and setExportPageAreaPairType reject null, and a null would stop the copy
    // with the earlier fields already set.
    excelOptions.setBaseAreaGroupNumber(m_BaseAreaGroupNumber);
    excelOptions.setBaseAreaType(m_BaseAreaType);
    excelOptions.setConstantColWidth(m_ConstantColWidth);
    excelOptions.setExcelTabHasColumnHeadings(m_ExcelTabHasColumnHeadings);
    excelOptions.setUseConstantColWidth(m_UseConstantColWidth);
    excelOptions.setExportPageAreaPairType(m_ExportPageAreaPairType);
    excelOptions.setShowGridlines(m_ShowGridlines);
    excelOptions.setMaintainRelativeObjectPosition(m_MaintainRelativeObjectPosition);
    excelOptions.setExportPageBreaks(m_ExportPageBreaks);
    excelOptions.setConvertDatesToStrings(m_ConvertDatesToStrings);
  }

  /**
   * All options are simple elements handled in readElement, so no child objects are created.
   */
  public Object createMember(final String eleName, final Attributes attrs,
    final XMLSerializationContext ctxt, final Map objState,
    final boolean[] bLoaded) {
    return null;
  }

  public void endElement(final String eleName, final Map objState) {
    return;

  }

  public int getBaseAreaGroupNumber() {
    return m_BaseAreaGroupNumber;
  }

  public AreaSectionKind getBaseAreaType() {
    return m_BaseAreaType;
  }

  public int getConstantColWidth() {
    return m_ConstantColWidth;
  }

  public boolean getExcelTabHasColumnHeadings() {
    return m_ExcelTabHasColumnHeadings;
  }

  public boolean getUseConstantColWidth() {
    return m_UseConstantColWidth;
  }

  /**
   * This compares every option by value, including the base class ones. A null or non-Excel
   * options object gives false rather than an exception.
   */
  public boolean hasContent(final Object obj) {
    if (obj == null) {
      return false;
    }
    if (!(obj instanceof IExcelExportFormatOptions)) {
      return false;
    }
    // first compare the base class contents
    if (!super.hasContent(obj)) {
      return false;
    }
    // now compare the given object with this one
    final IExcelExportFormatOptions excelOptions =
      (IExcelExportFormatOptions) obj;
    if (m_ExcelTabHasColumnHeadings != excelOptions.getExcelTabHasColumnHeadings()) {
      return false;
    }
    if (m_BaseAreaGroupNumber != excelOptions.getBaseAreaGroupNumber()) {
      return false;
    }
    // Area and pair kinds are compared by identity with != rather than equals(), so only the same
    // kind instance counts as a match.
    if (m_BaseAreaType != excelOptions.getBaseAreaType()) {
      return false;
    }
    if (m_ConstantColWidth != excelOptions.getConstantColWidth()) {
      return false;
    }
    if (m_UseConstantColWidth != excelOptions.getUseConstantColWidth()) {
      return false;
    }
    if (m_ExportPageAreaPairType != excelOptions.getExportPageAreaPairType()) {
      return false;
    }
    if (m_ShowGridlines != excelOptions.getShowGridlines()) {
      return false;
    }
    if (m_MaintainRelativeObjectPosition != excelOptions.getMaintainRelativeObjectPosition()) {
      return false;
    }
    if(m_ExportPageBreaks != excelOptions.getExportPageBreaks()){
    	return false;
    }
    if(m_ConvertDatesToStrings != excelOptions.getConvertDatesToStrings()){
    	return false;
    }
    return true;
  }

  /**
   * Only one branch matches per element, and unknown names are ignored. An element absent from the
   * input leaves its field at the default: headings true, width 720, area wholeReport, group 1,
   * pair oncePerReport, the rest false.
   */
  public void readElement(final String eleName, final String sVal,
    final Attributes attrs, final Map objState) {
    // first call the base class implementation
    super.readElement(eleName, sVal, attrs, objState);
    // now check for the elements of this class
    if (eleName.equals(XML_TAG_GROUPNUMBER)) {
      m_BaseAreaGroupNumber = XMLConverter.getInt(sVal);
    }
    else if (eleName.equals(XML_TAG_AREATYPE)) {
      m_BaseAreaType = AreaSectionKind.from_string(sVal);
    }
    else if (eleName.equals(XML_TAG_CONSTANTCOLWIDTH)) {
      m_ConstantColWidth = XMLConverter.getInt(sVal);
    }
    else if (eleName.equals(XML_TAG_COLHEADING)) {
      m_ExcelTabHasColumnHeadings = XMLConverter.getBooleanValue(sVal);
    }
    else if (eleName.equals(XML_TAG_USECOLWIDTH)) {
      m_UseConstantColWidth = XMLConverter.getBooleanValue(sVal);
    }
    else if (eleName.equals(XML_TAG_PAIRTYPE)) {
      m_ExportPageAreaPairType = ExportPageAreaPairKind.from_string(sVal);
    }
    else if (eleName.equals(XML_TAG_GRIDLINE)) {
      m_ShowGridlines = XMLConverter.getBooleanValue(sVal);
    }
    else if (eleName.equals(XML_TAG_POSITION)) {
      m_MaintainRelativeObjectPosition = XMLConverter.getBooleanValue(sVal);
    }
    else if(eleName.equals(XML_TAG_PAGEBREAK)){
    	m_ExportPageBreaks = XMLConverter.getBooleanValue(sVal); 
    }
    else if(eleName.equals(XML_TAG_DATETOSTRING)){
    	m_ConvertDatesToStrings = XMLConverter.getBooleanValue(sVal);
    }
  }

  /**
   * getClass() passes the runtime class name, so a subclass is converted from its own name rather
   * than this one.
   */
  public void save(final XMLWriter writer, final XMLSerializationContext ctxt)
    throws IOException {
    // first get the XML Tag name for the type
    final String sTypeName =
      XMLConverter.getXMLFromClassName(getClass().getName());
    Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
    writer.writeStartElement(sTypeName, attrs);
    // save the contents
    saveContents(writer, ctxt);
    // done, so save the end element
    writer.writeEndElement(sTypeName);
  }

  /**
   * Both save overloads share saveContents, so only the wrapping element differs.
   */
  public void save(final XMLWriter writer, final String sTag,
    final XMLSerializationContext ctxt) throws IOException {
    writer.writeStartObjectElement(sTag, "2", this, ctxt);
    // save the contents
    saveContents(writer, ctxt);
    // done, so save the end element
    writer.writeEndElement(sTag);

  }

  public void saveContents(final XMLWriter writer,
    final XMLSerializationContext ctxt) throws IOException {
    // first save the base class contents
    super.saveContents(writer, ctxt);
    // now, save the data for this class

    writer.writeIntElement(XML_TAG_GROUPNUMBER, m_BaseAreaGroupNumber, null);
    // readElement matches elements by name, so this writing order is not needed for reading by
    // this class, but each tag written must match a readElement branch.
    writer.writeEnumElement(XML_TAG_AREATYPE, m_BaseAreaType, null);
    writer.writeIntElement(XML_TAG_CONSTANTCOLWIDTH, m_ConstantColWidth, null);
    writer.writeBooleanElement(XML_TAG_COLHEADING,
      m_ExcelTabHasColumnHeadings, null);
    writer.writeBooleanElement(XML_TAG_USECOLWIDTH, m_UseConstantColWidth,
      null);
    writer.writeEnumElement(XML_TAG_PAIRTYPE, m_ExportPageAreaPairType, null);
    writer.writeBooleanElement(XML_TAG_GRIDLINE, m_ShowGridlines, null);
    writer.writeBooleanElement(XML_TAG_POSITION,
      m_MaintainRelativeObjectPosition, null);
    writer.writeBooleanElement(XML_TAG_PAGEBREAK, m_ExportPageBreaks, null);
    writer.writeBooleanElement(XML_TAG_DATETOSTRING, m_ConvertDatesToStrings, null);
  }

  /**
   * Any int is accepted, including zero and negatives. No range is enforced here or when the value
   * is read from XML.
   */
  public void setBaseAreaGroupNumber(final int groupNumber) {
    m_BaseAreaGroupNumber = groupNumber;

  }

  /**
   * This setter keeps null out, but readElement assigns the field directly and skips this check.
   */
  public void setBaseAreaType(final AreaSectionKind areaType) {
    if (areaType == null) {
      throw new ReportSDKIllegalArgumentException("CRSDK00002360");
    }
    m_BaseAreaType = areaType;
  }

  /**
   * There is no range check here: the default width is 720, and any int, including zero, is
   * stored.
   */
  public void setConstantColWidth(final int colWidth) {
    m_ConstantColWidth = colWidth;

  }

  public void setExcelTabHasColumnHeadings(final boolean hasColumnHeadings) {
    m_ExcelTabHasColumnHeadings = hasColumnHeadings;

  }

  public void setUseConstantColWidth(final boolean useContantColWidth) {
    m_UseConstantColWidth = useContantColWidth;
  }

  public void startElement(final String eleName, final Map objState,
    final Attributes attrs) {
    return;

  }

  // Private constants
  private static final String XML_TAG_COLHEADING = "ExcelTabHasColumnHeadings";
  /**
   * These strings are the XML element names in saved documents. Changing one stops existing
   * documents from loading that option, which then keeps its default.
   */
  private static final String XML_TAG_USECOLWIDTH = "UseConstantColWidth";
  private static final String XML_TAG_CONSTANTCOLWIDTH = "ConstantColWidth";
  private static final String XML_TAG_AREATYPE = "BaseAreaType";
  private static final String XML_TAG_GROUPNUMBER = "BaseAreaGroupNumber";
  private static final String XML_TAG_PAIRTYPE = "ExportPageAreaPairType";
  private static final String XML_TAG_GRIDLINE = "ShowGridlines";
  private static final String XML_TAG_POSITION = "MaintainRelativeObjectPosition";
  private static final String XML_TAG_PAGEBREAK = "ExportPageBreaks";
  private static final String XML_TAG_DATETOSTRING = "ConvertDatesToStrings";

  // Private members which hold the values for the Excel export options.

  /**
   * <STRONG>INTERNAL USE ONLY</STRONG><br>
   * Holds the value of the header in Excel dialog box.
   */
  private boolean m_ExcelTabHasColumnHeadings = true;
  /**
   * <STRONG>INTERNAL USE ONLY</STRONG><br>
   * Holds whether a constant column width is used in Excel dialog box.
   */
  private boolean m_UseConstantColWidth = false;
  /**
   * <STRONG>INTERNAL USE ONLY</STRONG><br>
   * Holds the property for the constant column width in Excel dialog box.
   */
  private int m_ConstantColWidth = 720;
  /**
   * <STRONG>INTERNAL USE ONLY</STRONG><br>
   * Holds the property for the base area type in Excel dialog box.
   */
  private AreaSectionKind m_BaseAreaType = AreaSectionKind.wholeReport;
  /**
   * <STRONG>INTERNAL USE ONLY</STRONG><br>
   * Holds the property for the group number in Excel dialog box.
   */
  private int m_BaseAreaGroupNumber = 1;
  /**
   * <STRONG>INTERNAL USE ONLY</STRONG><br>
   * Holds the property for the export page area pair type.
   */
  private ExportPageAreaPairKind m_ExportPageAreaPairType =
    ExportPageAreaPairKind.oncePerReport;
  /**
   * <STRONG>INTERNAL USE ONLY</STRONG><br>
   * Holds the property for show gridlines in Excel dialog box.
   */
  private boolean m_ShowGridlines = false;
  /**
   * <STRONG>INTERNAL USE ONLY</STRONG><br>
   * Holds the property for relative object positions in Excel dialog box.
   */
  private boolean m_MaintainRelativeObjectPosition = false;

  /**
   * <strong>INTERNAL USE ONLY</strong><br>
   * Holds the property for page breaks in the export options of the report.
   */
  private boolean m_ExportPageBreaks = false;

  /**
	 * <strong>INTERNAL USE ONLY</strong><br>
	 * Holds the property for converting dates to Strings in the export options of the report.
	 */
	private boolean m_ConvertDatesToStrings = false;

public boolean getConvertDatesToStrings() {
	return m_ConvertDatesToStrings;
}

public boolean getExportPageBreaks() {
	return m_ExportPageBreaks;
}

public void setConvertDatesToStrings(boolean bConvertDatesToStrings) {
	this.m_ConvertDatesToStrings = bConvertDatesToStrings;
}

public void setExportPageBreaks(boolean bExportPageBreaks) {
	this.m_ExportPageBreaks = bExportPageBreaks;
}
  /**
   * Creates a new ExcelExportFormatOptions from an IExcelExportFormatOptions.
   * 
   * @param src The IExcelExportFormatOptions to copy from.
   */
  public ExcelExportFormatOptions(IExcelExportFormatOptions src) {
    // easier, just use copyTo()
    src.copyTo(this, true);
  }

  /**
   * Creates a new ExcelExportFormatOptions.
   */
  public ExcelExportFormatOptions() {
  }

  public ExportPageAreaPairKind getExportPageAreaPairType() {
    return m_ExportPageAreaPairType;
  }

  public boolean getShowGridlines() {
    return m_ShowGridlines;
  }
  
  public boolean getMaintainRelativeObjectPosition() {
    return m_MaintainRelativeObjectPosition;
  }

  /**
   * The same null rule applies as in setBaseAreaType, and readElement again writes the field
   * directly without this check.
   */
  public void setExportPageAreaPairType(
    final ExportPageAreaPairKind exportPageAreaType) {
    if (exportPageAreaType == null) {
      throw new ReportSDKIllegalArgumentException("CRSDK00002361");
    }
    m_ExportPageAreaPairType = exportPageAreaType;
  }

  public void setShowGridlines(final boolean showGridlines) {
    m_ShowGridlines = showGridlines;
  }
  
  public void setMaintainRelativeObjectPosition(final boolean maintainRelativeObjectPosition) {
    m_MaintainRelativeObjectPosition = maintainRelativeObjectPosition;
  }
}
