package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * 
 * <p>The <code>Field</code> class is the abstract base class for all clients of
 * the <code>IField</code> interface. It stores the common properties and implements
 * the common utility methods.</p>
 *
 */
public abstract class Field
    implements
        IXMLSerializable,
        IField,
        IClone
{
    /**
     * The same tag name is used in createMember and saveContents, so the written attributes are
     * matched on read.
     */
    private static String ATTRIBUTES = "Attributes";

    /**
     * Name of the field.
     */
    protected String m_Name = null;

    /**
     * Value type of the field.
     */
    FieldValueType m_FieldValueType = FieldValueType.unknownField;

    /**
     * The length of the field.
     */
    int m_Length = 0;

    // String representing the description of the field.
    private String m_Description = null;

    // String representing the heading text of the field.
    private String m_HeadingText = null;

    // property bag for various field attributes
    private PropertyBag m_attr = null;

    /**
     * 
     * <p>This base implementation returns <code>null</code>.</p>
     * 
     * @param deepClone Set to true to make a deep clone of the object or false to
     * make a shallow clone. 
     * 
     * @return <code>null</code>.
     * 
     */
    public Object clone(boolean deepClone)
    {
        // This base version returns null. Subclasses must override it for clone to produce an
        // object.
        return null;
    }

    /**
     * 
     * <p>Copies the properties of this field into another object that supports the
     * <code>IField</code> interface.</p>
     * 
     * @param destObject The object to copy into.
     * 
     * @param deepCopy Set to true to perform a deep copy; otherwise, set to false.
     * 
     * <p>Exceptions</p>
     * <table>
     *     <tr><th>Exception</th><th>Condition</th></tr>
     *     <tr><td>ReportSDKNullPointerException</td><td>The object is null.</td></tr>
     *     <tr><td>ReportSDKClassCastException</td><td>The object cannot be cast to an <code>IField</code> type.</td></tr>
     * </table>
     * 
     * 
     */
    public void copyTo(Object destObject, boolean deepCopy)
    {
        if (destObject == null)
            throw new ReportSDKNullPointerException("CRSDK00001348");

        if (!(destObject instanceof IField))
            throw new ReportSDKClassCastException("CRSDK00001899");

        IField destField = (IField)destObject;
        destField.setLength(m_Length);
        destField.setName(m_Name);
        destField.setDescription(m_Description);
        destField.setHeadingText(m_HeadingText);
        // The type is copied through getType(), so a subclass override of getType decides what is
        // copied. setType throws if that value is null.
        destField.setType(getType());

        // Attributes are copied only into Field destinations. A deep copy clones the bag. A
        // shallow copy, or a null bag, is shared or passed on as is.
        if (destField instanceof Field)
        {
            if (m_attr != null && deepCopy)
                ((Field)destField).setAttributes((PropertyBag)m_attr.clone(deepCopy));
            else
                ((Field)destField).setAttributes(m_attr);
        }

    }

    /**
     * 
     * <p>Creates an object as a member of this field.</p>
     * 
     * @param eleName The XML schema element name.
     * 
     * @param attrs The XML schema attributes.
     * 
     * @param ctxt The current XML serialization context.
     * 
     * @param objState The current object serialization state.
     * 
     * @param bLoaded The flag indicating if contents have already been loaded.
     * 
     * @return A newly created object for this object.
     * 
     */
    public Object createMember(
        String eleName,
        Attributes attrs,
        XMLSerializationContext ctxt,
        Map objState,
        boolean bLoaded[])
    {
        // Only the Attributes element is stored. The cast throws if the XML declares a class other
        // than PropertyBag.
        Object newObject = ClassFactory.createObject(attrs, ctxt, bLoaded);
        if (eleName.equals(ATTRIBUTES))
        {
            m_attr = (PropertyBag)newObject;
        }
        return newObject;
    }

    /**
     * 
     * <p>This function is automatically called by the XML serialization process when the
     * end of the field element is encountered. This implementation does nothing.</p>
     * 
     * @param eleName The XML schema element name.
     * 
     * @param objState The current object serialization state.
     * 
     */
    public void endElement(String eleName, Map objState)
    {
    }

    /**
     * 
     * <p>Returns a string that describes the <code>Field</code> object.</p>
     *
     * @return A string that describes the <code>Field</code> object.
     * 
     */
    public String getDescription()
    {
        return m_Description;
    }

    /**
     * 
     * <p>Retrieves the display name of a <code>Field</code> object.</p>
     * 
     * @param displayName The type of display name to retrieve.
     * 
     * @param locale The locale.
     * 
     * @return Returns the name of the field.
     * 
     * 
     */
    public String getDisplayName(FieldDisplayNameType displayName, Locale locale)
    {
        // A null displayName throws here. The switch uses the numeric value: 0 gives the raw name
        // or "". 3 and 5 fall back to the short name when the description or heading is null or
        // empty. Unknown values return null.
        int val = displayName.value();
        String res;
        switch (val)
        {
            case 0 :
                res = (null == m_Name ? "" : m_Name);
                break;
            case 1 :
                res = getShortName(locale);
                break;
            case 2 :
                res = getLongName(locale);
                break;
            case 3 :
                {
                    String desc = getDescription();
                    res = ((null == desc) || (desc.length() == 0)) ? getShortName(locale) : desc;
                    break;
                }
            case 4 :
                res = getFormulaForm();
                break;
            case 5 :
                {
                    String heading = getHeadingText();
                    res = ((null == heading) || (heading.length() == 0)) ? getShortName(locale) : heading;
                    break;
                }
            default :
                res = null;
                break;
        }
        return res;
    }

    /**
     * 
     * <p>Returns the long name of the <code>Field</code> object enclosed in braces,
     * such as {CUSTOMER.CUSTOMER_ID}.</p>
     *
     * @return A <code>String</code> object that contains the name of the <code>Field</code>.
     * 
     */
    public String getFormulaForm()
    {
        // getLongName is called with a null locale. The result must not be null, or length()
        // throws; the base version never returns null. For example, a long name "CUSTOMER.ID"
        // gives "{CUSTOMER.ID}", and the capacity of length plus 2 makes room for the two braces.
        String longName = getLongName(null);

        StringBuilder sb = new StringBuilder(longName.length() + 2);

        sb.append('{');
        sb.append(longName);
        sb.append('}');

        return (sb.toString());
    }

    /**
     * 
     * <p>Retrieves the heading text for the field.</p>
     * 
     * @return A <code>String</code> containing the heading text.
     * 
     * 
     */
    public String getHeadingText()
    {
        return m_HeadingText;
    }

    /**
     * 
     * <p>Use this to determine whether the data object that this <code>Field</code> object
     * belongs to would produce recurring data in a report that included this object.</p>
     * 
     * @return False in this implementation.
     * 
     *  
     */
    public boolean getIsRecurring()
    {
        return false;
    }

    public boolean getIsPrintTime()
    {
        return false;
    }

    /**
     * 
     * <p>Returns the length of the property or parameter that was set in the method <code>IField.setLength(int)</code>.</p>
     * 
     * @return An integer indicating the length of the property or parameter.
     * 
     * @see IField#setLength(int)
     */
    public int getLength()
    {
        return m_Length;
    }

    /**
     * 
     * <p>Reads the long name property. This implementation returns the short name.</p>
     * 
     * @param locale The name of the locale.
     * 
     * @return A <code>String</code> containing the long name.
     * 
     * 
     */
    public String getLongName(Locale locale)
    {
        // Subclasses that do not override this have the same long and short names.
        return getShortName(locale);
    }

    /**
     * 
     * <p>Returns the name of the field.</p>
     * 
     * @return The name of the field.
     * 
     */
    public String getName()
    {
        return m_Name;
    }

    /**
     * 
     * <p>Returns the short name of the field, or an empty string if no name is set.</p> 
     *
     * @param locale The name of the locale.
     * 
     * @return The short name of the report object in a <code>String</code> object.
     * 
     * 
     */
    public String getShortName(Locale locale)
    {
        // This never returns null, so callers such as getDisplayName and getFormulaForm can use
        // the result directly.
        return (m_Name == null ? "" : m_Name);
    }

    /**
     * 
     * <p>Retrieves the type of the field represented by this <code>Field</code>
     * object.</p>
     * 
     * @return The type of the field.
     * 
     * @see IField#getValueTypeForFormatOption()
     * 
     */
    public FieldValueType getType()
    {
        return m_FieldValueType;
    }

    /**
     * 
     * <p>Returns the attribute property bag, creating an empty one if none is set.</p>
     *    
     * @return Returns internal attributes.
     * 
     * 
     */
    public PropertyBag getAttributes()
    {
        // This never returns null. The first call stores a new empty bag, which saveContents then
        // writes.
        if (m_attr == null)
            m_attr = new PropertyBag();
        return m_attr;
    }

    public boolean hasContent(Object srcField)
    {
        if (srcField == null)
            return false;

        if (!(srcField instanceof IField))
            return false;

        IField field = (IField)srcField;

        if (m_FieldValueType != field.getType())
            return false;

        // Length is skipped only when the argument is a formula field; this object's own kind is
        // not checked.
        if (field.getKind() != FieldKind.formulaField)
        {
            if (m_Length != field.getLength())
                return false;
        }
        // Names are compared without regard to case, while description and heading text must match
        // exactly.
        if (!CloneUtil.equalStringsIgnoreCase(m_Name, field.getName()))
            return false;
        if (!CloneUtil.equalStrings(m_Description, field.getDescription()))
            return false;
        if (!CloneUtil.equalStrings(m_HeadingText, field.getHeadingText()))
            return false;
        if (field instanceof Field)
        {
            // getAttributes creates empty bags on both sides, so a missing bag is compared as an
            // empty one and both objects can be changed by the call.
            if (!CloneUtil.hasContent(getAttributes(), ((Field)field).getAttributes()))
                return false;
        }

        return true;
    }

    /**
     * Elements with other names are ignored. Subclasses can read their own elements after calling
     * this.
     */
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        if (eleName.equals("Name"))
        {
            m_Name = sVal;
        }
        else if (eleName.equals("Description"))
        {
            m_Description = sVal;
        }
        else if (eleName.equals("Type"))
        {
            m_FieldValueType = FieldValueType.from_string(sVal);
        }
        else if (eleName.equals("Length"))
        {
            m_Length = XMLConverter.getInt(sVal);
        }
        else if (eleName.equals("HeadingText"))
        {
            m_HeadingText = sVal;
        }
    }

    /**
     * 
     * <p>Internal method called to save serialized contents.</p>
     *  
     * @param writer The XML writer.
     * 
     * @param ctxt The current XML serialization context.
     * 
     * @throws IOException The method propagates this exception to the caller.
     * 
     */
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // No enclosing element is written by either save overload; only the field contents are
        // written. sTag is not used in this class.
        saveContents(writer, ctxt);
    }

    /**
     * 
     * <p>Internal method called to save serialized contents.</p>
     *  
     * @param writer The XML writer.
     * 
     * @param sTag The XML tag name to use for this object.
     * 
     * @param ctxt The current XML serialization context.
     * 
     * @throws IOException The method propagates this exception to the caller.
     * 
     */
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        saveContents(writer, ctxt);
    }

    /**
     * 
     * <p>Internal method called to save serialized contents.</p>
     *  
     * @param writer The XML writer.
     * 
     * @param ctxt The current XML serialization context.
     * 
     * @throws IOException The method propagates this exception to the caller.
     * 
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeTextElement("Name", m_Name, null);
        writer.writeTextElement("Description", m_Description, null);
        writer.writeEnumElement("Type", m_FieldValueType, null);
        writer.writeIntElement("Length", m_Length, null);
        writer.writeTextElement("HeadingText", m_HeadingText, null);
        writer.writeObjectElement(m_attr, ATTRIBUTES, ctxt);
    }

    /**
     * 
     * <p>Sets the description of the <code>Field</code>.</p>
     * 
     * @param description The description of the field.
     * 
     * @see IField#getDescription()
     * 
     */
    public void setDescription(String description)
    {
        m_Description = description;
    }

    /**
     * 
     * <p>Sets the heading text of the field.</p> 
     * 
     * @param headingText The heading text for a column.
     * 
     * 
     */
    public void setHeadingText(String headingText)
    {
        m_HeadingText = headingText;
    }

    /**
     * 
     * <p>Specifies the length of the field.</p> 
     * 
     * @param length An integer indicating the length of the field.
     * 
     * 
     */
    public void setLength(int length)
    {
        m_Length = length;
    }

    /**
     * 
     * <p>Sets the name of the field.</p> 
     *  
     * @param name The name to use for the field.
     * 
     * 
     */
    public void setName(String name)
    {
        m_Name = name;
    }

    /**
     * 
     * <p>Lets you set the type of the field represented
     * by this <code>Field</code> object.</p>
     * 
     * @param valueType The type to set the field to; must not be <code>null</code>.
     * 
     * 
     */
    public void setType(FieldValueType valueType)
    {
        // Null is rejected so that getType and copyTo never pass on a null type.
        if (valueType == null)
            throw new ReportSDKIllegalArgumentException("CRSDK00001900");

        m_FieldValueType = valueType;
    }

    /**
     * 
     * Sets the attribute property bag.
     *    
     * @param attr Internal property bag.
     * 
     * 
     */
    public void setAttributes(PropertyBag attr)
    {
        m_attr = attr;
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }

    /**
     * Get the value type for which the format options are defined.
     * <p>This implementation returns the same type as <code>getType</code>.</p>
     *    
     * @return The value type for which the format options are defined.
     */
    public FieldValueType getValueTypeForFormatOption()
    {
        return getType();
    }
}
