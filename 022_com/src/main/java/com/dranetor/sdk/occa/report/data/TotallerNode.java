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
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Represents one node of a group totaller tree.
 */
public class TotallerNode implements ITotallerNode, IClone, IXMLSerializable {
	String m_Name = null;
	int m_RecordCount = 0;
	TotallerNodes m_Children = null;
	int m_FirstRecordKey = 0;
	/**
	 * Nodes start as leaf nodes, and setOptions(null) restores this value.
	 */
	TotallerNodeOptions m_Options = TotallerNodeOptions.isLeafNode; 
	IGroupPath m_GroupPath = null;

	/**
	 * Copy constructor.
	 * @param src <code>ITotallerNode</code> to copy.
	 */
	public TotallerNode (ITotallerNode src)
	{
        src.copyTo (this, true);
	}

	/**
	 * Default constructor.
	 */
	public TotallerNode ()
	{}

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.lib.IClone#clone(boolean)
     */
    public Object clone(boolean deepCopy)
    {
        ITotallerNode obj;

        // Always yields a plain TotallerNode, even when called on a subclass.
        obj = new TotallerNode();
        this.copyTo (obj, deepCopy);
        return (obj);
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.lib.IClone#copyTo(java.lang.Object, boolean)
     */
    public void copyTo(Object obj, boolean deepCopy)
    {
        ITotallerNode dst = null;

        if (obj == null)
        {
            throw new ReportSDKNullPointerException("CRSDK00001374");
        }

        if (!(obj instanceof ITotallerNode))
        {
            throw new ReportSDKClassCastException ("CRSDK00002028"); 
        }
        dst = (ITotallerNode)obj;

        // A deep copy clones the child collection. A shallow copy shares it, so changes to the
        // children appear under both nodes.
        if ((this.m_Children != null) && deepCopy)
        {
            dst.setChildren((TotallerNodes)(this.m_Children.clone(deepCopy)));
        }
        else
        {
            dst.setChildren(this.m_Children);
        }

        dst.setFirstRecordKey (this.m_FirstRecordKey);

        // Same rule as for children. A null path passes null through, and the getter later
        // replaces it with an empty GroupPath.
        if ((this.m_GroupPath != null) && deepCopy)
        {
            dst.setGroupPath((IGroupPath)this.m_GroupPath.clone(deepCopy));
        }
        else
        {
            dst.setGroupPath(this.m_GroupPath);
        }

        dst.setName (this.m_Name);
        // Goes through setOptions, so a null source value arrives as isLeafNode.
        dst.setOptions(this.m_Options); 
        dst.setRecordCount (this.m_RecordCount); 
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
		// The factory runs for every child element before the name is checked. The object is
		// returned even for names not stored here, so the serializer can still consume it.
		Object ele = ClassFactory.createObject( attrs, ctxt, bLoaded );
		// A null result leaves the current children and group path untouched.
		if (ele != null)
		{
			if (eleName.equals( "Children" ))
			{
				m_Children = (TotallerNodes)ele;
			} 
			else if (eleName.equals( "GroupPath" ))
			{
				m_GroupPath = (IGroupPath)ele;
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
	{}

	/**
	 * Access the totaller node children.
	 * @return totaller nodes.
	 */
	public TotallerNodes getChildren()
	{
        // Created lazily, so this getter never returns null. Because saveContents writes the field
        // directly, calling the getter changes whether Children saves as null or as an empty
        // object.
        if (m_Children == null)
        {
            m_Children = new TotallerNodes();
        }

    	return m_Children;
	}

	/**
	 * Access the first record key.
	 * @return first key.
	 */
	public int getFirstRecordKey()
	{
		return m_FirstRecordKey;
	}

	/**
	 * Access the group path.
	 * @return the group path.
	 */
	public IGroupPath getGroupPath()
	{
        if (m_GroupPath == null)
        {
            // Same lazy rule as for children: a never-read path saves as null.
            m_GroupPath = new GroupPath();
        }
		return m_GroupPath;
	}

	/**
	 * Access the node name.
	 * @return name of node.
	 */
	public String getName()
	{
    	return m_Name;
	}

	/**
	 * Access node options.
	 * @return node options.
	 */
	public TotallerNodeOptions getOptions()
	{
		return m_Options;
	}

	/**
	 * Access the record count.
	 * @return the record count.
	 */
	public int getRecordCount()
	{
		return m_RecordCount;
	}

    /**
     * Checks the values on a total node.
     * @param srcNode <code>ITotallerNode</code> to evaluate
     * @return true if they match
     */
    public boolean hasContent(Object srcNode)
    {
        ITotallerNode totNode = null;

        if (srcNode == null)
        {
            return false;
        }

        if (!(srcNode instanceof ITotallerNode))
        {
            return false;
        }

        totNode = (ITotallerNode)srcNode;

        // Options are compared with !=, so they match only when they are the same object.
        if (this.m_Options != totNode.getOptions())
        {
            return false;
        }

        if (this.m_RecordCount != totNode.getRecordCount())
        {
            return false;
        }

        if (this.m_FirstRecordKey != totNode.getFirstRecordKey())
        {
            return false;
        }

        if (!CloneUtil.equalStrings(this.m_Name, totNode.getName()))
        {
            return false;
        }

        // The getters allocate empty children and an empty path on this side. A node without them
        // compares as one with empty ones, and the comparison can change this node's state.
        if (!CloneUtil.hasContent (this.getChildren(), totNode.getChildren()))
        {
            return false;
        }
 
        if (!CloneUtil.hasContent (getGroupPath(), totNode.getGroupPath()))
        {
            return false;
        }

        return true;
    }

    /**
     * Loads the member variables corresponding to the specified name with the given value.
     *  @param eleName the element name
     * @param sVal the value (text) for the specified element
     * @param attrs the attribute data for this element
     * @param objState mapping of context-specific state data
     * @see IXMLSerializable
     */
    public void readElement( String eleName, String sVal, Attributes attrs, Map objState )
    {
        if (eleName.equals( "Name" ))
        {
            m_Name = sVal;
        } 
        else if (eleName.equals( "RecordCount" ))
        {
            // Parsed straight into the field; no range check is applied to the count.
            m_RecordCount = XMLConverter.getInt( sVal );
        }
        else if (eleName.equals( "FirstRecordKey" ))
        {
            m_FirstRecordKey = XMLConverter.getInt( sVal );
        }
        else if (eleName.equals( "Options" ))
        {
            m_Options = TotallerNodeOptions.from_string( sVal );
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
        String sTypeName = XMLConverter.getXMLFromClassName( getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);

        writer.writeStartElement( "PriteRio.TotallerNode", attrs );
        saveContents( writer, ctxt);
        writer.writeEndElement( "PriteRio.TotallerNode" );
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
        // Writes the raw fields, so members never set or read are written as null.
        writer.writeObjectElement( m_Children, "Children", ctxt);
        writer.writeObjectElement( (IXMLSerializable) m_GroupPath, "GroupPath", ctxt);
        writer.writeIntElement( "FirstRecordKey", m_FirstRecordKey, null );
        writer.writeTextElement( "Name", m_Name, null);
        writer.writeEnumElement( "Options", m_Options, null );
        writer.writeIntElement( "RecordCount", m_RecordCount, null);
    }

	/**
	 * Set the children nodes of this node.
	 * @param children list of children.
	 */
	public void setChildren(TotallerNodes children)
	{
		m_Children = children;
	}

	/**
	 * Set the first record key.
	 * @param key for this node
	 */
	public void setFirstRecordKey(int key)
	{
    	m_FirstRecordKey = key;
	}

	/**
	 * Set the group path for this node.
	 * @param path the group path
	 */
	public void setGroupPath(IGroupPath path)
	{
		m_GroupPath = path;
	}

	/**
	 * Set node name.
	 * @param name of this node
	 */
	public void setName(String name)
	{
    	m_Name = name;
	}

	/**
	 * Set node options.
	 * @param options for this node.
	 */
	public void setOptions(TotallerNodeOptions options)
	{
		// A null argument falls back to the leaf default, so options never become null through
		// this setter.
		if (options == null)
        {
			m_Options = TotallerNodeOptions.isLeafNode;
		}
		else
        {
			m_Options = options; 
		}
	}

	/**
	 * Set record count.
	 * @param recordCount for this node
	 */
	public void setRecordCount(int recordCount)
	{
		m_RecordCount = recordCount;
	}
    
	/**
	 * Allocates the required data objects.
	 * @param eleName the element name
	 * @param objState mapping of context-specific state data
	 * @param attrs the attribute data for this element
	 * @see IXMLSerializable
	 */
	public void startElement( String eleName, Map objState, Attributes attrs )
	{}
}
