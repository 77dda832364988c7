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

/**
 * Specifies various aspects of how a report object appears. It fully implements the {@link IObjectFormat
 * IObjectFormat} interface.
 * <p>
 * Note: this interface inherits from the {@link IClone IClone}, {@link IXMLSerializable IXMLSerializable}, and 
 * {@link IXMLSerializationOptions IXMLSerializationOptions} interfaces. See these interfaces for information
 * on cloning, saving as XML, and loading from XML information.
 * <p>
 * To get an <code>ObjectFormat</code> object, use a field object's <code>getFormat</code> method or an area in a
 * report object's <code>getFormat</code> method. For a list of available <code>getFormat</code> methods, see
 * {@link ReportDefController#OBJECT_FORMAT ReportDefController.OBJECT_FORMAT}.
 * <p>
 * When you instantiate a new report object, an <code>ObjectFormat</code> object is generated for it
 * automatically.
 */
public class ObjectFormat implements IObjectFormat, IClone, IXMLSerializable, IXMLSerializationOptions
{
    //
    // Private member vars
    //
    private boolean m_EnableSuppress;
    private boolean m_EnableKeepTogether;
    private boolean m_EnableCloseAtPageBreak;
    private Alignment m_HorizontalAlignment;
    private Alignment m_VerticalAlignment;
    private boolean m_EnableCanGrow;
    private String m_ToolTipText;
    private String m_CssClass;
    private ObjectFormatConditionFormulas m_ConditionFormulas;
    private String m_HyperlinkText;
    private HyperlinkType m_HyperlinkType;
    private TextRotationAngle m_TextRotationAngle;
    private boolean m_EnableRepeatOnHorizontalPages;

    private boolean m_AllowCustomizeInTemplate;

    //
    // Constructor using an existing object (copy constructor).
    //
    public ObjectFormat(IObjectFormat src)
    {
        // Defaults are assigned before copying so the object is fully initialised even though
        // copyTo runs on another implementation of IObjectFormat. These values match the
        // no-argument constructor.
        m_EnableSuppress = false;
        m_EnableKeepTogether = true;
        m_EnableCloseAtPageBreak = true;
        m_HorizontalAlignment = Alignment.useDefault;
        m_VerticalAlignment = Alignment.top;
        m_EnableCanGrow = false;
        m_ToolTipText = "";
        m_CssClass = "";
        m_ConditionFormulas = null;
        m_HyperlinkText = "";
        m_HyperlinkType = HyperlinkType.undefined;
        m_TextRotationAngle = TextRotationAngle.rotate0;
        m_EnableRepeatOnHorizontalPages = false;
        m_AllowCustomizeInTemplate = false;

        // A deep copy is always taken here, so this object gets its own condition formulas rather
        // than sharing the source's. A null src fails with a NullPointerException.
        src.copyTo(this, true);
    }

    //
    // Constructor.
    //
    public ObjectFormat()
    {
        // Defaults for a new format: shown, kept together, closed at page break, vertical
        // alignment at top, unrotated, and no condition formulas until one is asked for.
        m_EnableSuppress = false;
        m_EnableKeepTogether = true;
        m_EnableCloseAtPageBreak = true;
        m_HorizontalAlignment = Alignment.useDefault;
        m_VerticalAlignment = Alignment.top;
        m_EnableCanGrow = false;
        m_ToolTipText = "";
        m_CssClass = "";
        m_ConditionFormulas = null;
        m_HyperlinkText = "";
        m_HyperlinkType = HyperlinkType.undefined;
        m_TextRotationAngle = TextRotationAngle.rotate0;
        m_EnableRepeatOnHorizontalPages = false;
        m_AllowCustomizeInTemplate = false;
    }

    //
    // Function - clone
    //
    // Object clones are designed to be deep copies.
    //
    @Override
    public Object clone(boolean deepClone)
    {
        // The clone is a default ObjectFormat that copyTo then overwrites. The result is always an
        // ObjectFormat, even if this is a subclass.
        IObjectFormat objectFormat = new ObjectFormat();
        this.copyTo((Object) objectFormat, deepClone);
        return (objectFormat);
    }

