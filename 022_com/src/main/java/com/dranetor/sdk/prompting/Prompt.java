package com.dranetor.sdk.prompting;

import com.dranetor.client.helper.PasswordEncryptHelper;
import com.dranetor.client.helper.XMLSerializationHelper;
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
 * The Prompt object represents an object that requires some value(s) from users. Factors that
 * determine how a prompt behaves include the value type, the allowed number of values, and whether
 * the prompt has a range limit. The prompt can be saved to and read from XML.
 */
public class Prompt implements IPrompt, IXMLSerializable
{
    /**
     * Each element name here is shared by saveContents and readElement. Renaming one changes the
     * XML format, and documents using the old name are no longer matched by readElement, so that
     * field keeps its default.
     */
    static final private String XML_PROMPT_NAME = "Name";
    static final private String XML_PROMPT_FIELDID = "FieldID";
    static final private String XML_PROMPT_DESC = "Desc";
    static final private String XML_PROMPT_VALUETYPE = "ValueType";
    static final private String XML_PROMPT_NULLABLE = "Nullable";
    static final private String XML_PROMPT_ALLOWMULTIPLEVALUES = "AllowMultiValues";
    static final private String XML_PROMPT_ALLOWDISCRETEVALUE = "AllowDiscreteValue";
    static final private String XML_PROMPT_ALLOWRANGEVALUE = "AllowRangeValue";
    static final private String XML_PROMPT_ALLOWCUSTOMVALUE = "AllowCustomValue";
    static final private String XML_PROMPT_HASRANGELIMIT = "HasRangeLimit";
    static final private String XML_PROMPT_MIN = "Min";
    static final private String XML_PROMPT_MAX = "Max";
    static final private String XML_PROMPT_EDITMASK = "EditMask";
    static final private String XML_PROMPT_PICKLIST = "PickList";
    static final private String XML_PROMPT_VALUES = "Values";
    static final private String XML_PROMPT_ISPASSWORD = "IsPassword";
    static final private String XML_PROMPT_PASSWORD = "Password";
    static final private String XML_PROMPT_VALUEREQUIRED = "ValueRequired";
    private String m_name = null;
    private String m_fieldID = null;
    private String m_description = null;
    /**
     * These defaults hold for any field whose element is missing from the XML being read. The
     * value type is string, discrete values are allowed and a value is required; every other flag
     * is off and every object is null.
     */
    private ParameterValueType m_valueType = ParameterValueType.string;
    private boolean m_nullable = false;
    private boolean m_allowMultipleValues = false;
    private boolean m_allowDiscreteValue = true;
    private boolean m_allowRangeValue = false;
    private boolean m_allowCustomValue = false;
    private boolean m_hasRangeLimit = false;
    private boolean m_valueRequired = true;
    private String m_min = null;
    private String m_max = null;
    private String m_editMask = null;
    private IPromptPickList m_pickList = null;
    private IValues m_values = null;
    /**
     * For a password prompt the secret is carried in the Password element, not in Values.
     * m_password only passes that text from readElement to endElement, and within saveContents.
     */
    private boolean m_isPassword = false;
    private String m_password = null;



    /**
     * Returns the name of the prompt.
     *
     * @return  the name of the prompt
     */
    public String getName()
    {
        return  m_name;
    }

    /**
     * Sets the name of the prompt.
     *
     * @param name Prompt name
     */
    public void setName(String name)
    {
        m_name = name;
    }

    /**
     * Returns the ID of the field that uses the prompt value.
     *
     * @return the ID of the field that uses the prompt value
     */
    public String getFieldID()
    {
        return m_fieldID;
    }

    /**
     * Sets the ID of the field that uses the prompt value.
     *
     * @param fieldID the ID of the field that uses the prompt value
     */
    public void setFieldID(String fieldID)
    {
        m_fieldID = fieldID;
    }

