package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Implements <code>ICrossTabGridLineFormattingInfo</code> interface.
 *
 */
public class CrossTabGridLineFormattingInfo implements ICrossTabGridLineFormattingInfo, IXMLSerializable
{
  /**
   * Constructor
   */
  public CrossTabGridLineFormattingInfo()
  {
    // Fills one default entry per slot because getGridLineOptionsByType indexes the list by
    // lineType.value(), so every type value used must be below 20.
    for (int i=0; i<20; i++)
    {
      ICrossTabGridLineOptions lineOptions = new CrossTabGridLineOptions();
      m_GridLineOptionsList.add(lineOptions);
    }
  }

  /**
   * Copy Constructor
   * @param src The object to clone from
   */
  public CrossTabGridLineFormattingInfo (CrossTabGridLineFormattingInfo src)
  {
    // With a null source the list stays empty, unlike the no-argument constructor, which always
    // starts with 20 entries.
    if (src == null)
      return;

    // copyTo fills existing entries, so provide one per source entry
    for (int i=0; i<src.m_GridLineOptionsList.size(); i++)
    {
      m_GridLineOptionsList.add(new CrossTabGridLineOptions());
    }

    // copyTo copies field values into the entries added above, so this object never shares an
    // entry instance with the source.
    final boolean deepCopy = true;
    src.copyTo(this, deepCopy);
  }

  /**
   * Gets a <code>CrossTabGridLineOptions</code> object representing the grid line for a given
   * grid line type.
   *
   * @param lineType the grid line type.
   * @return a <code>CrossTabGridLineOptions</code> object.
   */
  public ICrossTabGridLineOptions getGridLineOptionsByType(CrossTabGridLineType lineType)
  {
    // No bounds check: lineType.value() is used directly as the list index, so the list must
    // already hold an entry at that position or ArrayList throws IndexOutOfBoundsException.
    return m_GridLineOptionsList.get(lineType.value());
  }

  /**
   * Sets a <code>CrossTabGridLineOptions</code> object representing the grid line for a given
   * grid line type.
   *
   * @param lineType the grid line type.
   * @param newOptions the <code>CrossTabGridLineOptions</code> representing the new grid line.
   */
  public void setGridLineOptionsByType(CrossTabGridLineType lineType,
                          ICrossTabGridLineOptions newOptions)
  {
    // The passed instance is stored as given, not copied, so later changes to newOptions show
    // through this object.
    m_GridLineOptionsList.set(lineType.value(), newOptions);
  }

  /**
   * Get the <code>CrossTabGridLineOptions</code> list representing the format of
   * the crosstab grid lines.
   */
  public List<ICrossTabGridLineOptions> getGridLineOptionsList()
  {
    // Returns the live list rather than a copy. copyTo and hasContent on another instance read and
    // write entries through this reference.
    return m_GridLineOptionsList;
  }

////////////////////////////////////////////////////////////////////////////////
// IClone interface implementation
////////////////////////////////////////////////////////////////////////////////

  /**
   * Creates a clone of this <code>IClone</code>.
   * @param deepClone clone subobject
   * @return the return value is a cloned copy of this <code>IClone</code>.
   */
  public Object clone(boolean deepClone)
  {
    // Starts from the 20 default entries so copyTo has an existing destination entry to fill at
    // each index.
    ICrossTabGridLineFormattingInfo newInfo = new CrossTabGridLineFormattingInfo();

    copyTo(newInfo, deepClone);
    return newInfo;
  }

  /**
   * Copies this <code>IClone</code> to destinationObject.
   * @param destObject the <code>IClone</code> object being copied to.
   * @param deepCopy deep copy if true
   * @exception ReportSDKNullPointerException in case destinationObject is
   *                                          null
   */
  public void copyTo(Object destObject, boolean deepCopy)
  {
    if (destObject == null)
    {
      throw new ReportSDKNullPointerException("CRSDK00001390");
    }

    if (destObject instanceof ICrossTabGridLineFormattingInfo == false)
    {
      throw new ReportSDKClassCastException("CRSDK00002120");
    }

    // The destination is filled in place through its own list. It must hold at least as many
    // entries as this one, and any destination entries beyond this list's size are left untouched.
    List<ICrossTabGridLineOptions> destOptionsList = ((ICrossTabGridLineFormattingInfo)destObject).getGridLineOptionsList();
    if (destOptionsList == null)
    {
      throw new ReportSDKNullPointerException("CRSDK00001391");
    }

    int size = m_GridLineOptionsList.size();

    // This list's size drives the loop, so only the first size entries of the destination change.
    for (int i=0; i< size; i++)
    {
      ICrossTabGridLineOptions destOptions = destOptionsList.get(i);
      ICrossTabGridLineOptions srcOptions = m_GridLineOptionsList.get(i);
      // Each source entry writes its fields into the matching destination entry, keeping index
      // positions, and with them line types, aligned.
      srcOptions.copyTo(destOptions, deepCopy);
    }
  }

