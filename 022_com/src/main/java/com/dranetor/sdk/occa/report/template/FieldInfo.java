package com.dranetor.sdk.occa.report.template;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.ConstantValue;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.lib.ClonableList;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * This class contains the field information of a database field.
 */

public class FieldInfo implements IXMLSerializable, IClone
{   
   /**
    * Constructs a {@link FieldInfo FieldInfo} object.
    */
   public FieldInfo()
   {
      // Every string starts as "" and the type as unknownField, so a fresh object has a value for
      // each element that saveContents writes.
      m_Name = "";
      m_ReportFieldFormulaForm = "";
      m_ReferencedDatabaseField = "";
      m_Description = "";
      m_Type = FieldValueType.unknownField;
      // The list belongs to this object; from outside, addSampleData is the only way to add to it.
      m_SampleData = new ClonableList<ConstantValue>();
   }

   /**
    * Gets the field name.
    * 
    * @return field name.
    */
   public String getFieldName ()
   {
      return m_Name;
   }

   /**
    * Sets the field name.
    * 
    * @param name -
    *           field name.
    */
   public void setFieldName ( String name )
   {
      m_Name = name;
   }

   /**
    * Gets data type of the field.
    * 
    * @return the data type of the field.
    */
   public FieldValueType getFieldType () 
   {
      return m_Type;
   }

   /**
    * Sets data type of the field.
    * 
    * @param type -
    *           data type of the field.
    */
   public void setFieldType( FieldValueType type)
   {
      m_Type = type;
   }
   
   /**
    * Gets formula form of the report field.
    * 
    * @return formula form of the report field.
    */
   public String getReportFieldFormulaForm ()
   {
      return m_ReportFieldFormulaForm;
   }

   /**
    * Sets formula form of the report field.
    * 
    * @param reportFieldFormulaForm -
    *           formula form of the report field.
    */
   public void setReportFieldFormulaForm ( String reportFieldFormulaForm )
   {
      m_ReportFieldFormulaForm = reportFieldFormulaForm;
   }

   /**
    * Gets description of the field.
    * 
    * @return description of the field.
    */
   public String getDescription ()
   {
      return m_Description;
   }
   
   /**
    * Sets the database field of the report field.
    * 
    * @param referencedDatabaseField
    *           database field of the report field.
    */
   public void setReferencedDatabaseField ( String referencedDatabaseField )
   {
	   m_ReferencedDatabaseField = referencedDatabaseField;
   }
   
   /**
    * Gets database field of the report field.
    * 
    * @return database field of the report field.
    */
   public String getReferencedDatabaseField ()
   {
      return m_ReferencedDatabaseField;
   }

	/**
	 * Sets the description of the field.
	 * 
	 * @param description -
	 *            description of the field.
	 */
   public void setDescription ( String description )
   {
      m_Description = description;
   }

   /**
    * Gets sample data.
    * 
    * @return sample data.
    */
   public List<ConstantValue> getSampleData ()
   {
      // Read-only view backed by the live list, so later additions show through it.
      return Collections.unmodifiableList(m_SampleData);
   }

