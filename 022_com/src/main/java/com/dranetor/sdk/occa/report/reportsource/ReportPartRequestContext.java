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

/**
 * Full option context for a Report Part request.
 */
public class ReportPartRequestContext extends ReportPartRequestContextBase implements IReportPartRequestContext, IClone, IXMLSerializable
{


  /**
   * Casts src to IClone and deep-copies into this after the implicit super() has set the defaults.
   * An argument whose declared type is ReportPartRequestContext picks the more specific
   * constructor below instead.
   */
  public ReportPartRequestContext(IReportPartRequestContext src)
  {
    ((IClone)src).copyTo(this, true);
  }
  public ReportPartRequestContext(RequestContext src)
  {
    // Copies only the inherited state. Bookmark stays null, search stays forward, and page number
    // and page size stay 1.
    super(src);
  }
  public ReportPartRequestContext()
  {
    super();
    // empty constructor
  }
  public ReportPartRequestContext(ReportPartRequestContext src)
  {
    // A null src is allowed: the base constructor checks for null, and this class's fields then
    // keep their defaults.
    super(src);
    if (src != null)
    {
      // The bookmark string is shared rather than copied, since String is immutable.
      this.sBookmark = src.getBookmark();
      this.bIsSearchForward = src.getIsSearchForward(); 
      this.nPageNumber = src.getPageNumber();
      this.nPageSize = src.getPageSize();
    }
  }

  public ReportPartRequestContext(ReportPartRequestContextBase src)
  {
    // Only the base state, including a deep clone of the report part IDs, is taken; the fields
    // below keep their defaults.
    super(src);
  }

  /** Returns a copy of this object.
   * @param deepClone True if the clone should be a deep clone. False otherwise.
   * @return the cloned object.
   */
  @Override
  public Object clone(boolean deepClone)
  {
    IReportPartRequestContext src = new ReportPartRequestContext();
    this.copyTo(src, deepClone);
    return (Object)src;
  }

  /**
   * Copies this object's data members to the given destination object.
   * @param deepCopy True if deep copy is requested. False otherwise.
   * @param destObject must be a class that Implements IReportPartRequestContext.
   */
  @Override
  public void copyTo(Object destObject, boolean deepCopy)
  {
    if (null == destObject)
    {
      throw new ReportSDKNullPointerException("CRSDK00001459");
    }

    // The base fields are copied before the type check. A destination that is only an
    // IReportPartRequestContextBase receives them and then gets ClassCastException.
    super.copyTo(destObject, deepCopy);

    if (! (destObject instanceof IReportPartRequestContext ))
    {
      throw new ReportSDKClassCastException("CRSDK00002417");
    }

    IReportPartRequestContext dest = (IReportPartRequestContext)destObject;

    dest.setIsSearchForward(this.bIsSearchForward);
    dest.setPageNumber(this.nPageNumber);
    dest.setPageSize(this.nPageSize);
    dest.setBookmark(this.sBookmark);
  }

  /** Returns the bookmark in the report part that the result is placed on.
   * @return Bookmark. null if it is not set.
   */
  @Override
  final public String getBookmark()
  {
    return sBookmark;
  }

  /** Returns whether the bookmark is searched forward or backward in the Report Part report.
   * @return TRUE for searching forward in the Report Part. FALSE for searching backward in the Report Part. 
   */
  @Override
  final public boolean getIsSearchForward()
  {
    return bIsSearchForward;
  }

  /**
   * Returns the first page to return.
   * @return Page Number. 
   * Starts at 1 for the first page of the Report Part.
   */
  @Override
  final public int getPageNumber()
  {
    return nPageNumber;
  }

  /**
   * The maximum number of pages to return.
   * @return number of page to return.
   */
  @Override
  final public int getPageSize()
  {
    return this.nPageSize;
  }


  /**
   * Returns true if the given object has the same content as this instance.
   * @return Whether the given object's data members match this instance's.
   */
  @Override
  public boolean hasContent(Object obj)
  {
    if (obj == null)
    {
      return false;
    }

    if (!(obj instanceof IReportPartRequestContext))
    {
      return false;
    }
    final IReportPartRequestContext theOtherObj = (IReportPartRequestContext)obj;

    if (! super.hasContent(theOtherObj))
    {
      return false;
    }

    // Both objects must match on every field and on the inherited state.
    if (this.bIsSearchForward != theOtherObj.getIsSearchForward())
    {
      return false;
    }
    if (this.nPageNumber != theOtherObj.getPageNumber())
    {
      return false;
    }
    if (this.nPageSize != theOtherObj.getPageSize())
    {
      return false;
    }
    if (! CloneUtil.equalStringsIgnoreCase(this.sBookmark, theOtherObj.getBookmark()))
    {
      return false;
    }

    return true;
  }

