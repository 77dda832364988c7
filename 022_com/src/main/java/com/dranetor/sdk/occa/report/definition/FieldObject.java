package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.FieldHelper;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportObjectKind;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Represents a field object within the <code>Report</code>. A field object
 * displays the value of a database field or a formula field.
 */
public class FieldObject extends ReportObject implements IFieldObject, IClone, IHasEmbeddedContentType {

	/**
	 * Used to keep track of the name of the field
	 * that this field object shows (if any). This
	 * member may contain a name of a Database field 
	 * or of a Formula field. 
	 */
	private String m_DataSource = null;
	
	/**
	 * Used to keep track of the Font and Color settings for the
	 * Field Object.
	 */
	private IFontColor    m_FontColor = null;

	/**
	 * Used to keep track of the formatting settings for this
	 * Field Object.
	 */

	private IFieldFormat m_FieldFormat = null;
	
	/**
	 * The data type of the field shown by the field object.
	 */
	private FieldValueType m_FieldValueType = FieldValueType.unknownField;
	
	/**
	 * Contains the type of content that the field contains.
	 */
	private EmbeddedContentType m_EmbeddedContentType = EmbeddedContentType.none;
	
	/**
	 * If field object is of type group name
	 * then this value will be the index of the group.
	 */
	private int m_GroupNameFieldGroupIndex = -1;
	
	/**
	 * Creates and initializes an instance of FieldObject 
	 * from an existing FieldObject.
	 *
	 * @param fieldObject   An existing FieldObject.
	 */
	public FieldObject( IFieldObject fieldObject )
	{
		// this() sets the field kind and the default size first; the source's deep copy then
		// overwrites whatever it holds.
		this();
		fieldObject.copyTo( this, true );
	}

	/**
	 * Creates a new FieldObject
	 */
	public FieldObject()
	{
		super();
		setKind( ReportObjectKind.field );
		// Default size for a new field object until the caller or a copy changes it.
		setWidth(1440);
		setHeight(200);
	}

	/**
	 * Returns a copy of the field object.
	 *
	 * @param deep Boolean that contains <code>true</code> if you wish
	 *             to create a deep copy of the field object,
	 *             otherwise <code>false</code>.
	 */
	public Object clone (boolean deep)
	{
		// Built fresh and then filled, so the base and field members both come from copyTo.
		IFieldObject fieldObject = new FieldObject();
		copyTo(( Object )fieldObject, deep);
		return fieldObject;
	}

	/**
	 * Copies the contents of the Field Object to the target field object.
	 * 
	 * @param toField The field object to which the source field object
	 *                is to be copied.
	 * @param deep    Boolean that contains <code>true</code> if you wish
	 *                to create a deep copy of the field object,
	 *                otherwise <code>false</code>.
     *
     * @throws ReportSDKClassCastException If <code>toField</code> is
     *                                     not a FieldObject.
	 */
	public void copyTo (Object toField, boolean deep)
	{
		// The base-class state is copied before the target type is checked.
		super.copyTo(toField, deep);

		if (!(toField instanceof FieldObject))
		{
			throw new ReportSDKClassCastException("CRSDK00002180");
		}

		final FieldObject localToField = (FieldObject)toField;

		// Copy members
		localToField.setDataSourceName(m_DataSource);

		// This also runs the field-format update for the new type on the target, creating a format
		// there if it has none. The format copy below therefore has to come after it, so that the
		// copied format replaces the update rather than being changed by it.
		localToField.setFieldValueType( m_FieldValueType ); 
		
		// A shallow copy, or a null source, hands the same font color reference to the target; a
		// null source clears the target's font color.
		if (m_FontColor != null && deep == true)
		{
			// getFontColor() on the target creates a default FontColor if it has none, so this
			// check never sees a null target. When the types fit, the existing target object is
			// filled in place rather than replaced.
			if ((CloneUtil.canCopyTo(m_FontColor, localToField.getFontColor())))
			{
				m_FontColor.copyTo( localToField.getFontColor(), deep );	
			} 
			else
			{
				localToField.setFontColor((IFontColor)m_FontColor.clone(deep));
			}
		}
		else
		{
			localToField.setFontColor(m_FontColor);
		}

		// Same sharing rule as for the font color. A shallow copy with no source format sets the
		// target's format to null, dropping the one created by setFieldValueType above.
		if (m_FieldFormat != null && deep == true)
		{
			if ((CloneUtil.canCopyTo(m_FieldFormat, localToField.getFieldFormat())))
			{
				m_FieldFormat.copyTo( localToField.getFieldFormat(), true );	
			} 
			else
			{
				localToField.setFieldFormat((IFieldFormat)m_FieldFormat.clone(deep));
			}
		}			
		else
		{
			localToField.setFieldFormat(m_FieldFormat);
		}

		localToField.setGroupNameFieldGroupIndex( m_GroupNameFieldGroupIndex );
		localToField.setEmbeddedContentType( m_EmbeddedContentType );
	}
	
