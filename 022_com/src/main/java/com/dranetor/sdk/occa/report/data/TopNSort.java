package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.AncestorLink;
import com.dranetor.sdk.occa.report.lib.IAncestorCopyTo;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Specifies the rules for the generation of top or bottom N groups.
 */
public class TopNSort extends Sort implements ITopNSort, IClone, IAncestorCopyTo {
    private String m_NotInTopBottomName = null;
    private int m_NIndividualGroups = 0;
	private double m_PercentageValue = 0.0;
    private boolean m_DiscardOthers = false;
    /**
     * Has no initializer, so it starts as false.
     */
    private boolean m_withTies;
	private TopNConditionFormulas m_ConditionFormulas = null;
    
    /**
     * Copy constructor.
     * @param src <code>ITopNSort</code> to copy from.
     */
    public TopNSort(ITopNSort src)
    {
        src.copyTo (this, true);
    }

    /**
     * Default constructor.
     */
    public TopNSort()
    {}

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.lib.IClone#clone(boolean)
     */
    public Object clone(boolean deepCopy)
    {
        ITopNSort obj;

        // Always yields a TopNSort, even when called on a subclass.
        obj = new TopNSort();
        this.copyTo(obj, deepCopy);
        return (obj);
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.lib.IClone#copyTo(java.lang.Object, boolean)
     */
    public void copyTo(Object obj, boolean deepCopy)
    {
        // Every copyTo overload ends in the four-argument form, with null for any context that was
        // not given.
        copyTo(obj, deepCopy, null, null);
    }
    
    /**
	 * See <code>IAncestorCopyTo.copyTo()</code>.
	 * @param obj the destination object
	 * @param deepCopy whether to copy contained objects deeply
	 * @param sortAncestor the ancestor link of the sort
	 */
	public void copyTo(Object obj, boolean deepCopy, AncestorLink sortAncestor)
	{
		// No container group is passed, only the ancestor link.
		copyTo(obj, deepCopy, null, sortAncestor);
	}

	/**
	 * @param obj the destination object
	 * @param deepCopy whether to copy contained objects deeply
	 * @param containerGroup the group containing the sort
	 */
	void copyTo(Object obj, boolean deepCopy, IGroup containerGroup)
	{
		copyTo(obj, deepCopy, containerGroup, null);
	}

	/**
	 * @param obj the destination object
	 * @param deepCopy whether to copy contained objects deeply
	 * @param containerGroup the group containing the sort
	 * @param sortAncestor the ancestor link of the sort
	 */
	void copyTo(Object obj, boolean deepCopy, IGroup containerGroup, AncestorLink sortAncestor)
    {
        // Base sort fields are copied first, through the same containerGroup and sortAncestor
        // context.
        super.copyTo (obj, deepCopy, containerGroup, sortAncestor);
        if (!(obj instanceof ITopNSort))
        {
            throw new ReportSDKClassCastException ("CRSDK00002027"); 
        }

        ITopNSort dst = (ITopNSort)obj;
        // The order of these two setters matters. Each setter clears the other value only when its
        // own argument is positive, so a source holding both values keeps only the percentage. For
        // example, source N=5, P=0 gives N=5, P=0, but source N=5, P=25 gives N=0, P=25.
        dst.setNIndividualGroups (this.m_NIndividualGroups); 
        dst.setPercentageValue (this.m_PercentageValue); 
        dst.setDiscardOthers (this.m_DiscardOthers); 
        dst.setNotInTopBottomName (this.m_NotInTopBottomName);
         
        if ((this.m_ConditionFormulas != null) && deepCopy)
        {
            // When the destination already holds a formulas object that can receive a copy, it is
            // filled in place and keeps its own instance. Otherwise it gets a fresh clone. On a
            // TopNSort destination the getter creates that object if none exists.
            if (CloneUtil.canCopyTo(this.m_ConditionFormulas, dst.getConditionFormulas()))
            {
                this.m_ConditionFormulas.copyTo(dst.getConditionFormulas(), deepCopy);
            }
            else
            {
                dst.setConditionFormulas((TopNConditionFormulas) this.m_ConditionFormulas.clone(deepCopy));
            }
        }
        else
        {
            // A shallow copy makes both sorts share one formulas object. A null source passes null
            // through.
            dst.setConditionFormulas(this.m_ConditionFormulas);
        }
         
         dst.setWithTies (this.m_withTies);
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
		Object ele = null;

		// Only ConditionFormulas is created here; every other child element is handled by Sort.
		if (eleName.equals( "ConditionFormulas" ))
		{
			ele = ClassFactory.createObject( attrs, ctxt, bLoaded );
			if (ele != null)
			{
				m_ConditionFormulas = (TopNConditionFormulas)ele;
			} 
		}
		else
		{
			ele = super.createMember( eleName, attrs, ctxt, objState, bLoaded );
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

	/**
     * Returns the value of the boolean field that specifies whether the report displays 
     * other sort-in groups and their data or discards them when the report is generated.
	 * @return Returns true if the other groups are discarded.
	 */
	public boolean getDiscardOthers()
	{
		return m_DiscardOthers;
	}
    
    /**
	 * Returns the number of top or bottom groups that will appear in the sorted report. 
     *<p>If not zero, the number of groups specified will include that many top-in or bottom-in groups.
     * Has no effect if zero. If nonzero, <code>m_PercentageValue</code> must be zero. 
     * Default is zero.</p>
     * @return Returns the number of top or bottom groups that will appear in the sorted report. 
     */
    public int getNIndividualGroups()
    {
        return (m_NIndividualGroups);
    }

    /**
     * Returns the percent value of top or bottom groups that will appear in the sorted report.
     * <p>If not zero, the top or bottom groups will contain this percentage of groups. Has no
     *effect if zero. If nonzero, <code>m_NIndividualGroups</code> must be zero. Default is zero.</p>
     * @return Returns the percent value of top or bottom groups that will appear in the sorted report.
     */
	public double getPercentageValue()
	{
		return m_PercentageValue; 
	}

    /**
     * Returns the name of sort-out groups and their data in the sorted report.
     * If this text string is non-null, the report displays all sort-out groups as a 
     * single "Other" group with the name set by the <code>m_NotInTopBottomName</code>.
     * @return Returns the name of sort-out groups and their data in the sorted report.
     */
    public String getNotInTopBottomName()
    {
        return (m_NotInTopBottomName);
    }
    
    /**
     * Compares the content of this TopNSort with another.
     * @param srcTopNSort the sort to compare with
     * @return true if the values match
     */
    public boolean hasContent(Object srcTopNSort)
    {
        // Base fields are compared by default.
        return (hasContent(srcTopNSort, true));
    }

    /**
     * @param srcTopNSort the sort to compare with
     * @param checkCommonFields passed on to the base class comparison
     * @return true if the values match
     */
    public boolean hasContent(Object srcTopNSort, boolean checkCommonFields)
    {
        if (srcTopNSort == null)
        {
            return (false);
        }
        
        if (!(srcTopNSort instanceof ITopNSort))
        {
            return (false);
        }

        ITopNSort src = (ITopNSort)srcTopNSort;

        if (!super.hasContent(src, checkCommonFields))
        {
            return (false);
        }

        if (this.getNIndividualGroups() != src.getNIndividualGroups())
        {
            return (false);
        }

        // Exact double comparison, so 33.3 and 33.30000001 do not match.
        if (this.m_PercentageValue != src.getPercentageValue())
        {
            return (false);
        }

        if (this.getDiscardOthers() != src.getDiscardOthers())
        {
            return (false);
        }

        if (!CloneUtil.equalStrings(this.getNotInTopBottomName(), src.getNotInTopBottomName()))
        {
            return (false);
        }

        // The getter creates an empty formulas object on this side, so a sort with none compares
        // as one with an empty collection.
        if (!CloneUtil.hasContent(this.getConditionFormulas(), src.getConditionFormulas()))
        {
            return (false);
        }
        
         if (this.getWithTies() != src.getWithTies())
         {
         	return false;
         }

        return (true);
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
		// Every element goes to the base reader first, and then the names owned by this class are
		// checked here.
		super.readElement( eleName, sVal, attrs, objState );
		if (eleName.equals( "NotInTopBottomName" ))
		{
			m_NotInTopBottomName = sVal;
		} 
		else if (eleName.equals( "NIndividualGroups" ))
		{
			// Parsed values are stored directly, bypassing the setters, so a loaded sort can hold
			// a nonzero count and a nonzero percentage at the same time.
			m_NIndividualGroups = XMLConverter.getInt( sVal );
		}
		else if (eleName.equals( "PercentageValue" ))
		{
			m_PercentageValue = XMLConverter.getDouble( sVal );
		} 
		else if (eleName.equals( "DiscardOthers" ))
		{
			m_DiscardOthers = XMLConverter.getBooleanValue( sVal );
		} 
		else if (eleName.equals( "WithTies" ))
		{
			m_withTies = XMLConverter.getBooleanValue( sVal );
		} 
	}
	
	/**
	 * Serialize calling object in XML format.
	 * @param writer Writer
	 * @param ctxt serialization context for registering element
	 * @throws IOException Thrown when a writer error occurs
	 * @see IXMLSerializable
	 */
	public void save( XMLWriter writer, XMLSerializationContext ctxt ) throws IOException
	{
	    String sTypeName = XMLConverter.getXMLFromClassName( getClass().getName());
		Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);

		writer.writeStartElement( "PriteRio.TopNSort", attrs );
		saveContents( writer, ctxt);
		writer.writeEndElement( "PriteRio.TopNSort" );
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
		saveContents( writer, ctxt );
		writer.writeEndElement( sTag );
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
		super.saveContents( writer, ctxt );
		writer.writeBooleanElement( "DiscardOthers", m_DiscardOthers, null);
		writer.writeIntElement( "NIndividualGroups", m_NIndividualGroups, null); 
		writer.writeDoubleElement( "PercentageValue", m_PercentageValue, null ); 
		writer.writeTextElement( "NotInTopBottomName", m_NotInTopBottomName, null);
		// Condition formulas are written only when the collection holds at least one entry, so
		// null and empty both save as null. After reloading, the field stays null and the getter
		// yields an empty collection.
		writer.writeObjectElement( ((m_ConditionFormulas != null) && (m_ConditionFormulas.count() > 0)) ? m_ConditionFormulas : null, "ConditionFormulas" , ctxt);
		writer.writeBooleanElement( "WithTies", m_withTies, null);
	}

 	/**
     * Sets the value of the boolean field that specifies whether the report displays 
     * other sort-in groups and their data or discards them when the report is generated.
	 * @param discardOthers true for the report to discard the other groups.
	 */
	public void setDiscardOthers(boolean discardOthers)
	{
		m_DiscardOthers = discardOthers; 
	}

    /**
     * Sets the number of top or bottom groups that will appear in the sorted report.
     * @param nIndividualGroups number of top or bottom groups in the sorted report.
     */
    public void setNIndividualGroups(int nIndividualGroups)
    {
        m_NIndividualGroups = nIndividualGroups;
        // Only a positive count clears the percentage. Setting zero or a negative count leaves the
        // percentage as it was.
        if (m_NIndividualGroups > 0)
        {
            m_PercentageValue = 0.0;
        }
    }

    /**
     * Sets the percent value of top or bottom groups that will appear in the sorted report.
     * @param percentageValue the percent value of top or bottom groups
     */
    public void setPercentageValue(double percentageValue)
    {
        m_PercentageValue = percentageValue;
        // Only a positive percentage clears the count.
        if (m_PercentageValue > 0.0)
        {
            m_NIndividualGroups = 0;
        }
    }
    
    /**
     * Sets the name of sort-out groups and their data in the sorted report.
     * If this text string is non-null, the report displays all sort-out groups as a 
     * single "Other" group with the name set by the <code>m_NotInTopBottomName</code>.
     * @param notInTopBottomName the displayed name of "other" groups in a TopN or BottomN report.
     */
	 public void setNotInTopBottomName(String notInTopBottomName)
	 {
		 m_NotInTopBottomName = notInTopBottomName;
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
	
	/**
     * Returns an object that represents the conditions that determine how to sort a report.
	 * @return the top n condition formulas for this Sort.
	 */
	public TopNConditionFormulas getConditionFormulas()
	{
		// Created lazily, so this getter never returns null. Calling it can change what
		// saveContents writes.
		if (m_ConditionFormulas == null)
		{
			m_ConditionFormulas = new TopNConditionFormulas(); 
		}
		return m_ConditionFormulas; 
	}
	
	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.data.ITopNSort#setConditionFormulas(com.dranetor.sdk.occa.report.data.TopNConditionFormulas)
	 */
	public void setConditionFormulas(TopNConditionFormulas fmls)
	{
		this.m_ConditionFormulas = fmls;
	}
	
	// if true, all records with values that are equal to the last record that is in the top N are included in the section 
	public boolean getWithTies() 
	{
		return m_withTies;
	}

	public void setWithTies(boolean withTies)
	{
		m_withTies = withTies;
	}

	/**
	 * The base direction is set first, and then the count and percentage are brought in line with
	 * it. A count direction clears the percentage and needs a positive count. A percentage
	 * direction clears the count and needs a positive percentage. Any other direction clears both.
	 */
	public void setDirection(SortDirection dir)
	{
		super.setDirection(dir);
		if (dir == SortDirection.topNOrder || dir == SortDirection.bottomNOrder)
		{
			m_PercentageValue = 0.0;
			if (m_NIndividualGroups <= 0)
				m_NIndividualGroups = 5;
		}
		else if (dir == SortDirection.topNPercentage || dir == SortDirection.bottomNPercentage)
		{
			m_NIndividualGroups = 0;
			if (m_PercentageValue <= 0.0)
				m_PercentageValue = 50.0;
		}
		else 
		{
			m_NIndividualGroups = 0;
			m_PercentageValue = 0.0;
		}
	}
}