  /**
   * set the Bookmark.
   */
  @Override
  public void setBookmark(String newBookmark)
  {
    this.sBookmark = newBookmark;
  }

  /**
   * set the IsSearchForward.
   */
  @Override
  public void setIsSearchForward(boolean newIsSearchForward)
  {
    this.bIsSearchForward = newIsSearchForward;
  }

  /**
   * set the PageNumber.
   */
  @Override
  public void setPageNumber(int newPageNumber)
  {
    this.nPageNumber = newPageNumber;
  }

  /**
   * set the PageSize.
   */
  @Override
  public void setPageSize(int newPageSize)
  {
    this.nPageSize = newPageSize;
  }

  // START IXMLSerializable ===================================================================
  private String sBookmark = null;
  private boolean bIsSearchForward = true;
  private int nPageNumber = 1;
  /**
   * Defaults: search forward from page 1 and return one page.
   */
  private int nPageSize = 1;

  /**
   * Filled only from an Options element while reading. It is never written by saveContents.
   */
  private IReportPartRequestContext m_Options = null;

  private static final String XML_TAG = "PriteRio.ReportPartRequestContext";
  private static final String XML_TAG_Bookmark = "Bookmark";
  private static final String XML_TAG_IsSearchForward = "IsSearchForward";
  private static final String XML_TAG_PageNumber = "PageNumber";
  private static final String XML_TAG_PageSize = "PageSize";
  private static final String XML_TAG_Options = "Options";

  @Override
  public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
  {
    // The base class creates the child and stores ReportPartIDs. This class only keeps a reference
    // to an Options child.
    Object newObject = super.createMember(eleName, attrs, ctxt, objState, bLoaded);
    if (eleName.equals(XML_TAG_Options))
    {
      m_Options = (IReportPartRequestContext)newObject;
    }

    return newObject;
  }

  // startElement -- from superclass

  @Override
  public void readElement(String eleName, String value, Attributes attrs, Map objState)
  {
    // Inherited elements are handled first; the branches below cover only this class's own tags.
    super.readElement(eleName, value, attrs, objState);
    if (eleName.equals(XML_TAG_PageNumber))
    {
      this.nPageNumber = XMLConverter.getInt(value);
    }
    else if (eleName.equals(XML_TAG_PageSize))
    {
      this.nPageSize = XMLConverter.getInt(value);
    }
    else if (eleName.equals(XML_TAG_Bookmark))
    {
      sBookmark = value;
    }
    else if (eleName.equals(XML_TAG_IsSearchForward))
    {
      this.bIsSearchForward = XMLConverter.getBooleanValue(value);
    }
  }

  @Override
  public void endElement(String eleName, Map objState)
  {
    // Runs only when an element with an empty name ends. If an Options child was read, its four
    // values then replace any that were read directly from PageNumber, PageSize, IsSearchForward
    // or Bookmark.
    if (eleName != null && eleName.length() == 0)
    {
      if (m_Options != null)
      {
        this.sBookmark = m_Options.getBookmark();
        this.bIsSearchForward = m_Options.getIsSearchForward();
        this.nPageNumber = m_Options.getPageNumber();
        this.nPageSize = m_Options.getPageSize();
      }
    }
  }


  @Override
  public void save(XMLWriter writer, XMLSerializationContext ctxt)
      throws IOException
      {
    String className = getClass().getName();
    String sTypeName = XMLConverter.getXMLFromClassName( className );
    Properties attrs = XMLSerializationHelper.getHeaderAttributes( sTypeName );

    writer.writeStartElement( XML_TAG, attrs );
    saveContents( writer, ctxt );
    writer.writeEndElement(XML_TAG);
      }

  @Override
  public void save(XMLWriter writer, String eleName, XMLSerializationContext ctxt)
      throws IOException
{
    writer.writeStartObjectElement(eleName, "2", this, ctxt);
    saveContents(writer, ctxt);
    writer.writeEndElement( eleName );
}

  @Override
  public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
      throws IOException
      {
    // The inherited content, including ReportPartIDs, is written before this class's fields. The
    // state is always saved flat, never under Options.
    super.saveContents(writer,ctxt);

    writer.writeIntElement(XML_TAG_PageNumber, this.nPageNumber, null);
    writer.writeIntElement(XML_TAG_PageSize, this.nPageSize, null);
    writer.writeBooleanElement(XML_TAG_IsSearchForward, this.bIsSearchForward, null);
    writer.writeTextElement(XML_TAG_Bookmark, sBookmark, null);
      }
}
