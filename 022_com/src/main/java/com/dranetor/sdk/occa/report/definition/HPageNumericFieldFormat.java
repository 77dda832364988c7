/*
 * Extends the numeric field format with a suppress flag, a prefix and a suffix, and carries them
 * through copying, comparison and XML. copyTo, hasContent, readElement and saveContents each run
 * the NumericFieldFormat version before handling these three fields, so base and extended state
 * move together. save wraps saveContents either in a fixed root element or in a tag the caller
 * chooses. readElement recognises the names that saveContents writes, and both strings may be
 * null, which is their default.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.IXMLSerializationOptions;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class HPageNumericFieldFormat extends NumericFieldFormat implements IHPageNumericFieldFormat, IClone, IXMLSerializable, IXMLSerializationOptions
{
    public HPageNumericFieldFormat()
    {
        m_SuppressIfNoHPage = false;
        // Both strings start as null rather than empty, and copyTo, hasContent and saveContents
        // pass that null on unchanged.
        m_HPagePrefix = null;
        m_HPageSuffix = null;
        return;
    }

    public HPageNumericFieldFormat(IHPageNumericFieldFormat src)
    {
        // The implicit widening works because IHPageNumericFieldFormat extends IClone; the deep
        // copy then fills every field of the new object.
        IClone srcClone = src;
        srcClone.copyTo(this, true);
        return;
    }

    public void copyTo(Object destObject, boolean deepCopy)
    {
        IHPageNumericFieldFormat destHP;

        // Base content is copied before the type check, so a destination of the wrong type may
        // already be partly written when the exception is thrown.
        super.copyTo(destObject, deepCopy);
        if (!(destObject instanceof IHPageNumericFieldFormat))
        {
            throw new ReportSDKClassCastException("CRSDK00002204");
        }
        destHP = (IHPageNumericFieldFormat)destObject;
        destHP.setSuppressIfNoHPage(m_SuppressIfNoHPage);
        // Strings are passed by reference, but String is immutable, so shallow and deep copies
        // behave the same for these two fields.
        destHP.setHPagePrefix(m_HPagePrefix);
        destHP.setHPageSuffix(m_HPageSuffix);
    }

    public boolean getSuppressIfNoHPage()
    {
        return m_SuppressIfNoHPage;
    }

    public String getHPagePrefix()
    {
        return m_HPagePrefix;
    }

    public String getHPageSuffix()
    {
        return m_HPageSuffix;
    }

    public Object clone(boolean deepClone)
    {
        IHPageNumericFieldFormat newHP = new HPageNumericFieldFormat();
        copyTo(newHP, deepClone);
        return newHP;
    }

    public boolean hasContent(Object src)
    {
        IHPageNumericFieldFormat srcHP;

        // The instanceof test also rejects null, so no separate null check is needed before the
        // cast.
        if (!(src instanceof IHPageNumericFieldFormat))
        {
            return false;
        }
        if (!super.hasContent(src))
        {
            return false;
        }
        srcHP = (IHPageNumericFieldFormat)src;
        if (m_SuppressIfNoHPage != srcHP.getSuppressIfNoHPage())
        {
            return false;
        }
        // The strings are compared through CloneUtil.equalStrings rather than equals, so no method
        // is called on a possibly null prefix or suffix here.
        if (!CloneUtil.equalStrings(m_HPagePrefix, srcHP.getHPagePrefix()))
        {
            return false;
        }
        if (!CloneUtil.equalStrings(m_HPageSuffix, srcHP.getHPageSuffix()))
        {
            return false;
        }
        return true;
    }

    public void setSuppressIfNoHPage(boolean suppressIfNoHPage)
    {
        m_SuppressIfNoHPage = suppressIfNoHPage;
    }

    public void setHPagePrefix(String hPagePrefix)
    {
        m_HPagePrefix = hPagePrefix;
    }

    public void setHPageSuffix(String hPageSuffix)
    {
        m_HPageSuffix = hPageSuffix;
    }

    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        super.readElement(eleName, sVal, attrs, objState);
        // Of the three names handled after the base class, only SuppressIfNoHPage is parsed;
        // prefix and suffix keep the raw element text.
        if (eleName.equals("SuppressIfNoHPage"))
        {
            m_SuppressIfNoHPage = XMLConverter.getBooleanValue(sVal);
        }
        else
        {
            if (eleName.equals("HPagePrefix"))
            {
                m_HPagePrefix = sVal;
                return;
            }
            if (eleName.equals("HPageSuffix"))
            {
                m_HPageSuffix = sVal;
                return;
            }
        }
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String sTypeName;
        Properties attrs;
        sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        // The root element name is fixed; only the header attributes vary with the runtime class.
        writer.writeStartElement("PriteRio.HPageNumericFieldFormat", attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.HPageNumericFieldFormat");
        return;
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
        return;
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        super.saveContents(writer, ctxt);
        // These are written after the base content, under the same names readElement matches.
        writer.writeBooleanElement("SuppressIfNoHPage", m_SuppressIfNoHPage, null);
        writer.writeTextElement("HPagePrefix", m_HPagePrefix, null);
        writer.writeTextElement("HPageSuffix", m_HPageSuffix, null);
        return;
    }

    private boolean m_SuppressIfNoHPage;
    private String m_HPagePrefix;
    private String m_HPageSuffix;
}
