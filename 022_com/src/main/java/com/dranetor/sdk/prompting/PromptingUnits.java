/*
 * Holds a list of prompting units with a free-form user-data string, offering lookup by name and
 * prompt-group reference plus XML load and save. Units are added in document order by createMember
 * as Unit children arrive, and the user-data text comes through readElement. saveContents writes
 * the units inside a Units wrapper, followed by a UserData element.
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

public class PromptingUnits extends ReportSDKVector<IPromptingUnit> implements IPromptingUnits, IXMLSerializable {
    private static final String XML_UNITS_USERDATA = "UserData";
    private static final String XML_UNITS_UNIT = "Unit";
    /**
     * Null until it is set or loaded; it is passed to writeTextElement as is on save.
     */
    private String userData = null;

    private IPromptingUnit getPromptingUnit(int index) {
        return this.get(index);
    }

    @Override
    public String getUserData() {
        return userData;
    }

    @Override
    public void setUserData(String data) {
        this.userData = data;
    }

    @Override
    public IPromptingUnit find(String name, String promptGroupRef) {
        // Each criterion counts only when it is non-empty, so null and the empty string both mean
        // any value; when both are empty, null is returned rather than the first unit. Example:
        // find("Sales", null) returns the first unit named Sales whatever its group, while
        // find("Sales", "G1") also needs that group reference.
        int nameLen = ((name != null) ? name.length() : 0);
        int refLen = ((promptGroupRef != null) ? promptGroupRef.length() : 0);

        if( (nameLen == 0) && (refLen == 0) ) {
            return null;
        }

        int cUnits = this.size();
        for( int i = 0; i < cUnits; i++ ) {
            IPromptingUnit unit = getPromptingUnit(i);
            // Null entries are skipped, and a unit whose name or reference is null fails a
            // criterion that was given.
            if( unit != null ) {
                // check name if it is specified
                if( nameLen > 0 ) {
                    String unitName = unit.getName();
                    if( (unitName == null) || (!unitName.equals(name)) ) {
                        continue;
                    }
                }

                // check PromptGroup ref if it is specified
                if( refLen > 0 ) {
                    String unitPGRef = unit.getPromptGroupRef();
                    if( (unitPGRef == null) || (!unitPGRef.equals(promptGroupRef)) ) {
                        continue;
                    }
                }

                return unit;
            }
        }
        return null;
    }

    @Override
    public void startElement(String eleName, Map objState, Attributes attrs) {
    }

    @Override
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
        // Every child element is created, but only a non-null object under a Unit tag joins the
        // list.
        Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);

        if( eleName.equals(XML_UNITS_UNIT) ) {
            if( newObj != null )
                this.add((IPromptingUnit) newObj);
        }

        return newObj;
    }

    @Override
    public void endElement(String eleName, Map objState) {
    }

    @Override
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState) {
        if( eleName.equals(XML_UNITS_USERDATA) )
            userData = sVal;
    }

    @Override
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        // Here the element name is the XML form of the runtime class name rather than a fixed
        // constant.
        writer.writeStartElement(sTypeName, attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTypeName);
    }

    @Override
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    @Override
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        // Units are nested inside a Units element, each written under a Unit tag, and UserData
        // follows after the wrapper closes; each unit must implement IXMLSerializable for the
        // cast.
        writer.writeStartElement("Units", null);
        int nItems = this.size();
        for( int itemN = 0; itemN < nItems; itemN++ )
            ((IXMLSerializable) this.get(itemN)).save(writer, "Unit", ctxt);
        writer.writeEndElement("Units");
        writer.writeTextElement("UserData", userData, null);
    }
}