	/**
	 * Used internally for exporting, importing, and caching purposes. Instantiates
	 * a member variable of the object.
	 * <p>
	 * Creates the sub-item in the current object. Unknown elements are
	 * passed on to the superclass.
	 * </p>
	 *
     * @param eleName Can be either a class or a name for a property of an object.
     *                When it is a class name, the method is expected to create a 
     *                corresponding object.
     *                When it is a property name, the method is expected to create
     *                a corresponding property object. For instance, if a <code>
     *                X</code> class has a property, <code>Y</code>, that is of type
     *                <code>Class Z</code>, then the method is expected to create
     *                a new property of class <code>Z</code>.
     * @param attrs The <code>Attributes</code> specifies attributes of the element,
     *              that can be used as instructions on how to create an object or 
     *              a property.
     * @param ctxt Specifies the context of the xml stream.
     * @param objState Temporary information that is stored in memory 
     *                 during XML serialization.
     * @param bCreated Specifies whether the actual object was or was not created.
     *
	 * @return Object
	 */
	public Object createMember(String eleName, Attributes attrs,XMLSerializationContext ctxt,
									Map objState,boolean bCreated[])
	{
		boolean bKnown = true;
		Object newObj=null;
		if( eleName.equals("FontColor") )
		{   
			// A null result leaves the current member unchanged, and null is returned to the
			// caller.
			newObj = ClassFactory.createObject(attrs, ctxt, bCreated);
			if( newObj != null )
				m_FontColor = (IFontColor)newObj;
		} 
		else if( eleName.equals("FieldFormat") )
		{
			newObj = ClassFactory.createObject(attrs, ctxt, bCreated);
			if( newObj != null )
				m_FieldFormat = (IFieldFormat)newObj;
		}  else {
			// Any name other than these two is passed to the base class, which may create its own
			// members.
			bKnown = false;
		}
		
		if (!bKnown) {
			newObj = super.createMember(eleName, attrs, ctxt, objState, bCreated);
		}
		return newObj;
	}
	
	/**
	 * Used internally for exporting, importing, and caching purposes.
	 * Called when ending a XML element.
	 *
	 * @param eleName Name of the XML element
	 * @param objState Temporary information stored in main memory
	 *                 while (de-)serializing/parsing the XML element.
	 */
	public void endElement(String eleName,Map objState)
	{
	}
	
	/**
	 * Retrieves the name of the field inserted into the field object.
     *
	 * @return The name of the field.
	 */
	public String getDataSource()
	{
		return m_DataSource;
	}

	/** 
	 * Alias for {@link #getDataSource() getDataSource}.
	 *
	 * @return The name of the field inserted into the field object.
	 */
	public String getDataSourceName()
	{
		return m_DataSource;
	}

	/**
	 * Returns the object that contains the formatting information for the 
	 * field, creating it if it does not exist yet.
	 *
	 * @return The object that contains the formatting information.
	 */
	public IFieldFormat getFieldFormat()
	{
		// Lazy creation means this never returns null, even after setFieldFormat(null).
		if( m_FieldFormat == null )
			m_FieldFormat = new FieldFormat();
		return m_FieldFormat;
	}

	/**
	 * This gets the field object data type.  Example: A field data type could be a string or a number.
	 *
	 * @return The field data type.
	 */
	public FieldValueType getFieldValueType()
	{
		return m_FieldValueType;
	}

	/**
	 * Retrieves the font and color settings of
	 * the field represented by the field object.
	 *
	 * @return The font and color settings of the field.
	 */
	public IFontColor getFontColor()
	{
		// Lazy creation means this never returns null, even after setFontColor(null).
		if( m_FontColor == null )
			m_FontColor = new FontColor();
		return m_FontColor;
	}

	/**
	 * @see com.dranetor.sdk.occa.report.definition.IHasEmbeddedContentType#getEmbeddedContentType()
	 */
	public EmbeddedContentType getEmbeddedContentType()
	{ 
		return m_EmbeddedContentType;
	}

	/**
	 * Retrieves the index of the group.
	 * This is to be used if this field object is of type Group Name.
	 * 
	 * @return GroupNameFieldGroupIndex
	 */
	public int getGroupNameFieldGroupIndex()
	{ 
		return m_GroupNameFieldGroupIndex;
	}
	
