/*
 * Holds the formatting settings for a string field: character spacing, maximum line count, text
 * format, reading order, word wrap, an optional nested indent-and-spacing object and optional
 * condition formulas. Copying goes through copyTo, which both clone and the copy constructor use.
 * Loading from XML is split between two methods: createMember builds the nested objects by element
 * name, and readElement parses the scalar values. Both save overloads write the same body through
 * saveContents. The two nested objects are created lazily by their getters, so calling a getter on
 * a fresh instance allocates an empty object that later saves and comparisons will see.
 */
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
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class StringFieldFormat implements IStringFieldFormat, IClone, IXMLSerializable, IXMLSerializationOptions
{
    /**
     * Fills this instance by asking src to deep-copy into it, so nested objects end up cloned or
     * copied rather than shared with src.
     */
    public StringFieldFormat(IStringFieldFormat src)
    {
        src.copyTo(this, true);
    }

    public StringFieldFormat()
    {
    }

    /**
     * Starts from a default instance and fills it through copyTo, so with deepClone false the
     * clone shares the nested objects with this one.
     */
    public Object clone(boolean deepClone)
    {
        IStringFieldFormat newObject = new StringFieldFormat();
        copyTo(newObject, deepClone);
        return newObject;
    }

    /**
     * Scalars go through the destination's setters, so the destination's own checks apply. For
     * example, a negative spacing read from XML is rejected when copied into a StringFieldFormat.
     */
    public void copyTo(Object destObject, boolean deepCopy)
    {
        if (destObject == null)
        {
            throw new ReportSDKNullPointerException("CRSDK00001414");
        }
        if (!(destObject instanceof IStringFieldFormat))
        {
            throw new ReportSDKClassCastException("CRSDK00002301");
        }
        IStringFieldFormat destStringFieldFormat = (IStringFieldFormat)destObject;
        destStringFieldFormat.setCharacterSpacing(m_CharacterSpacing);
        destStringFieldFormat.setMaxNumberOfLines(m_MaxNumberOfLines);
        destStringFieldFormat.setTextFormat(m_TextFormat);
        destStringFieldFormat.setReadingOrder(m_ReadingOrder);
        destStringFieldFormat.setEnableWordWrap(m_EnableWordWrap);

        // A nested object is copied field by field only on a deep copy with a non-null source. If
        // CloneUtil.canCopyTo accepts the destination's object, it is filled in place; otherwise
        // it is replaced by a clone. For a StringFieldFormat destination, the getter first creates
        // an empty object if none exists.
        if (m_IndentAndSpacingFormat != null && deepCopy)
        {
            if (CloneUtil.canCopyTo(m_IndentAndSpacingFormat, destStringFieldFormat.getIndentAndSpacingFormat()))
            {
                m_IndentAndSpacingFormat.copyTo(destStringFieldFormat.getIndentAndSpacingFormat(), deepCopy);
            }
            else
            {
                destStringFieldFormat.setIndentAndSpacingFormat((IIndentAndSpacingFormat)m_IndentAndSpacingFormat.clone(deepCopy));
            }
        }
        else
        {
            // Shallow copy or null source: the reference itself is assigned, so a null here clears
            // the destination's object, and a non-null one becomes shared.
            destStringFieldFormat.setIndentAndSpacingFormat(m_IndentAndSpacingFormat);
        }
        // Same in-place-or-clone rule as the indent object, applied to the condition formulas.
        if (m_ConditionFormulas != null && deepCopy)
        {
            if (CloneUtil.canCopyTo(m_ConditionFormulas, destStringFieldFormat.getConditionFormulas()))
            {
                m_ConditionFormulas.copyTo(destStringFieldFormat.getConditionFormulas(), deepCopy);
            }
            else
            {
                destStringFieldFormat.setConditionFormulas((StringFieldFormatConditionFormulas) m_ConditionFormulas.clone(deepCopy));
            }
        }
        else
        {
            destStringFieldFormat.setConditionFormulas(m_ConditionFormulas);
        }
    }

    /**
     * The object is always built from the attributes by ClassFactory and returned so the
     * deserializer can fill it. It is kept in a field only when the element name matches one of
     * the two nested members and creation returned non-null.
     */
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState,
        boolean[] bLoaded)
    {
        Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
        if (eleName.equals("IndentAndSpacingFormat") && newObj != null)
        {
            m_IndentAndSpacingFormat = (IIndentAndSpacingFormat)newObj;
        }
        if (eleName.equals("ConditionFormulas") && newObj != null)
        {
            m_ConditionFormulas = (StringFieldFormatConditionFormulas) newObj;
        }
        return newObj;
    }

    public void endElement(String eleName, Map objState)
    {
    }

    public int getCharacterSpacing()
    {
        return m_CharacterSpacing;
    }

    public boolean getEnableWordWrap()
    {
        return m_EnableWordWrap;
    }

    /**
     * Never returns null. The first call stores a new empty object, which then counts as present
     * in copyTo and is written by saveContents.
     */
    public IIndentAndSpacingFormat getIndentAndSpacingFormat()
    {
        if (m_IndentAndSpacingFormat == null)
        {
            m_IndentAndSpacingFormat = new IndentAndSpacingFormat();
        }
        return m_IndentAndSpacingFormat;
    }

    public int getMaxNumberOfLines()
    {
        return m_MaxNumberOfLines;
    }

    public TextFormat getTextFormat()
    {
        return m_TextFormat;
    }

    public ReadingOrder getReadingOrder()
    {
        return m_ReadingOrder;
    }

    /**
     * Returns false for null or a non-IStringFieldFormat argument, then compares each field and
     * stops at the first difference. Enum values are compared by reference.
     */
    public boolean hasContent(Object srcStringFieldFormat)
    {
        if (srcStringFieldFormat == null)
        {
            return false;
        }
        if (!(srcStringFieldFormat instanceof IStringFieldFormat))
        {
            return false;
        }
        IStringFieldFormat stringFieldFormat = (IStringFieldFormat) srcStringFieldFormat;
        if (m_CharacterSpacing != stringFieldFormat.getCharacterSpacing())
        {
            return false;
        }
        if (m_MaxNumberOfLines != stringFieldFormat.getMaxNumberOfLines())
        {
            return false;
        }
        if (m_TextFormat != stringFieldFormat.getTextFormat())
        {
            return false;
        }
        if (m_ReadingOrder != stringFieldFormat.getReadingOrder())
        {
            return false;
        }
        if (m_EnableWordWrap != stringFieldFormat.getEnableWordWrap())
        {
            return false;
        }
        // Both getters here create empty indent objects as a side effect when absent, on this
        // instance and on a StringFieldFormat argument.
        if (!CloneUtil.hasContent(getIndentAndSpacingFormat(), stringFieldFormat.getIndentAndSpacingFormat()))
        {
            return false;
        }
       // For a StringFieldFormat argument, the stored field is read without the lazy getter, so no
       // empty formulas object is created on it. Other implementations go through their public
       // getter.
       StringFieldFormatConditionFormulas formulas = null;
        if (stringFieldFormat instanceof StringFieldFormat)
        {
            formulas = ((StringFieldFormat)stringFieldFormat).internalGetConditionFormulas();
        }
        else
        {
            formulas = stringFieldFormat.getConditionFormulas();
        }
        if (!CloneUtil.hasContent(m_ConditionFormulas, formulas))
        {
            return false;
        }
        return true;
    }

    // Returns the condition formulas as stored, without creating them when absent.
    StringFieldFormatConditionFormulas internalGetConditionFormulas()
    {
        return m_ConditionFormulas;
    }

    /**
     * Handles only scalar child elements, matched by exact name. Unknown names are ignored, and
     * unlike the setters nothing here checks for negatives or null.
     */
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        if (eleName.equals("CharacterSpacing"))
        {
            m_CharacterSpacing = XMLConverter.getInt(sVal);
        }
        else if (eleName.equals("MaxNumberOfLines"))
        {
            m_MaxNumberOfLines = XMLConverter.getInt(sVal);
        }
        else if (eleName.equals("TextFormat"))
        {
            m_TextFormat = TextFormat.from_string(sVal);
        }
        else if (eleName.equals("ReadingOrder"))
        {
            m_ReadingOrder = ReadingOrder.from_string(sVal);
        }
        else if (eleName.equals("EnableWordWrap"))
        {
            m_EnableWordWrap = XMLConverter.getBoolean(sVal);
        }
    }

    /**
     * Writes this object as a top-level element whose header attributes come from the class name.
     */
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PriteRio.StringFieldFormat", attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.StringFieldFormat");
    }

    /**
     * Writes this object as a child element under the tag the caller chooses, with the same body
     * as the top-level form.
     */
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeStartObjectElement(sTag, "2" , this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    /**
     * Element order: word wrap, spacing, line count, indent object, text format, reading order,
     * then formulas. The indent object is written as it stands, null included.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeBooleanElement("EnableWordWrap", m_EnableWordWrap, null);
        writer.writeIntElement("CharacterSpacing", m_CharacterSpacing, null);
        writer.writeIntElement("MaxNumberOfLines", m_MaxNumberOfLines, null);
        writer.writeObjectElement((IXMLSerializable) m_IndentAndSpacingFormat, "IndentAndSpacingFormat", ctxt);
        writer.writeEnumElement("TextFormat", m_TextFormat, null);
        writer.writeEnumElement("ReadingOrder", m_ReadingOrder, null);

        // Formulas are written only when they hold at least one entry. An empty collection, such
        // as one created just by calling getConditionFormulas, has count 0, so null is passed
        // instead.
        writer.writeObjectElement(m_ConditionFormulas != null && m_ConditionFormulas.count() > 0 ? m_ConditionFormulas : null, "ConditionFormulas", ctxt);
    }

    /**
     * Zero is accepted; any negative value throws and leaves the field unchanged.
     */
    public void setCharacterSpacing(int characterSpacing)
    {
        if (characterSpacing < 0)
        {
            throw new ReportSDKIllegalArgumentException("CRSDK00002302");
        }
        m_CharacterSpacing = characterSpacing;
    }

    public void setEnableWordWrap(boolean enableWordWrap)
    {
        m_EnableWordWrap = enableWordWrap;
    }

    public void setIndentAndSpacingFormat(IIndentAndSpacingFormat indentAndSpacingFormat)
    {
        m_IndentAndSpacingFormat = indentAndSpacingFormat;
    }

    /**
     * Zero is accepted; any negative value throws and leaves the field unchanged.
     */
    public void setMaxNumberOfLines(int maxNumberOfLines)
    {
        if (maxNumberOfLines < 0)
        {
            throw new ReportSDKIllegalArgumentException("CRSDK00002303");
        }
        m_MaxNumberOfLines = maxNumberOfLines;
    }

    /**
     * Null throws here, whereas setReadingOrder stores whatever it is given, null included.
     */
    public void setTextFormat(TextFormat textFormat)
    {
        if (textFormat == null)
        {
            throw new ReportSDKNullPointerException("CRSDK00001415");
        }
        m_TextFormat = textFormat;
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }

    public void setReadingOrder(ReadingOrder newReadingOrder)
    {
        m_ReadingOrder = newReadingOrder;
    }

    public boolean skipWritingIdenticalObject()
    {
        return true;
    }

    /**
     * Never returns null; the first call stores a new empty collection.
     */
    public StringFieldFormatConditionFormulas getConditionFormulas()
    {
        if (m_ConditionFormulas == null)
        {
            m_ConditionFormulas = new StringFieldFormatConditionFormulas();
        }
        return m_ConditionFormulas;
    }

    public void setConditionFormulas(StringFieldFormatConditionFormulas conditionFormulas)
    {

        this.m_ConditionFormulas = conditionFormulas;
    }

    /**
     * The nested objects stay null until a getter, a setter, copyTo or XML loading sets them. The
     * scalars start at 0, standardText, leftToRight and false.
     */
    private IIndentAndSpacingFormat m_IndentAndSpacingFormat = null;
    private int m_CharacterSpacing = 0;
    private int m_MaxNumberOfLines = 0;
    private TextFormat m_TextFormat = TextFormat.standardText;
    private ReadingOrder m_ReadingOrder = ReadingOrder.leftToRight;
    private StringFieldFormatConditionFormulas m_ConditionFormulas = null;
    private boolean m_EnableWordWrap = false;
}
