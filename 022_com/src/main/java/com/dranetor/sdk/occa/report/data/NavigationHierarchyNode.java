package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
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
 * <p>
 * NavigationHierarchyNode defines a node of a navigation hierarchy.
 * </p>
 * @see com.dranetor.sdk.occa.report.data.NavigationHierarchyElementType
 * @see com.dranetor.sdk.occa.report.data.FieldValueType
 */
public class NavigationHierarchyNode implements INavigationHierarchyNode, IXMLSerializable
{
    /**
     * If this node is a leaf node, then m_Children is null and this is considered a "field node".
     * If this node is a non-leaf node, then m_Children has items and this is considered a "folder node".
     */
    private NavigationHierarchyNodes m_Children = null;

    /** for folder nodes, m_Element is a INavigationFolder; for fields nodes, m_Element is a String */
    private Object m_Element = null;

    /**
     * A new node has type unknown, which isFieldNode treats as not a field, until a type is set or
     * read from XML.
     */
    private NavigationHierarchyElementType m_ElementType = NavigationHierarchyElementType.unknown;
    private FieldValueType m_ValueType = FieldValueType.unknownField;
    
    /**
     * These start as empty strings, not null. The setters and readElement store whatever they are
     * given, so null can still get in later.
     */
    private String m_TechnicalName = "";
    private String m_DisplayName = "";
    private String m_Description = "";
    private String  m_HierarchyDimensionTechnicalName = "";
    /**
     * Held only in memory. saveContents does not write it and copyTo does not carry it over, so
     * clones and reloaded nodes have no connection.
     */
    private IConnection connection = null;
    private boolean isMeasureAttribute = false;

    public NavigationHierarchyNode()
    {
    }

    /**
     * The Children nodes of type NavigationHierarchyNodes.
     */
    public NavigationHierarchyNodes getChildren()
    {
        // Returns the live collection, not a copy. Null here is what marks the node as a leaf.
        return m_Children;
    }

    /**
     * Get the INavigationFolder or String object
     */
    public Object getNavigationHierarchyElement()
    {
        return m_Element;
    }

    /**
     * Get the NavigationHierarchyElementType object
     */
    public NavigationHierarchyElementType getNavigationHierarchyElementType()
    {
        return m_ElementType;
    }

    /**
     * Get the NavigationHierarchyValueType object
     */
    public FieldValueType getNavigationHierarchyValueType()
    {
        return m_ValueType;
    }

    /**
     * The Children nodes of type NavigationHierarchyNodes
     * (the parameter NavigationHierarchyNodes item can be null)
     */
    public void setChildren(NavigationHierarchyNodes children)
    {
        m_Children = children;
    }

    /**
     * Set the INavigationFolder or String object
     */
    public void setNavigationHierarchyElement(Object navigationHierarchyElement)
    {
        // instanceof is false for null, so null is rejected as well. copyTo does not pass on an
        // element that was never set.
        if (   !(navigationHierarchyElement instanceof String          )
            && !(navigationHierarchyElement instanceof INavigationFolder))
        {
            throw new ReportSDKIllegalArgumentException("CRSDK00001941");
        }
        
        m_Element = navigationHierarchyElement;
    }

    /**
     * Set the NavigationHierarchyElementType object.
     * If m_Element is a String, then elementType must NOT be navigationFolder
     */
    public void setNavigationHierarchyElementType(NavigationHierarchyElementType elementType)
    {
        // Only the element already present is checked. If the type is set before a String element,
        // the bad pair is not caught, and setNavigationHierarchyElement does not re-check the
        // type.
        if (!(m_Element == null))
        {
            if (    m_Element instanceof String
                 && elementType == NavigationHierarchyElementType.navigationFolder)
            {
                throw new ReportSDKIllegalArgumentException("CRSDK00001942");
            }
        }

        m_ElementType = elementType;
    }

    /**
     * Set the NavigationHierarchyValueType type
     */
    public void setNavigationHierarchyValueType(FieldValueType valueType)
    {
        m_ValueType = valueType;
    }

    /**
     * Clone this object
     */
    public Object clone(boolean deepClone)
    {
        INavigationHierarchyNode newObj = new NavigationHierarchyNode();
        copyTo(newObj, deepClone);
        return newObj;
    }