	/**
	 * Tests whether the object referenced by <code>srcFieldObject</code>
	 * has the same members as <code>this</code> object.
	 * 
	 * @param srcFieldObject An object of type <code>IFieldObject</code>
	 * 
	 * @return Boolean Returns true if the contents of the field objects are
	 *                 compatible; otherwise, return false.
	 */
	public boolean hasContent(Object srcFieldObject)
	{
		if (srcFieldObject == null) {
			return false;
		}
		if (! (srcFieldObject instanceof FieldObject)) {
			return false;
		}

		FieldObject fieldObject = (FieldObject)srcFieldObject;

		if (! super.hasContent(fieldObject)) {
			return false;
		}

		if (m_FieldValueType != fieldObject.getFieldValueType()) {
			return false;
		}

		if (! CloneUtil.equalStrings(m_DataSource, fieldObject.getDataSourceName())) {
			return false;
		}

		// Both getters create default objects when the member is null, so a missing font color or
		// format compares as a default one. The check also leaves defaults behind on both objects,
		// which later saves will write out.
		if (! CloneUtil.hasContent(getFontColor(), fieldObject.getFontColor())) {
			return false;
		}

		if (! CloneUtil.hasContent(getFieldFormat(), fieldObject.getFieldFormat())) {
			return false;
		}

		if (m_GroupNameFieldGroupIndex != fieldObject.getGroupNameFieldGroupIndex())
		{ 
			return false;
		}

		return true;
	}
	
	/**
	 * Used internally for exporting, importing, and caching purposes.
	 * Called when a property is updated.
	 *
	 * @param eleName Name of the property being updated.
     * @param sVal String value of the property being updated.
     * @param attrs The <code>Attributes</code> specifies attributes of the element,
     *              that can be used as instructions on how to create an object or 
     *              a property.
     * @param objState Temporary information that is stored in memory 
     *                 during the updating.
	 */
	public void readElement(String eleName, String sVal, Attributes attrs,Map	objState)
	{
		// The base class sees every element first; the names handled here are this class's own
		// properties.
		super.readElement(eleName, sVal, attrs, objState);

		if( eleName.equals("DataSource") )
		{
			// The text is stored as given, with no equality check and no format update.
			m_DataSource = sVal;
		}
		else if( eleName.equals("FieldValueType") )
		{
			// Assigning the field directly skips the null check and the format update done by
			// setFieldValueType.
			m_FieldValueType = FieldValueType.from_string(sVal);
		} 
		else if( eleName.equals("GroupNameFieldGroupIndex") )
		{
			m_GroupNameFieldGroupIndex = XMLConverter.getInt(sVal);
		}
	}
	
	/**
	 * Writes out the IFieldObject to the XML stream as a
	 * <PriteRio.FieldObject> root element.
	 *
	 * @param writer The writer object being used to write the XML stream.
     * @param ctxt Specifies the context of the xml stream.
     *
	 */
	public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
	{
		String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
		Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
		
		// The root element name is fixed, while the header attributes are derived from the runtime
		// class name, so a subclass keeps this root tag.
		writer.writeStartElement("PriteRio.FieldObject", attrs);

        saveContents( writer, ctxt );

		writer.writeEndElement("PriteRio.FieldObject");
	}
	
	/**
	 * Writes out the IFieldObject to the XML stream. The format of this element
	 * in the stream is <sTag>...</sTag>.
	 *
	 * <p> This method is expected to be called from within a 
	 *     <code>save(writer,ctxt)</code> or <code>saveContents(writer,ctxt)</code> 
	 *     method of another class which wants &lt;sTag&gt; to have the contents 
	 *     of <code>this</code> class.
	 * </p>
	 *
	 * @param writer The writer object being used to write the XML stream.
     * @param sTag The tag to use in the XML stream
     * @param ctxt Specifies the context of the xml stream.
     *
	 */
	public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
	{
		// This opens a caller-named element that wraps the same contents as the root-element save.
		writer.writeStartObjectElement(sTag, "2", this, ctxt);		
        saveContents( writer, ctxt );
		writer.writeEndElement(sTag);
	}
	
	/**
	 * Used internally for exporting, importing, and caching purposes.
	 * Writes the contents of the class to the xml stream.
	 *
	 * @param writer  Specifies the <code>XMLWriter</code> to use in writing
     *                data of the class.
     * @param ctxt Specifies the context of the xml stream.
	 *
	 */
	public void saveContents(XMLWriter writer,XMLSerializationContext ctxt) throws java.io.IOException
	{
		super.saveContents(writer, ctxt);
		writer.writeTextElement( "DataSource", getDataSourceName(), null);
		writer.writeEnumElement( "FieldValueType", m_FieldValueType, null);
		// The fields are written directly rather than through the getters, so saving does not
		// create default font color or format objects that were never set.
		writer.writeObjectElement( (IXMLSerializable) m_FontColor, "FontColor", ctxt);
		writer.writeObjectElement( (IXMLSerializable) m_FieldFormat, "FieldFormat", ctxt);
		writer.writeIntElement( "GroupNameFieldGroupIndex", m_GroupNameFieldGroupIndex, null);
	}
	

