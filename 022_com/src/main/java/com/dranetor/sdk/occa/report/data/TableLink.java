package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.IStrings;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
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
 * Exposes a collection of source and target fields that connect two tables.
 */
public class TableLink implements IXMLSerializable, ITableLink, IClone {
	private String m_SourceTableAlias = null;
	private String m_TargetTableAlias = null;
    private IStrings   m_SourceFieldNames = null;
    private IStrings   m_TargetFieldNames = null;
	private TableJoinType m_JoinType = TableJoinType.equalJoin;

	/**
	 * Copy constructor
	 * @param src ITableLink to copy from.
	 */
	public TableLink(ITableLink src)
	{
		((IClone)src).copyTo (this, true);
	}

	/**
	 * Default Constructor
	 */
	public TableLink() 
	{ }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.lib.IClone#clone(boolean)
     */
    public Object clone(boolean deepCopy)
    {
        ITableLink obj;

        // Always yields a plain TableLink, even when called on a subclass.
        obj = new TableLink();
        this.copyTo(obj, deepCopy);
        return (obj);
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.lib.IClone#copyTo(java.lang.Object, boolean)
     */
    public void copyTo(Object obj, boolean deepCopy)
    {
        ITableLink dst = null;

        if (obj == null)
        {
            throw new ReportSDKNullPointerException("CRSDK00001371");
        }

        if (!(obj instanceof ITableLink))
        {
            throw new ReportSDKClassCastException ("CRSDK00002021"); 
        }
    
        dst = (ITableLink)obj;

        dst.setSourceTableAlias (this.m_SourceTableAlias); 
		dst.setTargetTableAlias (this.m_TargetTableAlias); 

        // Source field names
        if ((this.m_SourceFieldNames != null) && deepCopy)
        {
            // A deep copy gives the destination its own collection, so later edits on either link
            // do not reach the other.
            dst.setSourceFieldNames ((IStrings)this.m_SourceFieldNames.clone(deepCopy));
        }
        else
        {
            // Reached on a shallow copy or a null source, so both links share one collection or
            // both hold null. A null here becomes an empty collection at the first getter call on
            // a TableLink destination.
            dst.setSourceFieldNames(this.m_SourceFieldNames);
        }

        // Target field names
        if ((this.m_TargetFieldNames != null) && deepCopy)
        {
            dst.setTargetFieldNames ((IStrings)this.m_TargetFieldNames.clone(deepCopy));
        }
        else
        {
            dst.setTargetFieldNames(this.m_TargetFieldNames); 
        }

        dst.setJoinType (this.m_JoinType); 
    }

    /**
	 * Creates the required object and assigns it to its calling object.
	 * @param eleName the element name
	 * @param attrs the attribute data for this element
	 * @param ctxt serialization context for registering element
	 * @param objState mapping of context-specific state data
	 * @param bLoaded contains an additional return value indicating whether the object was already loaded and retrieved from the context
	 * @return the object to be used for serialization of the specified child member
	 * @see IXMLSerializable
	 */
	public Object createMember( String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean [] bLoaded )
	{
		// The factory runs for every child element before the name is checked. Its result is
		// returned even for names this class does not store, so the serializer can still read that
		// element.
		Object ele = ClassFactory.createObject( attrs, ctxt, bLoaded );
		if (eleName.equals( "SourceFieldNames" ))
		{
			// A null result leaves the previously held collection in place.
			if (ele != null)
			{
				m_SourceFieldNames = (IStrings)ele;
			} 
		}
		else if (eleName.equals( "TargetFieldNames" ))
		{
			if (ele != null)
			{
				m_TargetFieldNames = (IStrings)ele;
			} 
		} 
		
		return ele;
 	}
	
	/**
	 * Finishes the serialization of the calling object.
	 * @param eleName the element name
	 * @param objState mapping of context-specific state data
	 * @see IXMLSerializable
	 */
	public void endElement( String eleName, Map objState )
	{
	}

	public TableJoinType getJoinType()
	{
		return m_JoinType;
	}

	/**
	 * Access the collection of source field names.
	 * @return the strings object.
	 */
	public IStrings getSourceFieldNames()
	{
        // Created lazily, so this getter never returns null. Because saveContents writes the field
        // directly, a never-read collection saves as null, while one that has been read saves as
        // an empty object.
        if (m_SourceFieldNames == null)
        {
            m_SourceFieldNames = new Strings();
        }
		return m_SourceFieldNames;
	}

    /**
	 * Access the source table alias or the table alias on the source side of
	 * the join expressed by this link.
	 * @return the source table alias.
	 */
	public String getSourceTableAlias()
	{
		return m_SourceTableAlias;
	}
    
	/**
	 * Access the collection of target field names.
	 * @return the strings object
	 */
	public IStrings getTargetFieldNames()
	{
        if (m_TargetFieldNames == null)
        {
            m_TargetFieldNames = new Strings();
        }
		return m_TargetFieldNames;
	}

	/**
	 * Access the target table alias or the table alias on the target side of
	 * the join expressed by this link.
	 * @return the target table alias.
	 */
	public String getTargetTableAlias()
	{
		return m_TargetTableAlias; 
	}

    /**
     * Compare the values
     * @param srcObj the table link to compare with
     * @return true if the values match
     */
    public boolean hasContent(Object srcObj)
    {
        ITableLink srcTableLink = null;
        
        if (srcObj == null)
        {
            return false;
        }
    
        if (!(srcObj instanceof ITableLink))
        {
            return false; 
        }
    
        srcTableLink = (ITableLink)srcObj;

        // Join Type
        if (this.m_JoinType != srcTableLink.getJoinType())
        {
            return false;
        }
        
        // Table Aliases
        if (!CloneUtil.equalStringsIgnoreCase(m_SourceTableAlias, srcTableLink.getSourceTableAlias()))
        {
            return false;
        }

        if (!CloneUtil.equalStringsIgnoreCase(m_TargetTableAlias, srcTableLink.getTargetTableAlias()))
        {
            return false;
        }
        
        // Field Names
        if (!CloneUtil.hasContent(this.getSourceFieldNames(), srcTableLink.getSourceFieldNames()))
        {
            return false;
        }

        if (!CloneUtil.hasContent(this.getTargetFieldNames(), srcTableLink.getTargetFieldNames()))
        {
            return false;
        }
        
        return true;
    }

    /**
	 * Loads the member variables corresponding to the specified name with the given value.
	 * @param eleName the element name
     * @param sVal the value (text) for the specified element
     * @param attrs the attribute data for this element
     * @param objState mapping of context-specific state data
	 * @see IXMLSerializable
	 */
	public void readElement( String eleName, String sVal, Attributes attrs, Map objState )
	{
		if (eleName.equals( "SourceTableAlias" ))
		{
			m_SourceTableAlias = sVal ;
		} 
		else if (eleName.equals( "TargetTableAlias" ))
		{
			m_TargetTableAlias = sVal;
		} 
		else if (eleName.equals( "JoinType" ))
		{
			m_JoinType = TableJoinType.from_string( sVal );
		}
	}
    
    /**
	 * Serialize calling object in XML format.
	 * @param writer Writer
	 * @param ctxt serialization context for registering element
	 * @throws IOException Thrown when a writer error occurs
	 * @see IXMLSerializable
	 */
	public void save( XMLWriter writer, XMLSerializationContext ctxt) throws IOException
	{
        // The element name stays fixed, while the type attribute follows the runtime class.
        String sTypeName = XMLConverter.getXMLFromClassName( getClass().getName());
		Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);

		writer.writeStartElement( "PriteRio.TableLink", attrs );
		saveContents( writer, ctxt);
		writer.writeEndElement( "PriteRio.TableLink" );
	}
	