    /**
     * Copy this object into the destination object
     */
    public void copyTo(Object destObject, boolean deepCopy)
    {
        if (destObject == null)
        {
            destObject = new NavigationHierarchyNode();
        }

        // A destination that is not a node is skipped silently and nothing is copied.
        if (!(destObject instanceof INavigationHierarchyNode)) { return; }
        INavigationHierarchyNode destNode = (INavigationHierarchyNode) destObject;

        // Only folder elements are duplicated on a deep copy. String elements are immutable, so
        // sharing them is enough.
        if (  m_Element != null && deepCopy && m_Element instanceof INavigationFolder)
        {
            Object destElement = destNode.getNavigationHierarchyElement();
            // An existing folder on the destination is overwritten in place, so anyone holding
            // that folder sees the new contents.
            if (destElement != null && destElement instanceof INavigationFolder)
            {
                ((INavigationFolder) m_Element).copyTo(destElement, deepCopy);
            }
            else
            {
                INavigationFolder clonedElement = (INavigationFolder) ((INavigationFolder) m_Element).clone(deepCopy);
                destNode.setNavigationHierarchyElement(clonedElement);
            }
        }
        else if (m_Element != null)
        {
            // shallow copy the member variable
            destNode.setNavigationHierarchyElement(m_Element);
        }

        // With no children, even a deep copy takes the shallow branch. It sets the destination's
        // children to null, which turns the destination into a leaf.
        if (m_Children != null && deepCopy)
        {
            // Existing destination children are reused and filled in place rather than replaced.
            if (destNode.getChildren() != null)
            {
                m_Children.copyTo(destNode.getChildren(), deepCopy);
            }
            else
            {
                NavigationHierarchyNodes clonedChridren = (NavigationHierarchyNodes) m_Children.clone(deepCopy);
                destNode.setChildren(clonedChridren);
            }
        }
        else
        {
            // shallow copy the member variable
            destNode.setChildren(m_Children);
        }

        // This must run after the element is set, so that the setter's String/navigationFolder
        // check sees the new element. A node loaded by readElement skips that check, so copying it
        // can throw here.
        destNode.setNavigationHierarchyElementType(m_ElementType);

        destNode.setNavigationHierarchyValueType(m_ValueType);

        destNode.setNodeTechnicalName(m_TechnicalName);
        destNode.setNodeDisplayName(m_DisplayName);
        destNode.setNodeDescription(m_Description);
        destNode.setHierarchyDimensionTechnicalName(m_HierarchyDimensionTechnicalName);
        // Copied here, but isMeasureAttribute is neither saved to XML nor compared by hasContent.
        destNode.setIsMeasureAttribute(this.isMeasureAttribute);
    }

    /**
     * True if the object has content
     */
    public boolean hasContent(Object srcObj)
    {
        // Null or a non-node argument never matches.
        if (srcObj == null) { return false; }
        if (!(srcObj instanceof INavigationHierarchyNode)) { return false; }
        INavigationHierarchyNode srcNode = (INavigationHierarchyNode) srcObj;

        if (!CloneUtil.hasContent(m_Children, srcNode.getChildren())) { return false; }

        if (this.getNavigationHierarchyElementType() != srcNode.getNavigationHierarchyElementType())
        {
            return false;
        }

        // A String element is compared exactly, with case. A folder or null element is compared
        // through CloneUtil.hasContent.
        if (m_Element instanceof String)
        {
            // we enforce case sensitivity for nodes which are String fields
            if (!CloneUtil.equalStrings((String) m_Element, (String) srcNode.getNavigationHierarchyElement()) )
            {
                return false;
            }
        }
        else
        {
            if (!CloneUtil.hasContent(m_Element, srcNode.getNavigationHierarchyElement()))
            {
                return false;
            }
        }

        if (m_ElementType != srcNode.getNavigationHierarchyElementType()) { return false; }

        if (m_ValueType != srcNode.getNavigationHierarchyValueType()) { return false; }

        if (!CloneUtil.equalStrings(m_TechnicalName, srcNode.getNodeTechnicalName())) { return false; }
        if (!CloneUtil.equalStrings(m_DisplayName, srcNode.getNodeDisplayName())) { return false; }
        if (!CloneUtil.equalStrings(m_Description, srcNode.getNodeDescription())) { return false; }
        if (!CloneUtil.equalStrings(m_HierarchyDimensionTechnicalName, srcNode.getHierarchyDimensionTechnicalName())) { return false; }

        // Connection and isMeasureAttribute play no part in this comparison.
        return true;
    }

