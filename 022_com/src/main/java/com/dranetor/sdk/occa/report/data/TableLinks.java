/*
 * Holds an ordered list of table links and reads and writes it as XML. Links can be looked up by a
 * source and target alias pair. Reading goes through createMember, which adds each object built
 * for a "TableLink" element in arrival order. Writing goes through either save overload; both wrap
 * saveContents, which emits each link as a "TableLink" element, so the saved order is the order
 * restored on reading. The startElement, readElement and endElement callbacks do nothing.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

public class TableLinks extends ReportSDKVector implements IXMLSerializable, IClone {
    /**
     * Returns the first link from sourceAlias to targetAlias, matching aliases case-insensitively;
     * when eitherDirection is true a link from targetAlias to sourceAlias also matches. For example,
     * a link "A" to "B" is found by find("b", "a", true) but not by find("b", "a", false). Null
     * arguments return -1, and null links or aliases are skipped.
     */
    public int find(String sourceAlias, String targetAlias, boolean eitherDirection) {
        if (sourceAlias == null || targetAlias == null) {
            return -1;
        }
        int size = size();
        for (int i = 0; i < size; i++) {
            ITableLink tableLink = getTableLink(i);
            if (tableLink != null) {
                String sourceTableAlias = tableLink.getSourceTableAlias();
                String targetTableAlias = tableLink.getTargetTableAlias();
                if (!(sourceTableAlias == null || targetTableAlias == null)) {
                    if (sourceTableAlias.equalsIgnoreCase(sourceAlias) && targetTableAlias.equalsIgnoreCase(targetAlias)) {
                        return i;
                    }
                    if (sourceTableAlias.equalsIgnoreCase(targetAlias) && targetTableAlias.equalsIgnoreCase(sourceAlias) && eitherDirection) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * ClassFactory builds the object from the element's attributes. It is added only when the
     * element is named "TableLink" and creation returned non-null. The object is returned in every
     * case, so an element with another name yields an object that is not kept in the list.
     */
    public Object createMember(String str, Attributes attributes, XMLSerializationContext xMLSerializationContext, Map map, boolean[] zArr) {
        Object createObject = ClassFactory.createObject(attributes, xMLSerializationContext, zArr);
        if (str.equals("TableLink") && createObject != null) {
            add(createObject);
        }
        return createObject;
    }

    public void endElement(String str, Map map) {
    }

    /**
     * Casts the element at index i, and throws ClassCastException if that element is not an
     * ITableLink.
     */
    public ITableLink getTableLink(int i) {
        return (ITableLink) get(i);
    }

    public void readElement(String str, String str2, Attributes attributes, Map map) {
    }

    public void save(XMLWriter xMLWriter, XMLSerializationContext xMLSerializationContext) throws IOException {
        String name = getClass().getName();
        // The root element's header attributes come from the runtime class name, so a subclass
        // writes its own type name.
        xMLWriter.writeStartElement("PriteRio.TableLinks", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(name)));
        saveContents(xMLWriter, xMLSerializationContext);
        xMLWriter.writeEndElement("PriteRio.TableLinks");
    }

    public void saveContents(XMLWriter xMLWriter, XMLSerializationContext xMLSerializationContext) throws IOException {
        int size = size();
        for (int i = 0; i < size; i++) {
            ((IXMLSerializable) getTableLink(i)).save(xMLWriter, "TableLink", xMLSerializationContext);
        }
    }

    public void startElement(String str, Map map, Attributes attributes) {
    }

    public void save(XMLWriter xMLWriter, String str, XMLSerializationContext xMLSerializationContext) throws IOException {
        xMLWriter.writeStartObjectElement(str, "2", (IXMLSerializable) this, xMLSerializationContext);
        saveContents(xMLWriter, xMLSerializationContext);
        xMLWriter.writeEndElement(str);
    }
}
