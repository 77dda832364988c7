/*
 * Holds the client-side state of a report document and converts it to and from XML through the
 * IXMLSerializable callbacks. When saving, saveContents writes simple values and nested objects in
 * a fixed order. When loading, simple values arrive through readElement and nested objects through
 * createMember, matched by the same tag constants. The agent ID is encrypted with
 * PasswordEncryptHelper when written and decrypted when read. Package-private getters and setters
 * give the rest of the package access to the fields.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.client.helper.PasswordEncryptHelper;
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
import java.util.Properties;
import java.util.TimeZone;

import org.xml.sax.Attributes;

public class ReportClientDocumentState implements IXMLSerializable {
	private boolean m_bIsModified = false;
	private String m_sAgentID = null;
	private String m_sReportAppServer = null;
	private ISecurityContext m_SecurityContext = null;
	private PropertyBag m_UID = null;
	private IRepositoryLogonInfo m_RepositoryLogon = null;

	/**
	 * Stays 0 when the XML has no DocumentOptions element.
	 */
	private int m_iDocumentOptions = 0;
	private ICommunicationAdapter m_commAdapter = null;

	private TimeZone m_TimeZone = null;
	/**
	 * Defaults to jrc, so state read from XML without a ReportEngineType element keeps this engine
	 * type.
	 */
	private ReportEngineType m_ReportEngineType = ReportEngineType.jrc;

	/**
	 * Used as the root tag only by save(XMLWriter, XMLSerializationContext); the other save
	 * overload takes its tag from the caller.
	 */
	private static final String XML_TAG = "PriteRio.ReportClientDocumentState";
	private static final String XML_TAG_MODIFIED = "Modified";
	/**
	 * The agent ID is written under this tag name, in encrypted form.
	 */
	private static final String XML_TAG_AGENT_ID = "Cookie";
	private static final String XML_TAG_SERVER_NAME = "ReportAppServer";

	private static final String XML_TAG_OPTIONS = "DocumentOptions";

	private static final String XML_TAG_SECURITY_CONTEXT = "SecurityContext";
	private static final String XML_TAG_UID = "UID";
	private static final String XML_TAG_REPOSITORY_INFO = "RepositoryLogon";
	private static final String XML_TAG_COMMUNICATION_ADAPTER = "CommunicationAdapter";

	private static final String XML_TAG_REPORT_ENGINE_TYPE = "ReportEngineType";

	/**
	 * default constructor
	 */
	public ReportClientDocumentState() {
	}

	/**
	 * ClassFactory creates the nested object from the element's attributes. The object is kept
	 * only when the member name matches one of the four object tags, and it is returned to the
	 * reader in every case.
	 */
	@Override
	public Object createMember(String memberName, Attributes attributes, XMLSerializationContext serializationContext, Map serializationState, boolean[] isDrivedClass) {
		// create new Member
		Object createdMember = ClassFactory.createObject(attributes, serializationContext, isDrivedClass);

		// store the member in the matching field
		if (memberName.equals(XML_TAG_SECURITY_CONTEXT)) {
			// The cast would throw ClassCastException if the factory produced an object that is
			// not an ISecurityContext.
			this.m_SecurityContext = (ISecurityContext) createdMember;
		} else if (memberName.equals(XML_TAG_UID)) {
			this.m_UID = (PropertyBag) createdMember;
		} else if (memberName.equals(XML_TAG_REPOSITORY_INFO)) {
			this.m_RepositoryLogon = (IRepositoryLogonInfo) createdMember;
		} else if (memberName.equals(XML_TAG_COMMUNICATION_ADAPTER)) {
			this.m_commAdapter = (ICommunicationAdapter) createdMember;
		}

		// return the new member
		return createdMember;
	}

	@Override
	public void endElement(String localName, Map serializationState) {
	}

	String getAgentID() {
		return this.m_sAgentID;
	}

	/**
	 * @return get the TimeZone of the client
	 */
	TimeZone getTimeZone() {
		return m_TimeZone;
	}

	/**
	 * @return Returns the communicationAdapter.
	 */
	ICommunicationAdapter getCommunicationAdapter() {
		return m_commAdapter;
	}

	int getDocumentOptions() {
		return this.m_iDocumentOptions;
	}

	boolean getIsModified() {
		return this.m_bIsModified;
	}

	String getReportAppServer() {
		return this.m_sReportAppServer;
	}

	IRepositoryLogonInfo getRepositoryLogonInfo() {
		return this.m_RepositoryLogon;
	}

	ISecurityContext getSecurityContext() {
		return this.m_SecurityContext;
	}

	PropertyBag getUID() {
		return this.m_UID;
	}

	ReportEngineType getReportEngineType() {
		return m_ReportEngineType;
	}

	@Override
	public void readElement(String localName, String elementValue, Attributes attributes, Map serializationState) {
		// Tags not matched here are ignored, and fields not present in the XML keep their current
		// values.
		if (localName.equals(XML_TAG_MODIFIED)) {
			this.m_bIsModified = XMLConverter.getBooleanValue(elementValue);
		} else if (localName.equals(XML_TAG_AGENT_ID)) {
			// Decrypts the value that saveContents encrypted with encryptPassword.
			this.m_sAgentID = PasswordEncryptHelper.decryptPassword(elementValue);
		} else if (localName.equals(XML_TAG_SERVER_NAME)) {
			this.m_sReportAppServer = elementValue;
		} else if (localName.equals(XML_TAG_OPTIONS)) {
			this.m_iDocumentOptions = XMLConverter.getInt(elementValue);

		}
		else if (localName.equals("CLIENT_TIMEZONE_DESP")) {
			// decode the text in the element
			this.m_TimeZone = TimeZone.getTimeZone(elementValue);
		} else if (localName.equals(XML_TAG_REPORT_ENGINE_TYPE)) {
			// Reads back the integer that saveContents wrote with value(), and converts it with
			// from_int.
			this.m_ReportEngineType = ReportEngineType.from_int(XMLConverter.getInt(elementValue));
		}
	}

	@Override
	public void save(XMLWriter writer, XMLSerializationContext serializationContext) throws IOException {
		// get the class name and convert it to xml representation
		// use this tag for generating the element
		String className = getClass().getName();
		// getClass() returns the runtime class, so a subclass would be written under its own class
		// name in the header attributes.
		String xmlClassName = XMLConverter.getXMLFromClassName(className);
		Properties p = XMLSerializationHelper.getHeaderAttributes(xmlClassName);

		// write out this object
		writer.writeStartElement(XML_TAG, p);
		// Shares saveContents with the tagged overload, so both forms write the same child
		// elements.
		saveContents(writer, serializationContext);
		writer.writeEndElement(XML_TAG);
	}

	@Override
	public void save(XMLWriter xmlWriter, String tagName, XMLSerializationContext serializationContext) throws IOException {
		// Writes an object start element under the caller's tag, passing "2" and this object to
		// the writer.
		xmlWriter.writeStartObjectElement(tagName, "2", this, serializationContext);
		saveContents(xmlWriter, serializationContext);
		xmlWriter.writeEndElement(tagName);
	}

	@Override
	public void saveContents(XMLWriter writer, XMLSerializationContext serializationContext) throws java.io.IOException {
		// The child elements are always written in this order, and readElement and createMember
		// recognize them by tag, not by position.
		writer.writeBooleanElement(XML_TAG_MODIFIED, this.m_bIsModified, null);

		// serialize the agent ID
		String id = PasswordEncryptHelper.encryptPassword(this.m_sAgentID);
		writer.writeTextElement(XML_TAG_AGENT_ID, id, null);

		writer.writeTextElement(XML_TAG_SERVER_NAME, this.m_sReportAppServer, null);
		writer.writeIntElement(XML_TAG_OPTIONS, this.m_iDocumentOptions, null);
		writer.writeObjectElement((IXMLSerializable) this.m_SecurityContext, XML_TAG_SECURITY_CONTEXT, serializationContext);
		writer.writeObjectElement(this.m_UID, XML_TAG_UID, serializationContext);
		writer.writeObjectElement((IXMLSerializable) this.m_RepositoryLogon, XML_TAG_REPOSITORY_INFO, serializationContext);
		// Writes each of the four nested objects under the tag that createMember checks when it
		// rebuilds that field.
		writer.writeObjectElement((IXMLSerializable) this.m_commAdapter, XML_TAG_COMMUNICATION_ADAPTER, serializationContext);
		// save the timezone
		if (m_TimeZone!=null // TimeZone is optional
		) {
			// The time zone is stored by its ID; on load, TimeZone.getTimeZone turns the ID back
			// into a zone, falling back to GMT for an ID it does not recognize. When no time zone
			// was set, this element is omitted and the field stays null after loading.
			writer.writeTextElement("CLIENT_TIMEZONE_DESP", m_TimeZone.getID(), null);
		}
		// Always written, so a reload restores the engine type instead of falling back to the jrc
		// default.
		writer.writeIntElement(XML_TAG_REPORT_ENGINE_TYPE, m_ReportEngineType.value(), null);
	}

	/**
	 * Sets the plain agent ID; encryption happens only when the state is saved.
	 */
	void setAgentID(String agentID) {
		this.m_sAgentID = agentID;
	}

	void setDocumentOptions(int options) {
		this.m_iDocumentOptions = options;
	}

	void setIsModified(boolean isModified) {
		this.m_bIsModified = isModified;
	}

	void setReportAppServer(String reportAppServer) {
		this.m_sReportAppServer = reportAppServer;
	}

	void setRepositoryLogonInfo(IRepositoryLogonInfo repositoryLogon) {
		this.m_RepositoryLogon = repositoryLogon;

	}

	void setSecurityContext(ISecurityContext securityContext) {
		this.m_SecurityContext = securityContext;
	}

	void setUID(PropertyBag uid) {
		this.m_UID = uid;
	}

	/**
	 * @param adapter The communicationAdapter to set.
	 */
	void setCommunicationAdapter(ICommunicationAdapter adapter) {
		this.m_commAdapter = adapter;
	}

	void setTimeZone(TimeZone timeZone) {
		this.m_TimeZone = timeZone;
	}

	void setReportEngineType(ReportEngineType reportEngineType) {
		m_ReportEngineType = reportEngineType;
	}

	@Override
	public void startElement(String localName, Map serializationState, Attributes attributes) {
	}
}
