package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.definition.PictureType;
import com.dranetor.sdk.occa.report.lib.ByteArray;
import com.dranetor.sdk.occa.report.lib.IByteArray;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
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
 * BlobFieldImageAttributes content.
 */
public class BlobFieldImageAttributes implements IClone, IXMLSerializable {

	/**
	 * Constructor to copy
	 * 
	 * @param src
	 *            Source BlobFieldImageAttributes
	 */
	public BlobFieldImageAttributes(BlobFieldImageAttributes src) {
		// The source must not be null. The copy is always deep, so this object gets its own
		// picture bytes rather than sharing the source's.
		src.copyTo(this, true);
	}

	/**
	 * Constructor
	 */
	public BlobFieldImageAttributes() {
	}

	/**
	 * Clone
	 * 
	 * @param deepClone
	 *            Indicates if a deep clone is to be returned
	 * @return A cloned BlobFieldImageAttributes object
	 */
	public Object clone(boolean deepClone) {
		// Starts from a default instance, so every field that copyTo does not set keeps its
		// default value.
		BlobFieldImageAttributes bfiaObj = new BlobFieldImageAttributes();
		copyTo(bfiaObj, deepClone);
		return bfiaObj;
	}

	/**
	 * Copy the contents of this object to another object.
	 * 
	 * @param destObject
	 *            The object to copy into
	 * @param deepCopy
	 *            determines whether the objects themselves are cloned too.
	 */
	public void copyTo(Object destObject, boolean deepCopy) {
		// A null destination also fails this check, so it raises the class-cast error rather than
		// a null-pointer error.
		if (!(destObject instanceof BlobFieldImageAttributes)) {
			throw new ReportSDKClassCastException("CRSDK00001854");
		}
		BlobFieldImageAttributes destBfia = (BlobFieldImageAttributes) destObject;

		destBfia.setHeight(m_Height);
		destBfia.setWidth(m_Width);

		// Only a deep copy with data present wraps the bytes in a new ByteArray. A shallow copy,
		// or null data, passes the same reference (or null) to the destination.
		if (m_PictureData != null && deepCopy) {
			// clone picture data
			IByteArray newPictureData = new ByteArray(m_PictureData.getBytes());
			destBfia.setPictureData(newPictureData);
		} else {
			destBfia.setPictureData(m_PictureData);
		}

		// setPictureType turns a null type into PictureType.unknown, so the destination never
		// holds a null type through this path.
		destBfia.setPictureType(m_PictureType);
	}

	/**
	 * CreateMember Callback method used for initializing a member of the object
	 * see IXMLSerializable
	 */
	public Object createMember(String eleName, Attributes attrs,
			XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
		Object newObj = null;
		// Only PictureData is built as a child object; every other element name returns null. A
		// null result from the factory leaves the current picture data unchanged.
		if (eleName.equals("PictureData")) {
			newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
			if (newObj != null) {
				m_PictureData = (IByteArray) newObj;
			}
		}

		return newObj;
	}

	/**
	 * EndElement call back
	 * 
	 * @param eleName
	 *            The name of the Element to be read see IXMLSerializable
	 */
	public void endElement(String eleName, Map objState) {
	}

	/**
	 * Gets the image width
	 * 
	 * @return Image width
	 */
	public int getWidth() {
		return m_Width;
	}

	/**
	 * Gets the image height
	 * 
	 * @return Image height
	 */
	public int getHeight() {
		return m_Height;
	}

	/**
	 * Gets the picture type
	 * 
	 * @return Picture type
	 */
	public PictureType getPictureType() {
		return m_PictureType;
	}

	/**
	 * Gets the picture data
	 * 
	 * @return Picture data
	 */
	public IByteArray getPictureData() {
		return m_PictureData;
	}

