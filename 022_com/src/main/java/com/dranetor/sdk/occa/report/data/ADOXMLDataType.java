package com.dranetor.sdk.occa.report.data;

import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * The datatype element of an ADO XML column definition: the value type of the column
 * ("dt:type", for example "string", "i4" or "dateTime") and its maximum length
 * ("dt:maxLength").
 */
class ADOXMLDataType extends ADOXMLSerializableBase
{
    private static final String TYPE_ATTRIBUTE = "dt:type";
    private static final String MAX_LENGTH_ATTRIBUTE = "dt:maxLength";

    private int maxLength = 0;
    private String varType = null;

    public ADOXMLDataType()
    {
    }

    public ADOXMLDataType(int maxLength, String varType)
    {
        this.maxLength = maxLength;
        this.varType = varType;
    }

    public int getMaxLength()
    {
        return maxLength;
    }

    public String getVarType()
    {
        return varType;
    }

    /**
     * The attributes of the datatype element: the type, and the maximum length.
     */
    public Properties getXMLAttributes()
    {
        Properties xmlAttributes = new Properties();
        if (varType != null)
            xmlAttributes.setProperty(TYPE_ATTRIBUTE, varType);
        xmlAttributes.setProperty(MAX_LENGTH_ATTRIBUTE, Integer.toString(maxLength));
        return xmlAttributes;
    }

    /**
     * Reads the type and the maximum length from the element's attributes; a missing or empty
     * maximum length is 0.
     */
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        if (attrs == null)
            return;
        varType = attrs.getValue(TYPE_ATTRIBUTE);
        String length = attrs.getValue(MAX_LENGTH_ATTRIBUTE);
        maxLength = (length == null || length.length() == 0) ? 0 : Integer.parseInt(length.trim());
    }
}