    /**
     * Returns the description of the Prompt object.
     *
     * @return the description
     */
    public String getDescription()
    {
        return m_description;
    }

    /**
     * Sets the description of this Prompt object.
     *
     * @param description the description of this Prompt object.
     */
    public void setDescription(String description)
    {
        m_description = description;
    }

    /**
     * Returns the value type of this object.
     *
     * @return the value type of this object
     */
    public ParameterValueType getValueType()
    {
        return m_valueType;
    }

    /**
     * Sets the value type of this object.
     *
     * @param valueType the value type of this object
     */
    public void setValueType(ParameterValueType valueType)
    {
        m_valueType = valueType;
    }

    /**
     * Returns true if we should allow the user to enter null for this prompt.
     *
     * @return true if we should allow the user to enter null for this prompt.
     */
    public boolean getNullable()
    {
        return m_nullable;
    }

    /**
     * Sets if we should allow the user to enter null for this prompt.
     *
     * @param nullable if we should allow the user to enter null for this prompt.
     */
    public void setNullable(boolean nullable)
    {
        m_nullable = nullable;
    }

    /**
     * Returns true if we should allow multiple values.
     *
     * @return true if we should allow multiple values.
     */
    public boolean getAllowMultipleValues()
    {
        return m_allowMultipleValues;
    }

    /**
     * Sets if we should allow multiple values.
     *
     * @param allowMultipleValues if we should allow multiple values.
     */
    public void setAllowMultipleValues(boolean allowMultipleValues)
    {
        m_allowMultipleValues = allowMultipleValues;
    }

    /**
     * Returns true if we should allow discrete values.
     *
     * @return true if we should allow discrete values.
     */
    public boolean getAllowDiscreteValue()
    {
        return m_allowDiscreteValue;
    }

    /**
     * Sets if we should allow discrete values.
     *
     * @param allowDiscreteValue if we should allow discrete values.
     */
    public void setAllowDiscreteValue(boolean allowDiscreteValue)
    {
        m_allowDiscreteValue = allowDiscreteValue;
    }

    /**
     * Returns true if we should allow range values.
     *
     * @return true if we should allow range values.
     */
    public boolean getAllowRangeValue()
    {
        return m_allowRangeValue;
    }

    /**
     * Sets if we should allow range values.
     *
     * @param allowRangeValue if we should allow range values.
     */
    public void setAllowRangeValue(boolean allowRangeValue)
    {
        m_allowRangeValue = allowRangeValue;
    }

    /**
     * Returns true if we should allow custom values.
     *
     * @return true if we should allow custom values.
     */
    public boolean getAllowCustomValue()
    {
        return m_allowCustomValue;
    }

    /**
     * Sets if we should allow custom values.
     *
     * @param allowCustomValue if we should allow custom values.
     */
    public void setAllowCustomValue(boolean allowCustomValue)
    {
        m_allowCustomValue = allowCustomValue;
    }

    /**
     * Returns true if the prompt has a range limit.
     *
     * @return if the prompt has a range limit.
     */
    public boolean getHasRangeLimit()
    {
        return m_hasRangeLimit;
    }

    /**
     * Sets if the prompt has a range limit.
     *
     * @param hasRangeLimit if the prompt has a range limit.
     */
    public void setHasRangeLimit(boolean hasRangeLimit)
    {
        m_hasRangeLimit = hasRangeLimit;
    }

    /**
     * Returns the minimum value of a range value.
     *
     * @return  the minimum value of a range value
     */
    public String getMin()
    {
        return m_min;
    }

    /**
     * Sets the minimum value of a range value.
     *
     * @param min the minimum value of a range value
     */
    public void setMin(String min)
    {
        m_min = min;
    }

    /**
     * Returns the maximum value of a range value.
     *
     * @return  the maximum value of a range value.
     */
    public String getMax()
    {
        return m_max;
    }

