/*
 * Holds a list of per-prompt constraints in a ReportSDKVector, with lookup by prompt name and XML
 * load and save. Loading adds each Constraint child through createMember in document order. Saving
 * writes every item under a Constraint tag, so the order of the list survives a round trip.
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

public class PromptingUnitPromptConstraints extends ReportSDKVector<IPromptingUnitPromptConstraint> implements
        IPromptingUnitPromptConstraints, IXMLSerializable {
    private static final String XML_UPCS_TYPENAME = "PromptingUnitPromptConstraints";
    private static final String XML_UPCS_UNIT = "Constraint";

    @Override
    public IPromptingUnitPromptConstraint find(String promptName) {
        // A null search name and a null item name are both treated as the empty string, so
        // find(null) matches an item whose name is null or empty; matching is exact and
        // case-sensitive, and the earliest match found is returned ahead of later duplicates.
        if( promptName == null ) {
            promptName = "";
        }
        int cUnits = this.size();
        for( int i = 0; i < cUnits; i++ ) {
            IPromptingUnitPromptConstraint spConstraint = this.get(i);
            if( spConstraint == null ) {
                return null;
            }
            String itemName = spConstraint.getPromptName();
            if( itemName == null ) {
                itemName = "";
            }
            if( itemName.equals(promptName) ) {
                return spConstraint;
            }
        }
        return null;
    }

    @Override
    public void startElement(String eleName, Map objState, Attributes attrs) {
    }

    @Override
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
        // Children with other tag names are still created and returned but not added; a null
        // result is skipped, so loading never adds a null entry.
        Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
        if( eleName.equals(XML_UPCS_UNIT) ) {
            if( newObj != null )
                this.add((IPromptingUnitPromptConstraint) newObj);
        }
        return newObj;
    }

    @Override
    public void endElement(String eleName, Map objState) {
    }

    /**
     * This list has no simple text fields of its own, so text children are ignored.
     */
    @Override
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState) {
    }

    @Override
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement(XML_UPCS_TYPENAME, attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement(XML_UPCS_TYPENAME);
    }

    @Override
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    @Override
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        int nItems = this.size();
        // Each item is cast to IXMLSerializable and saved with the tag overload, so every stored
        // constraint must implement that interface; an empty list writes no children inside the
        // enclosing element.
        for( int itemN = 0; itemN < nItems; itemN++ )
            ((IXMLSerializable) this.get(itemN)).save(writer, XML_UPCS_UNIT, ctxt);
    }
}
