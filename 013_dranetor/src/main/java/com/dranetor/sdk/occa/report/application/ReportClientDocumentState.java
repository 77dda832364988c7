/*
 * Holds the client state of a report document (a modified flag, an agent id, a server name, an
 * integer options value and four object references) and converts it to and from XML through the
 * IXMLSerializable callbacks. When reading, the parser hands each simple element's text to
 * readElement and each nested object element to createMember, and both store the value in the
 * field named by the element. When writing, either save overload opens an enclosing element and
 * delegates to saveContents, which writes the four simple values and then the four objects.
 * Accessors and setters are package-private, so only classes in this package read or change the
 * state.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.proxy.remoteagent.ICommunicationAdapter;
import com.dranetor.sdk.occa.report.document.IRepositoryLogonInfo;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

public class ReportClientDocumentState implements IXMLSerializable
{

    private boolean modified = false;
    private String agentId = null;
    private String serverName = null;
    private ISecurityContext securityContext = null;
    private PropertyBag uid = null;
    private IRepositoryLogonInfo repositoryInfo = null;
    private int options = 0;
    private ICommunicationAdapter communicationAdapter = null;

   // XML element names
    private static final String ROOT_ELEMENT_NAME = "PriteRio.ReportClientDocumentState";
    /**
     * These names are the only link between saveContents and the two read callbacks, so a name
     * changed in one place but not in the others stops that value from being read back.
     */
    private static final String MODIFIED_ELEMENT = "Modified";
    private static final String AGENT_ID_ELEMENT = "AgentID";
    private static final String SERVER_NAME_ELEMENT = "ServerName";
    private static final String OPTIONS_ELEMENT = "Options";
    private static final String SECURITY_CONTEXT_ELEMENT = "SecurityContext";
    private static final String UID_ELEMENT = "UID";
    private static final String REPOSITORY_INFO_ELEMENT = "RepositoryInfo";
    private static final String COMMUNICATION_ADAPTER_ELEMENT = "CommunicationAdapter";

    public ReportClientDocumentState()
    {
        super();
        return;
    }

    /**
     * The object is always built by ClassFactory from the SAX attributes; if the element name
     * matches none of the four object elements, it is returned without being stored. A factory
     * result of the wrong type makes the cast throw ClassCastException.
     */
    public Object createMember(String rcElement, Attributes saxParseAttrs, XMLSerializationContext serialContext, Map attributeMap, boolean[] indirectReference)
    {
        Object newMember = ClassFactory.createObject(saxParseAttrs, serialContext, indirectReference);
        if(rcElement.equals(SECURITY_CONTEXT_ELEMENT))
        {
            securityContext = (com.dranetor.client.helper.ISecurityContext)newMember;
        }
        else
        {
            
            if(rcElement.equals(UID_ELEMENT))
            {
                uid = (PropertyBag)newMember;
            }
            else
            {
                if(rcElement.equals(REPOSITORY_INFO_ELEMENT))

                {
                    repositoryInfo = (IRepositoryLogonInfo)newMember;
                }
                else
                {
                    if(rcElement.equals(COMMUNICATION_ADAPTER_ELEMENT))
                    {
                        communicationAdapter = (ICommunicationAdapter)newMember;
                    }
                }
            }
        }
        return newMember;
    }

    /**
     * Nothing is needed at the end of an element, because readElement and createMember have
     * already assigned each value.
     */
    public void endElement(String rcElement, Map attributeMap)
    {
    
    }

    String getAgentId()
    {
        return agentId;
    }

    ICommunicationAdapter getCommunicationAdapter()
    {
        return communicationAdapter;
    }

    int getOptions()
    {
        return options;
    }

    boolean isModified()
    {
        return modified;
    }

    String getServerName()
    {
        return serverName;
    }

    IRepositoryLogonInfo getRepositoryInfo()
    {
        return repositoryInfo;
    }

    ISecurityContext getSecurityContext()
    {
        return securityContext;
    }

    PropertyBag getUid()
    {
        return uid;
    }

    /**
     * Only the four simple elements are handled here; object elements arrive through createMember,
     * and any other name is ignored, leaving its field unchanged.
     */
    public void readElement(String rcElement, String chardata, Attributes saxParseAttrs, Map attributeMap)
    {
       // read single elements
        if(rcElement.equals(MODIFIED_ELEMENT))
        {
            modified = com.dranetor.xml.serialization.XMLConverter.getBooleanValue(chardata);
        }
        else
        {
            if(rcElement.equals(AGENT_ID_ELEMENT))
            {
                agentId = chardata;
            }
            else
            {
                if(rcElement.equals(SERVER_NAME_ELEMENT))
                {
                    serverName = chardata;
                }
                else
                {
                    if(rcElement.equals(OPTIONS_ELEMENT))
                    {
                        options = com.dranetor.xml.serialization.XMLConverter.getInt(chardata);
                    }
                }
            }
        }
        return;
    }

    public void save(XMLWriter writer, XMLSerializationContext context) throws IOException
    {
    
        // Top-level form: the root element gets a fixed name and header attributes derived from
        // this class's name.
        writer.writeStartElement(ROOT_ELEMENT_NAME, com.dranetor.client.helper.XMLSerializationHelper.getHeaderAttributes(com.dranetor.xml.serialization.XMLConverter.getXMLFromClassName(getClass().getName())));
        saveContents(writer, context);
        writer.writeEndElement(ROOT_ELEMENT_NAME);
        return;
    }

    public void save(XMLWriter writer, String xmlName, XMLSerializationContext context) throws IOException
    {
        // Nested form: the caller chooses the element name, so this state can sit inside another
        // object's XML.
        writer.writeStartObjectElement(xmlName, "2", this, context);
        saveContents(writer, context);
        writer.writeEndElement(xmlName);
        return;
    }

    /**
     * Each simple value is written even when it is null or zero. The three interface-typed fields
     * are cast to IXMLSerializable, so an implementation that does not also implement it fails
     * here with ClassCastException; a null reference passes the cast.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext context) throws IOException
    {
        writer.writeBooleanElement(MODIFIED_ELEMENT, modified, null);
        writer.writeTextElement(AGENT_ID_ELEMENT, agentId, null);
        writer.writeTextElement(SERVER_NAME_ELEMENT, serverName, null);
        writer.writeIntElement(OPTIONS_ELEMENT, options, null);
        writer.writeObjectElement((IXMLSerializable)securityContext, SECURITY_CONTEXT_ELEMENT, context);
        writer.writeObjectElement(uid, UID_ELEMENT, context);
        writer.writeObjectElement((IXMLSerializable)repositoryInfo, REPOSITORY_INFO_ELEMENT, context);
        writer.writeObjectElement((IXMLSerializable)communicationAdapter, COMMUNICATION_ADAPTER_ELEMENT, context);
        return;
    }

    void setAgentId(String g)
    {
        agentId = g;
        return;
    }
    void setOptions(int g)
    {
        options = g;
        return;
    }
    void setModified(boolean g)
    {
        modified = g;
        return;
    }
    void setServerName(String g)
    {
        serverName = g;
        return;
    }
    void setRepositoryInfo(IRepositoryLogonInfo g)
    {
        repositoryInfo = g;
        return;
    }
    void setSecurityContext(ISecurityContext g)
    {
        securityContext = g;
        return;
    }
    void setUid(PropertyBag g)
    {
        uid = g;
        return;
    }
    /**
     * Nothing is done when an element starts; values are taken only once their content or object
     * is available.
     */
    public void startElement(String rcElement, Map attributeMap, Attributes saxParseAttrs)
    {
        return;
    }
    
    void setCommunicationAdapter(ICommunicationAdapter ca) {communicationAdapter = ca;}
    
	
}
