/*
 * Holds the settings for a totalling request (a starting child number, a number of levels past the
 * root, a list of maximum node counts and a root group path) on top of the base request context,
 * and copies, compares and XML-serializes them. copyTo, hasContent, createMember, readElement and
 * saveContents each call the base-class version before handling these fields. During loading,
 * createMember and readElement fill the fields as elements arrive, and a nested RequestContext
 * element is held aside. When endElement is called with an empty name, that held context is copied
 * onto this object.
 */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Context for Totalling Information requests.
 *
 */
public class TotallerRequestContext extends RequestContext implements
		ITotallerRequestContext, IClone, IXMLSerializable {
	/**
	 * Both counts default to zero and are always written on save, so an unset count and an
	 * explicit zero look the same in XML.
	 */
	private int m_StartingChildNumber = 0;
	private int m_NumberLevelsPastRoot = 0;
	/**
	 * Raw list. A deep copy clones the list but shares its elements, and saving keeps only the
	 * first entry.
	 */
	private ArrayList m_MaxNodeCounts = null;
	private IGroupPath m_RootGroupPath = null;
	/**
	 * Set only by createMember during loading and read only by endElement, which copies it onto
	 * this object.
	 */
	private RequestContext m_RequestContext = null;

	
	/**
	 * Element names shared by saveContents, readElement and createMember. Renaming one stops XML
	 * saved under the old name from loading into that field.
	 */
	private static final String XML_TAG_StartingChildNumber = "StartingChildNumber";
	private static final String XML_TAG_NumberLevelsPastRoot = "NumberLevelsPastRoot";
	private static final String XML_TAG_MaxNodeCounts = "MaxNodeCounts";
	
	private static final String XML_TAG_RootGroupPath = "RootGroupPath";

	
	/**
	 * Root element name written by the two-argument save.
	 */
	private static final String XML_TAG = "PriteRio.TotallerRequestContext";

	/**
	 * Constructor
	 */
	public TotallerRequestContext(ITotallerRequestContext src) {
		((IClone) src).copyTo(this, true);
	}

	/**
	 * Leaves every field at its default. clone relies on this before copyTo fills the object.
	 */
	public TotallerRequestContext() {
	}

	/**
	 * Hands src to the base-class constructor. The totalling fields keep their defaults.
	 */
	public TotallerRequestContext(RequestContext src) {
		super(src);
	}

	/**
	 * Fills a fresh instance through copyTo, so deepClone governs the list and group path exactly
	 * as it does in copyTo.
	 */
	public Object clone(boolean deepClone) {
		ITotallerRequestContext totallerReq = new TotallerRequestContext();
		copyTo(totallerReq, deepClone);
		return totallerReq;
	}

	/**
	 * The null check runs before the base copy, but the type check runs after it. A destination
	 * that is not an ITotallerRequestContext has therefore already received the base-class fields
	 * when the exception is thrown.
	 */
	public void copyTo(Object destObject, boolean deepCopy) {
		if (destObject == null) {
			throw new ReportSDKNullPointerException("CRSDK00001467");
		}

		// Copy the info from the superClass
		super.copyTo(destObject, deepCopy);

		if (!(destObject instanceof ITotallerRequestContext)) {
			throw new ReportSDKClassCastException("CRSDK00002427");
		}

		ITotallerRequestContext totallerReqContext = (ITotallerRequestContext) destObject;

		// Set the Starting Node.
		totallerReqContext.setStartingChildNumber(m_StartingChildNumber);

		// Set the number of levels
		totallerReqContext.setNumberLevelsPastRoot(m_NumberLevelsPastRoot);

		// Copy the Maximum Node Data Information.
		if (m_MaxNodeCounts != null && deepCopy) {
			// ArrayList.clone copies the list itself but not its elements, so both contexts get
			// separate lists holding the same entries.
			totallerReqContext.setMaxNodeCounts((ArrayList) m_MaxNodeCounts
					.clone());
		} else {
			// Taken for a shallow copy or a null list: the destination then shares this list, so
			// later edits through either object show in both.
			totallerReqContext.setMaxNodeCounts(m_MaxNodeCounts);
		}

		if (m_RootGroupPath != null && deepCopy) {
			// A deep copy deep-clones the group path as well.
			totallerReqContext.setRootGroupPath((IGroupPath) m_RootGroupPath
					.clone(deepCopy));
		} else {
			totallerReqContext.setRootGroupPath(m_RootGroupPath);
		}
	}

	public ArrayList getMaxNodeCounts() {
		return m_MaxNodeCounts;
	}

	public int getNumberLevelsPastRoot() {
		return m_NumberLevelsPastRoot;
	}

	public IGroupPath getRootGroupPath() {
		return m_RootGroupPath;
	}

	public int getStartingChildNumber() {
		return m_StartingChildNumber;
	}

	public boolean hasContent(Object obj) {
		// Null or any object that is not an ITotallerRequestContext never matches.
		if (obj == null) {
			return false;
		}

		if (!(obj instanceof ITotallerRequestContext)) {
			return false;
		}

		ITotallerRequestContext totallerReqContext = (ITotallerRequestContext) obj;

		if (!super.hasContent(totallerReqContext)) {
			return false;
		}

		if (m_StartingChildNumber != totallerReqContext.getStartingChildNumber()) {
			return false;
		}

		if (m_NumberLevelsPastRoot != totallerReqContext
				.getNumberLevelsPastRoot()) {
			return false;
		}

		// The list is compared with CloneUtil.equalObjects, while the group path goes through
		// CloneUtil.hasContent.
		if (!CloneUtil.equalObjects(m_MaxNodeCounts, totallerReqContext
				.getMaxNodeCounts())) {
			return false;
		}

		if (!CloneUtil.hasContent(m_RootGroupPath, totallerReqContext
				.getRootGroupPath())) {
			return false;
		}

		return true;
	}

	public void setMaxNodeCounts(ArrayList maxNodeCounts) {
		m_MaxNodeCounts = maxNodeCounts;
	}

	public void setNumberLevelsPastRoot(int numberLevelsPastRoot) {
		m_NumberLevelsPastRoot = numberLevelsPastRoot;
	}

	public void setRootGroupPath(IGroupPath rootGroupPath) {
		m_RootGroupPath = rootGroupPath;
	}

	public void setStartingChildNumber(int startingChildNumber) {
		m_StartingChildNumber = startingChildNumber;
	}

	/**
	 * Subclasses optionally implement this method to create objects that they
	 * let as null.
	 * @param eleName the name of the element stored in the XML.
	 * @param attrs the attributes tag for the element
	 * @param xmlSerializationContext the Serialization context
	 * @param objState the parsing State data for the deserialization.
	 * @param bNewClass an array with one element.
	 */
	public Object createMember(String eleName, Attributes attrs,
			XMLSerializationContext xmlSerializationContext, Map objState,
			boolean[] bNewClass) {
		// The base class creates the member object. This method only keeps a reference to it for
		// the three names below and returns it in every case.
		Object newObj = super.createMember(eleName, attrs,
				xmlSerializationContext, objState, bNewClass);

									
		if (eleName.equals(com.dranetor.sdk.occa.report.reportsource.TotallerRequestContext.XML_TAG_MaxNodeCounts)) {
			m_MaxNodeCounts = (ArrayList) newObj;
		} else if (eleName.equals(com.dranetor.sdk.occa.report.reportsource.TotallerRequestContext.XML_TAG_RootGroupPath)) {
			m_RootGroupPath = (IGroupPath) newObj;
		} else if (eleName.equals("RequestContext")) {
			// The nested base context is only stored here. Its values reach this object when
			// endElement runs.
			m_RequestContext = (RequestContext) newObj;
		}

		return newObj;
	}

	public void readElement(String eleName, String sVal, Attributes attrs,
			Map objState) {
		// Base elements are handled first, then the names below are checked whatever the base
		// class did with this element.
		super.readElement(eleName, sVal, attrs, objState);

		if (eleName.equals(com.dranetor.sdk.occa.report.reportsource.TotallerRequestContext.XML_TAG_StartingChildNumber)) {
			m_StartingChildNumber = XMLConverter.getInt(sVal);
		} else if (eleName.equals(com.dranetor.sdk.occa.report.reportsource.TotallerRequestContext.XML_TAG_NumberLevelsPastRoot)) {
			m_NumberLevelsPastRoot = XMLConverter.getInt(sVal);
		} else if (eleName.equals(com.dranetor.sdk.occa.report.reportsource.TotallerRequestContext.XML_TAG_MaxNodeCounts)) {
			// A max node count arriving as text becomes a fresh one-entry list, replacing any list
			// already held. If the helper returns null, the current list is kept.
			Object node = XMLSerializationHelper.getVariantObject(sVal, attrs);

			if (node != null) {
				m_MaxNodeCounts = new ArrayList();
				m_MaxNodeCounts.add(node);
			}
		}
	}

	/**
	 * Writes a root element named by XML_TAG, with header attributes built from the runtime class
	 * name, so a subclass instance is labelled with its own class.
	 */
	public void save(XMLWriter writer, XMLSerializationContext xmlSerializationContext)
			throws IOException {
		String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
		Properties props = XMLSerializationHelper.getHeaderAttributes(sTypeName);

		writer.writeStartElement(com.dranetor.sdk.occa.report.reportsource.TotallerRequestContext.XML_TAG, props);

		saveContents(writer, xmlSerializationContext);
		writer.writeEndElement(com.dranetor.sdk.occa.report.reportsource.TotallerRequestContext.XML_TAG);
	}

	/**
	 * Writes this object as a child element under the caller's tag, passing the string "2"
	 * straight to the writer, then writes the same contents as the root form.
	 */
	public void save(XMLWriter writer, String sTag,
			XMLSerializationContext xmlSerializationContext) throws IOException {
		writer.writeStartObjectElement(sTag, "2", this,
				xmlSerializationContext);

		saveContents(writer, xmlSerializationContext);

		writer.writeEndElement(sTag);
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext xmlSerializationContext)
			throws IOException {
		// save the super's contents
		super.saveContents(writer, xmlSerializationContext);

		writer.writeIntElement(com.dranetor.sdk.occa.report.reportsource.TotallerRequestContext.XML_TAG_StartingChildNumber,
				m_StartingChildNumber, null);

		writer.writeIntElement(com.dranetor.sdk.occa.report.reportsource.TotallerRequestContext.XML_TAG_NumberLevelsPastRoot,
				m_NumberLevelsPastRoot, null);

		// only the first node count is stored
		if (m_MaxNodeCounts != null && !m_MaxNodeCounts.isEmpty()) {
			// Only entry 0 is written, and a null or empty list writes nothing. For example, the
			// list [5, 7] is saved as 5 alone and reads back as [5].
			XMLSerializationHelper.writeVariantObject(writer, XML_TAG_MaxNodeCounts, m_MaxNodeCounts.get(0), xmlSerializationContext);
		}
		
		// Written even when null, which leaves null handling to the writer. A non-null path that
		// does not implement IXMLSerializable fails this cast with a ClassCastException.
		writer.writeObjectElement((IXMLSerializable) m_RootGroupPath, XML_TAG_RootGroupPath,
				xmlSerializationContext);
	}

	public void endElement(String eleName, Map objState) {
		// Only a non-null, empty element name triggers the copy, which uses deepCopy false. Any
		// other name does nothing, and the base class's endElement is not called.
		if (eleName != null && eleName.length() == 0) {
			if (m_RequestContext != null) {
				m_RequestContext.copyTo(this, false);
			}
		}
	}
}
