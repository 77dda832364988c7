package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.IXMLSerializationOptions;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Date/time formatting for a field: separator text, date/time order and optional condition
 * formulas. The object round-trips through XML and is compared by value in hasContent.
 */
public class DateTimeFieldFormat implements IDateTimeFieldFormat, IClone, IXMLSerializable, IXMLSerializationOptions
{

    /**
     * Defaults are set first and then overwritten by a deep copy from src. A null src throws
     * NullPointerException at the copyTo call.
     */
    public DateTimeFieldFormat(IDateTimeFieldFormat src)
    {
    		m_DateTimeOrder = DateTimeOrder.dateThenTime;
    		m_DateTimeSeparator = null;
    		m_ConditionFormulas = null;
        src.copyTo(this, true);
    }
    public DateTimeFieldFormat()
    {
    		m_DateTimeOrder = DateTimeOrder.dateThenTime;
    		m_DateTimeSeparator = null;
    		m_ConditionFormulas = null;
    }
    
    /**
     * Unlike the no-argument constructor, which leaves the separator null, this one starts it at
     * two spaces.
     */
    public DateTimeFieldFormat(Locale locale)
    {
    		m_DateTimeOrder = DateTimeOrder.dateThenTime;
    		m_DateTimeSeparator = "  ";
    		m_ConditionFormulas = null;
    }

    public Object clone(boolean deepClone)
    {
        IDateTimeFieldFormat dateTimeFieldFormat = new DateTimeFieldFormat();
        copyTo((Object) dateTimeFieldFormat, deepClone);
        return dateTimeFieldFormat;
    }

    /**
     * The destination must be a non-null IDateTimeFieldFormat; otherwise this throws. Separator
     * and order are always copied. Condition formulas are deep-copied only when this object has
     * some. Otherwise the destination gets the same reference, or null.
     */
    public void copyTo(Object destObject, boolean deepCopy)
    {
        if (destObject == null)
        {
            throw new ReportSDKNullPointerException("CRSDK00001395");
        }
        if (!(destObject instanceof IDateTimeFieldFormat))
        {
            throw new ReportSDKClassCastException("CRSDK00002155");
        }
        IDateTimeFieldFormat destDateTimeFieldFormat = (IDateTimeFieldFormat) destObject;
        destDateTimeFieldFormat.setDateTimeSeparator(m_DateTimeSeparator);
        destDateTimeFieldFormat.setDateTimeOrder(m_DateTimeOrder);
        if ((m_ConditionFormulas != null) && deepCopy)
        {
            // On a DateTimeFieldFormat destination, getConditionFormulas creates an empty
            // collection if none exists. The existing collection is then filled in place where
            // CloneUtil allows it; otherwise it is replaced with a clone.
            if (CloneUtil.canCopyTo((Object) m_ConditionFormulas, (Object) destDateTimeFieldFormat.getConditionFormulas()))
            {
                m_ConditionFormulas.copyTo((Object) destDateTimeFieldFormat.getConditionFormulas(), deepCopy);
            }
            else
            {
                destDateTimeFieldFormat.setConditionFormulas((DateTimeFieldFormatConditionFormulas) m_ConditionFormulas.clone(deepCopy));
            }
        }
        else
        {
            destDateTimeFieldFormat.setConditionFormulas(m_ConditionFormulas);
        }
    }

    /**
     * Only a ConditionFormulas element yields a member. If the factory returns null, the current
     * formulas stay as they were.
     */
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
    {
        Object newObj = null;
        if (eleName.equals("ConditionFormulas"))
        {
            newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
            if (newObj != null)
            {
            		m_ConditionFormulas = (DateTimeFieldFormatConditionFormulas) newObj;
            }
        }
        return newObj;
    }

    public void endElement(String eleName, Map objState)
    {
    }

    /**
     * Lazy creation means this getter never returns null, but calling it changes the object's
     * state.
     */
    public DateTimeFieldFormatConditionFormulas getConditionFormulas()
    {
        if (m_ConditionFormulas == null)
        {
            m_ConditionFormulas = new DateTimeFieldFormatConditionFormulas();
        }
        return m_ConditionFormulas;
    }

