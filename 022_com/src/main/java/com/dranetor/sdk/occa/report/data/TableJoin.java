package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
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
 * This class describes the join information between two tables. It describes
 * the join operator (if the join is inner or outer) between the two tables;
 * the join information can contain multiple Field Links.
 */

public class TableJoin implements IXMLSerializable, ITableJoin, IClone
{
    /**
     * The first table's alias of the join
     */
    private String m_SourceTableAlias          = null;
    
    /**
     * The second table alias of the join.
     */
    private String m_TargetTableAlias         = null;

    /**
     * Field Links which describes the joining between the two tables
     */
    private FieldLinks m_FieldLinks             = null;

    /**
     * The Join Operator of the link. This operator can be inner join or
     * one of the outer joins.
     */
    private TableJoinOperator m_JoinOperator  = TableJoinOperator.innerJoin;

	/**
	 * The function of this member is to allow a mechanism for the user to enforce
	 * a join check on the database before running the Report Definition
	 */
	private TableJoinEnforced m_EnforceJoin = TableJoinEnforced.notEnforced;

    /**
     * Construct a new one specified by another.
     * @param src the other table join of interest
     */
    public TableJoin(ITableJoin src)
    {
        // The source deep-copies itself into this object. Its copyTo casts the destination to
        // TableJoin, which always succeeds here.
        src.copyTo(this, true);

    }

    /**
     * Construct a new default table join.
     */
    public TableJoin() 
    {
    }

    
    /**
     * Satisfy the <code>IClone</code> interface.
     *
     * @param deepClone if <code>true</code> creates a new instance of every object the target 
     * object references or if <code>false</code> includes a reference to an instance referenced 
     * by both the source and the target object in the target object.
     *
     * @return the table-join copy cast as an Object.
     */
    @Override
    public Object clone(boolean deepClone)
    {
        ITableJoin tableJoin = new TableJoin();
        copyTo(tableJoin, deepClone);
        return tableJoin;
    }
    

    /**
     * Make a copy of this object.
     *
     * @param destObject this is the destination object that will receive a copy of the source object
     * @param deepCopy if <code>true</code> makes a deep copy of this object, if false makes a shallow copy of this object
     */
   @Override
   public void copyTo(Object destObject, boolean deepCopy)
   {
       if (destObject == null)
       {
           throw new ReportSDKNullPointerException("CRSDK00001370");
       }
       
       // There is no type check here, so a destination that is not a TableJoin fails at this cast
       // with ClassCastException.
       TableJoin destTableJoin = (TableJoin)destObject;
       
       destTableJoin.setSourceTableAlias(this.m_SourceTableAlias);
   	   destTableJoin.setTargetTableAlias(this.m_TargetTableAlias);

   	   if (m_FieldLinks != null && deepCopy)
   	   {
 		  // Calling getFieldLinks on the destination creates an empty collection when it has none,
 		  // so canCopyTo always receives a non-null target. When compatible, the links are copied
 		  // into the destination's own collection in place.
 		  if( CloneUtil.canCopyTo(m_FieldLinks, destTableJoin.getFieldLinks()))
        {
           m_FieldLinks.copyTo(destTableJoin.getFieldLinks(), deepCopy);
        }
        else
        {
           destTableJoin.setFieldLinks((FieldLinks)m_FieldLinks.clone(deepCopy));
        }
        }
        else
        {
        	// For a shallow copy, or when there are no links, the destination shares this
        	// collection or receives null.
        	destTableJoin.setFieldLinks(m_FieldLinks);
        }            
        destTableJoin.setJoinOperator(m_JoinOperator);
        // The value is copied as is, even if null, because setEnforceJoin, unlike setJoinOperator,
        // accepts null.
        destTableJoin.setEnforceJoin(m_EnforceJoin);
   }        
        
         
	// [START serialization section]
    
    @Override
    public Object createMember(
        String eleName,
        Attributes attrs,
        XMLSerializationContext ctxt,
        Map objState,
        boolean[] bLoaded) 
    {
        Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);

