package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/** 
* A report part navigation result.
*/
public class ReportPartNavigationResult implements IReportPartNavigationResult, IClone, IXMLSerializable
{
  public ReportPartNavigationResult(IReportPartNavigationResult src)
  {
    // Delegates to src.copyTo with a deep copy, so the drill-down context is cloned rather than
    // shared. A null src throws NullPointerException.
    src.copyTo(this, true);
  }

  public ReportPartNavigationResult()
  {
    // empty constructor
  }


  /** Returns a copy of this object.
   * @param deepClone True if the clone should be a deep clone. False otherwise.
   * @return the cloned object.
   */
  public Object clone(boolean deepClone)
  {
    // Starts from a fresh instance with default values; copyTo then overwrites all three fields.
    IReportPartNavigationResult src = new ReportPartNavigationResult();
    copyTo(src, deepClone);
    return (Object)src;
  }

  /**
   * Copies this object's data members to the given destination object.
   * @param destObject must be a class that Implements IReportPartNavigationResult.
   * @param deepCopy True if deep copy is requested. False otherwise.
   */
  @Override
  public void copyTo(Object destObject, boolean deepCopy)
  {
    if (null == destObject)
    {
      throw new ReportSDKNullPointerException("CRSDK00001458");
    }

    if (! (destObject instanceof IReportPartNavigationResult ))
    {
     throw new ReportSDKClassCastException("CRSDK00002416");
    }

    IReportPartNavigationResult dest = (IReportPartNavigationResult)destObject;

    dest.setPageNumber(this.m_nPageNumber);
    dest.setSectionNumber(this.m_nSectionNumber);
    // With a deep copy the drill-down context must implement IClone, or the cast throws
    // ClassCastException. A shallow copy makes both objects share the same instance.
    if (null != this.m_DrillDownContext)
    {
      if (deepCopy)
      {
        ITotallerNodeID cloned = (ITotallerNodeID)((IClone)m_DrillDownContext).clone(deepCopy);
        dest.setDrillDownContext(cloned);
      }
      else
      {
        dest.setDrillDownContext(m_DrillDownContext);
      }
    }
    else
    {
      // A null context is still set, so any context the destination already held is cleared.
      dest.setDrillDownContext(this.m_DrillDownContext);
    }
  }

  /** 
   * Returns the totaler drill down location the navigation targets.
   * @return the drill down location that the targeted location is in. null if DrillDown is not targeted.
   */
  public ITotallerNodeID getDrillDownContext()
  {
    return m_DrillDownContext;
  }

  /**
   * Returns which page the Report Part was on in the paged report.
   * @return the page number that the item is on. 
   * Starts at 1 for the first page of the report.
   */
  public int getPageNumber()
  {
    return m_nPageNumber;
  }

  /**
   * Returns the section the Report Part is in the requested page.
   * @return section number that the item is on.
   * Starts at 1 for the first section of the report.
   */
  public int getSectionNumber()
  {
    return m_nSectionNumber;
  }

  /**
   * Returns true if the given object has the same content as this instance.
   * @return Whether the given object's data members match this instance's.
   */
  public boolean hasContent(Object obj)
  {
    if (obj == null)
    {
      return false;
    }

    if (!(obj instanceof IReportPartNavigationResult))
    {
      return false;
    }
    final IReportPartNavigationResult theOtherObj = (IReportPartNavigationResult)obj;

    if (m_nPageNumber != theOtherObj.getPageNumber())
    {
      return false;
    }
    if (m_nSectionNumber != theOtherObj.getSectionNumber())
    {
      return false;
    }
    // The drill-down context is compared through CloneUtil.hasContent, not by reference.
    if (! CloneUtil.hasContent(m_DrillDownContext, theOtherObj.getDrillDownContext()))
    {
      return false;
    }

    return true;
  }

  /**
   * set the DrillDownContext.
   */
  public void setDrillDownContext(ITotallerNodeID newDrillDownContext)
  {
    this.m_DrillDownContext = newDrillDownContext;
  }

  /**
   * set the PageNumber.
   */
  public void setPageNumber(int newPageNumber)
  {
    this.m_nPageNumber = newPageNumber;
  }

  /**
   * set the SectionNumber.
   */
  public void setSectionNumber(int newSectionNumber)
  {
    this.m_nSectionNumber = newSectionNumber;
  }

  // START IXMLSerializable ===================================================================


  private int m_nPageNumber = 1;
  /**
   * Page and section default to 1. These defaults remain when the XML has no PageNumber or
   * SectionNumber element.
   */
  private int m_nSectionNumber = 1;
  private ITotallerNodeID m_DrillDownContext = null;

  private static final String XML_TAG = "PriteRio.ReportPartNavigationResult";
  private static final String XML_TAG_PageNumber = "PageNumber";
  private static final String XML_TAG_SectionNumber = "SectionNumber";
  private static final String XML_TAG_DrillDownContext = "DrillDownContext";



  public Object createMember(String eleName,
      Attributes attrs,
      XMLSerializationContext ctxt,
      Map objState,
      boolean[] bLoaded)
  {
    // Every child object is built by ClassFactory from its attributes. Only the one under
    // DrillDownContext is stored here; any other is returned but not kept.
    Object newObject = ClassFactory.createObject(attrs, ctxt, bLoaded);
    if (eleName.equals(XML_TAG_DrillDownContext))
    {
      this.m_DrillDownContext = (ITotallerNodeID) newObject;
    }
    return newObject;
  }

  public void startElement(String eleName, Map objState, Attributes attrs)
  {
    // empty stub
  }

  public void readElement(String eleName,
      String value,
      Attributes attrs,
      Map objState)
  {
    // Only the two integer fields are read here; the drill-down context arrives through
    // createMember.
    if (eleName.equals(XML_TAG_PageNumber))
    {
      m_nPageNumber = XMLConverter.getInt(value);
    }
    else if (eleName.equals(XML_TAG_SectionNumber))
    {
      m_nSectionNumber = XMLConverter.getInt(value);
    }
  }

  public void endElement(String eleName, Map objState)
  {
    // empty stub
  }

  public void save(XMLWriter writer, XMLSerializationContext ctxt)
      throws IOException
      {
    String className = getClass().getName();
    String sTypeName = XMLConverter.getXMLFromClassName( className );
    Properties attrs = XMLSerializationHelper.getHeaderAttributes( sTypeName );

    // Top-level form: a fixed root tag plus header attributes derived from the runtime class name.
    writer.writeStartElement( XML_TAG, attrs );
    saveContents( writer, ctxt );
    writer.writeEndElement(XML_TAG);
      }

  public void save(XMLWriter writer, String eleName, XMLSerializationContext ctxt)
      throws IOException
      {
    // Embedded form: the caller supplies the element name.
    writer.writeStartObjectElement(eleName, "2", this, ctxt);
    saveContents(writer, ctxt);
    writer.writeEndElement( eleName );
      }

  public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
      throws IOException
      {
    writer.writeIntElement( XML_TAG_PageNumber, m_nPageNumber, null );
    writer.writeIntElement( XML_TAG_SectionNumber, m_nSectionNumber, null );
    // Saving requires the drill-down context to implement IXMLSerializable, or the cast throws
    // ClassCastException.
    writer.writeObjectElement( (IXMLSerializable)m_DrillDownContext, XML_TAG_DrillDownContext, ctxt );
      }

}