    //
    // Function - copyTo
    //
    // Object clones are designed to be deep copies.
    //
    @Override
    public void copyTo(Object destObject, boolean deepCopy)
    {
        // A null destination and a destination that is not an IObjectFormat are both rejected
        // before anything is written.
        if (destObject == null)
            throw new ReportSDKNullPointerException("CRSDK00001401");

        if (!(destObject instanceof IObjectFormat))
            throw new ReportSDKClassCastException("CRSDK00002246");

        IObjectFormat destObjectFormat = (IObjectFormat) destObject;

        // The rotation must be copied before CanGrow. Setting a non-zero angle forces CanGrow to
        // false, and setting CanGrow afterwards restores the source's value. Swap the two and a
        // rotated source with CanGrow true would copy as false.
        destObjectFormat.setTextRotationAngle(m_TextRotationAngle);
        destObjectFormat.setEnableSuppress(m_EnableSuppress);
        destObjectFormat.setEnableKeepTogether(m_EnableKeepTogether);
        destObjectFormat.setEnableCloseAtPageBreak(m_EnableCloseAtPageBreak);
        destObjectFormat.setEnableCanGrow(m_EnableCanGrow);
        destObjectFormat.setToolTipText(m_ToolTipText);
        destObjectFormat.setCssClass(m_CssClass);
        destObjectFormat.setHyperlinkText(m_HyperlinkText);
        destObjectFormat.setHyperlinkType(m_HyperlinkType);
        // The alignment and hyperlink type setters throw on null, so these fields must be non-null
        // in this object when copying.
        destObjectFormat.setHorizontalAlignment(m_HorizontalAlignment);
        destObjectFormat.setVerticalAlignment(m_VerticalAlignment);

        // On a deep copy, the destination's existing formulas object is reused where CloneUtil
        // allows it. Otherwise a clone replaces it. On an ObjectFormat destination,
        // getConditionFormulas creates an empty object if none exists, so both calls see the same
        // instance.
        if (m_ConditionFormulas != null && deepCopy)
        {
            if (CloneUtil.canCopyTo(
                m_ConditionFormulas,
                destObjectFormat.getConditionFormulas()))
            {
                m_ConditionFormulas.copyTo(
                    destObjectFormat.getConditionFormulas(),
                    deepCopy);
            }
            else
            {
                // need to create a new object on the destination
                destObjectFormat.setConditionFormulas(
                    (ObjectFormatConditionFormulas) m_ConditionFormulas.clone(
                        deepCopy));
            }
        }
        else
        {
            // This covers a shallow copy or a null source: the destination holds this same
            // formulas reference, or null. Edits through either object are then seen by both.
            destObjectFormat.setConditionFormulas(m_ConditionFormulas);
        }
        destObjectFormat.setEnableRepeatOnHorizontalPages(m_EnableRepeatOnHorizontalPages);
        destObjectFormat.setAllowCustomizeInTemplate(m_AllowCustomizeInTemplate);
    }

    //
    // Function - createMember
    //
    // This is used by the IXMLSerializable interface. It is only intended for internal
    // use by the Reports SDK.
    //
    @Override
    public Object createMember(
        String eleName,
        Attributes attrs,
        com.dranetor.xml.serialization.XMLSerializationContext ctxt,
        Map objState,
        boolean[] bLoaded)
    {
        Object newObj = null;

        // ConditionFormulas is the only child object. Every other element is a plain value handled
        // by readElement.
        if (eleName.equals("ConditionFormulas"))
        {
            // If the factory gives null, the current formulas are left unchanged and null is
            // returned.
            newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);

            if (newObj != null)
            {
                m_ConditionFormulas = (ObjectFormatConditionFormulas) newObj;
            }
        }

