package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * 
 * <p>
 * Each object of the class <code>ExpressionValue</code> represents a value given by an expression.
 * </p>
 * 
 */
public class ExpressionValue extends Value implements IExpressionValue, IClone
{
    /**
     * The expression text.
     */
    private String m_Expression = "";

    /**
     * 
     * <p> Creates an instance of the <code>ExpressionValue</code> class.</p>
     * 
     * @param src The object to copy to the new ExpressionValue object.
     * 
     */
    public ExpressionValue(IExpressionValue src)
    {
        // The source copies into this object as a deep copy. Only the expression is transferred by
        // this class's copyTo.
        src.copyTo(this, true);
    }

    /**
     * 
     * <p>Creates an instance of the <code>ExpressionValue</code> class.</p>
     * 
     */
    public ExpressionValue()
    {
    }

    /**
     * 
     * Makes a deep or shallow clone of this object.
     * 
     * @param deepClone - set to true to make a deep clone of the object or false to
     * make a shallow clone. 
     * 
     * @return The object clone.
     * 
     */
    public Object clone(boolean deepClone)
    {
        // The clone is created as an ExpressionValue, so copyTo's type check always passes here. A
        // string has no deeper state, so the deep and shallow results are the same.
        IExpressionValue expressionValue = new ExpressionValue();
        copyTo(expressionValue, deepClone);
        return expressionValue;
    }

    /**
     * 
     * <p>Returns the text for this value, which is the expression itself.</p>
     * 
     * @return The expression.
     * 
     */
    public String computeText()
    {
        // This returns "" until an expression is set, because the field starts as an empty string.
        return m_Expression;
    }

    /**
     * 
     * Copies the contents of this object into another object that supports the
     * <code>IExpressionValue</code> interface.
     * 
     * @param destObject - The object to copy into.
     * 
     * @param deepCopy -  Set to <code>true</code> to perform a deep copy; otherwise, <code>false</code>.
     * 
     * @throws ReportSDKClassCastException
     * 
     */
    public void copyTo(Object destObject, boolean deepCopy)
    {
        /* Set  target object only if it is an IExpressionValue */
        if (!(destObject instanceof IExpressionValue))
            throw new ReportSDKClassCastException("CRSDK00001898");

        /* Cast the destination object to the interface */
        IExpressionValue destExpressionValue = (IExpressionValue)destObject;

        /* Set the expression on the IExpressionValue object */
        destExpressionValue.setExpression(m_Expression);
    }

    /**
     * Returns null because this class has no child objects to build from XML.
     */
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean bLoaded[])
    {
        return null;
    }


    /**
     * The locale is ignored; the raw expression text is returned.
     */
    public String displayText(Locale locale)
    {
        return m_Expression;
    }

    public void endElement(String eleName, Map objState)
    {
    }

    /**
     * 
     * <p>Returns the expression of this object.</p>
     *     
     * @return A string containing the expression.
     * 
     */
    public String getExpression()
    {
        return m_Expression;
    }

    /**
     * 
     * Determines if the contents of this object are equal to the contents of another.
     * 
     * @param srcExpressionValue - An <code>IExpressionValue</code> object.
     * 
     * @return A <code>boolean</code> -  <code>true</code> if they are equal; <code>false</code> otherwise.
     * 
     */
    public boolean hasContent(Object srcExpressionValue)
    {
        // A null argument returns false. If this object's expression was set to null, the equals
        // call below throws instead.
        if (srcExpressionValue == null)
            return false;

        if (!(srcExpressionValue instanceof IExpressionValue))
            return false;
        
        IExpressionValue expressionValue = (IExpressionValue)srcExpressionValue;

        if (!getExpression().equals(expressionValue.getExpression()))
            return false;

        return true;
    }

    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        // Base-class elements are read first, then the expression is picked up if the element name
        // matches.
        super.readElement(eleName, sVal, attrs, objState);

        if (eleName.equals("Expression"))
        {
            m_Expression = sVal;
        }
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PriteRio." + "ExpressionValue", attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio." + "ExpressionValue");
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // Base content is written before the Expression element, which mirrors the order in
        // readElement.
        super.saveContents(writer, ctxt);
        writer.writeTextElement("Expression", m_Expression, null);
    }

    /**
     * 
     * <p>Sets the expression of this object.</p>
     *     
     * @param expression A string containing the expression.
     * 
     */
    public void setExpression(String expression)
    {
        m_Expression = expression;
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }


}
