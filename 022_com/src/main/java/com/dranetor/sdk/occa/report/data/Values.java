package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;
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
 * This class is a collection of IValue objects.
 */
public class Values extends ReportSDKVector<IValue> implements IClone, IXMLSerializable
{
  /**
   * The tag for "is no value" flag designating whether this fields are "no value" or not
   */
  private static final String XMLTAG_IsNoValue = "IsNoValue";

  /**
   * Field designating that the current fields of this class are in fact "no value" or not
   */
  private boolean m_isNoValue = false;

  /**
   * copy constructor
   * @param src
   */
  public Values(Values src)
  {
    // Everything, including the no-value flag, is copied through copyTo.
    src.copyTo(this, true);
  }

  /**
   * Creates an empty collection of values.
   */
  public Values()
  {
  }

  /*
   * (non-Javadoc)
   * @see com.dranetor.sdk.occa.report.lib.ReportSDKVector#copyTo(java.lang.Object, boolean)
   */
  public final void copyTo(Object obj, boolean deep)
  {
    // The cast comes first, so a target that is not a Values throws before anything is copied.
    Values values = (Values) obj;
    super.copyTo(obj, deep);
    // The flag is set after the elements are copied, so the target ends up with the source's flag.
    values.m_isNoValue =    this.m_isNoValue;
  }



  /*
   * (non-Javadoc)
   * @see com.dranetor.sdk.occa.report.lib.ReportSDKVector#hasContent(java.lang.Object)
   */
  public boolean hasContent(Object obj)
  {
    // The base content, the concrete type and the no-value flag must all match.
    if (!(super.hasContent(obj)))
      return false;

    if (!(obj instanceof Values))
      return false;

    Values values = (Values) obj;
    if (this.m_isNoValue != values.m_isNoValue)
      return false;

    return true;
  }

  /*
   * Helper function to add a string as a DiscreteValue
   */
  public void add(String sValue)
  {
    // Each of these helpers goes through add(IValue), so each one also clears the no-value flag.
    ParameterFieldDiscreteValue pDiscreteValue = new ParameterFieldDiscreteValue();
    pDiscreteValue.setValue(sValue);
    this.add (pDiscreteValue);
  }


  /*
   * Helper function to add a double as a DiscreteValue
   */
  public void add(double dValue)
  {
    ParameterFieldDiscreteValue pDiscreteValue = new ParameterFieldDiscreteValue();
    pDiscreteValue.setValue( new Double (dValue) );
    this.add (pDiscreteValue);
  }

  /*
   * Helper function to add a boolean as a DiscreteValue
   */
  public void add(boolean bValue)
  {
    ParameterFieldDiscreteValue pDiscreteValue = new ParameterFieldDiscreteValue();
    pDiscreteValue.setValue(new Boolean (bValue));
    this.add (pDiscreteValue);
  }

  /*
   * Helper function to add a new Range Value
   */
  public void add (double beginValue, RangeValueBoundType lowerBoundType, double endValue, RangeValueBoundType upperBoundType)
  {
    ParameterFieldRangeValue  pRangeValue = new ParameterFieldRangeValue ();
    pRangeValue.setBeginValue( new Double (beginValue) );
    pRangeValue.setLowerBoundType(lowerBoundType);
    pRangeValue.setEndValue( new Double (endValue) );
    pRangeValue.setUpperBoundType(upperBoundType);
    add (pRangeValue);
  }

  /**
   * Helper function to add a new Range Value
   * @param beginValue the begin value of the range
   * @param lowerBoundType range bound type
   * @param endValue the end value of the range
   * @param upperBoundType range bound type
   */
  public void add (Object beginValue, RangeValueBoundType lowerBoundType, Object endValue, RangeValueBoundType upperBoundType)
  {
    ParameterFieldRangeValue  pRangeValue = new ParameterFieldRangeValue ();
    pRangeValue.setBeginValue(beginValue);
    pRangeValue.setLowerBoundType(lowerBoundType);
    pRangeValue.setEndValue(endValue);
    pRangeValue.setUpperBoundType(upperBoundType);
    add (pRangeValue);
  }


