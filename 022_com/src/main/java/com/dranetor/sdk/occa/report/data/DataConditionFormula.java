package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * A formula that carries a condition formula type.
 *
 */
public class DataConditionFormula extends Formula implements IDataConditionFormula, IClone, IXMLSerializable
{
    /**
     * Null means no condition type. In that case saveContents writes no type element and
     * hasContent matches only another null type.
     */
    private ConditionFormulaType m_FormulaType = null;

    /**
     * Creates a new clone of a given source object.
     *
     * @param src The source object
     */
    public DataConditionFormula(IDataConditionFormula src)
    {
        // Copies from the source into this new instance, base formula fields included.
        src.copyTo(this, true);
    }

    /**
     * Creates a new instance of DataConditionFormula
     */
    public DataConditionFormula()
    {
    }

    /**
     * Create a clone of this DataConditionFormula.
     *
     * @param deepClone If true, then the class will have all its fields cloned
     * @return DataConditionFormula
     */
    public Object clone(boolean deepClone)
    {
        IDataConditionFormula newFormula = new DataConditionFormula();
        this.copyTo(newFormula, deepClone);

        return newFormula;
    }

    /**
     * Copy this to the destination condition formula
     *
     * @param destObject The destination condition formula.
     * @param deepCopy If true then implement deep copy (clone or create new version)
     */
    public void copyTo(Object destObject, boolean deepCopy)
    {
        if (destObject == null)
        {
            // Unlike DBField, a null destination is rejected instead of being replaced.
            throw new ReportSDKNullPointerException("CRSDK00001343");
        }

        // Copy the base class after we know that the passed object is not null
        super.copyTo(destObject, deepCopy);

        if (!(destObject instanceof IDataConditionFormula))
        {
            throw new ReportSDKClassCastException("CRSDK00001885");
        }

        IDataConditionFormula destConditionFormula = (IDataConditionFormula)destObject;
        // The type object is shared, not cloned, even for a deep copy.
        destConditionFormula.setConditionFormulaType(this.m_FormulaType);
    }

    /*
     * (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#createMember(java.lang.String,
     * org.xml.sax.Attributes, com.dranetor.xml.serialization.XMLSerializationContext, java.util.Map,
     * boolean[])
     */
    public Object createMember(String strEle, Attributes atts, XMLSerializationContext xmlSerializationCtx, Map objState, boolean[] bCreateApplicationHandledObj)
    {

        // This class creates no child objects while reading. All of its data comes through
        // readElement.
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#endElement(java.lang.String, java.util.Map)
     */
    public void endElement(String strEle, Map objState)
    {
    }

    /**
     * Checks if another formula has same contents as this one.
     *
     * @param srcConditionFormula The source formula object
     * @return true if the two objects contain the same exact data; false otherwise
     */
    public boolean hasContent(Object srcConditionFormula)
    {
        if (srcConditionFormula == null)
        {
            return false;
        }

        // Check if the object is of the right class
        if (!(srcConditionFormula instanceof IDataConditionFormula))
        {
            return false;
        }

        // Checks if the superclass has the same contents
        IFormula formula = (IFormula)srcConditionFormula;
        if (!super.hasContent(formula))
        {
            return false;
        }

        // Check if the contents are the same
        if (!(srcConditionFormula instanceof IDataConditionFormula))
        {
            return false;
        }

        IDataConditionFormula conditionFormula = (IDataConditionFormula)srcConditionFormula;
        // The types are compared by reference, so two distinct type objects with the same value
        // count as different.
        if (this.m_FormulaType != conditionFormula.getConditionFormulaType())
        {
            return false;
        }

        return true;
    }

    /*
     * (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#readElement(java.lang.String, java.lang.String, org.xml.sax.Attributes,
     * java.util.Map)
     */
    public void readElement(String strEle, String strVal, Attributes atts, Map objState)
    {
        super.readElement(strEle, strVal, atts, objState);
        // Each condition type family has its own element name. The names must match the ones
        // saveContents writes, including the lowercase "t" in "RunningtotalConditionFormulaType".
        if (strEle.equals("GroupOptionsConditionFormulaType"))
        {
            this.m_FormulaType = GroupOptionsConditionFormulaType.from_string(strVal);
        }
        else if (strEle.equals("TopNConditionFormulaType"))
        {
            this.m_FormulaType = TopNConditionFormulaType.from_string(strVal);
        }
        else if (strEle.equals("RunningtotalConditionFormulaType"))
        {
            this.m_FormulaType = RunningTotalConditionFormulaType.from_string(strVal);
        }
        else if (strEle.equals("AlertConditionFormulaType"))
        {
            this.m_FormulaType = AlertConditionFormulaType.from_string(strVal);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#save(com.dranetor.xml.serialize.XMLWriter,
     * com.dranetor.xml.serialization.XMLSerializationContext)
     */
    public void save(XMLWriter xmlw, XMLSerializationContext xmlSerializationCtx) throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties atts = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        xmlw.writeStartElement(sTypeName, atts);
        saveContents(xmlw, xmlSerializationCtx);
        xmlw.writeEndElement(sTypeName);
    }

    /*
     * (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#save(com.dranetor.xml.serialize.XMLWriter,
     * java.lang.String, com.dranetor.xml.serialization.XMLSerializationContext)
     */
    public void save(XMLWriter xmlw, String strTag, XMLSerializationContext xmlSerializationCtx) throws IOException
    {
        xmlw.writeStartObjectElement(strTag, "1", this, xmlSerializationCtx);
        saveContents(xmlw, xmlSerializationCtx);
        xmlw.writeEndElement(strTag);
    }

    /*
     * (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.data.Formula#saveContents(com.dranetor.xml.serialize.XMLWriter,
     * com.dranetor.xml.serialization.XMLSerializationContext)
     */
    public void saveContents(XMLWriter xmlw, XMLSerializationContext xmlSerializationCtx) throws IOException
    {
        super.saveContents(xmlw, xmlSerializationCtx);
        // Only the four known type families are written. A null type or any other subclass writes
        // nothing, and the type reads back as null.
        if (m_FormulaType instanceof GroupOptionsConditionFormulaType)
           xmlw.writeEnumElement("GroupOptionsConditionFormulaType", m_FormulaType, null);
       else if(m_FormulaType instanceof TopNConditionFormulaType)
           xmlw.writeEnumElement("TopNConditionFormulaType", m_FormulaType, null);         
       else if(m_FormulaType instanceof RunningTotalConditionFormulaType)
           xmlw.writeEnumElement("RunningtotalConditionFormulaType", m_FormulaType, null);   
       else if(m_FormulaType instanceof AlertConditionFormulaType)
           xmlw.writeEnumElement("AlertConditionFormulaType", m_FormulaType, null);        
    }

    /*
     * (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#startElement(java.lang.String, java.util.Map,
     * org.xml.sax.Attributes)
     */
    public void startElement(String strEle, Map objState, Attributes atts)
    {
    }

    /**
     * Gets the condition formula type.
     *
     * @return the condition formula type
     */
    public ConditionFormulaType getConditionFormulaType()
    {
        return this.m_FormulaType;
    }

    /**
     * Sets the condition formula type.
     *
     * @param newFormulaType the condition formula type
     */
    public void setConditionFormulaType(ConditionFormulaType newFormulaType)
    {
        this.m_FormulaType = newFormulaType;
    }
    

}