	/**
	 * Serialize calling object in XML format.
	 * @param writer Writer
	 * @param sTag as the name of the calling object
	 * @param ctxt serialization context for registering element
	 * @throws IOException Thrown when a writer error occurs
	 * @see IXMLSerializable
	 */
	public void save( XMLWriter writer, String sTag, XMLSerializationContext ctxt ) throws IOException
	{
        writer.writeStartObjectElement( sTag, "2", this, ctxt );
		saveContents( writer, ctxt);
		writer.writeEndElement( sTag);
	}
	
	/**
	 * Serialize all the contents (MEMBER_VARIABLES) of the
	 * calling object in XML format.
	 * @param writer Writer
	 * @param ctxt serialization context for registering element
	 * @throws IOException Thrown when a writer error occurs
	 * @see IXMLSerializable
	 */
	public void saveContents( XMLWriter writer, XMLSerializationContext ctxt) throws IOException
	{
		writer.writeTextElement( "SourceTableAlias", m_SourceTableAlias, null);
		writer.writeTextElement( "TargetTableAlias", m_TargetTableAlias, null);
		writer.writeEnumElement( "JoinType", m_JoinType, null);
		// Writes the raw fields, so a collection that was never set or read is written as null.
		writer.writeObjectElement( (IXMLSerializable) m_SourceFieldNames, "SourceFieldNames" , ctxt);
		writer.writeObjectElement( (IXMLSerializable) m_TargetFieldNames, "TargetFieldNames" , ctxt);
	}

	/**
	 * Set the join type for this link object.
	 * @param joinType the join type.
	 */
	public void setJoinType(TableJoinType joinType)
	{
        if (joinType == null)
        {
            // Null is rejected, so the join type cannot be cleared through this setter.
            throw new ReportSDKIllegalArgumentException("CRSDK00002022");
        }
		m_JoinType = joinType; 
	}

	/**
	 * Set the collection of source field names for this link object.
	 * @param sourceFieldNames the source field names.
	 */
	public void setSourceFieldNames(IStrings sourceFieldNames)
	{
		// Stores the caller's collection itself; later edits by the caller show through here.
		m_SourceFieldNames = sourceFieldNames;
	}

	/**
	 * Set the source table alias for this link object.
	 * @param srcTableAlias the source table alias.
	 */
	public void setSourceTableAlias(String srcTableAlias)
	{
		m_SourceTableAlias = srcTableAlias;
	}
    
	/**
	 * Set the collection of target field names for this Link object.
	 * @param targetFieldNames the target field names.
	 */
	public void setTargetFieldNames(IStrings targetFieldNames)
	{
		m_TargetFieldNames = targetFieldNames;
	}

	/**
	 * Set the target table alias for this link object.
	 * @param targetTableAlias the target table Alias.
	 */
	public void setTargetTableAlias(String targetTableAlias)
	{
		m_TargetTableAlias = targetTableAlias;
	}
	
	/**
	 * Allocates the required data objects.
	 * @param eleName the element name
	 * @param objState mapping of context-specific state data
	 * @param attrs the attribute data for this element
	 * @see IXMLSerializable
	 */
	public void startElement( String eleName, Map objState, Attributes attrs )
	{
	}
}
