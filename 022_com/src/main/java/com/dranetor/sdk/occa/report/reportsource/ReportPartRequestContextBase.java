package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.sdk.occa.report.definition.ReportPartIDs;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Abstract Full option context for a Report Part request.
 */
public abstract class ReportPartRequestContextBase extends RequestContextBase implements IReportPartRequestContextBase, IClone, IXMLSerializable
{


  /** Cloning is not supported by this abstract base.
   * @param deepClone True if the clone should be a deep clone. False otherwise.
   * @return always null.
   */
  @Override
  public Object clone(boolean deepClone)
  {
    // Returns null, so every concrete subclass must override clone; ReportPartRequestContext does.
    return null;
  }

  /**
   * Copies this object's data members to the given destination object.
   * @param destObject the object to which the data members of this object are to be copied.
   * @param deepCopy True if deep copy is requested. False otherwise.
   * Null pointer Exception if the destination object is null.
   * Class Cast Exception if the destination object does not implement IReportPartRequestContextBase.
   */
  @Override
  public void copyTo(Object destObject, boolean deepCopy)
  {
    if (null == destObject)
    {
      throw new ReportSDKNullPointerException("CRSDK00001460");
    }

    // The inherited fields are copied before the type check. A wrong destination type fails only
    // after that partial copy.
    super.copyTo(destObject, deepCopy);

    if (! (destObject instanceof IReportPartRequestContextBase ))
    {
      throw new ReportSDKClassCastException("CRSDK00002418");
    }

    IReportPartRequestContextBase dest = (IReportPartRequestContextBase)destObject;

    if (null != this.m_ReportPartIDs)
    {
      // A deep copy clones the IDs; a shallow copy shares the same ReportPartIDs with the
      // destination.
      if (deepCopy)
      {
        ReportPartIDs cloned = (ReportPartIDs)m_ReportPartIDs.clone(deepCopy);
        dest.setReportPartIDs(cloned);
      }
      else
      {
        dest.setReportPartIDs(m_ReportPartIDs);
      }
    }
    else
    {
      // A null value is still passed on, so any IDs the destination already held are cleared.
      dest.setReportPartIDs(this.m_ReportPartIDs);
    }
  }

  /**
   * Returns the report part IDs of the request.
   * @return ReportPartIDs. null if not set.
   */
  public ReportPartIDs getReportPartIDs()
  {
    return m_ReportPartIDs;
  }

  private ReportPartIDs m_ReportPartIDs = null;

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

    if (!(obj instanceof IReportPartRequestContextBase))
    {
      return false;
    }
    final IReportPartRequestContextBase theOtherObj = (IReportPartRequestContextBase)obj;

    if (! super.hasContent(theOtherObj))
    {
      return false;
    }

    if (! CloneUtil.hasContent(m_ReportPartIDs, theOtherObj.getReportPartIDs()))
    {
      return false;
    }

    return true;
  }

  /**
   * set the ReportPartIDs.
   */
  @Override
  public void setReportPartIDs(ReportPartIDs newReportPartIDs)
  {
    this.m_ReportPartIDs = newReportPartIDs;
  }


  /**
   * Default constructor.
   */
  public ReportPartRequestContextBase()
  {
    super();
    // empty constructor
  }

  public ReportPartRequestContextBase(ReportPartRequestContextBase src)
  {
    super(src);
    if (null != src)
    {
      ReportPartIDs srcIDs = src.getReportPartIDs();
      if (null != srcIDs)
      {
        // Always deep-clones the IDs, whatever the caller intends. A null src, or null IDs, leaves
        // the field null.
        this.m_ReportPartIDs = (ReportPartIDs)srcIDs.clone(true);
      }
    }
  }

  /**
   * Constructor.
   */
  public ReportPartRequestContextBase(RequestContextBase src)
  {
    // Only the inherited state is taken; the report part IDs stay null.
    super(src);
  }

  // START IXMLSerializable ===================================================================

  private static final String XML_TAG_ReportPartIDs = "ReportPartIDs";

  @Override
  public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
  {
    Object newObject = super.createMember(eleName, attrs, ctxt, objState, bLoaded);
    if (eleName.equals(XML_TAG_ReportPartIDs))
    {
      m_ReportPartIDs = (ReportPartIDs)newObject;
    }

    return newObject;
  }


  // startElement -- from superclass

  @Override
  public void readElement(String eleName, String value, Attributes attrs, Map objState)
  {
    super.readElement(eleName, value, attrs, objState);
  }

  // endElement -- from superclass

  @Override
  public void save(XMLWriter writer, XMLSerializationContext ctxt)
      throws IOException
      {
    // Writes nothing. Only a subclass's override emits a root element.
    return;
      }

  @Override
  public void save(XMLWriter writer, String eleName, XMLSerializationContext ctxt)
      throws IOException
{
    // Writes the contents without a wrapping start and end element; eleName is not used here.
    saveContents(writer, ctxt);
}

  @Override
  public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
      throws IOException
      {
    super.saveContents(writer,ctxt);
    // The IDs are written after the inherited content under the ReportPartIDs tag.
    writer.writeObjectElement(this.m_ReportPartIDs, XML_TAG_ReportPartIDs, ctxt);
      }
}
