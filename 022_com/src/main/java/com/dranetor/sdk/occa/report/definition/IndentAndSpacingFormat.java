/*
 * Holds paragraph indent and line-spacing settings and moves them between objects and XML. The
 * setters enforce ranges: no negative left indent, right indent or line spacing, and no null
 * spacing type. copyTo goes through those setters, while readElement writes the fields directly
 * from parsed text. saveContents writes line spacing either as a double or, when the fixed-point
 * flag is set, as an integer from NumberUtil; readElement tells the two forms apart by whether the
 * text is a whole number.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.reports.common.NumberUtil;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.IXMLSerializationOptions;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class IndentAndSpacingFormat implements IIndentAndSpacingFormat, IClone, IXMLSerializable, IXMLSerializationOptions
{
    /**
     * Returns true for every instance; what this option changes is decided by the serializer that
     * queries IXMLSerializationOptions.
     */
    public boolean skipWritingIdenticalObject()
    {
        return true;
    }

    public IndentAndSpacingFormat(IIndentAndSpacingFormat src)
    {
        // Defaults are set first because copyTo leaves out the fixed-point flag, so a copy always
        // starts with it off; the other fields are then overwritten from src.
        m_FirstLineIndent = 0;
        m_LeftIndent = 0;
        m_RightIndent = 0;
        m_LineSpacing = 1.0D;
        m_LineSpacingType = LineSpacingType.multipleSpacing;
        m_saveAsFixedPoint = false;
        IClone srcClone = src;
        srcClone.copyTo(this, true);
        return;
    }

    public IndentAndSpacingFormat()
    {
        m_FirstLineIndent = 0;
        m_LeftIndent = 0;
        m_RightIndent = 0;
        m_LineSpacing = 1.0D;
        m_LineSpacingType = LineSpacingType.multipleSpacing;
        m_saveAsFixedPoint = false;
        return;
    }

    public Object clone(boolean deepClone)
    {
        IIndentAndSpacingFormat indentAndSpacingFormat = new IndentAndSpacingFormat();
        copyTo(indentAndSpacingFormat, deepClone);
        return indentAndSpacingFormat;
    }

    public void copyTo(Object destObject, boolean deepCopy)
    {
        IIndentAndSpacingFormat destIndentAndSpacingFormat;

        // Null is rejected on its own, so it raises the SDK null-pointer exception rather than the
        // class-cast one.
        if (destObject == null)
        {
            throw new ReportSDKNullPointerException("CRSDK00001399");
        }
        if (!(destObject instanceof IIndentAndSpacingFormat))
        {
            throw new ReportSDKClassCastException("CRSDK00002209");
        }
        destIndentAndSpacingFormat = (IIndentAndSpacingFormat)destObject;
        // When the destination is this class, its setters reject a negative left indent, right
        // indent or line spacing with ReportSDKIllegalArgumentException; such values can only be
        // present here if readElement loaded them.
        destIndentAndSpacingFormat.setFirstLineIndent(m_FirstLineIndent);
        destIndentAndSpacingFormat.setLeftIndent(m_LeftIndent);
        destIndentAndSpacingFormat.setRightIndent(m_RightIndent);
        destIndentAndSpacingFormat.setLineSpacing(m_LineSpacing);
        destIndentAndSpacingFormat.setLineSpacingType(m_LineSpacingType);
    }

    /**
     * Returns null for every element, since all values are plain text elements handled by
     * readElement.
     */
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean bLoaded[])
    {
        return null;
    }

    public void endElement(String eleName, Map objState)
    {
    }

    public int getFirstLineIndent()
    {
        return m_FirstLineIndent;
    }

    public int getLeftIndent()
    {
        return m_LeftIndent;
    }

    public double getLineSpacing()
    {
        return m_LineSpacing;
    }

    public LineSpacingType getLineSpacingType()
    {
        return m_LineSpacingType;
    }

    public int getRightIndent()
    {
        return m_RightIndent;
    }

    /**
     * Works as an equality check on the five stored values; the fixed-point flag is ignored, and
     * line spacing uses exact double equality with no tolerance.
     */
    public boolean hasContent(Object srcIndentAndSpacingFormat)
    {
        IIndentAndSpacingFormat indentAndSpacingFormat;

        if (srcIndentAndSpacingFormat == null)
        {
            return false;
        }
        if (!(srcIndentAndSpacingFormat instanceof IIndentAndSpacingFormat))
        {
            return false;
        }
        indentAndSpacingFormat = (IIndentAndSpacingFormat)srcIndentAndSpacingFormat;
        if (m_FirstLineIndent != indentAndSpacingFormat.getFirstLineIndent())
        {
            return false;
        }
        if (m_LeftIndent != indentAndSpacingFormat.getLeftIndent())
        {
            return false;
        }
        if (m_RightIndent != indentAndSpacingFormat.getRightIndent())
        {
            return false;
        }
        if (m_LineSpacing != indentAndSpacingFormat.getLineSpacing())
        {
            return false;
        }
        if (m_LineSpacingType != indentAndSpacingFormat.getLineSpacingType())
        {
            return false;
        }
        return true;
    }

    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        // Values are stored without the setters' range checks, so a negative indent in the XML is
        // kept as is.
        if (eleName.equals("FirstLineIndent"))
        {
            m_FirstLineIndent = XMLConverter.getInt(sVal);
        }
        else
        {
            if (eleName.equals("LeftIndent"))
            {
                m_LeftIndent = XMLConverter.getInt(sVal);
            }
            else
            {
                if (eleName.equals("RightIndent"))
                {
                    m_RightIndent = XMLConverter.getInt(sVal);
                }
                else
                {
                    // Example: the text 98304 is a whole number and becomes 98304 / 65536 = 1.5,
                    // while the text 1.5 is parsed as a double; both give the same spacing.
                    if (eleName.equals("LineSpacing"))
                    {
                        // A whole number is the 16.16 fixed-point form saveContents writes when
                        // the flag is set; a double is always written with a decimal point.
                        m_LineSpacing = sVal.trim().matches("-?\\d+") ? XMLConverter.getInt(sVal) / 65536.0D
                            : XMLConverter.getDoubleValue(sVal);
                    }
                    else
                    {
                        if (eleName.equals("LineSpacingType"))
                        {
                            // The parsed enum is stored without the null check that
                            // setLineSpacingType applies.
                            m_LineSpacingType = LineSpacingType.from_string(sVal);
                            return;
                        }
                    }
                }
            }
        }
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String sTypeName;
        Properties attrs;
        sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PriteRio.IndentAndSpacingFormat", attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.IndentAndSpacingFormat");
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        // The caller picks the tag, and writeStartObjectElement receives this object and the
        // context to open the element.
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeIntElement("FirstLineIndent", m_FirstLineIndent, null);
        writer.writeIntElement("LeftIndent", m_LeftIndent, null);
        writer.writeIntElement("RightIndent", m_RightIndent, null);
        if(m_saveAsFixedPoint)
        {        
            // On load, readElement divides this whole number by 65536, so the conversion here must
            // use the same scale.
            int lineSpacing=NumberUtil.doubleToFixedPoint(m_LineSpacing);
            writer.writeIntElement("LineSpacing", lineSpacing,null);
        }
        else
            writer.writeDoubleElement("LineSpacing", m_LineSpacing, null);
        writer.writeEnumElement("LineSpacingType", m_LineSpacingType, null);
    }

    /**
     * Unlike the left and right indents, any int is accepted here, including negative values.
     */
    public void setFirstLineIndent(int firstLineIndent)
    {
        m_FirstLineIndent = firstLineIndent;
    }

    public void setLeftIndent(int leftIndent)
    {
        if (leftIndent < 0)
        {
            throw new ReportSDKIllegalArgumentException("CRSDK00002210");
        }
        else
        {
            m_LeftIndent = leftIndent;
            return;
        }
    }

    public void setLineSpacing(double lineSpacing)
    {
        // 0.0 passes; a negative value throws and leaves the previous spacing in place.
        if (lineSpacing < 0.0D)
        {
            throw new ReportSDKIllegalArgumentException("CRSDK00002211");
        }
        else
        {
            m_LineSpacing = lineSpacing;
            return;
        }
    }

    public void setLineSpacingType(LineSpacingType lineSpacingType)
    {
        // Null is refused with an illegal-argument exception rather than a null-pointer one, and
        // the previous type stays in place.
        if (lineSpacingType == null)
        {
            throw new ReportSDKIllegalArgumentException("CRSDK00002212");
        }
        else
        {
            m_LineSpacingType = lineSpacingType;
            return;
        }
    }

    public void setRightIndent(int rightIndent)
    {
        // Follows the same rule as setLeftIndent: zero passes, and a negative value throws and
        // leaves the field unchanged.
        if (rightIndent < 0)
        {
            throw new ReportSDKIllegalArgumentException("CRSDK00002213");
        }
        else
        {
            m_RightIndent = rightIndent;
            return;
        }
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }

    // default
    private int m_FirstLineIndent;
    private int m_LeftIndent;
    private int m_RightIndent;
    private double m_LineSpacing;
    private LineSpacingType m_LineSpacingType;
    
    // when set, LineSpacing is written as a fixed-point integer
    private boolean m_saveAsFixedPoint;
    /**
     * Only this setter changes the flag. It is not copied by copyTo, compared by hasContent or
     * read back from XML, so it affects only later saveContents calls on this instance.
     */
    public void setSaveLineSpacingAsFixedPoint(boolean saveAsFixedPoint)
    {
        m_saveAsFixedPoint = saveAsFixedPoint;
    }
}