    /**
     * Sets the maximum value of a range value.
     *
     * @param max the maximum value of a range value
     */
    public void setMax(String max)
    {
        m_max = max;
    }

    /**
     * Returns the edit mask for the prompt.
     *
     * @return the edit mask for the prompt
     */
    public String getEditMask()
    {
        return m_editMask;
    }

    /**
     * Sets the edit mask for the prompt.
     *
     * @param editMask the edit mask for the prompt
     */
    public void setEditMask(String editMask)
    {
        m_editMask = editMask;
    }

    /**
     * Returns a collection that describes the optional picklist for the prompt.
     *
     * @return a collection that describes the optional picklist for the prompt
     */
    public IPromptPickList getPickList()
    {
        return m_pickList;
    }

    /**
     * Sets a collection that describes the optional picklist for the prompt.
     *
     * @param pickList a collection that describes the optional picklist for the prompt
     */
    public void setPickList(IPromptPickList pickList)
    {
        m_pickList = pickList;
    }

    /**
     * Returns a collection of values (discrete or range values) for the prompt.
     *
     * @return a collection of (discrete or range) values for the prompt
     */
    public IValues getValues()
    {
        return m_values;
    }

    /**
     * Sets the values of a Prompt
     *
     * @param values collection of values (discrete or range) for the prompt
     */
    public void setValues(IValues values)
    {
        m_values = values;
    }

    /**
     * Returns true if the response to the prompt is mandatory.
     *
     * @return true if the response to the prompt is mandatory
     */
    public boolean getValueRequired()
    {
        return m_valueRequired;
    }

    /**
     * Sets if the response to the prompt is mandatory.
     *
     * @param valueRequired if the response to the prompt is mandatory
     */
    public void setValueRequired(boolean valueRequired)
    {
        m_valueRequired = valueRequired;
    }

