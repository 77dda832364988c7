/*
 * Holds an ordered list of tables that can be found by alias and read from or written to XML.
 * Reading goes through createMember, which adds each object built for a "Table" element. Both save
 * overloads wrap saveContents, which writes every table as a "Table" element. The startElement,
 * readElement and endElement callbacks do nothing.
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

public class Tables extends ReportSDKVector<ITable> implements IXMLSerializable, IClone {
    /**
     * Returns the index of the first table whose alias equals str, ignoring case, so "orders"
     * matches a table aliased "Orders". A null str returns -1, null tables or aliases are skipped,
     * and -1 means no match.
     */
    public int findByAlias(String str) {
        if (str == null) {
            return -1;
        }
        int size = size();
        for (int i = 0; i < size; i++) {
            ITable table = getTable(i);
            if (table != null) {
                String alias = table.getAlias();
                if (alias != null && alias.equalsIgnoreCase(str)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * @return the table that findByAlias finds for the alias, or null when there is none
     */
    public ITable findTableByAlias(String str) {
        int index = findByAlias(str);
        return (index < 0) ? null : getTable(index);
    }

    public Object createMember(String str, Attributes attributes, XMLSerializationContext xMLSerializationContext, Map map, boolean[] zArr) {
        Object createObject = ClassFactory.createObject(attributes, xMLSerializationContext, zArr);
        if (str.equals("Table") && createObject != null) {
            // The cast throws ClassCastException when a "Table" element yields an object that is
            // not an ITable.
            add((ITable) createObject);
        }
        return createObject;
    }

    public void endElement(String str, Map map) {
    }

    public ITable getTable(int i) {
        return get(i);
    }

    public void readElement(String str, String str2, Attributes attributes, Map map) {
    }

    public void save(XMLWriter xMLWriter, XMLSerializationContext xMLSerializationContext) throws IOException {
        String name = getClass().getName();
        // The header attributes come from this object's runtime class name, so a subclass writes
        // its own type name.
        xMLWriter.writeStartElement("PriteRio.Tables", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(name)));
        saveContents(xMLWriter, xMLSerializationContext);
        xMLWriter.writeEndElement("PriteRio.Tables");
    }

    public void saveContents(XMLWriter xMLWriter, XMLSerializationContext xMLSerializationContext) throws IOException {
        int size = size();
        for (int i = 0; i < size; i++) {
            ((IXMLSerializable) getTable(i)).save(xMLWriter, "Table", xMLSerializationContext);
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
