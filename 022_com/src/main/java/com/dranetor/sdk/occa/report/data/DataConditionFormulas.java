package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * A collection of condition formulas stored by key.
 *
 */
abstract class DataConditionFormulas implements IClone, IXMLSerializable
{

    /**
     * Keys are usually ConditionFormulaType values, as put stamps them onto the formula. Values
     * are expected to be IDataConditionFormula; anything else is skipped by get and saveContents.
     */
    private PropertyBag m_Formulas = new PropertyBag();
    ConditionFormulaType m_ID = null;
    /**
     * Holds the "Value" child while one "Formula" element is being read. It is cleared when that
     * element ends.
     */
    private IDataConditionFormula m_CurrentFormula = null;

    private static final String m_Tag = "Formula";

    /**
     * Create a new instance of DataConditionFormulas.
     */
    public DataConditionFormulas()
    {
    }
    
    /**
     * Clear data
     */
    public void clear()
    {
        m_Formulas.clear();
    }

    /**
     * Create a clone of this DataConditionFormulas.
     *
     * @param deepClone If true, then the class will have all its fields cloned.
     */
    public Object clone(boolean deepClone)
    {
        Object newFormulas = null;
        try
        {
            // Creates the runtime subclass, so every subclass needs an accessible no-argument
            // constructor. If it has none, the exceptions are swallowed and clone returns null.
            newFormulas = this.getClass().newInstance();
            this.copyTo(newFormulas, deepClone);
        }
        catch (InstantiationException caught)
        {
        }
        catch (IllegalAccessException caught)
        {
        }
        return newFormulas;
    }

    /**
     * Copy this to the destination DataConditionFormulas
     *
     * @param destObject The destination Formulas.
     * @param deepCopy If true then implement deep copy (clone or create new version)
     */
    public void copyTo(Object destObject, boolean deepCopy)
    {
        if (destObject == null)
        {
            throw new ReportSDKNullPointerException("CRSDK00001344");
        }

        if (!(destObject instanceof DataConditionFormulas))
        {
            throw new ReportSDKClassCastException("CRSDK00001886");
        }

        // Need to actually copy the formulas into the destination formulas
        DataConditionFormulas destConditionFormulas = (DataConditionFormulas)destObject;

        // A shallow copy shares one PropertyBag, so a later put or remove on either object shows
        // in both. A deep copy fills the destination's own bag when CloneUtil allows it, and
        // otherwise replaces it with a clone.
        if (deepCopy)
        {
            if (CloneUtil.canCopyTo(this.m_Formulas, destConditionFormulas.m_Formulas))
            {
                this.m_Formulas.copyTo(destConditionFormulas.m_Formulas, true);
            }
            else
            {
                destConditionFormulas.m_Formulas = (PropertyBag)this.m_Formulas.clone(deepCopy);
            }
        }
        else
        {
            destConditionFormulas.m_Formulas = this.m_Formulas;
        }
    }

    /**
     * This method returns the number of DataConditionFormula elements present in the collection
     *
     * @return int The number of formulas.
     */
    public int count()
    {
        if (m_Formulas != null)
        {
            return m_Formulas.size();
        }
        else
        {
            return 0;
        }
    }

	/**
	 * This method is called by the Reader/stream to create an object of type IDataConditionFormula when an element
	 * DataConditionFormula is encountered.
	 *
	 * @param strEle the element tag name
	 * @param atts attributes which will be supplied to create the object.
	 * @param xmlSerializationCtx the context which caries various data used during the process of the stream.
	 * @param objState Local data stored by the object which creates the objects of this type, the data is used to
	 *                 resolve references.
	 * @param bLoaded passed on to the class factory.
	 * @return Object a newly created object.
	 */
    public Object createMember(String strEle, Attributes atts, XMLSerializationContext xmlSerializationCtx, Map objState, boolean[] bLoaded)
    {
        Object newObject = ClassFactory.createObject(atts, xmlSerializationCtx, bLoaded);

        // Only the "Value" child becomes the current formula. The cast fails if the factory builds
        // something that is not an IDataConditionFormula.
        if (strEle.equals("Value"))
        {
            m_CurrentFormula = (IDataConditionFormula)newObject;
        }

        return newObject;
    }

