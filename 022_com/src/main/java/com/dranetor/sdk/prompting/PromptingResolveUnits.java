/*
 * An ordered vector of resolve units that also carries free user-data text and a prompt group
 * collection describing missing list-of-values information. find searches the units by name and
 * prompt group reference. When loading, each Unit child object is appended, the MissingInfo object
 * replaces the stored groups, and UserData text is read by readElement. When saving, a Units
 * wrapper holding every unit under the Unit tag is written first, then UserData and MissingInfo.
 */
package com.dranetor.sdk.prompting;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class PromptingResolveUnits extends ReportSDKVector<IPromptingResolveUnit> implements IPromptingResolveUnits,
        IXMLSerializable
{
    /**
     * Unlike the other tag constants this one is not static, so each instance holds its own copy
     * of the same value.
     */
    private final String XML_RESOLVEUNITS_TYPENAME = "PromptingResolveUnits";
    private static final String XML_RESOLVEUNITS_UNITS = "Units";
    private static final String XML_RESOLVEUNITS_UNIT = "Unit";
    private static final String XML_RESOLVEUNITS_USERDATA = "UserData";
    private static final String XML_RESOLVEUNITS_MISSINGINFO = "MissingInfo";
    private String m_userData = null;
    /**
     * Exposed as the LOV missing info and stored under the MissingInfo tag.
     */
    private IPromptGroups m_lovStates = null;

    protected PromptingResolveUnits()
    {
        super();
    }

    public String getUserData()
    {
        return m_userData;
    }

    public void setUserData(String userData)
    {
        m_userData = userData;
    }

    public IPromptGroups getLOVMissingInfo()
    {
        return m_lovStates;
    }

    public void setLOVMissingInfo(IPromptGroups missingInfo)
    {
        m_lovStates = missingInfo;
    }

    /**
     * A null or empty argument means "do not filter on this field". For example, find("A", null)
     * returns the first unit named "A" with any reference, while find("A", "G1") needs both to
     * match. Units are scanned by index, so only the first match is ever returned.
     */
    public IPromptingResolveUnit find(String name, String promptGroupRef) {
        IPromptingResolveUnit unit = null;

        int nameLen = (name != null ? name.length() : 0);
        int refLen = (promptGroupRef != null ? promptGroupRef.length() : 0);

        // With no criteria at all the result is null, not the first unit.
        if ( (nameLen == 0) && (refLen ==0) ) {
            return null;
        }
        int cUnits = size();

        for(int i = 0; i < cUnits; i++) {
            unit = get(i);

            // This unit empty ?
            if (unit == null) {
                // Null slots are skipped, so a gap in the vector does not stop the search.
                continue;
            }

            String unitName = null;
            String unitPGRef = null;
            if (nameLen > 0) {
                unitName = unit.getName();
                // Comparison is exact and case-sensitive. A unit with a null name never matches a
                // non-empty name.
                if ((unitName == null) || (!unitName.equals(name))) {
                    continue;
                }
            }

            if (refLen > 0) {
                unitPGRef = unit.getPromptGroupRef();
                // This is reached only if the name check passed or was skipped, so both given
                // criteria must hold on the same unit.
                if ((unitPGRef == null) || (!unitPGRef.equals(promptGroupRef))) {
                    continue;
                }
            }

            // We found one match
            return unit;
        }

        return null;
    }


    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
    {
        // ClassFactory runs for every child element. A Unit whose creation gives null is not
        // added, so loading adds no empty slot. MissingInfo is stored even when null.
        Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
        if (eleName.equals(XML_RESOLVEUNITS_UNIT))
        {
            if (newObj != null) {
                 this.add((IPromptingResolveUnit) newObj);
             }//end if
        }
        else if(eleName.equals(XML_RESOLVEUNITS_MISSINGINFO))
        {
            m_lovStates = (IPromptGroups)newObj;
        }//end if
        return newObj;
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }

    public void endElement(String eleName, Map objState)
    {
    }

    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        if (eleName.equals(XML_RESOLVEUNITS_USERDATA)) {
            m_userData = sVal;
        }
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);

        writer.writeStartElement(XML_RESOLVEUNITS_TYPENAME, attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement(XML_RESOLVEUNITS_TYPENAME);
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // XML_RESOLVEUNITS_UNITS
        writer.writeStartElement(XML_RESOLVEUNITS_UNITS, null);
        // Every entry must be non-null and implement IXMLSerializable, because each is cast and
        // saved through its tagged save under the Unit tag.
        int nItems = this.size();
        for (int itemN = 0; itemN < nItems; ++itemN)
        {
            IXMLSerializable item;
            item = (IXMLSerializable) this.get(itemN);
            item.save(writer, XML_RESOLVEUNITS_UNIT, ctxt);

        }
        writer.writeEndElement(XML_RESOLVEUNITS_UNITS);
        // Written after the Units wrapper closes, so user data and missing info are siblings of
        // the wrapper, not of the units.
        writer.writeTextElement(XML_RESOLVEUNITS_USERDATA, m_userData, null);
        writer.writeObjectElement((IXMLSerializable) m_lovStates, XML_RESOLVEUNITS_MISSINGINFO, ctxt);
    }
}
