/*
 * Holds the members shared by request contexts: a report state info, a client capability property
 * bag and a fetch-from-server flag that starts true. It supplies copying, comparison and XML
 * handling for these members. Subclasses call copyTo, hasContent, createMember, readElement and
 * saveContents through super and then handle their own members, so these methods must touch only
 * the base fields and leave other tags alone. clone returns null here, so a concrete subclass has
 * to create the instance itself and call copyTo.
 */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.client.helper.CloneUtil;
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
import java.util.Map;

import org.xml.sax.Attributes;

public abstract class RequestContextBase
    implements IRequestContextBase,
				IClone,
				IXMLSerializable
{
	/**
	 * The report state can be any IReportStateInfo, but saveContents casts it to IXMLSerializable.
	 */
	private IReportStateInfo m_ReportStateInfo = null;
    private PropertyBag m_ClientCapability = null;
    /**
     * Starts true and is changed by readElement only when a FetchFromServer element is read.
     */
    private boolean m_FetchFromServer = true;

    // XML keys are for the aplicable class RequestContextBase
    static private final String XML_TAG_REPORTSTATEINFO =
        "ReportStateInfo";
    static private final String XML_TAG_CLIENTCAPABILITY =
        "ClientCapability";
    static private final String XML_TAG_FETCHFROMSERVER =
        "FetchFromServer";

    public RequestContextBase ()
    {
        return;
    }

    /** Deep copy */
    public  RequestContextBase (RequestContextBase src)
    {
        // Turns any IReportStateInfo into a new ReportStateInfo through that class's copy
        // constructor, and makes a new PropertyBag through its copy constructor. The new context
        // therefore does not share these two objects with src. A null src keeps the defaults,
        // including a fetch flag of true.
        if (src != null)
        {
            if (src.getReportStateInfo() != null)
            {
                m_ReportStateInfo =
                    new ReportStateInfo(src.getReportStateInfo());
            }
            if (src.getClientCapability() != null)
            {
                m_ClientCapability =
                    new PropertyBag(src.getClientCapability());
            }
            m_FetchFromServer = src.getFetchFromServer();
        }
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.lib.IClone#clone(boolean)
     */
    public Object clone(boolean deepClone)
    {
        // Not implemented in the abstract base; always returns null
        return null;
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.lib.IClone#copyTo(java.lang.Object, boolean)
     */
    public void copyTo (Object destObject, boolean deepCopy)
    {
        // Throws on null or on anything that is not an IRequestContextBase. A valid destination is
        // filled only through its setters.
        if (destObject == null)
        {
            throw new ReportSDKNullPointerException("CRSDK00001463");
        }

        // The argument should be either a RequestContext
        //  or a RequestContextBase
        if(!(destObject instanceof IRequestContextBase))
        {
            throw new ReportSDKClassCastException("CRSDK00002421");
        }

        IRequestContextBase destContextBase =
            (IRequestContextBase)destObject;

        // Make deep copies of the reference types if we are doing a deep copy.
        if (deepCopy)
        {
            // On a deep copy a null member is skipped, so the destination keeps the value it
            // already had. On a shallow copy both references are set as they are, null included.
            // For example, copying a null report state into a fresh context leaves it null either
            // way, but copying into a context that already has one keeps the old value only when
            // deepCopy is true.
            if (m_ReportStateInfo != null)
            {
                destContextBase.setReportStateInfo(
                    (IReportStateInfo)m_ReportStateInfo.clone (deepCopy));
            }
            if (m_ClientCapability != null)
            {
                destContextBase.setClientCapability(
                        (PropertyBag)m_ClientCapability.clone(deepCopy));
            }
        }
        else    // shallow copy of the reference types
        {
            // After a shallow copy both contexts share the same report state and property bag, so
            // a change through either context shows in both.
            destContextBase.setReportStateInfo(m_ReportStateInfo);
            destContextBase.setClientCapability(m_ClientCapability);

        }

        // Copy the non-reference types directly (always shallow)
        destContextBase.setFetchFromServer(m_FetchFromServer);
    }



    /**
     * @return instance of IReportStateInfo
     * @see setReportStateInfo()
     */
    public IReportStateInfo getReportStateInfo ()
    {
        return m_ReportStateInfo;
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.lib.IClone#hasContent(java.lang.Object)
     */
    public boolean hasContent (Object obj)
    {
        // Starts false so that a null or wrongly typed argument returns false. For a matching type
        // each member is compared in turn, and the first difference returns false.
        boolean bHasContent = false;

        // If obj is not null and obj is the same type...
        if (obj != null && obj instanceof IRequestContextBase)
        {
            IRequestContextBase contextBase = (IRequestContextBase)obj;

            if (!CloneUtil.hasContent(m_ReportStateInfo,
                    contextBase.getReportStateInfo()))
					return false;

            if (!CloneUtil.hasContent(m_ClientCapability,
                    contextBase.getClientCapability()))
					return false;

            // The flag is a primitive, so it is compared directly rather than through CloneUtil.
            if (m_FetchFromServer != contextBase.getFetchFromServer())
					return false;

            // If we got this far this object must have the same contents as this
            return true;
        }
        return bHasContent;
    }

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.reportsource.IRequestContextBase#setReportStateInfo(com.dranetor.sdk.occa.report.reportsource.IReportStateInfo)
	 */
	public void setReportStateInfo ( IReportStateInfo reportStateInfo)
	{
		m_ReportStateInfo = reportStateInfo;
	}

    public  void setClientCapability(PropertyBag clientCapability)
    {
        m_ClientCapability = clientCapability;
    }
    public  PropertyBag getClientCapability()
    {
        return m_ClientCapability;
    }

    public  void setFetchFromServer(boolean bFetch)
    {
        m_FetchFromServer = bFetch;
    }
    public  boolean getFetchFromServer()
    {
        return m_FetchFromServer;
    }

    public Object createMember(String localName, Attributes attributes, XMLSerializationContext ctxt, Map objState, 
                        boolean[] bLoaded)
    {
        // Creates the object from the attributes for every element but stores it only for the two
        // base tags. Subclasses call this method first and then use the returned object for their
        // own tags.
        Object newObject =  ClassFactory.createObject(attributes, ctxt, bLoaded);
        if (localName.equals(XML_TAG_REPORTSTATEINFO))
        {
            m_ReportStateInfo = (IReportStateInfo)newObject;
        }
        else if (localName.equals(XML_TAG_CLIENTCAPABILITY))
        {
            m_ClientCapability = (PropertyBag)newObject;
        }
        // No else - make sure to return newObject even if it is ignored
        return newObject;
    }

    public void readElement(String localName, String textData,
                Attributes attributes, Map objState)
    {
        // Read Members from elements/attributes
        if (localName.equals(XML_TAG_FETCHFROMSERVER))
        {
            // Only FetchFromServer is read as text here. Other tags are ignored, which leaves them
            // for a subclass to handle after it calls super.
            m_FetchFromServer = XMLConverter.getBooleanValue(textData);
        }
    }
    
	/* (non-Javadoc)
	 * @see com.dranetor.xml.serialization.IXMLSerializable#save(com.dranetor.xml.serialization.XMLWriter, com.dranetor.xml.serialization.XMLSerializationContext)
	 */
	public void save(XMLWriter writer, XMLSerializationContext ctxt)
			throws IOException {
	}
	
	/* (non-Javadoc)
	 * @see com.dranetor.xml.serialization.IXMLSerializable#save(com.dranetor.xml.serialization.XMLWriter, java.lang.String, com.dranetor.xml.serialization.XMLSerializationContext)
	 */
	public void save(XMLWriter writer, String alias,
			XMLSerializationContext ctxt) throws IOException {
        // Writes only the member elements. RequestContext overrides both save methods to add an
        // enclosing element.
        saveContents(writer, ctxt);
	}
	
    /* (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#saveContents(com.dranetor.xml.serialization.XMLWriter, com.dranetor.xml.serialization.XMLSerializationContext)
     */
    public void saveContents (XMLWriter writer,
            XMLSerializationContext ctxt)
    throws IOException
    {
        // Save the Members
        writer.writeObjectElement(
                (IXMLSerializable)m_ReportStateInfo,
                XML_TAG_REPORTSTATEINFO, 
                ctxt);
        
        // Each element name written here matches a case in createMember or readElement, so the
        // three tags must stay in step with those methods.
        writer.writeObjectElement(m_ClientCapability,
                XML_TAG_CLIENTCAPABILITY, ctxt);
        // The flag is always written, even when it still holds its default of true.
        writer.writeBooleanElement(XML_TAG_FETCHFROMSERVER,
                m_FetchFromServer, null);
    }

	/* (non-Javadoc)
	 * @see com.dranetor.xml.serialization.IXMLSerializable#startElement(java.lang.String, java.util.Map, org.xml.sax.Attributes)
	 */
	public void startElement(String localName, Map objState,
			Attributes attributes) {
	}

	/* (non-Javadoc)
	 * @see com.dranetor.xml.serialization.IXMLSerializable#endElement(java.lang.String, java.util.Map)
	 */
	public void endElement(String localName, Map objState) {
	}
	
}