    public DateTimeOrder getDateTimeOrder()
    {
        return m_DateTimeOrder;
    }

    public String getDateTimeSeparator()
    {
        return m_DateTimeSeparator;
    }

    /**
     * True only when order, separator and condition formulas all match. Null and
     * non-IDateTimeFieldFormat arguments give false.
     */
    public boolean hasContent(Object srcDateTimeFieldFormat)
    {
        if (srcDateTimeFieldFormat == null)
        {
            return false;
        }
        IDateTimeFieldFormat dateTimeFieldFormat;
        if (srcDateTimeFieldFormat instanceof IDateTimeFieldFormat)
        {
            dateTimeFieldFormat = (IDateTimeFieldFormat) srcDateTimeFieldFormat;
        }
        else
        {
            return false;
        }
        if (m_DateTimeOrder != dateTimeFieldFormat.getDateTimeOrder())
        {
            return false;
        }
        if (!CloneUtil.equalStrings(m_DateTimeSeparator, dateTimeFieldFormat.getDateTimeSeparator()))
        {
            return false;
        }
        DateTimeFieldFormatConditionFormulas formulas = null;
        // Reads the raw field of another DateTimeFieldFormat so that comparing does not create an
        // empty collection on it. A null field is therefore compared as null.
        if (dateTimeFieldFormat instanceof DateTimeFieldFormat)
        {
        		formulas = ((DateTimeFieldFormat) dateTimeFieldFormat).internalGetConditionFormulas();
        }
        else
        {
        		formulas = dateTimeFieldFormat.getConditionFormulas();
        }
        if (!CloneUtil.hasContent((Object) m_ConditionFormulas, (Object) formulas))
        {
            return false;
        }
        return true;
    }

    /**
     * Raw field access without lazy creation. May return null.
     */
    DateTimeFieldFormatConditionFormulas internalGetConditionFormulas()
    {
        return m_ConditionFormulas;
    }

    /**
     * Unknown element names are ignored.
     */
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        if (eleName.equals("DateTimeOrder"))
        {
        		m_DateTimeOrder = DateTimeOrder.from_string(sVal);
        }
        else if (eleName.equals("DateTimeSeparator"))
        {
        		m_DateTimeSeparator = sVal;
        }
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        // The top-level tag is a fixed name, while the header attributes use the name derived from
        // the runtime class.
        writer.writeStartElement("PriteRio.DateTimeFieldFormat", attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.DateTimeFieldFormat");
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeTextElement("DateTimeSeparator", this.getDateTimeSeparator(), null);
        writer.writeEnumElement("DateTimeOrder", m_DateTimeOrder, null);
        // A null or empty formula collection is written the same way as no collection at all.
        writer.writeObjectElement((m_ConditionFormulas == null || m_ConditionFormulas.count() <= 0) ? null : m_ConditionFormulas, "ConditionFormulas", ctxt);
    }

    public void setConditionFormulas(DateTimeFieldFormatConditionFormulas conditionFormulas)
    {
    		m_ConditionFormulas = conditionFormulas;
    }

    /**
     * Null is rejected, so the order can be set only to a real value through this setter.
     */
    public void setDateTimeOrder(DateTimeOrder dateTimeOrder)
    {
    		if (dateTimeOrder == null)
        {
            throw new ReportSDKIllegalArgumentException("CRSDK00002156");
        }
        m_DateTimeOrder = dateTimeOrder;
    }

    public void setDateTimeSeparator(String dateTimeSeparator)
    {
        m_DateTimeSeparator = dateTimeSeparator;
    }

    public boolean skipWritingIdenticalObject()
    {
        return true;
    }
    
    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }
    
    private DateTimeOrder m_DateTimeOrder;
    private DateTimeFieldFormatConditionFormulas m_ConditionFormulas;
    private String m_DateTimeSeparator;
}