	/**
	 * Sets the FieldObject's datasource property to a formula or field name.
	 * 
	 * @param dataSource The name of the field that is retrieved from the database.
	 */
	public void setDataSource(String dataSource)
	{
		m_DataSource = dataSource;
	}

	/**
	 * Sets the DataSourceName of the fieldobject if it differs from
	 * the current one.
	 * 
	 * @param dataSourceName The name of the field that is retrieved from the database.
	 */
	public void setDataSourceName(String dataSourceName)
	{
		// Assigning an equal value would change nothing, so it returns early.
		if (CloneUtil.equalStrings(m_DataSource, dataSourceName) == true) {
			return;
		}
		
		m_DataSource = dataSourceName;
	}

	/**
	 * Sets the format object information that is used by a field inserted into a field object. 
	 *
	 * @param fieldFormat format of type <code>IFieldFormat</code>
	 */
	public void setFieldFormat( IFieldFormat fieldFormat )
	{
		m_FieldFormat = fieldFormat;
	}

	/**
	 * Sets the data type of a field that is inserted into a field object. 
	 * For example, if you place a boolean field in a field object, you would 
	 * set this property to {@link FieldValueType#booleanField}.
	 * 
	 * @param fieldValueType FieldValueType of type <code>FieldValueType</code>
	 * 
	 * @see #setFieldValueType(FieldValueType, Locale)
	 */
	public void setFieldValueType (FieldValueType fieldValueType)
	{
		// The no-locale form uses the JVM default locale, so the format update can differ between
		// machines.
		setFieldValueType(fieldValueType, Locale.getDefault());
	}

	/**
	 * Sets the data type of a field that is inserted into a field object. 
	 * For example, if you place a boolean field in a field object, you would 
	 * set this property to {@link FieldValueType#booleanField}.
	 * 
	 * @param fieldValueType FieldValueType of type <code>FieldValueType</code>
	 * @param pvl The locale used to update the field format
	 *            for the new data type.
	 */
	public void setFieldValueType (FieldValueType fieldValueType, Locale pvl)
	{
		// Null is rejected before any state changes, so the type and the format stay as they were.
		if (fieldValueType == null)
		{
			throw new ReportSDKIllegalArgumentException("CRSDK00002181");
		}
		
		m_FieldValueType = fieldValueType;		

		// The helper is always given a format object, so setting a type also creates a format if
		// none exists.
		if(m_FieldFormat == null)
			m_FieldFormat= new FieldFormat();
		
		FieldHelper.updateFieldFormatWithFieldValueType(m_FieldFormat, fieldValueType, pvl);
	}
	

	/**
	 * Sets the font color used in a field object.
	 *
	 * @param fontColor FontColor of type <code>IFontColor</code>
	 */
	public void setFontColor( IFontColor fontColor )
	{
		m_FontColor = fontColor;
	}

	/**
	 * Sets the content type used in a field object.
	 *
	 * @param embeddedContentType Type of the embedded content which 
	 *                            this object represents.
	 */
	public void setEmbeddedContentType( EmbeddedContentType embeddedContentType ) 
	{
		// Null is rejected so the getter never returns null; the field starts as none.
		if (embeddedContentType == null) {
			throw new ReportSDKIllegalArgumentException("CRSDK00002182");
		}
		m_EmbeddedContentType = embeddedContentType;
	}
	
	/**
	 * Sets the index of the group for a field object of type Group Name.
	 * 
	 * @param groupIndex GroupNameFieldGroupIndex
	 */
	public void setGroupNameFieldGroupIndex(int groupIndex) 
	{
		// No range check; -1 is the value until one is set.
		m_GroupNameFieldGroupIndex = groupIndex;
	}
	
	/**
	 * Used internally for exporting, importing, and caching purposes.
	 * Called when starting a XML element.
	 *
	 * @param eleName The name of the element.
     * @param objState Temporary information stored in main memory
     *                 while (de-)serializing/parsing the XML element.
     * @param attrs The <code>Attributes</code> specifies attributes of the element,
     *              that can be used as instructions on how to create an object or 
     *              a property.
     *
	 */
	public void startElement(String eleName,Map objState,Attributes attrs)
	{
	}

	/**
	 * Retrieves the image used for the field object's tree node.
	 * 
	 * @return The image used for the field object's tree node.
	 */
	public String getImageKey()
	{   
		return "field.gif";
	}
}
