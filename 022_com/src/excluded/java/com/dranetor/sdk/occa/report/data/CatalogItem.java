package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.application.ConnectionExplorer;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.sdk.occa.report.lib.ReportSDKRuntimeException;
import com.dranetor.sdk.occa.report.lib.Strings;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * CatalogItem object
 */
public class CatalogItem implements IClone, IXMLSerializable {
	/**
	 * Sets The <code>ConnectionExplorer</code> that contains this
	 * <code>CatalogItem</code>
	 * 
	 * @param explorer
	 *            The <code>ConnectionExplorer</code> that contains this
	 *            <code>CatalogItem</code>
	 */
	public void setConnectionExplorer(ConnectionExplorer explorer) {
		// Changing the explorer does not reset children that are already loaded. Only a null
		// m_Children makes getChildren fetch again.
		m_ConnectionExplorer = explorer;
	}

	/**
	 * Gets The <code>ConnectionExplorer</code> that contains this
	 * <code>CatalogItem</code>
	 * 
	 * @return The <code>ConnectionExplorer</code> that contains this
	 *         <code>CatalogItem</code>
	 */
	public ConnectionExplorer getConnectionExplorer() {
		return m_ConnectionExplorer;
	}

	/**
	 * Internal property to get the Children <code>CatalogItems</code>
	 * but not expand the hierarchy if it is not yet expanded It is used
	 * internally by the copy and package functions
	 * 
	 * @return The <code>CatalogItems</code> of the child elements
	 */
	public CatalogItems getChildrenInternal() {
		// Never asks the explorer for children, so copyTo and hasContent can use it without
		// triggering a catalog lookup. Returns null if the children were never loaded.
		return m_Children;
	}

	/**
	 * Gets the Children <code>CatalogItems</code> of this hierarchical
	 * item
	 * 
	 * @return The <code>CatalogItems</code> of the child elements
	 */
	public CatalogItems getChildren() {
		// Loads children lazily, once. A null result from the explorer is stored as an empty
		// collection, so later calls do not fetch again. Without an explorer and with no children
		// set, this returns null.
		if (m_Children == null && m_ConnectionExplorer != null) {
			try {
				CatalogItems children = m_ConnectionExplorer
						.getCatalogItemChildren(m_QualifiedPath);
				if (children != null) {
					m_Children = children;
				} else {
					m_Children = new CatalogItems();
				}
			} catch (ReportSDKException rse) {
				// The checked explorer failure is rethrown unchecked, because this getter declares
				// no exceptions.
				throw new ReportSDKRuntimeException(rse);
			}
		}
		return m_Children;
	}

	/**
	 * <code>setChildren</code> sets the Children <code>CatalogItems</code>
	 * 
	 * @param children
	 *            children
	 */
	public void setChildren(CatalogItems children) {
		m_Children = children;
	}

	/**
	 * gets the <code>CatalogItem</code> name
	 * 
	 * @return The <code>CatalogItem</code> Name
	 */
	public String getName() {
		return m_Name;
	}

	/**
	 * <code>setName</code> sets the <code>CatalogItem</code> name
	 * 
	 * @param name
	 *            name
	 */
	public void setName(String name) {
		m_Name = name;
	}

	/**
	 * Gets the <code>CatalogItem</code> strings representing the
	 * parenthood path of this <code>CatalogItem</code> in the catalog
	 * 
	 * @return The <code>CatalogItem</code> strings
	 */
	public Strings getQualifiedPath() {
		return m_QualifiedPath;
	}

	/**
	 * Sets the <code>CatalogItem</code> strings representing the
	 * parenthood path of this <code>CatalogItem</code> in the catalog
	 * 
	 * @param parentPath
	 *            The <code>CatalogItem</code> strings to set
	 */
	public void setQualifiedPath(Strings parentPath) {
		m_QualifiedPath = parentPath;
	}

	/**
	 * <code>getProperties</code> properties
	 * 
	 * @return The <code>CatalogItem</code> properties
	 */
	public PropertyBag getProperties() {
		return m_Properties;
	}

	/**
	 * sets The <code>CatalogItem</code> properties
	 * 
	 * @param properties
	 *            The <code>CatalogItem</code> properties to set
	 */
	public void setProperties(PropertyBag properties) {
		m_Properties = properties;
	}

	/**
	 * gets the catalog type for the given <code>CatalogItem</code>
	 * 
	 * @return The catalog type
	 */
	public CatalogType getType() {
		return m_Type;
	}

	/**
	 * sets the catalog type for the given <code>CatalogItem</code>
	 * 
	 * @param type
	 *            The catalog type
	 */
	public void setType(CatalogType type) {
		m_Type = type;
	}

