package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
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
 * Represents a collection of <code>CatalogItem</code> objects.
 */
@SuppressWarnings("serial")
public class CatalogItems extends ArrayList<CatalogItem> implements IClone,
		IXMLSerializable {

	/**
	 * Constructor to copy
	 * 
	 * @param src
	 *            Source CatalogItems
	 */
	public CatalogItems(CatalogItems src) {
		// The source must not be null. Every item is cloned, so the two collections share no
		// CatalogItem objects.
		src.copyTo(this, true);
	}

	/**
	 * Constructor
	 */
	public CatalogItems() {
	}

	/**
	 * CreateMember Callback method used for initializing a member of the object
	 * see IXMLSerializable
	 * 
	 * @param eleName
	 *            The name of the Element to be read see IXMLSerializable
	 * @param attrs
	 *            The attributes for the object
	 * @param ctxt
	 *            The current context
	 * @param objState
	 *            The objects state
	 * @param bLoaded
	 *            Is the data loaded?
	 * @return Object The element to create
	 */
	public Object createMember(String eleName, Attributes attrs,
			XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
		// The cast happens before the tag check, so any created object that is not a CatalogItem
		// throws here whatever the element name. Only non-null objects under the CatalogItem tag
		// are added.
		CatalogItem newObj = (CatalogItem) ClassFactory.createObject(attrs,
				ctxt, bLoaded);
		if (eleName.equals(XML_TAG_CATALOGITEM)) {
			if (newObj != null) {
				this.add(newObj);
			}
		}
		return newObj;
	}

	/**
	 * EndElement call back
	 * 
	 * @param eleName
	 *            The name of the Element to be read see IXMLSerializable
	 * @param objState
	 *            objState
	 */
	public void endElement(String eleName, Map objState) {
	}

	/**
	 * Gets the Catalog Item specified.
	 * 
	 * @param index
	 *            The element to get
	 * @return A Catalog Item
	 */
	public CatalogItem getCatalogItem(final int index) {
		// An index outside 0..size()-1 throws IndexOutOfBoundsException, as ArrayList.get does.
		return get(index);
	}

	/**
	 * ReadElement callback
	 * 
	 * @param eleName
	 *            The name of the Element to be read see IXMLSerializable
	 * @param attrs
	 *            Not used
	 * @param objState
	 *            Not used
	 * @param sVal
	 *            Not used
	 */
	public void readElement(String eleName, String sVal, Attributes attrs,
			Map objState) {
	}

	/**
	 * Saving as the root element for the object
	 * 
	 * @param writer
	 *            The writer that is used to write the object to the stream
	 * @param ctxt
	 *            The current XMLSerialization context
	 * @throws IOException
	 *             Writter exception
	 */
	public void save(XMLWriter writer, XMLSerializationContext ctxt)
			throws IOException {
		String sTypeName = XMLConverter.getXMLFromClassName(this.getClass()
				.getName());
		Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
		writer.writeStartElement(XML_TAG_CATALOGITEMS, attrs);
		saveContents(writer, ctxt);
		writer.writeEndElement(XML_TAG_CATALOGITEMS);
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
	 *             Writter exception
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
	 *             Writter exception
	 */
	public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
			throws IOException {
		// Each item is written under the CatalogItem tag, which is the tag createMember looks for
		// when reading.
		final int nItems = size();
		for (int itemN = 0; itemN < nItems; itemN++) {
			CatalogItem item = getCatalogItem(itemN);
			item.save(writer, XML_TAG_CATALOGITEM, ctxt);
		}
	}

	/**
	 * StartElement call back
	 * 
	 * @param eleName
	 *            Not used
	 * @param objState
	 *            Not used
	 * @param attrs
	 *            Not used
	 */
	public void startElement(String eleName, Map objState, Attributes attrs) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.List#add(java.lang.Object)
	 */
	public boolean add(CatalogItem o) {
		// Null items are rejected here and in add(int, ...). saveContents and copyTo call methods
		// on every item, so a null item would fail there.
		if (o == null) {
			throw new ReportSDKNullPointerException("CRSDK00001329");
		} else if (!(o instanceof CatalogItem)) {
			throw new ReportSDKClassCastException("CRSDK00001860");
		}
		return super.add(o);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.List#add(int, java.lang.Object)
	 */
	public void add(int index, CatalogItem element) {
		if (element == null) {
			throw new ReportSDKNullPointerException("CRSDK00001330");
		} else if (!(element instanceof CatalogItem)) {
			throw new ReportSDKClassCastException("CRSDK00001861");
		}
		super.add(index, element);
	}

	/**
	 * Clone the current object into a new one.
	 * 
	 * @param deepClone
	 *            Determines whether the objects themselves are cloned too.
	 * @return The newly created object, or null if it cannot clone
	 */
	public Object clone(boolean deepClone) {
		Object oDest = null;
		try {
			// Reflection makes a subclass clone into its own type. It needs an accessible
			// no-argument constructor. If instantiation fails, the exceptions are swallowed and
			// null is returned.
			oDest = getClass().newInstance();
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		}
		if (oDest != null) {
			copyTo(oDest, deepClone);
		}
		return oDest;
	}

	/**
	 * Copy the contents of this object to another object.
	 * 
	 * @param destObj
	 *            The object to copy into
	 * @param deepCopy
	 *            Determines whether the objects themselves are cloned too.
	 */
	public final void copyTo(Object destObj, boolean deepCopy) {
		if (destObj == null) {
			throw (new ReportSDKNullPointerException("CRSDK00001331"));
		} else if (!(destObj instanceof CatalogItems)) {
			throw (new ReportSDKClassCastException("CRSDK00001862"));
		}

		CatalogItems vDest = (CatalogItems) destObj;
		// The destination is emptied first, so its previous items are dropped. The destination
		// must not be this list: clearing it would empty the source before the loop reads it.
		vDest.clear();
		final int count = size();
		for (int i = 0; i < count; i++) {
			CatalogItem srcObj = get(i);
			// A deep copy clones each item. A shallow copy puts the same item references into the
			// destination.
			if ((srcObj instanceof IClone) && deepCopy) {
				CatalogItem destObj1 = (CatalogItem) srcObj.clone(deepCopy);
				vDest.add(destObj1);
			} else {
				vDest.add(srcObj);
			}
		}
	}

	/**
	 * Compare another object for content equality.
	 * 
	 * @param obj
	 *            Object to compare to
	 * @return <code>true</code> iff all attribute values are equal;
	 *         <code>false</code> otherwise
	 */
	public boolean hasContent(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof CatalogItems)) {
			return false;
		}
		CatalogItems items = (CatalogItems) obj;

		final int count = items.size();
		// Sizes are compared first, then items pairwise by index, so the same items in a different
		// order count as different.
		if (this.size() != count) {
			return false;
		}
		for (int i = 0; i < count; i++) {
			Object obj1 = this.get(i);
			Object obj2 = items.get(i);
			if (obj1 instanceof IClone) {
				if (!CloneUtil.hasContent(obj1, obj2)) {
					return false;
				}
			} else {
				if (!CloneUtil.equalObjects(obj1, obj2)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Xml tags
	 */
	private static final String XML_TAG_CATALOGITEMS = "PriteRio.CatalogItems";

	private static final String XML_TAG_CATALOGITEM = "CatalogItem";
}