    /*
     * (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#endElement(java.lang.String, java.util.Map)
     */
    public void endElement(String strEle, Map objState)
    {
        if (strEle.equals(m_Tag))
        {
            // An entry is stored only when both the ID and the value were seen. Resetting both
            // afterwards keeps one entry's data out of the next.
            if ((m_ID != null) && (m_CurrentFormula != null))
            {
                if (m_Formulas == null)
                {
                    m_Formulas = new PropertyBag();
                }
                m_Formulas.put(m_ID, m_CurrentFormula);
            }
            m_ID = null;
            m_CurrentFormula = null;
        }
    }

    /**
     * Retrieve the formula object stored with the given key.
     *
     * @param key The key of the formula to retrieve.
     * @return  the DataConditionFormula value, or null if there is none
     */
    public IDataConditionFormula get(Object key)
    {
        // Returns null both for a missing key and for a value that is not a condition formula.
        Object formula = m_Formulas.get(key);
        if (formula instanceof IDataConditionFormula)
        {
            return (IDataConditionFormula)formula;
        }
        else
        {
            return null;
        }
    }

    /**
     * Checks if the passed in object has same content as this object.
     *
     * @param objFormulas The object to check.
     * @return true if the two objects have same content, false otherwise.
     */
    public boolean hasContent(Object objFormulas)
    {
        if (objFormulas == null)
        {
            return false;
        }

        // Check if the object is of the right class
        if (!(objFormulas instanceof DataConditionFormulas))
        {
            return false;
        }

        DataConditionFormulas formulas = (DataConditionFormulas)objFormulas;

        // Check if based on their type, the hashtables have the same contents.
        if (!CloneUtil.hasContent(this.m_Formulas, formulas.m_Formulas))
        {
            return false;
        }

        return true;
    }

    /**
     * This method stores the formula object with the given key. If the key is a ConditionFormulaType, it is set as
     * the formula's type. A null formula is used to remove.
     *
     * @param key The key to use
     * @param newFormula The new Formula
     */
    public void put(Object key, IDataConditionFormula newFormula)
    {
        // A null key is ignored without error.
        if (key == null)
        {
            return;
        }
        if (newFormula != null)
        {
            // Stamps the key onto the formula that was passed in, changing the caller's object, so
            // its type always matches the key it is stored under.
            if (key instanceof ConditionFormulaType)
            {
                newFormula.setConditionFormulaType((ConditionFormulaType)key);
            }

            m_Formulas.put(key, newFormula);
        }
        else
        {
            m_Formulas.remove(key);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#readElement(java.lang.String, java.lang.String,
     * org.xml.sax.Attributes, java.util.Map)
     */
    public void readElement(String strEle, String strVal, Attributes atts, Map objState)
    {

    }

    /**
     * Removes the formula which was added previously using the key.
     *
     * @param key The key of the formula to remove
     */
    void remove(Object key)
    {
        if (m_Formulas != null)
        {
            m_Formulas.remove(key);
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
        // The element name is fixed for every subclass. Only the header attributes carry the
        // runtime class name.
        xmlw.writeStartElement("PriteRio.DataConditionFormulas", atts);
        saveContents(xmlw, xmlSerializationCtx);
        xmlw.writeEndElement("PriteRio.DataConditionFormulas");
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

    /**
     * Method to save contents of the DataConditionFormulas.
     *
     * @param xmlw The XMLWriter instance which writes the data in a xml file.
     * @param xmlSerializationCtx A context just passed as is, required for serialization of child elements.
     * @throws IOException a standard Java IO exception if the system cannot write the data to xmlw.
     */
    public void saveContents(XMLWriter xmlw, XMLSerializationContext xmlSerializationCtx) throws IOException
    {
        // Each entry is written as a "Formula" element holding an "ID" text from key.toString()
        // and a "Value" object. This is the structure that createMember and endElement read back.
        for (Iterator e = this.m_Formulas.keySet().iterator(); e.hasNext();)
        {
            Object sKey = e.next();
            Object obj = this.m_Formulas.get(sKey);
            if (!(obj instanceof IDataConditionFormula))
            {
                continue;
            }
            IDataConditionFormula theConditionFormula = (IDataConditionFormula)obj; 
            xmlw.writeStartElement(m_Tag, null);
            xmlw.writeTextElement("ID", sKey.toString(), null);
            ((IXMLSerializable)theConditionFormula).save(xmlw, "Value", xmlSerializationCtx);
            xmlw.writeEndElement(m_Tag);
        }

    }

    /*
     * (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#startElement(java.lang.String, java.util.Map,
     * org.xml.sax.Attributes)
     */
    public void startElement(String strEle, Map objState, Attributes atts)
    {

    }

}