        return newObj;
    }

    //
    // Function - endElement
    //
    // This is used by the IXMLSerializable interface. It is only intended for internal
    // use by the Reports SDK.
    //
    @Override
    public void endElement(String eleName, Map objState) {}

    //
    // Function - getConditionFormulas
    //
    // Returns this ObjectFormat object's condition formulas in an {@link ObjectFormatConditionFormulas
    // ObjectFormatConditionFormulas} object.
    // <p>
    // If none exist yet, an empty <code>ObjectFormatConditionFormulas</code> object is created and returned.
    //
    // @return The IObjectFormat object's {@link ObjectFormatConditionFormulas ObjectFormatConditionFormulas}
    //         object.
    //
    @Override
    public ObjectFormatConditionFormulas getConditionFormulas()
    {
        // The getter creates an empty formulas object on first use, so merely reading it changes
        // state. hasContent and saveContents read the field directly so this does not happen.
        if (m_ConditionFormulas == null)
        {
            m_ConditionFormulas = new ObjectFormatConditionFormulas();
        }
        return m_ConditionFormulas;
    }

    //
    // Function - getCssClass
    //
    // Returns this ObjectFormat object's CSS (Cascading Style Sheet) class to apply against an HTML tag to
    // determine the CSS properties.
    //
    // @return The IObjectFormat object's CSS (Cascading Style Sheet) class name.
    //
    @Override
    public String getCssClass()
    {
        return m_CssClass;
    }

    //
    // Function - getEnableCanGrow
    //
    // Returns whether text boxes should grow vertically when they are expanded horizontally.
    //
    // This is only supported for the printed and HTML output of fields.
    //
    // @return <code>True</code> if text boxes expand vertically; <code>False</code> if text boxes don't.
    //
    @Override
    public boolean getEnableCanGrow()
    {
        return m_EnableCanGrow;
    }

    //
    // Function - getEnableCloseAtPageBreak
    //
    // Returns whether the contents of the object should break across page boundaries as required.
    //
    // If this value is <code>False</code>, the contents of the object are not closed.
    //
    // @return <code>True</code> if the object breaks across pages; <code>False</code> if object doesn't.
    //
    @Override
    public boolean getEnableCloseAtPageBreak()
    {
        return m_EnableCloseAtPageBreak;
    }

    //
    // Function - getEnableKeepTogether
    //
    // Returns whether new pages avoid dividing a report object into partial pieces. For example, subreports
    // are not split between pages. Report objects taller than one page are the only exception.
    //
    // @return <code>True</code> if new pages avoid dividing a report object; <code>False</code> if the object
    //         is divided.
    //
    @Override
    public boolean getEnableKeepTogether()
    {
        return m_EnableKeepTogether;
    }

    //
    // Function - getEnableSuppress
    //
    // Returns whether the report object is displayed.
    //
    // @return <code>True</code> if the report object is not displayed; <code>False</code> if the object is
    //         displayed.
    //
    @Override
    public boolean getEnableSuppress()
    {
        return m_EnableSuppress;
    }

    //
    // Function - getHorizontalAlignment
    //
    // Returns the horizontal alignment of the text associated with this area, field, or object.
    //
    // @return Returns the horizontal alignment, defined by an {@link Alignment Alignment} enumeration.
    //
    @Override
    public Alignment getHorizontalAlignment()
    {
        return m_HorizontalAlignment;
    }

    //
    // Function - getVerticalAlignment
    //
    // Returns the vertical alignment of the text associated with this area, field, or object.
    //
    // @return Returns the vertical alignment, defined by an {@link Alignment Alignment} enumeration.
    //
    @Override
    public Alignment getVerticalAlignment()
    {
        return m_VerticalAlignment;
    }

    //
    // Function - getHyperlinkText
    //
    // Returns the address that this report object is hyperlinked to, or information used to
    // generate the hyperlink.
    //
    // This is only supported for the printed and HTML output of fields.
    //
    // @return Returns the hyperlink's text.
    //
    @Override
    public String getHyperlinkText()
    {
        return m_HyperlinkText;
    }

    //
    // Function - getHyperlinkType
    //
    // Returns the hyperlink type.
    //
    // @return Returns {@link HyperlinkType HyperlinkType} enumeration.
    //
    @Override
    public HyperlinkType getHyperlinkType()
    {
        return m_HyperlinkType;
    }

    //
    // Function - getTextRotationAngle
    //
    // Returns the text rotation angle.
    //
    // @return Returns the {@link TextRotationAngle TextRotationAngle} enumeration.
    //
    @Override
    public TextRotationAngle getTextRotationAngle()
    {
        return m_TextRotationAngle;
    }

    //
    // Function - getToolTipText
    //
    // Returns the tooltip text.
    //
    // This is only supported for the printed and HTML output of fields.
    //
    // @return Returns the tool tip string.
    //
    @Override
    public String getToolTipText()
    {
        return m_ToolTipText;
    }

    //
    // Function - getEnableRepeatOnHorizontalPages
    //
    // Returns whether or not to repeat a field or object on more than one horizontal page if necessary.
    //
    // @return <code>True</code> to repeat field or object horizontally; <code>False</code> to not repeat.
    //
    @Override
    public boolean getEnableRepeatOnHorizontalPages() {
        return m_EnableRepeatOnHorizontalPages;
    }

    //
    // Function - hasContent
    //
    // This is used by the Reports SDK for serialization. It is only intended for internal use by the 
    // Reports SDK.
    //
    @Override
    public boolean hasContent(Object srcObjectFormat)
    {
        // This is an equality test: it returns true only when every property matches. Null or a
        // non-IObjectFormat gives false.
        if (srcObjectFormat == null)
        {
            return false;
        }

        if (!(srcObjectFormat instanceof IObjectFormat))
        {
            return false;
        }

        IObjectFormat objectFormat = (IObjectFormat) srcObjectFormat;

        if (m_TextRotationAngle.equals(
            objectFormat.getTextRotationAngle()) == false)
        {
            return false;
        }

        if (m_EnableSuppress != objectFormat.getEnableSuppress())
        {
            return false;
        }

        if (m_EnableKeepTogether != objectFormat.getEnableKeepTogether())
        {
            return false;
        }

        if (m_EnableCloseAtPageBreak != objectFormat.getEnableCloseAtPageBreak())
        {
            return false;
        }

        if (m_EnableCanGrow != objectFormat.getEnableCanGrow())
        {
            return false;
        }

        // Alignment and hyperlink type are compared by reference, so equal values must be the same
        // instance.
        if (m_HorizontalAlignment != objectFormat.getHorizontalAlignment())
        {
            return false;
        }

        if (m_VerticalAlignment != objectFormat.getVerticalAlignment())
        {
            return false;
        }

        if (m_HyperlinkType != objectFormat.getHyperlinkType())
        {
            return false;
        }

        if (CloneUtil.equalStrings(m_HyperlinkText, objectFormat.getHyperlinkText()) == false)
        {
            return false;
        }

        if (CloneUtil.equalStrings(m_ToolTipText, objectFormat.getToolTipText()) == false)
        {
            return false;
        }

        if (CloneUtil.equalStrings(m_CssClass, objectFormat.getCssClass()) == false)
        {
            return false;
        }

        // On an ObjectFormat the raw field is read so the comparison never creates an empty
        // formulas object on the other side. Other implementations can only be read through the
        // getter.
        ObjectFormatConditionFormulas formulas = null;
        if (objectFormat instanceof ObjectFormat)
        {
            formulas =
                ((ObjectFormat) objectFormat).internalGetConditionFormulas();
        }
        else
        {
            formulas = objectFormat.getConditionFormulas();
        }

        // Either side may be null here. The comparison of null against an object with content is
        // left to CloneUtil.hasContent.
        if (CloneUtil.hasContent(m_ConditionFormulas, formulas) == false)
        {
            return false;
        }

        if (m_EnableRepeatOnHorizontalPages != objectFormat.getEnableRepeatOnHorizontalPages()) {
            return false;
        }
        
        // AllowCustomizeInTemplate is compared, but it is not copied by the getter-based paths of
        // other implementations unless they support it.
        if (m_AllowCustomizeInTemplate != objectFormat.allowCustomizeInTemplate())
        {
            return false;
        }
        
        return true;
    }

    //
    // Function - internalGetConditionFormulas
    //
    // This is only intended for internal use by the Reports SDK. It does not actually generate a real object
    // if one is not already available.
    //
    // @return The current {@link ObjectFormatConditionFormulas
    // ObjectFormatConditionFormulas} object, or <code>null</code>.
    //
    ObjectFormatConditionFormulas internalGetConditionFormulas()
    {
        return m_ConditionFormulas;
    }

    //
    // Function - readElement
    //
    // This is used by the Reports SDK for serialization. It is only intended for internal use by the 
    // Reports SDK.
    //
    @Override
    public void readElement(
        String eleName,
        String sVal,
        Attributes attrs,
        Map objState)
    {
        // Element names must match those written in saveContents. Unknown names are ignored.
        // Elements missing from the XML leave the constructor defaults in place.
        if (eleName.equals("Suppress"))
        {
            m_EnableSuppress = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals("KeepTogether"))
        {
            m_EnableKeepTogether = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals("CloseAtPageBreak"))
        {
            m_EnableCloseAtPageBreak = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals("HorizontalAlignment"))
        {
            m_HorizontalAlignment = Alignment.from_string(sVal);
        }
        else if (eleName.equals("VerticalAlignment"))
        {
            m_VerticalAlignment = Alignment.from_string(sVal);
        }
        else if (eleName.equals("CanGrow"))
        {
            m_EnableCanGrow = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals("ToolTipText"))
        {
            // The text values are taken as given, with no null or trimming rules.
            m_ToolTipText = sVal;
        }
        else if (eleName.equals("CssClass"))
        {
            m_CssClass = sVal;
        }
        else if (eleName.equals("HyperlinkText"))
        {
            m_HyperlinkText = sVal;
        }
        else if (eleName.equals("HyperlinkType"))
        {
            m_HyperlinkType = HyperlinkType.from_string(sVal);
        }
        else if (eleName.equals("TextRotationAngle"))
        {
            m_TextRotationAngle = TextRotationAngle.from_string(sVal);
        }
        else if (eleName.equals("EnableRepeatOnHorizontalPages")) {
            m_EnableRepeatOnHorizontalPages = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals("AllowCustomizeInTemplate")) {
            m_AllowCustomizeInTemplate = XMLConverter.getBooleanValue(sVal);
        }
    }

    //
    // Function- save
    //
    @Override
    public void save(
        XMLWriter writer,
        XMLSerializationContext ctxt)
        throws IOException
    {
        // The header type name comes from the runtime class. The element name is fixed to
        // ObjectFormat whatever the subclass.
        String sTypeName =
                XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PriteRio.ObjectFormat", attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.ObjectFormat");
    }

    //
    // Function- save
    //
    @Override
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt)
            throws IOException
    {
        // This form nests the object under a caller-chosen tag.
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    //
    // Function- saveContents
    //
    @Override
    public void saveContents(
        XMLWriter writer,
        XMLSerializationContext ctxt)
        throws IOException
    {
        // Every value is always written, including defaults. Each name here must match a branch in
        // readElement.
        writer.writeBooleanElement("CanGrow", m_EnableCanGrow, null);
        writer.writeBooleanElement("Suppress", m_EnableSuppress, null);
        writer.writeBooleanElement("CloseAtPageBreak", m_EnableCloseAtPageBreak, null);
        writer.writeBooleanElement("KeepTogether", m_EnableKeepTogether, null);
        writer.writeTextElement("HorizontalAlignment", m_HorizontalAlignment.toString(), null);
        writer.writeTextElement("VerticalAlignment", m_VerticalAlignment.toString(), null);
        writer.writeTextElement("ToolTipText", getToolTipText(), null);
        writer.writeTextElement("CssClass", getCssClass(), null);
        // don't write out condition formulas if they're empty.
        writer.writeObjectElement(
            m_ConditionFormulas != null && m_ConditionFormulas.count() > 0 ?
                m_ConditionFormulas : null,
            "ConditionFormulas",
            ctxt);
        writer.writeTextElement("HyperlinkText", getHyperlinkText(), null);
        writer.writeTextElement("HyperlinkType", m_HyperlinkType.toString(), null);
        writer.writeEnumElement("TextRotationAngle", m_TextRotationAngle, null);
        writer.writeBooleanElement("EnableRepeatOnHorizontalPages", m_EnableRepeatOnHorizontalPages, null);
        writer.writeBooleanElement("AllowCustomizeInTemplate", m_AllowCustomizeInTemplate, null);
    }

    //
    // Function - setConditionFormulas
    //
    // Sets the formulas for this object.
    //
    // You may use this call to completely overwrite the formulas for this IObjectFormat in one single call.
    //
    // To modify the existing formulas, first get the reference to the
    // {@link ObjectFormatConditionFormulas ObjectFormatConditionFormulas} and modify them.
    //
    // @param conditionFormulas
    //
    @Override
    public void setConditionFormulas(ObjectFormatConditionFormulas conditionFormulas)
    {
        // The reference is stored without copying, so later edits to the argument show through
        // this format. Null is accepted; the next getConditionFormulas call then creates an empty
        // object.
        m_ConditionFormulas = conditionFormulas;
    }

    //
    // Function - setCssClass
    //
    // Sets the CSS (Cascading Style Sheet) class to apply against the CSS properties of an HTML tag.
    //
    // @param cssClass
    //
    @Override
    public void setCssClass(String cssClass)
    {
        m_CssClass = cssClass;
    }

    //
    // Function - setEnableCanGrow
    //
    // Sets whether text boxes should grow vertically when they are expanded horizontally.
    //
    // This is only supported for the printed and HTML output of fields.
    //
    // @param enableCanGrow Set to <code>True</code> if text boxes expand vertically; set to <code>
    //            False</code> if text boxes don't.
    //
    @Override
    public void setEnableCanGrow(boolean enableCanGrow)
    {
        m_EnableCanGrow = enableCanGrow;
    }

    //
    // Function - setEnableCloseAtPageBreak
    //
    // Sets whether the contents of the object should break across page boundaries as required.
    //
    // Setting this value to <code>False</code> means that the contents of the report object are not closed.
    //
    // @param enableCloseAtPageBreak Set to <code>True</code> if the object breaks across pages; set to
    //            <code>False</code> if object doesn't.
    //
    @Override
    public void setEnableCloseAtPageBreak(boolean enableCloseAtPageBreak)
    {
        m_EnableCloseAtPageBreak = enableCloseAtPageBreak;
    }

    //
    // Function - setEnableKeepTogether
    //
    // Sets whether new pages avoid dividing a report object into partial pieces. For example, subreports are
    // not split between pages. Report objects taller than one page are the only exception.
    //
    // @param enableKeepTogether Set to <code>True</code> if new pages avoid dividing a report object; set to
    //            <code>False</code> if the object is divided.
    //
    @Override
    public void setEnableKeepTogether(boolean enableKeepTogether)
    {
        m_EnableKeepTogether = enableKeepTogether;
    }

    //
    // Function - setEnableSuppress
    //
    // Sets whether the report object is shown or is suppressed (not visible).
    //
    // @param enableSuppress Set to <code>True</code> if the report object is suppressed; set to <code>
    //            False</code> if the object is displayed.
    //
    @Override
    public void setEnableSuppress(boolean enableSuppress)
    {
        m_EnableSuppress = enableSuppress;
    }

    //
    // Function - setHorizontalAlignment
    //
    // Sets horizontal alignment of the text associated with this area, field, or object.
    //
    // @param horizontalAlignment Defined by the {@link Alignment Alignment} enumeration.
    //
    @Override
    public void setHorizontalAlignment(Alignment horizontalAlignment)
    {
        // Null alignments are rejected, unlike the string setters, which store null as given.
        if (horizontalAlignment == null)
        {
            throw new ReportSDKIllegalArgumentException("CRSDK00002247");
        }

        m_HorizontalAlignment = horizontalAlignment;
    }

    //
    // Function - setVerticalAlignment
    //
    // Sets vertical alignment of the text associated with this area, field, or object.
    //
    // @param verticalAlignment Defined by the {@link Alignment Alignment} enumeration.
    //
    @Override
    public void setVerticalAlignment(Alignment verticalAlignment)
    {
        if (verticalAlignment == null)
        {
            throw new ReportSDKIllegalArgumentException("CRSDK00002247");
        }

        m_VerticalAlignment = verticalAlignment;
    }

    //
    // Function - setHyperlinkText
    //
    // Sets the address that this report object is hyperlinked to, or information used to generate the
    // hyperlink.
    //
    // This is only supported for the printed and HTML output of fields.
    //
    // @param hyperlinkText
    //
    @Override
    public void setHyperlinkText(String hyperlinkText)
    {
        m_HyperlinkText = hyperlinkText;
    }

    //
    // Function- setHyperlinkType
    //
    // Sets the hyperlink type.
    //
    // @param hyperlinkType
    //
    @Override
    public void setHyperlinkType(HyperlinkType hyperlinkType)
    {
        if (hyperlinkType == null)
        {
            throw new ReportSDKIllegalArgumentException("CRSDK00002248");
        }

        m_HyperlinkType = hyperlinkType;
    }

    //
    // Function - setTextRotationAngle
    //
    // Sets degrees that text is rotated. Changing this value to other than 0 degrees also automatically sets
    // the <code>ObjectFormat</code> object's <code>EnableCanGrow</code> property to <code>False</code>.
    //
    // @param textRotationAngle
    //
    @Override
    public void setTextRotationAngle(TextRotationAngle textRotationAngle)
    {
        if (textRotationAngle == null)
        {
            throw new ReportSDKIllegalArgumentException("CRSDK00002249");
        }

        // Any angle other than rotate0 clears CanGrow. Going back to rotate0 does not restore it,
        // and setEnableCanGrow does not check the angle, so CanGrow can be turned on again
        // afterwards.
        if (textRotationAngle.equals(TextRotationAngle.rotate0) == false)
        {
            m_EnableCanGrow = false;
        }

        m_TextRotationAngle = textRotationAngle;
    }

    //
    // Function - setToolTipText
    //
    // Sets the text of the tooltip for this object.
    //
    // This is only supported for the printed and HTML output of fields.
    //
    // @param toolTipText
    //
    @Override
    public void setToolTipText(String toolTipText)
    {
        m_ToolTipText = toolTipText;
    }

    //
    // Method to change whether or not a field or object will be repeated on more than one horizontal page if necessary.
    //
    // @param bEnableRepeatOnHorizontalPages <code>True</code> to repeat field or object horizontally; <code>False</code>
    //                                       to not repeat.
    //
    @Override
    public void setEnableRepeatOnHorizontalPages(boolean bEnableRepeatOnHorizontalPages) {
        m_EnableRepeatOnHorizontalPages = bEnableRepeatOnHorizontalPages;
    }

    //
    // Function - skipWritingIdenticalObject
    //
    // This is used by the computer engine of the Report Designer for serialization. It is only intended for 
    // internal use by the Report Designer and the Reports SDK.
    //
    // @return <code>True</code>.
    //
    @Override
    public boolean skipWritingIdenticalObject()
    {
        // This always returns true.
        return true;
    }

    //
    // Function - startElement
    //
    // This is used by the Reports SDK for serialization. It is only intended for internal use by the 
    // Reports SDK.
    //
    @Override
    public void startElement(String eleName, Map objState, Attributes attrs) {}

    /**
     * The getter has no "get" prefix; it is part of the IObjectFormat contract.
     */
    @Override
    public boolean allowCustomizeInTemplate() {
    	return m_AllowCustomizeInTemplate;
    }
    
    @Override
    public void setAllowCustomizeInTemplate(boolean bAllowCustomizeInTemplate) {
    	m_AllowCustomizeInTemplate = bAllowCustomizeInTemplate;
    }
}