  /**
   * Indicates if this <code>IClone</code> contains the same data as
   * compareObject, but might not be the same object
   * @param otherObject the object to be compared to this <code>IClone</code>.
   * @return true if this object has the same content as that of the object passed
   * as the parameter.
   */
  public boolean hasContent(Object otherObject)
  {
    if (otherObject == null)
      return false;

    if (otherObject instanceof ICrossTabGridLineFormattingInfo == false)
      return false;

    List<ICrossTabGridLineOptions> otherOptionsList = ((ICrossTabGridLineFormattingInfo)otherObject).getGridLineOptionsList();
    if (otherOptionsList == null)
      return false;
    // Only this object's entries are compared. Entries the other list holds beyond this size do
    // not affect the result.
    int size = m_GridLineOptionsList.size();
    for (int i=0; i<size; i++)
    {
      ICrossTabGridLineOptions originalOptions = m_GridLineOptionsList.get(i);
      ICrossTabGridLineOptions otherOptions = otherOptionsList.get(i);
      if (!originalOptions.hasContent(otherOptions))
        return false;
    }

    return true;
  }

////////////////////////////////////////////////////////////////////////////////
// IXMLSerializable interface implementation
////////////////////////////////////////////////////////////////////////////////

  private static final String XML_TAG_CROSSTAB_GRIDLINEFORMATTINGINFO = "CrosstabGridLineFormattingInfo";
  /**
   * createMember matches child elements on this name. saveContents writes every entry under it.
   */
  private static final String XML_TAG_CROSSTAB_GRIDLINEOPTIONS = "CrosstabGridLineOptions";

  /**
   * Creates an object from an XML element tagName.
   * @param eleName the XML element tag name
   * @param attrs the list of XML attributes associated with element tagName
   * @param ctxt a context object containing useful information such as class loader
   * @param objState map use to share the state across createMember calls
   * @param bLoaded boolean[] bLoaded
   * @return the object created.
   */
  public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
  {
    // An object is built for every child element, but only grid line option elements are added to
    // the list.
    Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);

    if (eleName.equals(XML_TAG_CROSSTAB_GRIDLINEOPTIONS) == true)
    {
      ICrossTabGridLineOptions lineOptions = (ICrossTabGridLineOptions) newObj;
      // Entries are appended in document order, so an entry's position in the XML becomes its line
      // type index.
      m_GridLineOptionsList.add(lineOptions);
    }
    return newObj;

  }

  /**
   * Called before element tagName and after XML element tagName is processed by XMLParser.
   * @param eleName XML element tag name
   * @param objState map use to share the state across createMember calls.
   * @param attrs list of XML attributes.
   */
  public void startElement(String eleName, Map objState, Attributes attrs)
  {
    // Empties the list so that entries read by createMember replace the 20 defaults instead of
    // following them.
    if (eleName.equals(XML_TAG_CROSSTAB_GRIDLINEFORMATTINGINFO) == true)
    {
      m_GridLineOptionsList.clear();
    }
  }

  /**
   * Called after the element is processed by XMLParser.
   * @param eleName XML element name
   * @param objState map use to share the state across createMember calls.
   */
  public void endElement(String eleName, Map objState)
  {
  }

  /**
   * Read string value sVal from an XML element tag eleName.
   * @param eleName XML element tag name
   * @param sVal the content of the XML element
   * @param attrs collection of attributes associated with the XML element
   * @param objState map use to share the state across createMember calls.
   */
  public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
  {
  }

  /**
  * Saves an object to an XML stream using header attributes read from in.
  * @param writer a stream to which XML elements are being written to
  * @param ctxt context information such as the schema version of object and dependencies
  * @exception IOException thrown from in and out
  */
  public void save( XMLWriter writer, XMLSerializationContext ctxt ) throws IOException
  {
    // The element is named after the runtime class, and header attributes are built for that name.
    String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
    Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
    writer.writeStartElement(sTypeName, attrs);

    saveContents(writer, ctxt);

    writer.writeEndElement(sTypeName);
  }

  /**
  * Saves an object to an XML stream without using header attributes.
  * @param writer a stream to which XML elements are being written to
  * @param sTag the XML element tag under which this object is being saved under.
  * @param ctxt context information such as the schema version of object and dependencies
  * @exception IOException thrown from in and out
  */
  public void save( XMLWriter writer, String sTag, XMLSerializationContext ctxt ) throws IOException
  {
     writer.writeStartObjectElement(sTag, "2", this, ctxt);

     saveContents(writer, ctxt);

     writer.writeEndElement(sTag);
  }


  /**
  * Saves the contents of an object to an XML stream
  * @param writer a stream to which XML elements are being written to
  * @param ctxt context information such as the schema version of object and dependencies
  * @exception IOException thrown from in and out
  */
  public void saveContents( XMLWriter writer, XMLSerializationContext ctxt ) throws IOException
  {
    // write container start tag
    writer.writeStartElement(XML_TAG_CROSSTAB_GRIDLINEFORMATTINGINFO, null);
    // write GridLineOptionsList
    int size = m_GridLineOptionsList.size();

    for (int i=0; i<size; i++)
    {
      // Each entry must implement IXMLSerializable for this cast. Writing in list order keeps each
      // entry at the index the reader will assign it.
      writer.writeObjectElement((IXMLSerializable) m_GridLineOptionsList.get(i), XML_TAG_CROSSTAB_GRIDLINEOPTIONS, ctxt);
    }
    // write container end tag
    writer.writeEndElement(XML_TAG_CROSSTAB_GRIDLINEFORMATTINGINFO);

  }

  /**
   * The list index equals CrossTabGridLineType.value(). The field is package-private, so the copy
   * constructor reads the source's list directly.
   */
  List<ICrossTabGridLineOptions> m_GridLineOptionsList = new ArrayList<ICrossTabGridLineOptions>();
}
