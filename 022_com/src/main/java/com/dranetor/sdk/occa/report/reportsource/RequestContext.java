/*
 * Adds a subreport request context and a totaller node ID to the report state, client capability
 * and fetch flag kept by RequestContextBase. Each operation runs the base class first and then
 * handles these two members. copyTo and hasContent call super before their own steps, and
 * createMember lets the base build the object before it checks the subreport and totaller tags.
 * saveContents writes the base members ahead of its own, and saving wraps everything in an XML_TAG
 * element or in an element named by the caller's alias.
 */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.client.helper.CloneUtil;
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

public class RequestContext extends RequestContextBase
    implements IRequestContext, IClone,  IXMLSerializable
{
    /**
     * Both members are held as interfaces, but copying casts them to IClone and saving casts them
     * to IXMLSerializable. Any implementation stored here must therefore also implement those
     * interfaces.
     */
    private ISubreportRequestContext m_SubreportRequestContext = null;
    private ITotallerNodeID m_TotallerNodeID = null;
    // XML keys are for the aplicable class RequestContext
    static private final String XML_TAG =
        "PriteRio.RequestContext";
    static private final String XML_TAG_SubreportRequestContext =
        "SubreportContext";
    static private final String XML_TAG_TotallerNodeID =
        "TotallerNodeID";
    static protected final String XML_TAG_RequestContext =
        "RequestContext";

    /**
     * Copies from any IRequestContext by having the source run copyTo into this new object with a
     * deep copy. src must be non-null and implement IClone, or the cast or the call throws.
     */
    public  RequestContext (IRequestContext src)
    {
        ((IClone)src).copyTo(this, true);
    }

    public RequestContext ()
    {
        super();
    }

    /**
     * Deep copy
     * @param src
     */
    public  RequestContext ( RequestContext src)
    {
        // The base constructor copies the report state and client capability first, and this body
        // then gives the two subreport-level members deep clones. When the argument's static type
        // is RequestContext, Java picks this constructor over the IRequestContext one.
        super(src);
        // A null src leaves an empty context, the same as the no-argument constructor.
        if (src != null)
        {
            ISubreportRequestContext subrptContext =
                src.getSubreportRequestContext();
            if (subrptContext != null)
            {
                m_SubreportRequestContext = (ISubreportRequestContext)
                    ((IClone)subrptContext).clone(true);
            }
            ITotallerNodeID totallerNodeID = src.getTotallerNodeID();
            if (totallerNodeID != null)
            {
                m_TotallerNodeID = (ITotallerNodeID)
                            ((IClone)totallerNodeID).clone(true);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.lib.IClone#clone(boolean)
     */
    public Object clone(boolean deepClone)
    {
    	// The new instance is filled by copyTo, which covers both the base members and this
    	// class's members in one call.
    	IRequestContext obj = new RequestContext();
        copyTo (obj, deepClone);
        return obj;
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.lib.IClone#copyTo(java.lang.Object, boolean)
     */
    public void copyTo (Object destObject, boolean deepCopy)
    {
        // This null check runs before super.copyTo, so a null destination fails with this class's
        // error code. The base members are then written before the IRequestContext check below.
        if (destObject == null)
            throw new ReportSDKNullPointerException("CRSDK00001462");

        // Need to call copyTo() for all superclasses too
        super.copyTo (destObject, deepCopy) ;

        if(!(destObject instanceof IRequestContext))
        {
            throw new ReportSDKClassCastException("CRSDK00002420");
        }

        IRequestContext reqContext = (IRequestContext)destObject;
        // A deep copy clones each member through IClone. A shallow copy, or a null member, passes
        // on the same reference, so null is copied as null.
        if (m_SubreportRequestContext != null &&
            deepCopy == true)
        {
            reqContext.setSubreportRequestContext(
                        (ISubreportRequestContext)
                        ((IClone)m_SubreportRequestContext).clone(deepCopy));
        }
        else
        {
            reqContext.setSubreportRequestContext(
                                        m_SubreportRequestContext);
        }

        if (m_TotallerNodeID != null &&
            deepCopy == true)
        {
            reqContext.setTotallerNodeID(
                (ITotallerNodeID)((IClone)m_TotallerNodeID).clone(
                                                                deepCopy));
        }
        else
        {
            reqContext.setTotallerNodeID(
                                    m_TotallerNodeID);
        }

    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.reportsource.IRequestContext#getSubreportRequestContext()
     */
    public ISubreportRequestContext getSubreportRequestContext()
    {
        return m_SubreportRequestContext;
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.reportsource.IRequestContext#getTotallerNodeID()
     */
    public ITotallerNodeID getTotallerNodeID()
    {
        return m_TotallerNodeID;
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.lib.IClone#hasContent(java.lang.Object)
     */
    public boolean hasContent (Object obj)
    {
        // Returns false for null or an object that is not an IRequestContext. The base members
        // must match before the two subreport-level members are compared, and the first difference
        // returns false.
        if (obj == null) return false;

        if (!(obj instanceof IRequestContext))
            return false;

        IRequestContext reqContext = (IRequestContext)obj;

        // Compare the base class members first
        if (!super.hasContent(obj)) return false;

        if (!CloneUtil.hasContent(m_SubreportRequestContext, reqContext.getSubreportRequestContext()))
				return false;

        if (!CloneUtil.hasContent(m_TotallerNodeID, reqContext.getTotallerNodeID()))
				return false;

        // If we got this far this object must have the same contents as this
        return true;
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.reportsource.IRequestContext#setSubreportRequestContext()
     */
    public void setSubreportRequestContext(ISubreportRequestContext
                                        subreportRequestContext)
    {
        m_SubreportRequestContext = subreportRequestContext;
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.reportsource.IRequestContext#setTotallerNodeID
     */
    public void setTotallerNodeID(ITotallerNodeID
                                        totallerNodeID)
    {
        m_TotallerNodeID = totallerNodeID;
    }

    public Object createMember(String localName, Attributes attributes,
                        XMLSerializationContext ctxt, Map objState, 
                        boolean[] bLoaded)
    {
        // The base class creates the object from the attributes and assigns it if the tag belongs
        // to the base. Reusing that object here means ClassFactory.createObject runs only once per
        // element.
        Object newObject =
            super.createMember(localName, attributes, ctxt, objState, bLoaded);
        // Tags the base did not claim are checked here, and an unrecognised tag still returns the
        // object without storing it.
        if (localName.equals(XML_TAG_SubreportRequestContext))
        {
            m_SubreportRequestContext = (ISubreportRequestContext)newObject;
        }
        else if (localName.equals(XML_TAG_TotallerNodeID))
        {
            m_TotallerNodeID = (ITotallerNodeID)newObject;
        }
        // No else - make sure to return newObject even if it is ignored
        return newObject;
    }

    /* (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#readElement(java.lang.String, java.lang.String, org.xml.sax.Attributes, java.util.Map)
     */
    public void readElement(String localName, String textData,
                Attributes attributes, Map objState)
    {
    	// The base class reads its own members
    	super.readElement(localName,textData,attributes,objState);

        // No attributes/elements needed in this class
    }
    
    /* (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#save(com.dranetor.xml.serialization.XMLWriter, com.dranetor.xml.serialization.XMLSerializationContext)
     */
    public void save(XMLWriter writer, XMLSerializationContext ctxt)
            throws IOException
    {
        // The header type name comes from the runtime class, while the element name is always
        // XML_TAG.
        String sTypeName =
            XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attribs =
            XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement(XML_TAG, attribs);
        saveContents(writer, ctxt);
        writer.writeEndElement(XML_TAG);
    }

    /* (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#save(com.dranetor.xml.serialization.XMLWriter, java.lang.String, com.dranetor.xml.serialization.XMLSerializationContext)
     */
    public void save(XMLWriter writer, String alias,
            XMLSerializationContext ctxt)
            throws IOException
    {
        // The alias replaces XML_TAG as the element name, and the literal "2" is passed on as
        // given.
        writer.writeStartObjectElement(alias,
                "2",
                this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(alias);
    }

    /* (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#saveContents(com.dranetor.xml.serialization.XMLWriter, com.dranetor.xml.serialization.XMLSerializationContext)
     */
    public void saveContents (XMLWriter writer,
            XMLSerializationContext ctxt)
    throws IOException
    {
        // Base members are written first, so the report state, client capability and fetch flag
        // come before the subreport context and totaller node ID in the output.
        super.saveContents(writer, ctxt);

        // Save the Members
        writer.writeObjectElement((IXMLSerializable)m_SubreportRequestContext,
                XML_TAG_SubreportRequestContext, ctxt);

        // The cast throws ClassCastException for a non-null member that does not implement
        // IXMLSerializable; a null member passes the cast.
        writer.writeObjectElement((IXMLSerializable)m_TotallerNodeID,
                XML_TAG_TotallerNodeID, ctxt);
    }


}