    /**
     * Creates the appropriate member object based on the information contained in attrs.
     *
     * @param eleName The name of the member to be created.
     * @param attrs The attributes that will allow the initialization of the object.
     * @param ctxt The serialization context for creating objects that are in this graph and
     * may be referenced by other objects that have already been created.
     * @param objState The state that is held on this object.
     * @param bLoaded If the object that is created has already been loaded, then this value
     * should be set a true, otherwise false.
     * @return The member object that is created.
     */
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt,
        Map objState,boolean[] bLoaded)
    {
        // The object always comes from ClassFactory and is always returned, but this prompt keeps
        // only the PickList and Values members. A factory object of another type under those names
        // makes the cast throw ClassCastException.
        Object newObject = ClassFactory.createObject(attrs,ctxt,bLoaded);
        if (eleName.equals(XML_PROMPT_PICKLIST) == true)
        {
            m_pickList = (IPromptPickList)newObject;
        }
        else if (eleName.equals(XML_PROMPT_VALUES) == true)
        {
            m_values = (IValues)newObject;
        }

        return newObject;
    }

    /**
     * Signals the object that an end element is being called.
     *
     * @param eleName The name of the element to end.
     * @param objState The state that is held on this object.
     */
    public void endElement(String eleName, Map objState)
    {
        // Runs only for an empty element name, and only when m_isPassword is already true. Because
        // the rebuild waits for this call, IsPassword and Password may come in either order. Any
        // Values read earlier are replaced by this single value. If no Password element was read
        // into a new prompt, the value holds null.
        if(eleName.length() <= 0 && m_isPassword)
        {
            //at the end of a password prompt, the decrypted password becomes its only value
            m_values = new Values();
            DiscreteValue discreteValue = new DiscreteValue(m_password);
            // Cleared so the decrypted text stays only inside the value collection.
            m_password = null;
            m_values.add(discreteValue);
        }
    }

    /**
     * Reads information from the XML that is passed here.
     *
     * @param eleName The name of the member to be created.
     * @param sVal The value that should be assigned to the element.
     * @param attrs The attributes that will allow the initialization of the object.
     * @param objState The state that is held on this object.
     */
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        // Element names not listed here are ignored, and their fields keep their current values.
        // PickList and Values are objects, so they arrive through createMember, not here.
        if (eleName.equals(XML_PROMPT_NAME) == true)
        {
            m_name = sVal;
        }
        else if (eleName.equals(XML_PROMPT_FIELDID) == true)
        {
            m_fieldID = sVal;
        }
        else if (eleName.equals(XML_PROMPT_DESC) == true)
        {
            m_description = sVal;
        }
        else if (eleName.equals(XML_PROMPT_VALUETYPE) == true)
        {
            m_valueType = ParameterValueType.from_string(sVal);
        }
        else if (eleName.equals(XML_PROMPT_NULLABLE) == true)
        {
            m_nullable = XMLConverter.getBoolean(sVal);
        }
        else if (eleName.equals(XML_PROMPT_ALLOWMULTIPLEVALUES))
        {
            m_allowMultipleValues = XMLConverter.getBoolean(sVal);
        }
        else if (eleName.equals(XML_PROMPT_ALLOWDISCRETEVALUE) == true)
        {
            m_allowDiscreteValue  = XMLConverter.getBoolean(sVal);
        }
        else if (eleName.equals(XML_PROMPT_ALLOWRANGEVALUE) == true)
        {
            m_allowRangeValue  = XMLConverter.getBoolean(sVal);
        }
        else if (eleName.equals(XML_PROMPT_ALLOWCUSTOMVALUE) == true)
        {
            m_allowCustomValue  = XMLConverter.getBoolean(sVal);
        }
        else if (eleName.equals(XML_PROMPT_HASRANGELIMIT) == true)
        {
            m_hasRangeLimit  = XMLConverter.getBoolean(sVal);
        }
        else if (eleName.equals(XML_PROMPT_MIN) == true)
        {
            m_min = sVal;
        }
        else if (eleName.equals(XML_PROMPT_MAX) == true)
        {
            m_max = sVal;
        }
        else if (eleName.equals(XML_PROMPT_EDITMASK) == true)
        {
            m_editMask = sVal;
        }
        else if (eleName.equals(XML_PROMPT_ISPASSWORD) == true)
        {
            m_isPassword = XMLConverter.getBoolean(sVal);
        }
        else if (eleName.equals(XML_PROMPT_PASSWORD) == true)
        {
            // Kept decrypted until endElement turns it into a value. That happens only when
            // IsPassword was read as true; otherwise the decrypted text just stays in m_password.
            m_password = PasswordEncryptHelper.decryptPassword(sVal);
        }
        else if (eleName.equals(XML_PROMPT_VALUEREQUIRED) == true)
        {
            m_valueRequired = XMLConverter.getBoolean(sVal);
        }
    }

    /**
     * Stores this Prompt to an XMLWriter object.
     *
     * @param writer XMLWriter object where the XML data is saved.
     * @param ctxt The serialization context.
     * @throws IOException
     */
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // The element is always named "Prompt". The type attributes come from the runtime class
        // name, so a subclass records its own class.
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("Prompt", attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("Prompt");
    }

    /**
     * Saves the object with a tag determined from the string inputted to sTag.
     *
     * @param writer The XMLWriter to write the object's information to.
     * @param sTag The tag for this object.
     * @param ctxt The context for the serialization process.
     * @throws IOException  Thrown when run into error in writing the XML
     */
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        // Used when the prompt is nested under a tag chosen by the caller. The contents are the
        // same as in the other save.
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    /**
     * Saves the contents of the class to an XML writer.
     *
     * @param writer The XMLWriter to write the object's information to.
     * @param ctxt The context for the serialization process.
     * @throws IOException Thrown when run into error in writing the XML
     */
    public void saveContents(XMLWriter writer,XMLSerializationContext ctxt) throws IOException
    {
        // Elements are written in this fixed order. readElement dispatches by name and does not
        // rely on the order. Null strings are passed to the writer unchanged.
        writer.writeTextElement(XML_PROMPT_NAME, m_name, null);
        writer.writeTextElement(XML_PROMPT_FIELDID, m_fieldID, null);
        writer.writeTextElement(XML_PROMPT_DESC, m_description, null);
        writer.writeEnumElement(XML_PROMPT_VALUETYPE, m_valueType, null);
        writer.writeBooleanElement(XML_PROMPT_NULLABLE, m_nullable, null);
        writer.writeBooleanElement(XML_PROMPT_ALLOWMULTIPLEVALUES, m_allowMultipleValues, null);
        writer.writeBooleanElement(XML_PROMPT_ALLOWDISCRETEVALUE, m_allowDiscreteValue, null);
        writer.writeBooleanElement(XML_PROMPT_ALLOWRANGEVALUE, m_allowRangeValue, null);
        writer.writeBooleanElement(XML_PROMPT_ALLOWCUSTOMVALUE, m_allowCustomValue, null);
        writer.writeBooleanElement(XML_PROMPT_HASRANGELIMIT, m_hasRangeLimit, null);
        writer.writeTextElement(XML_PROMPT_MIN, m_min, null);
        writer.writeTextElement(XML_PROMPT_MAX, m_max, null);
        writer.writeTextElement(XML_PROMPT_EDITMASK, m_editMask, null);
        writer.writeObjectElement((IXMLSerializable)m_pickList, XML_PROMPT_PICKLIST,ctxt);

        // Only the local copy is set to null below, so the prompt keeps its values in memory after
        // saving.
        IValues values = m_values;
        // Reset first so a password left from an earlier save or load is not written again. This
        // matters when the prompt is no longer a password or has no values.
        m_password = null;
        // Example: a password prompt with values ["abc"] writes no values under Values and writes
        // Password as the encryption of "abc". Loading that XML decrypts it, and endElement
        // rebuilds Values as one DiscreteValue "abc".
        if ((m_isPassword) && (m_values != null))
        {
            //Password values are not written as plain values; the first one is kept for encryption
            values = null;
            int nCount = m_values.size();
            if (nCount > 0)
            {
                // Only the first value is used, and only if it is discrete. A range value, or any
                // value after the first, is not saved. An empty collection leaves m_password null.
                Object value = m_values.get(0); //get the first item
                if(value instanceof IDiscreteValue)
                {
                    // After saving, m_password still holds this plaintext value.
                    m_password = ((IDiscreteValue)value).getValue();
                }
            }
        }
        // For a password prompt, null is passed here so its values do not appear under Values.
        writer.writeObjectElement((IXMLSerializable)values, XML_PROMPT_VALUES,ctxt);

        //Save the IsPassword member
        writer.writeBooleanElement(XML_PROMPT_ISPASSWORD, m_isPassword , null);

        //Create and save the Password member
        String encodedPassword = PasswordEncryptHelper.encryptPassword(m_password);
        // The Password element is written for every prompt. For a prompt that is not a password,
        // m_password is null at this point.
        writer.writeTextElement(XML_PROMPT_PASSWORD, encodedPassword , null);

        writer.writeBooleanElement(XML_PROMPT_VALUEREQUIRED, m_valueRequired, null);
    }


    /**
     * Identifies when the object has started loading. Called before text values
     * are called.
     *
     * @param eleName Name of the element to start reading in.
     * @param objState State the is held on this class. This allows the
     * implementing code to hold state over calls to this (these) classe(s).
     * @param attrs The attributes that are on the object.
     */
    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }


    /**
     * Sets whether the prompt is a password.
     * @param isPassword is the prompt a password
     */
    public void setIsPassword(boolean isPassword)
    {
        m_isPassword = isPassword;
    }

    public boolean getIsPassword()
    {
        return m_isPassword;
    }

}