	/**
	 * Clones this object.
	 * 
	 * @param deepClone
	 *            Clones the contents if <code>true</code>
	 * @return The cloned <code>CatalogItem</code>
	 */
	public Object clone(boolean deepClone) {
		CatalogItem newObject = new CatalogItem();
		copyTo(newObject, deepClone);
		return newObject;
	}

	/**
	 * <code>copyTo</code> copies to the given object
	 * 
	 * @param destObject
	 *            The object to copy to
	 * @param deepCopy
	 *            If <code>true</code> the contents will also be copied
	 */
	public void copyTo(Object destObject, boolean deepCopy) {
		// A null destination gives a null-pointer error, and a destination of another type gives a
		// class-cast error.
		if (destObject == null) {
			throw new ReportSDKNullPointerException("CRSDK00001328");
		} else if (!(destObject instanceof CatalogItem)) {
			throw new ReportSDKClassCastException("CRSDK00001859");
		}
		CatalogItem realDestObject = (CatalogItem) destObject;
		// A deep copy reuses the destination's existing children collection when
		// CloneUtil.canCopyTo accepts it, and otherwise replaces it with a clone. A shallow copy,
		// or null children, shares the reference as is.
		if (deepCopy && getChildrenInternal() != null) {
			if (CloneUtil.canCopyTo(getChildrenInternal(), realDestObject
					.getChildrenInternal())) {
				getChildrenInternal().copyTo(realDestObject
						.getChildrenInternal(), deepCopy);
			} else {
				realDestObject.setChildren((CatalogItems) getChildrenInternal()
						.clone(deepCopy));
			}
		} else {
			realDestObject.setChildren(getChildrenInternal());
		}
		// Properties follow the same rule as children: copy in place when possible, clone
		// otherwise, and share the reference on a shallow copy or when null.
		if (deepCopy && getProperties() != null) {
			if (CloneUtil.canCopyTo(getProperties(), realDestObject
					.getProperties())) {
				getProperties().copyTo(realDestObject.getProperties(),
						deepCopy);
			} else {
				realDestObject
						.setProperties((PropertyBag) getProperties().clone(
								deepCopy));
			}
		} else {
			realDestObject.setProperties(getProperties());
		}
		// Name, qualified path, type and explorer are always passed by reference, even in a deep
		// copy. The path Strings object is shared, not cloned.
		realDestObject.setName(m_Name);
		realDestObject.setQualifiedPath(m_QualifiedPath);
		realDestObject.setType(m_Type);
		// Passing the explorer lets the copy load its children lazily through getChildren.
		realDestObject.setConnectionExplorer(m_ConnectionExplorer);
	}

	/**
	 * Used internally by the collection methods to compare if two
	 * <code>CatalogItem</code> objects have the same content
	 * 
	 * @param srcObject
	 *            The object to compare with
	 * @return <code>true</code> if the contents are the same
	 */
	public boolean hasContent(Object srcObject) {
		// The explorer is not part of content equality. Children are compared through
		// getChildrenInternal, so the comparison never fetches them from the catalog.
		if (srcObject == null) {
			return false;
		} else if (!(srcObject instanceof CatalogItem)) {
			return false;
		}
		CatalogItem item = (CatalogItem) srcObject;
		if (!CloneUtil.equalStrings(getName(), item.getName())) {
			return false;
		}
		if (!CloneUtil.hasContent(getQualifiedPath(), item.getQualifiedPath())) {
			return false;
		}
		// Types are compared by identity.
		if (getType() != item.getType()) {
			return false;
		}
		if (!CloneUtil.hasContent(getProperties(), item.getProperties())) {
			return false;
		}
		if (!CloneUtil.hasContent(getChildrenInternal(), item
				.getChildrenInternal())) {
			return false;
		}
		return true;
	}

	/**
	 * createMember Callback method used for initializing a member of the object
	 * see IXMLSerializable
	 * 
	 * @param eleName
	 *            The name of the Element to be read see IXMLSerializable
	 * @param attrs
	 *            see IXMLSerializable
	 * @param ctxt
	 *            see IXMLSerializable
	 * @param objState
	 *            see IXMLSerializable
	 * @param bLoaded
	 *            see IXMLSerializable
	 * @return Object The newly created object
	 */
	public Object createMember(String eleName, Attributes attrs,
			XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
		// The factory is called for every child element before the name is checked. Objects for
		// names not listed below are returned but not stored.
		Object newObject = ClassFactory.createObject(attrs, ctxt, bLoaded);
		if (eleName.equals(XML_TAG_CHILDREN)) {
			m_Children = (CatalogItems) newObject;
		} else if (eleName.equals(XML_TAG_PROPERTIES)) {
			m_Properties = (PropertyBag) newObject;
		} else if (eleName.equals(XML_TAG_QUALIFIEDPATH)) {
			m_QualifiedPath = (Strings) newObject;
		}
		return newObject;
	}