        // Only a non-null FieldLinks object replaces the current links; objects for other elements
        // are returned without being kept.
        if ( eleName.equals("FieldLinks") && newObj != null)
        {
            m_FieldLinks = (FieldLinks)newObj;
        }
        return newObj;
    }

    @Override
    public void endElement(String eleName, Map objState) {
        // nothing to do
    }

    /**
     * Returns the join operator between field one and field two
     *
     * @return TableJoinOperator this is an enumeration that describes the join
     * operator
     */
    @Override
    public TableJoinOperator getJoinOperator()
    {
        return m_JoinOperator;
    }

    
    /**
     * Returns the field links, creating an empty collection if none is set.
     *
     * @return FieldLinks
     */
    @Override
    public FieldLinks getFieldLinks()
    {
        // This is created lazily, so the getter never returns null but can change the object's
        // state. saveContents reads the field directly to avoid that.
        if (m_FieldLinks == null)
        {
            m_FieldLinks = new FieldLinks();
        }
        return m_FieldLinks;
    }
    
    /**
     * Returns the source table's alias
     *
     */
    @Override
    public String getSourceTableAlias()
    {
        return m_SourceTableAlias;
    }
    

	/**
	 * Returns the join enforcement property
	 *
	 */
	@Override
	public TableJoinEnforced getEnforceJoin()
	{
		return m_EnforceJoin;
	}

	/**
	 * Returns the target table's alias.
	 * @return String
	 */
	@Override
	public String getTargetTableAlias()
	{
		return m_TargetTableAlias;
	}


    /**
     * Helper method which compares contents of this TableJoin
     * with that of the specified TableJoin.
     */
    @Override
    public boolean hasContent(Object srcTableJoin) 
    {
        if (srcTableJoin == null) 
        {
            return false;
        }

        // Any ITableJoin implementation is accepted, not only TableJoin.
        if (!(srcTableJoin instanceof ITableJoin)) 
        {
            return false;
        }

        ITableJoin realSrcTableJoin = (ITableJoin)srcTableJoin;

        if (m_JoinOperator != realSrcTableJoin.getJoinOperator())
        {
            return false;
        }

        if (m_EnforceJoin != realSrcTableJoin.getEnforceJoin())
        {
            return false;
        }
        
        // Aliases match ignoring case, for example "Orders" and "ORDERS".
        if (!CloneUtil.equalStringsIgnoreCase(m_SourceTableAlias, realSrcTableJoin.getSourceTableAlias()))
        {
            return false;
        }

        if (!CloneUtil.equalStringsIgnoreCase(m_TargetTableAlias, realSrcTableJoin.getTargetTableAlias()))
        {
            return false;
        }

        // The getter is used on both sides, so a join without links is compared as an empty
        // collection, and one is created as a side effect.
        if (!CloneUtil.hasContent(getFieldLinks(), realSrcTableJoin.getFieldLinks()))
        {
            return false;
        }

        return true;
    }

    //
    // serialization help
    //
    private static final String XML_TAG_TABLEJOIN = "PriteRio.TableJoin";

    @Override
    public void readElement(
        String eleName,
        String sVal,
        Attributes attrs,
        Map objState)
    {
        if (eleName.equals("SourceTableAlias"))
        {
            m_SourceTableAlias = sVal;
        }
        else if (eleName.equals("TargetTableAlias"))
        {
            m_TargetTableAlias = sVal;
        }
        else if(eleName.equals("JoinOperator"))  
        {
            // from_string maps the saved text back to the enumeration. These element names must
            // stay equal to the ones written in saveContents.
            m_JoinOperator = TableJoinOperator.from_string(sVal);
        }
        else if(eleName.equals("EnforceJoin"))  
        {
			m_EnforceJoin = TableJoinEnforced.from_string(sVal);
        }

    }

    
    @Override
    public void save(XMLWriter writer, XMLSerializationContext ctxt) 
        throws IOException 
    {
        // The header attributes come from the runtime class name, but the element is always named
        // PriteRio.TableJoin.
        String sTypeName = XMLConverter.getXMLFromClassName( this.getClass().getName() );        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement( XML_TAG_TABLEJOIN, attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement(XML_TAG_TABLEJOIN);
    }

    @Override
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt)
        throws IOException 
    {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }


    @Override
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) 
        throws IOException 
    {
        writer.writeTextElement("SourceTableAlias", m_SourceTableAlias, null);
        writer.writeTextElement("TargetTableAlias", m_TargetTableAlias, null);
        writer.writeEnumElement("JoinOperator", m_JoinOperator, null);
        writer.writeEnumElement("EnforceJoin", m_EnforceJoin, null);

        // The field, not the getter, is written, so saving a join without links does not create an
        // empty collection.
        writer.writeObjectElement(m_FieldLinks, "FieldLinks", ctxt );

    }

    @Override
    public void startElement(String eleName, Map objState, Attributes attrs) {
    }

	// [END serialization section]

    /**
     * Set the Join operator of the TableJoin object. The join operator is can be inner, left, right or full outer join.
     * @param joinOperator this is the operator between the two tables
	 */
    @Override
    public void setJoinOperator(TableJoinOperator joinOperator)
    {
        // Null is rejected, so this setter never clears the operator, which starts as inner join.
        if (joinOperator == null) 
        {
            throw new ReportSDKIllegalArgumentException("CRSDK00002014");
        }
        m_JoinOperator = joinOperator;
    }

    /**
     * Set the Field Links that reside between the two tables. Field Links help
     * in attaching two fields between the two tables.
     * @param fieldLinks this is the FieldLinks object that was
     * constructed.
	 */
    @Override
    public void setFieldLinks(FieldLinks fieldLinks)
    {
        // The field link could be null if someone wants to reset it to nothing.
        m_FieldLinks = fieldLinks;
    }


    /**
     * Sets the source table alias
     * @param srcTableAlias  
     */
    @Override
    public void setSourceTableAlias(String srcTableAlias)
    {
        m_SourceTableAlias = srcTableAlias;
    }


	/**
	 * Sets the enforce join property
	 * @param enforceJoin  
	 */
	@Override
	public void setEnforceJoin(TableJoinEnforced enforceJoin)
	{
  	  m_EnforceJoin = enforceJoin;
	}


	/**
	 * Sets the target table alias
	 * @param targetTableAlias  
	 */
	@Override
	public void setTargetTableAlias(String targetTableAlias)
	{
		m_TargetTableAlias = targetTableAlias;
	}

}
