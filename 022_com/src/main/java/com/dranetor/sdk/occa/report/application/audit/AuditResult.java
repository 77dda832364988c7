package com.dranetor.sdk.occa.report.application.audit;

import com.dranetor.xml.serialization.SerializationHelper;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * This is a serializable implementation of the IAuditResult interface.
 *
 */
public class AuditResult implements IAuditResult {
    /**
     * Stays null until set or loaded; null means the result carries no view audit info, not an
     * empty one.
     */
    private IViewAuditInfo viewAuditInfo = null;
    /**
     * Never null, so getRefreshAuditInfos always returns a collection, empty at minimum.
     */
    private List<IRefreshAuditInfo> refreshAuditInfos = new ArrayList<IRefreshAuditInfo>();

    /**
     * Creates a cached image from an IAuditResult.  If null passed in, the
     * result will be an empty AuditResult with no view or refresh audit info.
     *
     * @param result  The interface to extract information from
     * @return  An AuditResult with all of the information in the parameter.
     */
    public static AuditResult create(final IAuditResult result) {

        final AuditResult newResult = new AuditResult();

        // A null source gives an empty result instead of an exception.
        if (result == null) {
            return newResult;
        }

        final IViewAuditInfo viewInfo = result.getViewAuditInfo();
        // The view info is copied into a ViewAuditInfo so the result holds a type this package can
        // save. A null source value stays null rather than becoming an empty ViewAuditInfo.
        newResult.setViewAuditInfo(viewInfo == null ? null : ViewAuditInfo.create(viewInfo));

        final Collection<IRefreshAuditInfo> refreshInfo = result.getRefreshAuditInfos();

        for (final IRefreshAuditInfo element : refreshInfo) {
            // Null entries are dropped. For example, a source of [a, null, b] gives two refresh
            // entries.
            if (element != null) {
                newResult.addRefreshAuditInfo(RefreshAuditInfo.create(element));
            }
        }

        return newResult;
    }


    /**
     * Gets the audit information associated with creating the "view" instance of a 
     * report object.  May be null if no view audit info was set.
     *
     * @return  The audit information stored in the result
     */
    public IViewAuditInfo getViewAuditInfo() {
        return viewAuditInfo;
    }


    /**
     * Gets the audit information associated with refreshing database information 
     * for a report object.  This will be at minimum an empty collection.
     *
     * @return  The audit info from the result.
     */
    public Collection<IRefreshAuditInfo> getRefreshAuditInfos() {
        // Returns the backing list itself, so anything added through it is also saved with this
        // result.
        return refreshAuditInfos;
    }

    /**
     * Sets the view audit info for the object.
     *
     * @param auditInfo  The new view audit info
     */
    public void setViewAuditInfo(final IViewAuditInfo auditInfo) {
        viewAuditInfo = auditInfo;
    }

    /**
     * Adds an IRefreshAuditInfo to the object to be persisted.
     *
     * @param auditInfo  The info to be added.
     */
    public void addRefreshAuditInfo(final IRefreshAuditInfo auditInfo) {
        // Null and repeated entries are kept as given. List order is the order saveContents writes
        // them.
        refreshAuditInfos.add(auditInfo);
    }

    public String toString() {

        final StringBuilder str = new StringBuilder("AuditResult=[");

        str.append("viewAuditInfo=[");
        str.append(this.viewAuditInfo);
        str.append("] refreshAuditInfos=[");
        str.append(this.refreshAuditInfos);
        str.append("]");
        str.append("]");

        return str.toString();
    }

    /////////////////////////////////////////////////////////////////
    // BEGIN XML serialization
    /////////////////////////////////////////////////////////////////
	public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map<Object, Object> objState, boolean[] bLoaded)
	{
        Object newObj = null;

        // The object is created before the element name is checked, so elements with other names
        // still produce an object that is returned to the caller.
        newObj = com.dranetor.xml.serialization.ClassFactory.createObject( attrs, ctxt, bLoaded );

        if (eleName.equals(XML_viewAuditInfo) ) {
            if (newObj != null && newObj instanceof IViewAuditInfo ) {
                viewAuditInfo = (IViewAuditInfo)newObj;
            }
        }
        else if (eleName.equals(XML_refreshAuditInfo)) {
            if (newObj != null && newObj instanceof IRefreshAuditInfo ) {
                // Appends rather than replaces, so loading into a result that already has entries
                // adds to them.
                refreshAuditInfos.add((IRefreshAuditInfo)newObj);
            }
        }

        return newObj;
	}

	public void startElement(String eleName, Map<Object, Object> objState, Attributes attrs)
	{
	}

	public void endElement(String eleName, Map<Object, Object> objState)
	{
	}

	public void readElement(String eleName, String sVal, Attributes attrs, Map<Object, Object> objState)
	{
	}   // readElement

	public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {

        // The element name comes from the runtime class name, so renaming or moving the class
        // changes what is written.
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());

        Properties attrs = SerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement(sTypeName, attrs);

        saveContents(writer, ctxt);

        writer.writeEndElement(sTypeName);
    }   // save

	public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);

        saveContents(writer, ctxt);

        writer.writeEndElement(sTag);
    }   // save

	public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        // The reader picks the field by element name, so this order is not needed for loading.
        writer.writeObjectElement(viewAuditInfo, XML_viewAuditInfo, ctxt);

        for (Iterator<IRefreshAuditInfo> it = refreshAuditInfos.iterator(); it.hasNext();) {
            IRefreshAuditInfo refreshInfo = it.next();
            writer.writeObjectElement(refreshInfo, XML_refreshAuditInfo, ctxt);
        }

    }   // saveContents

    /**
     * These are the persisted element names and must match exactly between save and createMember.
     */
    private static final String XML_viewAuditInfo = "ViewReportAuditInfo";
    private static final String XML_refreshAuditInfo = "RefreshAuditInfo";

    /////////////////////////////////////////////////////////////////
    // END XML serialization
    /////////////////////////////////////////////////////////////////
}