	/**
	 * Adds the sample data to field data.
	 * 
	 * @param value -
	 *            sample data.
	 */
   public void addSampleData ( ConstantValue value )
   {
	   // Null values are accepted and kept.
	   m_SampleData.add( value );
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.dranetor.sdk.occa.report.lib.IClone#clone(boolean)
    */
   public Object clone ( boolean deepClone )
   {
      FieldInfo fieldInfo = new FieldInfo();
      copyTo( fieldInfo, deepClone );
      return fieldInfo;
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see com.dranetor.sdk.occa.report.lib.IClone#copyTo(java.lang.Object, boolean)
    */
   public void copyTo ( Object destObject, boolean deepCopy)
   {
      if ( destObject == null ) {
         throw new ReportSDKNullPointerException("CRSDK00002572"); //$NON-NLS-1$
      }
      if ( !( destObject instanceof FieldInfo ) )
      {
         throw new ReportSDKClassCastException( "CRSDK00002573" ); //$NON-NLS-1$
      }

      FieldInfo destFieldInfo = (FieldInfo)destObject;
      destFieldInfo.setFieldName ( m_Name );
      destFieldInfo.setReportFieldFormulaForm ( m_ReportFieldFormulaForm );
      destFieldInfo.setReferencedDatabaseField( m_ReferencedDatabaseField );
      destFieldInfo.setDescription ( m_Description );
      destFieldInfo.setFieldType ( m_Type );

      // A deep copy clears the destination's old entries first so they don't pile up. It then
      // builds the destination's own list and adds a copy of each ConstantValue to it.
      if (deepCopy) {
         destFieldInfo.m_SampleData.clear();
         for ( ConstantValue value : m_SampleData )
         {
            if ( value instanceof IClone )
            {
               value = (ConstantValue) ( (IClone) value ).clone( true );
            }
            destFieldInfo.addSampleData( value );
         }
      } else {
         // A shallow copy makes both objects share one list, so a later addSampleData on either
         // shows in both.
         destFieldInfo.m_SampleData = m_SampleData;
      }
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.dranetor.sdk.occa.report.lib.IClone#hasContent(java.lang.Object)
    */
   public boolean hasContent ( Object srcFieldInfo )
   {
      // Null and non-FieldInfo arguments both compare as not equal.
      if ( srcFieldInfo == null ) {
         return false;
      }

      if ( ! ( srcFieldInfo instanceof FieldInfo )) {
         return false;
      }

      FieldInfo fieldInfo = (FieldInfo) srcFieldInfo;
      if ( !CloneUtil.equalStrings( m_Name, fieldInfo.m_Name )) {
         return false;
      }
      if ( !CloneUtil.equalStrings( m_ReportFieldFormulaForm, fieldInfo.m_ReportFieldFormulaForm )) {
    	  return false;
      }
      if ( !CloneUtil.equalStrings( m_ReferencedDatabaseField, fieldInfo.m_ReferencedDatabaseField )) {
          return false;
      }
      if ( !CloneUtil.equalStrings( m_Description, fieldInfo.m_Description )) {
    	  return false;
      }
      // The type is compared by reference, not with equals.
      if ( m_Type != fieldInfo.m_Type ) {
         return false;
      }
      if ( !CloneUtil.hasContent( m_SampleData, fieldInfo.m_SampleData )) 
      {
         return false;
      }

      return true;
   }

   // ---------------------------------------------------------------------------------
   // from IXMLSerializeable
   
   /*
    * (non-Javadoc)
    * 
    * @see com.dranetor.xml.serialization.IXMLSerializable#readElement(java.lang.String, java.lang.String,
    *      org.xml.sax.Attributes, java.util.Map)
    */
   public void readElement ( String eleName, String sVal, Attributes attrs, Map<Object,Object> objState )
   {
      // Unrecognized element names are ignored. Sample data never arrive here; they come through
      // createMember.
      if ( eleName.equals( XML_FIELD_NAME_ATTR ) )
      {
         m_Name = sVal;
      }
      else if ( eleName.equals( XML_REPORT_FIELD_ATTR ) )
      {
         m_ReportFieldFormulaForm = sVal;
      }
      else if ( eleName.equals( XML_REFERENCED_DATABASE_FIELD_ATTR ) )
      {
         m_ReferencedDatabaseField = sVal;
      }
      else if ( eleName.equals( XML_DESCRIPTION_ATTR ) )
      {
         m_Description = sVal;
      }
      else if ( eleName.equals( XML_FIELD_TYPE_ATTR ) )
      {
         // The stored text is turned back into a type through FieldValueType.from_string.
         m_Type = FieldValueType.from_string( sVal );
      }
   }   
   
   /*
    * (non-Javadoc)
    * 
    * @see com.dranetor.xml.serialization.IXMLSerializable#startElement(java.lang.String,
    *      java.util.Map, org.xml.sax.Attributes)
    */
   public void startElement ( String eleName, Map<Object,Object> objState, Attributes attrs )
   {
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see com.dranetor.xml.serialization.IXMLSerializable#endElement(java.lang.String,
    *      java.util.Map)
    */
   public void endElement ( String eleName, Map<Object,Object> objState )
   {
   }
   
   /**
    * Save entire FieldInfo object, including the header and footer elements.
    * 
    * @param writer
    *           XML output writer.
    * @param ctxt
    *           serialization context.
    * @throws IOException
    *            an error has occurred writing to the output stream.
    */
   public void save ( XMLWriter writer, XMLSerializationContext ctxt ) throws IOException
   {
      // The header attributes carry the XML form of the runtime class name, so a subclass writes
      // its own name under the same root element.
      String sTypeName = XMLConverter.getXMLFromClassName( getClass().getName() );
      Properties attrs = XMLSerializationHelper.getHeaderAttributes( sTypeName );
      writer.writeStartElement( XML_FIELD_INFO_ATTR, attrs );
      saveContents( writer, ctxt );
      writer.writeEndElement( XML_FIELD_INFO_ATTR );
   }   
   
   /*
    * (non-Javadoc)
    * 
    * @see com.dranetor.xml.serialization.ISerializeWriter#save(com.dranetor.xml.serialization.XMLWriter, java.lang.String,
    *      com.dranetor.xml.serialization.XMLSerializationContext)
    */
   public void save ( XMLWriter writer, String sTag, XMLSerializationContext ctxt ) throws IOException
   {
      // Tagged form, used when this object is nested in another. The element name comes from the
      // caller.
      writer.writeStartObjectElement( sTag, "2", this ,ctxt); //$NON-NLS-1$
      saveContents( writer, ctxt );
      writer.writeEndElement( sTag );
   }   
   
   /*
    * (non-Javadoc)
    * 
    * @see com.dranetor.xml.serialization.ISerializeWriter#saveContents(com.dranetor.xml.serialization.XMLWriter,
    *      com.dranetor.xml.serialization.XMLSerializationContext)
    */
   public void saveContents ( XMLWriter writer, XMLSerializationContext ctxt ) throws IOException
   {
      // Every scalar field is written each time, even when empty. Then one SampleData element
      // follows per value, in list order.
      writer.writeTextElement( XML_FIELD_NAME_ATTR, m_Name , null);
      writer.writeTextElement( XML_REPORT_FIELD_ATTR, m_ReportFieldFormulaForm, null );
      writer.writeTextElement( XML_REFERENCED_DATABASE_FIELD_ATTR, m_ReferencedDatabaseField , null);
      writer.writeTextElement( XML_DESCRIPTION_ATTR, m_Description , null);
      writer.writeEnumElement( XML_FIELD_TYPE_ATTR, m_Type , null);
      
      for ( ConstantValue value : m_SampleData ) {
         writer.writeObjectElement( value, XML_SAMPLE_DATA_ATTR, ctxt );
      }
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.dranetor.xml.serialization.IXMLSerializable#createMember(java.lang.String, org.xml.sax.Attributes,
    *      com.dranetor.xml.serialization.XMLSerializationContext, java.util.Map, boolean[])
    */
   public Object createMember ( String eleName, Attributes attrs, XMLSerializationContext ctxt, Map<Object,Object> objState, boolean[] bLoaded )
   {
      // An object is created for every child element. Only those named SampleData are appended,
      // and each must be a ConstantValue.
      Object newObject = ClassFactory.createObject( attrs, ctxt, bLoaded );
      if ( eleName.equals( XML_SAMPLE_DATA_ATTR ) ) 
      {
         m_SampleData.add( (ConstantValue) newObject );
      }
      return newObject;
   }
   
   // ---------------------------------------------------------------------------------

   private final String XML_FIELD_INFO_ATTR  = "PriteRio.FieldInfo";
   /**
    * readElement, saveContents and createMember all match on these names; renaming one stops saved
    * data from being read back.
    */
   private final String XML_FIELD_NAME_ATTR = "FieldName";   
   private final String XML_REPORT_FIELD_ATTR = "ReportFieldFormulaForm";
   private final String XML_REFERENCED_DATABASE_FIELD_ATTR = "ReferencedDatabaseField";
   private final String XML_DESCRIPTION_ATTR = "Description";   
   private final String XML_FIELD_TYPE_ATTR = "FieldType";   
   private final String XML_SAMPLE_DATA_ATTR = "SampleData";
   
   private String m_Name;
   private String m_ReportFieldFormulaForm;
   private String m_ReferencedDatabaseField;
   private String m_Description;
   private FieldValueType m_Type;
   /**
    * Not final: a shallow copyTo replaces it with the source's list.
    */
   private List<ConstantValue> m_SampleData; 
}