    /**
     * <p>Creates appropriate member object and recurses one level down as necessary.</p>
     * <p>Data is stored in member variables</p>
     */
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map<Object, Object> objState, boolean[] bLoaded)
    {
        // An object is created for every member element. It is returned whatever the name, so the
        // deserializer can descend into it.
        Object newObject = ClassFactory.createObject(attrs, ctxt, bLoaded);
        if (eleName.equals(NavigationHierarchyNode.XML_TAG_CHILDREN))
        {
            m_Children = (NavigationHierarchyNodes) newObject;
        }
        else if (eleName.equals(NavigationHierarchyNode.XML_TAG_ELEMENT))
        {
            // Only folder elements arrive here. String elements come as text through readElement
            // under their own tag.
            m_Element = (INavigationFolder) newObject;
        }

        return newObject;
    }

    public void endElement(String eleName, Map<Object, Object> objState)
    {
    }

    /**
     * Reads NavigationHierarchyNode members from XML
     */
    public void readElement(String eleName, String val, Attributes attrs, Map<Object, Object> objState)
    {
        // Values are assigned directly, bypassing the validation in the setters. A String element
        // paired with type navigationFolder is therefore accepted from XML.
        if (eleName.equals(NavigationHierarchyNode.XML_TAG_ELEMENTSTRING))
        {
            m_Element = val;
        }
        else if (eleName.equals(NavigationHierarchyNode.XML_TAG_ELEMENTTYPE))
        {
            // The text must match what saveContents writes with m_ElementType.toString().
            m_ElementType = NavigationHierarchyElementType.from_string(val);
        }
        else if (eleName.equals(NavigationHierarchyNode.XML_TAG_VALUETYPE))
        {
            m_ValueType = FieldValueType.from_string(val);
        }
        else if (eleName.equals(NavigationHierarchyNode.XML_TAG_TECHNICALNAME))
        {
            m_TechnicalName = val;
        }
        else if (eleName.equals(NavigationHierarchyNode.XML_TAG_DISPLAYNAME))
        {
            m_DisplayName = val;
        }
        else if (eleName.equals(NavigationHierarchyNode.XML_TAG_DESCRIPTION))
        {
            m_Description = val;
        }
        else if (eleName.equals(NavigationHierarchyNode.XML_TAG_HIERARCHYDIMENSIONTECHNICALNAME))
        {
            m_HierarchyDimensionTechnicalName = val;
        }

    }

    /**
     * Save whole object in XML
     */
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement(NavigationHierarchyNode.XML_TAG_NAVHIERARCHYNODE, attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement(NavigationHierarchyNode.XML_TAG_NAVHIERARCHYNODE);
    }

    /**
     * Save whole object in XML with a start/end tag
     */
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    /**
     * Save the XML contents of this object
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // Children are written first. On reading, each member is matched by tag name.
        writer.writeObjectElement(m_Children, NavigationHierarchyNode.XML_TAG_CHILDREN, ctxt);

        // The element uses two different tags, so the reader can tell a String element (text) from
        // a folder element (object).
        if (m_Element instanceof String)
        {
            writer.writeTextElement(NavigationHierarchyNode.XML_TAG_ELEMENTSTRING, (String) m_Element, null);
        }
        else
        {
            writer.writeObjectElement((IXMLSerializable) m_Element, NavigationHierarchyNode.XML_TAG_ELEMENT, ctxt);
        }

        // The element type goes out as plain text and is parsed back by from_string. The value
        // type uses writeEnumElement and is read by FieldValueType.from_string. Each writer must
        // stay paired with its reader.
        writer.writeTextElement(NavigationHierarchyNode.XML_TAG_ELEMENTTYPE, m_ElementType.toString(), null);
        writer.writeEnumElement(NavigationHierarchyNode.XML_TAG_VALUETYPE, m_ValueType, null);
        writer.writeTextElement(NavigationHierarchyNode.XML_TAG_TECHNICALNAME, this.m_TechnicalName, null);
        writer.writeTextElement(NavigationHierarchyNode.XML_TAG_DISPLAYNAME, this.m_DisplayName, null);
        writer.writeTextElement(NavigationHierarchyNode.XML_TAG_DESCRIPTION, this.m_Description, null);
        writer.writeTextElement(NavigationHierarchyNode.XML_TAG_HIERARCHYDIMENSIONTECHNICALNAME, this.m_HierarchyDimensionTechnicalName, null);
    }

    /**
     * Starts an object from XML
     */
    public void startElement(String eleName, Map<Object, Object> objState, Attributes attrs)
    {
    }

    
    //
    // These functions are used to get info about this Navigation Node
    // There is a distinction between a "field node" and a "folder node": field nodes are leaf nodes,
    // whereas folder nodes have children.
    //
    
    /**
     * Is this node a "leaf node" ? If so, then this node is a "field node",
     * otherwise it is a "folder node".
     */
    public boolean isLeafNode()
    {
        // Only null counts as a leaf. An empty children collection still makes this a folder node.
        return m_Children == null;
    }
    
    /**
     * Get the display name of this node.
     *
     * @return The display name of this node.
     */
    public String getNodeDisplayName()
    {
        return m_DisplayName;
    }
    
    /**
     * Does this node represent a field?
     *
     * @return If this node represents a field, then return true; otherwise return false.
     */
    public boolean isFieldNode()
    {
    	// A folder element is never a field node, whatever its type. A null or String element goes
    	// on to the type test.
    	if(m_Element instanceof INavigationFolder)
    	{
    		return false;
    	}
    	
    	// Every other type, including unknown and navigationFolder, is not a field.
    	if(     m_ElementType == NavigationHierarchyElementType.sqlField
             || m_ElementType == NavigationHierarchyElementType.measure
    		 || m_ElementType == NavigationHierarchyElementType.namedSet
			 || m_ElementType == NavigationHierarchyElementType.hierarchy
			 || m_ElementType == NavigationHierarchyElementType.valueBasedHierarchy
			 || m_ElementType == NavigationHierarchyElementType.level
			 || m_ElementType == NavigationHierarchyElementType.dimension
			 || m_ElementType == NavigationHierarchyElementType.attribute )
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    }
    
    
    /**
     * Get the "technical name" of this navigation node.
     *
     * @return The technical name of this node.
     */
    public String getNodeTechnicalName()
    {
        return m_TechnicalName;
    }

    /**
     * Get the dimension technical name to which this node should belong.
     * 
     */
    public String getHierarchyDimensionTechnicalName()
    {
        return m_HierarchyDimensionTechnicalName;
    }

    /**
     * Set the dimension technical name to which this node should belong.
     * 
     */
    public void setHierarchyDimensionTechnicalName(String hierarchyDimensionTechnicalName)
    {
        m_HierarchyDimensionTechnicalName = hierarchyDimensionTechnicalName;
    }
    
    /**
     * Set the "technical name" of this navigation node.
     *
     * @param technicalName The technical name of this node.
     */
    public void setNodeTechnicalName(String technicalName)
    {
        m_TechnicalName = technicalName;
    }

    /**
     * Set the "display name" of this navigation node.
     *
     * @param displayName The display name of this node.
     */
    public void setNodeDisplayName(String displayName)
    {
        m_DisplayName = displayName;
    }

    /**
     * Set the "description" of this navigation node.
     *
     * @param description The description of this node.
     */
    public void setNodeDescription(String description)
    {
        m_Description = description;
    }

    /**
     * Get the "description" of this navigation node.
     *
     * @return The description of this node.
     */
    public String getNodeDescription()
    {
        return m_Description;
    }
    
    /**
     * Set the "Connection" of this navigation node.
     *
     * @param connection The connection info for this node.
     */
    public void setConnection(IConnection connection)
    {
       this.connection = connection;
    }

    /**
     * Get the "Connection" info of this navigation node.
     *
     * @return The connection info of this node.
     *
     */
    public IConnection getConnection()
    {
        return connection;
    }

    /**
     * Set whether the current field is measure attribute or not
     *
     * @param isMeasureAttr boolean
     */
    public void setIsMeasureAttribute(boolean isMeasureAttr)
    {
       this.isMeasureAttribute = isMeasureAttr;
    }
    
    /**
     * Get whether the current field is measure attribute or not
     *
     * @return boolean
     */
    public boolean isMeasureAttribute()
    {
        return isMeasureAttribute;
    }
    
    
    /**
     * These names make up the saved XML format. Renaming one stops existing documents from loading
     * that member.
     */
    private static final String XML_TAG_NAVHIERARCHYNODE = "PriteRio.NavigationHierarchyNode";
    private static final String XML_TAG_CHILDREN         = "ChildrenNodes";
    private static final String XML_TAG_ELEMENT          = "NavigationHierarchyElement";
    private static final String XML_TAG_ELEMENTSTRING    = "NavigationHierarchyElementString";
    private static final String XML_TAG_ELEMENTTYPE      = "NavigationHierarchyElementType";
    private static final String XML_TAG_VALUETYPE        = "NavigationHierarchyValueType";
    private static final String XML_TAG_TECHNICALNAME    = "TechnicalName";
    private static final String XML_TAG_DISPLAYNAME      = "DisplayName";
    private static final String XML_TAG_DESCRIPTION      = "Description";
    private static final String XML_TAG_HIERARCHYDIMENSIONTECHNICALNAME = "HierarchyDimensionTechnicalName";
}