  //
  // XML Serializable methods
  //
  public Object createMember(String eleName, Attributes attrs, XMLSerializationContext xmlContext, Map objState, boolean[] success)   
  {
    // An object is created for every child element, but only "Value" elements are appended, and
    // null results are skipped. The object is returned either way.
    Object newObj = ClassFactory.createObject(attrs, xmlContext, success);
    if(eleName.equals("Value"))
    {
      if(newObj != null)
      {
        add((IValue) newObj);
      }
    }

    return newObj;
  }

  public void endElement(String eleName, Map objState)   {}

  public IValue getValue(int iVal)
  {
    return get(iVal);
  }

  public void readElement(String eleName, String value, Attributes attrs, Map objState)   
  {
    // Only the IsNoValue element is read here; the flag is set directly, without touching the
    // elements.
    if (eleName.equals (XMLTAG_IsNoValue))
    {
      this.m_isNoValue = XMLConverter.getBooleanValue(value);
    }
  }

  public void save(XMLWriter xmlwriter, XMLSerializationContext xmlContext) throws IOException
  {
    final String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
    Properties props = XMLSerializationHelper.getHeaderAttributes(sTypeName);
    xmlwriter.writeStartElement("PriteRio.Values", props);
    saveContents(xmlwriter, xmlContext);
    xmlwriter.writeEndElement("PriteRio.Values");
  }

  /**
   * Save the member at the given tag
   * @param xmlwriter writer
   * @param classname name of the tag
   * @param xmlContext serialization context
   * @throws IOException
   */
  public void save(XMLWriter xmlwriter, String classname, XMLSerializationContext xmlContext) throws IOException
  {
    xmlwriter.writeStartObjectElement(classname, "2", this, xmlContext);
    saveContents(xmlwriter, xmlContext);
    xmlwriter.writeEndElement(classname);
  }

  public void saveContents(XMLWriter xmlwriter, XMLSerializationContext xmlContext) throws IOException
  {
    // Every element must implement IXMLSerializable. Each is written under the "Value" tag that
    // createMember expects.
    final int nItems = this.size();
    for (int itemN = 0; itemN < nItems; itemN++)
    {
      ((IXMLSerializable) this.get(itemN)).save(xmlwriter, "Value", xmlContext);
    }

    // The flag is written after the values. On load, the elements are added first, and add would
    // reset the flag, so reading it last keeps the saved state.
    xmlwriter.writeBooleanElement(XMLTAG_IsNoValue, m_isNoValue, null);
  }

  public void startElement(String eleName, Map objState, Attributes attrs)   {}

  /**
   * Appends the specified element at the end of the array.
   *
   * @param element Object, to be appended to the array.
   * @return the boolean value.
   */
  public boolean add(IValue element)
  {
    // Null is rejected. Any successful add clears the flag, which keeps "no value" true only while
    // nothing has been added since it was set.
    if(element == null)
    {
      throw new ReportSDKNullPointerException("CRSDK00001375");
    }

    this.m_isNoValue = false;   //reset the no value field in case it was true
    return super.add(element);
  }


  /**
   * Adds the specified element to the array at the
   * specified position.
   *
   * @param i Position to add the element.
   * @param element Object, to be added to the array.
   */
  public void add(int i, IValue element)
  {
    if (element == null)
    {
      throw new ReportSDKNullPointerException("CRSDK00001376");
    }

    //reset the no value field in case it was true
    this.m_isNoValue = false;

    super.add(i, element);
  }


  public boolean getIsNoValue()
  {
    return this.m_isNoValue;
  }

  public void setIsNoValue(boolean isNoValue)
  {
    if (isNoValue)
    {
      // Setting the flag to true empties the collection. Setting it to false keeps the current
      // elements.
      removeAllElements();
    }

    this.m_isNoValue = isNoValue;
  }

  public void clear()
  {
    // After clear the collection is empty and the flag is false.
    m_isNoValue = false;
    super.clear();
  }
}