	/**
	 * Compare another object for content equality
	 * 
	 * @param srcBlobFieldImageAttributes
	 *            The other BlobFieldImageAttributes for comparison
	 * @return <code>true</code> iff all attribute values are equal;
	 *         <code>false</code> otherwise
	 */
	public boolean hasContent(Object srcBlobFieldImageAttributes) {
		// A null argument also fails instanceof, so it yields false.
		if (!(srcBlobFieldImageAttributes instanceof BlobFieldImageAttributes)) {
			return false;
		}
		BlobFieldImageAttributes bfia = (BlobFieldImageAttributes) srcBlobFieldImageAttributes;
		if (bfia.getHeight() != m_Height) {
			return false;
		}
		if (bfia.getWidth() != m_Width) {
			return false;
		}
		// Uses equals on this side, so a null type on the other object gives false rather than an
		// exception.
		if (!m_PictureType.equals(bfia.getPictureType())) {
			return false;
		}
		// Null-aware comparison: two null payloads are equal, and null against non-null is not.
		if (m_PictureData != null) {
			if (!m_PictureData.equals(bfia.getPictureData())) {
				return false;
			}
		} else {
			if (bfia.getPictureData() != null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads an element
	 * 
	 * @param eleName
	 *            The name of the Element to be read see IXMLSerializable
	 * @param attrs
	 *            attrs
	 * @param objState
	 *            objState
	 * @param sVal
	 *            sVal
	 */
	public void readElement(String eleName, String sVal, Attributes attrs,
			Map objState) {
		// Element names not listed here are ignored. PictureData arrives through createMember, not
		// here.
		if (eleName.equals("PictureType")) {
			m_PictureType = PictureType.from_string(sVal);
		} else if (eleName.equals("Width")) {
			m_Width = XMLConverter.getInt(sVal);
		} else if (eleName.equals("Height")) {
			m_Height = XMLConverter.getInt(sVal);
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
		writer.writeStartElement("PriteRio.BlobFieldImageAttributes", attrs);
		saveContents(writer, ctxt);
		writer.writeEndElement("PriteRio.BlobFieldImageAttributes");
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
		writer.writeEnumElement("PictureType", m_PictureType, null);
		// The picture data must be null or implement IXMLSerializable, otherwise this cast throws.
		writer.writeObjectElement((IXMLSerializable) m_PictureData,
				"PictureData", ctxt);
		writer.writeIntElement("Width", m_Width, null);
		writer.writeIntElement("Height", m_Height, null);
	}

	/**
	 * Sets the height of the image
	 * 
	 * @param height
	 *            The image height to set
	 */
	public void setHeight(int height) {
		m_Height = height;
	}

	/**
	 * Sets the picture type
	 * 
	 * @param pictureType
	 *            The picture type to set
	 */
	public void setPictureType(PictureType pictureType) {
		// Mapping null to unknown keeps m_PictureType non-null, which hasContent relies on when it
		// calls equals.
		if (pictureType == null) {
			m_PictureType = PictureType.unknown;
		} else {
			m_PictureType = pictureType;
		}
	}

	/**
	 * Sets the picture data
	 * 
	 * @param pictureData
	 *            The picture data to set
	 */
	public void setPictureData(IByteArray pictureData) {
		m_PictureData = pictureData;
	}

	/**
	 * sets the image width
	 * 
	 * @param width
	 *            The image width to set
	 */
	public void setWidth(int width) {
		m_Width = width;
	}

	/**
	 * StartElement call back
	 * 
	 * @param eleName
	 *            eleName
	 * @param attrs
	 *            attrs
	 * @param objState
	 *            objState
	 */
	public void startElement(String eleName, Map objState, Attributes attrs) {
	}

	/** Picture image Type */
	private PictureType m_PictureType = PictureType.unknown;

	/** Picture Width */
	private int m_Width = 0;

	/**
	 * Picture Height
	 */
	private int m_Height = 0;

	/** Picture Data. */
	private IByteArray m_PictureData = null;

}
