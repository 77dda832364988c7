/*
 * A ClonableMap of arbitrary keys to values, with typed get and put helpers and its own XML form.
 * Each entry becomes a Property element holding a Name and a Value child, and each child is tagged
 * with a VariantType or xsi:type attribute that says how its text is read back. While loading,
 * readElement (plain typed text) and createMember (nested objects) park the parsed name and value
 * in two fields. endElement for Property then commits the pair with put, so one Property must end
 * before the next begins. Saving walks the keys and writes each pair through saveContentsHelper.
 */
package com.dranetor.sdk.occa.report.lib;

import com.dranetor.client.helper.InternalPropertyBagHelper;
import com.dranetor.xml.serialization.SerializationHelper;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.IXMLSerializationOptions;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class PropertyBag
            extends ClonableMap<Object,Object> implements IXMLSerializable, IClone, IXMLSerializationOptions
{

    /**
     * The pending pair for the Property being parsed; both fields are cleared when that Property
     * ends, so nothing carries into the next one.
     */
    private Object m_currentName = null;
    private Object m_currentValue = null;

    private static final String NAME_TAG = "Name";
    private static final String VALUE_TAG = "Value";

    // --------------------------------
    //  Constructors
    // --------------------------------
    public PropertyBag(PropertyBag src)
    {
        super();
        // The copy is deep: this bag starts empty, so each IClone value of src is cloned into a
        // fresh object instead of being shared.
        src.copyTo(this, true);
    }

    public PropertyBag()
    {
        super();
    }

    public PropertyBag(Map defaults)
    {
        // This copy is shallow; values are shared with defaults.
        super(defaults);
    }

    //--------------------------------
    // Clone
    // --------------------------------
    @Override
    public Object clone(boolean deepClone)
    {
        // A PropertyBag is built directly, so cloning a subclass yields a plain PropertyBag.
        PropertyBag newBag = new PropertyBag();
        this.copyTo(newBag, deepClone);
        return newBag;
    }

    /* XMLSerialization code */

    public Object createMember(
            String ele,
            Attributes attrs,
            XMLSerializationContext ctxt,
            Map objState,
            boolean[] bLoaded)
    {
        // The created object becomes the pending name or value for a Name or Value child and is
        // returned to the caller; other element names still get an object, but this bag does not
        // keep it.
        Object obj = ClassFactory.createObject(attrs, ctxt, bLoaded);
        if (NAME_TAG.equals(ele))
        {
            m_currentName = obj;
        }
        else if (VALUE_TAG.equals(ele))
        {
            m_currentValue = obj;
        }
        return obj;
    }

    public void endElement(String ele, Map objState)
    {
        // Only the closing Property commits. A Property with no name is dropped, and one with a
        // name but no value stores the key with a null value.
        if (ele.equals("Property")) {

            if (m_currentName != null) {
                put(m_currentName, m_currentValue);
            }
            m_currentName = null;
            m_currentValue = null;
        }
    }

    public boolean getBooleanValue(Object key) throws NullPointerException {
        // A String value is converted through InternalPropertyBagHelper. A missing key leaves
        // null, whose unboxing throws NullPointerException, and any other non-Boolean type throws
        // ClassCastException.
        Object value = get(key);
        if (value instanceof String)
             value = InternalPropertyBagHelper.getBooleanFromString((String)value);

        return ( (Boolean) value).booleanValue();
    }

    public double getDoubleValue(Object key) throws NullPointerException {
        return ( (Number) get(key)).doubleValue();
    }

    public int getIntValue(Object key) throws NullPointerException {
        // Any Number works, narrowed by intValue: a stored Long 5000000000 comes back as
        // 705032704.
        return ( (Number) get(key)).intValue();
    }

    public long getLongValue(Object key) throws NullPointerException {
        return ( (Number) get(key)).longValue();
    }

    /**
     * Names follow HashMap iteration order, not insertion order; non-String keys are named by
     * toString, so Integer 3 becomes "3".
     */
    public IStrings getPropertyIDs() {
    IStrings IDs = new StringList();

        for (Iterator iter = keySet().iterator(); iter.hasNext(); ) {
            Object sKey = iter.next();
            String sName;
            if (sKey instanceof String) {
                sName = (String) sKey;
            }
            else {
                sName = sKey.toString();
            }
            IDs.add(sName);
        }
        return IDs;
    }

     private class StringList extends ArrayList<String>  implements IStrings
      {
          public boolean equalsIgnoreCase(IStrings srcStrings)
          {
              if (srcStrings == null)
              {
                  return false;
              }

              if (srcStrings.size() != this.size())
              {
                  return false;
              }
              for (int i = 0; i < this.size(); i++)
              {
                  // The comparison is positional and case-insensitive: ["A","b"] matches ["a","B"]
                  // but not ["b","a"].
                  if (! this.get(i).equalsIgnoreCase(srcStrings.getString(i)))
                  {
                      return false;
                  }
              }
              return true;
          }

          public String getString(int index)
          {
              return this.get(index);
          }

          public Object clone(boolean deepClone)
          {
              StringList cloneString = new StringList();
              this.copyTo(cloneString, deepClone);
              return cloneString;
          }

          public final void copyTo(Object destObject, boolean deepCopy)
          {
              // The deepCopy flag has no effect; strings are added to the destination by
              // reference.
              IStrings destStrings = (IStrings) destObject;

              //delete all the strings from destStrings
              int count = destStrings.size();
              // Removing from the last index down keeps each remaining index valid during the
              // loop.
              for (int i = count - 1; i >= 0; i--)
              {
                  destStrings.remove(i);
              }

              // copy this list to 'dest'
              count = this.size();
              for (int i = 0; i < count; i++)
              {
                  destStrings.add( this.get(i));
              }
          }

          public boolean hasContent(Object obj)
          {
              if (! (obj instanceof IStrings))
              {
                  return false;
              }

              IStrings srcStrings = (IStrings) obj;

              if (srcStrings.size() != this.size())
              {
                  return false;
              }
              for (int i = 0; i < this.size(); i++)
              {
                  if (! this.get(i).equals(srcStrings.getString(i)))
                  {
                      return false;
                  }
              }
              return true;
          }
      }

    /**
     * Returns null for a missing key or a null value; other objects go through toString, so a
     * stored Integer 42 gives "42".
     */
    public String getStringValue(Object key) {
        Object value = get(key);
        if (value instanceof String) {
            return (String) value;
        }
        return value != null ? value.toString() : null;
    }

    /**
     * The put helpers box the value so that saveContentsHelper finds a matching type; putIntValue,
     * for example, is saved with VariantType Integer.
     */
    public void putBooleanValue(Object key, boolean value){
        put(key, new Boolean(value));
    }

    public void putDoubleValue(Object key, double value){
        put(key, new Double(value));
    }

    public void putIntValue(Object key, int value){
        put(key, new Integer(value));
    }

    public void putLongValue(Object key, long value){
        put(key, new Long(value));
    }

    public void putStringValue(Object key, String value){
        // A null string is stored as "", so it saves as a String entry instead of VariantType
        // Nothing.
        if (value == null){
            value = "";
        }
        put(key, value);
    }

    public void readElement(
            String ele,
            String value,
            Attributes attrs,
            Map objState)
    {
        // Only elements with plain text arrive here. A Name with no type attribute is kept as its
        // text, while an untyped Value becomes null.
        if (ele.equals(NAME_TAG))
        {
            m_currentName = readElementHelper(value, attrs, true);
        }
        else if (ele.equals(VALUE_TAG))
        {
            m_currentValue = readElementHelper(value, attrs, false);
        }
    }

    private Object readElementHelper(String value, Attributes attrs, boolean ignoreMissingTypeAttr)
    {
        // VariantType takes precedence. xsi:type is the fallback, and it is the only type
        // attribute saveContentsHelper writes for Date and Calendar values.
        String sType = attrs.getValue("VariantType");
        if ( sType == null ) {
            sType = attrs.getValue("xsi:type");
        }
        if (sType != null) {
            if (sType.equals("Integer")) {
                return XMLConverter.getInteger(value);
            }
            else if (sType.equals("Long")) {
                    return XMLConverter.getLong(value);
            }
            else if (sType.equals("Boolean")) {
                    return XMLConverter.getBoolean(value);
            }
            else if (sType.equals("Double")) {
                    return XMLConverter.getDouble(value);
            }
            else if (sType.equals("Currency")) {
                // Currency text is read as a Double; saveContentsHelper never writes this type.
                return XMLConverter.getDouble(value);
            }
            else if (sType.equals("dateTime")) {
                return XMLConverter.getDate(value);
            }
            else if (sType.equals("String")) {
                return value;
            }
        }
        else if (ignoreMissingTypeAttr) 
        {
            // Without a type attribute the text is taken as a plain string.
            return value;
        }
        // Unknown type names end here, including Nothing. A null value saved by saveContentsHelper
        // therefore reads back as null, and a Name typed Nothing makes endElement drop the entry.
        return null;
    }

    /**
     * The element name is always PropertyBag; the class-derived type name goes only into the
     * header attributes.
     */
    public void save(XMLWriter writer,XMLSerializationContext ctxt) throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(
               this.getClass().getName());
        Properties attrs =
            SerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PropertyBag", attrs);
        saveContents(writer,ctxt);
        writer.writeEndElement("PropertyBag");
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    public void saveContents(XMLWriter writer,XMLSerializationContext ctxt) throws IOException {

        // Entries are written in HashMap iteration order; each one is a Property element wrapping
        // Name and then Value.
        Iterator e = keySet().iterator();

        while(e.hasNext()) {

            writer.writeStartElement("Property", null);
            Object sKey = e.next();

            saveContentsHelper(writer, ctxt, NAME_TAG, sKey);

            saveContentsHelper(writer, ctxt, VALUE_TAG, get(sKey));

            writer.writeEndElement("Property");
        }
    }

    /**
     * The type attribute comes from the first test that matches, in this order: null, Date,
     * Calendar, IXMLSerializable, Integer, Long, Double, String, Boolean. A value that matches
     * none, such as a Float, gets no type attribute and null text, and readElementHelper returns
     * null for such an untyped Value.
     */
    private void saveContentsHelper(XMLWriter writer, XMLSerializationContext ctxt, String elementName, Object obj) throws IOException {

        Properties attrs = new Properties();

        // Set up the attribute list and set the value
        String sVal = null;

        if ( obj == null ) {

            attrs.setProperty("VariantType", "Nothing");
        }
        else if (obj instanceof Date) {  // Special case for dates

            attrs.setProperty("xsi:type", "dateTime");
            sVal = XMLConverter.getDateString((Date)obj, writer.getSaveTimeZone());
        }
        else if ( obj instanceof Calendar ){
            attrs.setProperty("xsi:type", "dateTime");
            sVal = XMLConverter.getCalendarString((Calendar)obj);
        }
        else if ( obj instanceof IXMLSerializable ) {
            attrs.setProperty("VariantType", "Object");
        }
        else if ( obj instanceof Integer ) {
            attrs.setProperty("VariantType", "Integer");
            sVal = XMLConverter.getIntegerString((Integer) obj);
        }
        else if ( obj instanceof Long ) {
            attrs.setProperty("VariantType", "Long");
            sVal = XMLConverter.getLongString((Long) obj);
        }
        else if ( obj instanceof Double ) {
            attrs.setProperty("VariantType", "Double");
            sVal = XMLConverter.getDoubleString((Double) obj);
        }
        else if ( obj instanceof String ) {
            attrs.setProperty("VariantType", "String");
            sVal = (String) obj;
        }
        else if ( obj instanceof Boolean ) {
            attrs.setProperty("VariantType", "Boolean");
            sVal = XMLConverter.getBooleanString((Boolean) obj);
        }

        // An IXMLSerializable value keeps VariantType Object and also gets its class-derived
        // xsi:type and an id registered in the context. It then writes its own contents nested
        // inside this element.
        if ( obj instanceof IXMLSerializable ) {

            String sTypeName = XMLConverter.getXMLFromClassName(((IXMLSerializable) obj).getClass().getName());
            attrs.setProperty("xsi:type", sTypeName);
            //now add a id="x" and put the object into context
            int id = ctxt.getObjectID(obj);
            ctxt.setObject(id, obj);
            attrs.setProperty("id", String.valueOf(id));
            writer.writeStartElement(elementName, attrs);

            ((IXMLSerializable)obj).saveContents(writer, ctxt);
        }
        else {
            writer.writeStartElement(elementName, attrs);
            writer.writeText(sVal);
        }

        writer.writeEndElement(elementName);
    }

    public void startElement(String ele, Map objState, Attributes attrs)
    {
    }

    public boolean skipWritingIdenticalObject() {
        return true;
    }

}