	/**
	 * EndElement call back
	 * 
	 * @param eleName
	 *            The name of the Element to be read
	 * @param objState
	 *            objState
	 */
	public void endElement(String eleName, Map objState) {
	}

	/**
	 * StartElement call back
	 * 
	 * @param objState
	 *            objState
	 * @param eleName
	 *            eleName
	 * @param attrs
	 *            attrs
	 */
	public void startElement(String eleName, Map objState, Attributes attrs) {
	}

	/**
	 * Reads an element
	 * 
	 * @param eleName
	 *            The name of the Element to be read see IXMLSerializable
	 * @param attrs
	 *            attrs
	 * @param objState
	 *            ObjState
	 * @param sVal
	 *            sVal
	 */
	public void readElement(String eleName, String sVal, Attributes attrs,
			Map objState) {
		// Name and Type come in as text. QualifiedPath, Properties and Children are built as
		// objects through createMember.
		if (eleName.equals(XML_TAG_NAME)) {
			m_Name = sVal;
		} else if (eleName.equals(XML_TAG_TYPE)) {
			m_Type = CatalogType.from_string(sVal);
		}
	}

	/**
	 * Saving as the root element for the object
	 * 
	 * @param writer
	 *            The writer that is used to write the object to the stream
	 * @param ctxt
	 *            The current XMLSerialization context
	 * @throws IOException
	 *             Writer exception
	 */
	public void save(XMLWriter writer, XMLSerializationContext ctxt)
			throws IOException {
		String sTypeName = XMLConverter.getXMLFromClassName(this.getClass()
				.getName());
		Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
		writer.writeStartElement(XML_TAG_CATALOGITEM, attrs);
		saveContents(writer, ctxt);
		writer.writeEndElement(XML_TAG_CATALOGITEM);
	}

	/**
	 * Saving as an element within another object
	 * 
	 * @param writer
	 *            The writer that is used to write the object to the stream
	 * @param sTag
	 *            The tag to used when storing the object.
	 * @param ctxt
	 *            The current XMLSerialization context
	 * @throws IOException
	 *             Writer exception
	 */
	public void save(XMLWriter writer, String sTag,
			XMLSerializationContext ctxt) throws IOException {
		writer.writeStartObjectElement(sTag, "2", this, ctxt);
		saveContents(writer, ctxt);
		writer.writeEndElement(sTag);
	}

	/**
	 * Saving the contents of this instance.
	 * 
	 * @param writer
	 *            The writer that is used to write the object to the stream
	 * @param ctxt
	 *            The current XMLSerialization context
	 * @throws IOException
	 *             Writer exception
	 */
	public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
			throws IOException {
		// Children are written from the field, not through getChildren, so saving never triggers a
		// lazy load.
		writer.writeTextElement(XML_TAG_NAME, m_Name, null);
		writer.writeEnumElement(XML_TAG_TYPE, m_Type, null);
		writer.writeObjectElement(m_QualifiedPath, XML_TAG_QUALIFIEDPATH, ctxt);
		writer.writeObjectElement(m_Properties, XML_TAG_PROPERTIES, ctxt);
		writer.writeObjectElement(m_Children, XML_TAG_CHILDREN, ctxt);
	}

	/**
	 * The <code>Name</code> of the item
	 */
	String m_Name = "";

	/**
	 * The <code>QualifiedPath</code> indicates the parenthood path of
	 * this item in the catalog
	 */
	Strings m_QualifiedPath = null;

	/**
	 * Type indicates the item type (table, sql, ...)
	 */
	CatalogType m_Type = null;

	/**
	 * <code>m_Properties</code> indicates the item properties
	 * (descriptions, ...) and metadata specific to the item type
	 */
	PropertyBag m_Properties = null;

	/**
	 * <code>Children</code> indicate the nested-level of other catalog
	 * items under the current one
	 */
	CatalogItems m_Children = null;

	/**
	 * <code>m_ConnectionExplorer</code> the connection explorer that
	 * contains this <code>CatalogItems</code>
	 */
	ConnectionExplorer m_ConnectionExplorer = null;

	private static final String XML_TAG_CATALOGITEM = "PriteRio.CatalogItem";

	private static final String XML_TAG_NAME = "Name";

	private static final String XML_TAG_QUALIFIEDPATH = "QualifiedPath";

	private static final String XML_TAG_TYPE = "Type";

	private static final String XML_TAG_CHILDREN = "Children";

	private static final String XML_TAG_PROPERTIES = "Properties";

}
