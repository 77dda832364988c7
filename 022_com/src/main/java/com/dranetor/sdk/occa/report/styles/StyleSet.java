/*
 * Holds a description and a list of styles, finds a style by its ID, compares and copies itself,
 * and reads and writes itself as XML. While loading, createMember adds each object built for a
 * "styles" element to the list, and readElement sets the description. saveContents writes the
 * description first, then one element for each style in list order. clone creates an empty
 * StyleSet and fills it through copyTo.
 */
package com.dranetor.sdk.occa.report.styles;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.sdk.occa.report.lib.ClonableList;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.AbstractXMLSerializeable;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

public class StyleSet extends AbstractXMLSerializeable implements IStyleSet {

	// Fields
	private static final String XML_STYLESET_STYLES = "styles";   //$NON-NLS-1$
	private static final String XML_STYLESET_DESCRIPTION = "description";  //$NON-NLS-1$

	private String description;
	
	/**
	 * The list uses each style's style ID as its unique ID, and falls back to the list's default
	 * for any other object.
	 */
	private final ClonableList<IStyle> styles = new ClonableList<IStyle>() {
		private static final long serialVersionUID = 1L;
		@Override
		protected Object getUniqueID(IStyle obj) {
			if (obj instanceof IStyle) {
				return obj.getStyleID();
			}
			return super.getUniqueID(obj);
		}
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.occa.report.styles.IStyleSet#setDescription(java.lang.String)
	 */
	public void setDescription(String newDescription) {
		this.description = newDescription;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.occa.report.styles.IStyleSet#getDescription()
	 */
	public String getDescription() {
		if (description == null) {
			return ""; // return empty string instead of null //$NON-NLS-1$
		}
		return description;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.occa.report.styles.IStyleSet#getStyles()
	 */
	public ClonableList<IStyle> getStyles() {
		return styles;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.occa.report.styles.IStyleSet#getStyle(java.lang.String)
	 */
	public IStyle getStyle(String styleID) {
		// A null ID returns null without a scan. Otherwise the list is searched in order and the
		// first style with an equal ID wins, so a later duplicate is never returned.
		if (styleID == null) {
			return null;
		}
		for (IStyle style : getStyles()) {
			if (styleID.equals(style.getStyleID())) {
				return style;
			}
		}
		return null;
	}

	// Cloning & Serialization

	public boolean hasContent(Object obj) {
		if (!( obj instanceof StyleSet)) {
			return false;
		}
		StyleSet other = (StyleSet) obj;
		// getDescription turns null into "", so a set with a null description and one with an
		// empty description compare as equal here.
		if (!CloneUtil.equalStrings( this.getDescription(), other.getDescription() )) {
			return false;
		}
		if (!this.getStyles().hasContent( other.getStyles() )) {
			return false;
		}
		return true;
	}

	// ---------- serialization ------------------------

	public Object createMember( String eleName, Attributes attrs, XMLSerializationContext ctxt, Map<Object,Object> objState,
			boolean[] bLoaded) {

		// An object is created for every child element, but only "styles" elements are added to
		// the list. A null result is skipped, and any other element's object is returned without
		// being stored.
		Object newObject = ClassFactory.createObject( attrs, ctxt, bLoaded );
		if( eleName.equals( XML_STYLESET_STYLES )) {
			if (newObject != null) {
				this.getStyles().add( (IStyle) newObject );
			}
		}
		return newObject;
	}

	public void readElement(String eleName, String sVal, Attributes attrs,
			Map<Object,Object> objState) {

		if( eleName.equals( XML_STYLESET_DESCRIPTION )) {
			this.setDescription( sVal );
		}
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {

		// getDescription never returns null, so this check always passes and a description element
		// is always written, even an empty one.
		if (this.getDescription() != null) {
			writer.writeTextElement( XML_STYLESET_DESCRIPTION, this.getDescription(), null);
		}
		for (IStyle style : this.getStyles()) {
			// Each entry is cast to Style, so an IStyle entry that is not a Style throws
			// ClassCastException.
			writer.writeObjectElement( (Style) style, XML_STYLESET_STYLES, ctxt );
		}
	}

	// -- IClonable methods -----------------------
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.occa.report.lib.IClone#clone(boolean)
	 */
	public IStyleSet clone (boolean deepClone) {
		IStyleSet newStyleSet = new StyleSet();
		copyTo( newStyleSet, deepClone);
		return newStyleSet;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.lib.IClone#copyTo(java.lang.Object, boolean)
	 */
	public void copyTo(Object destObject, boolean deepCopy) {

		// Both checks run before anything is copied, so a bad destination is left untouched.
		if (destObject == null) {
			throw new ReportSDKNullPointerException("CRSDK00002590"); //$NON-NLS-1$
		}
		if (!( destObject instanceof IStyleSet)) {
			throw new ReportSDKClassCastException("CRSDK00002591"); //$NON-NLS-1$
		}
		IStyleSet destStyleSet = (IStyleSet) destObject;
		
		this.getStyles().copyTo( destStyleSet.getStyles(), deepCopy);
		// An unset description arrives at the destination as "" rather than null.
		destStyleSet.setDescription( this.getDescription());
	}

}
