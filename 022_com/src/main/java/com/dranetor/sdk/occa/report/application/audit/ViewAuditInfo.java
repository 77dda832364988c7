package com.dranetor.sdk.occa.report.application.audit;

import com.dranetor.xml.serialization.SerializationHelper;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.xml.sax.Attributes;

/**
 * This is a serializable implementation of the IViewAuditInfo interface.  
 *
 */
public class ViewAuditInfo implements IViewAuditInfo {

    /**
     * Never null. ViewUniverseInfo defines no equals or hashCode, so two entries with the same
     * CUID and name are both kept.
     */
    private Set<IViewUniverseInfo> universeInfos;

    /**
     * Creates an empty ViewAuditInfo
     */
    public ViewAuditInfo() {
        universeInfos = new HashSet<IViewUniverseInfo>(1);
    }

    /**
     * Creates a new ViewAuditInfo object from the passed in collection.
     *
     * @param universeInfos  The collection of source universe info.
     */
    public ViewAuditInfo(final Set<IViewUniverseInfo> universeInfos) {
        // The source set must not be null, since it is sized and iterated here.
        this.universeInfos = new HashSet<IViewUniverseInfo>(universeInfos.size());

        for (IViewUniverseInfo info : universeInfos) {
            // Each entry is rebuilt through ViewUniverseInfo.create, so stored entries are
            // ViewUniverseInfo objects with null CUID or name turned into "".
            this.universeInfos.add(ViewUniverseInfo.create(info.getCuid(), info.getName()));
        }
    }

    /**
     * Makes a new ViewAuditInfo from an existing IViewAuditInfo.  
     *
     * @param info  An IViewAuditInfo to copy
     * @return  The view audit info represented in a format suitable for serialization.
     */
    public static ViewAuditInfo create(final IViewAuditInfo info) {
        if (info == null) {
            // A null source gives an empty ViewAuditInfo.
            return new ViewAuditInfo(); 
        }

        return new ViewAuditInfo(info.getUniverseInfos());
    }


    /**
     * Retrieves a set that represents the universes used to generate the view.
     * The set is unmodifiable.
     * @return  An unmodifiable set of universe information
     */
    public Set<IViewUniverseInfo> getUniverseInfos() {
        // A read-only view of the live set, which still reflects entries added later by loading.
        return Collections.unmodifiableSet(universeInfos);
    }

    public String toString() {

        final StringBuilder str = new StringBuilder("ViewAuditInfo=["); 
        str.append("universeInfos=[");
        str.append(this.universeInfos);
        str.append("]");
        str.append("]");

        return str.toString();        
    }


    /////////////////////////////////////////////////////////////////
    // BEGIN XML serialization
    /////////////////////////////////////////////////////////////////
	public Object createMember(final String eleName, final Attributes attrs, final XMLSerializationContext ctxt, final Map<Object, Object> objState, final boolean[] bLoaded)
	{
        Object newObj = null;

        newObj = com.dranetor.xml.serialization.ClassFactory.createObject( attrs, ctxt, bLoaded );

        if (eleName.equals(XML_universeInfo) ) {
            if (newObj != null && newObj instanceof IViewUniverseInfo ) {
                // Loaded entries are added as read, without going through ViewUniverseInfo.create.
                // They join any entries already present.
                this.universeInfos.add((IViewUniverseInfo)newObj);
            }
        }

        return newObj;
	}

	public void startElement(final String eleName, final Map<Object, Object> objState, final Attributes attrs)
	{
	}

	public void endElement(final String eleName, final Map<Object, Object> objState)
	{
	}

	public void readElement(final String eleName, final String sVal, final Attributes attrs, final Map<Object, Object> objState)
	{
	}   // readElement

	public void save(final XMLWriter writer, final XMLSerializationContext ctxt) throws IOException {

        final String typeName = XMLConverter.getXMLFromClassName(getClass().getName());

        final Properties attrs = SerializationHelper.getHeaderAttributes(typeName);
        writer.writeStartElement(typeName, attrs);

        saveContents(writer, ctxt);

        writer.writeEndElement(typeName);
    }   // save

	public void save(final XMLWriter writer, final String sTag, final XMLSerializationContext ctxt) throws IOException {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);

        saveContents(writer, ctxt);

        writer.writeEndElement(sTag);
    }   // save

	public void saveContents(final XMLWriter writer, final XMLSerializationContext ctxt) throws IOException {
        // HashSet order is not defined, so the saved order can differ between runs. Loading does
        // not depend on it.
        for (IViewUniverseInfo info : universeInfos) {
            writer.writeObjectElement(info, XML_universeInfo, ctxt);
        }
    }   // saveContents

    /**
     * A lowercase tag that must match exactly in createMember.
     */
    private static final String XML_universeInfo = "universeInfo";

    /////////////////////////////////////////////////////////////////
    // END XML serialization
    /////////////////////////////////////////////////////////////////
}
