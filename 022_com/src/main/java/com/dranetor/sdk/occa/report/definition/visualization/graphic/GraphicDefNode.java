package com.dranetor.sdk.occa.report.definition.visualization.graphic;

import java.util.List;
import java.util.Locale;

/**
 * The base class of PublicGraphicDef, RegionDef and PropertyDef.
 * It represents a node in graphic definition.
 * PublicGraphicDef acts as the root and direct or indirect parent of RegionDef.
 * PropertyDef is leaf node in graphic definition tree.
 */
public class GraphicDefNode
	implements IGraphicDefNode {

	com.torvevia.visualization.graphic.IGraphicDefNode m_graphicDefNode;

	GraphicNodeTable m_graphicNodeTable;

	/**
	 * Constructor
	 * 
	 * @param graphicDefNode
	 * @param graphicNodeTable
	 */
	GraphicDefNode(
		com.torvevia.visualization.graphic.IGraphicDefNode graphicDefNode,
		GraphicNodeTable graphicNodeTable) {
		// Both fields are package-private so subclasses in this package can wrap their own CVOM
		// nodes through the same table.
		m_graphicDefNode = graphicDefNode;
		m_graphicNodeTable = graphicNodeTable;
	}

	/**
	 * Gets all of its child nodes.
	 * 
	 * @return List<IGraphicDefNode>
	 */
	public List<IGraphicDefNode> getChildren()
	{
		return m_graphicNodeTable.getEROMIGraphicDefNodes(m_graphicDefNode.getChildren(),
			IGraphicDefNode.class);
	}
	
	/**
     * Gets the description of this element for the specified locale.
     *
     * @param locale the locale which the description should be in
     * @return Description of this element from this locale
     */
	public String getDescription(Locale locale)
	{
		return m_graphicDefNode.getDescription(locale);
	}
	
	/**
	 * Gets the Id of this element.
	 * 
	 * @return Id of this element
	 */
	public String getId()
	{
		return m_graphicDefNode.getId();
	}
	
	/**
     * Gets the name of this element for the specified locale.
     *
     * @param locale the locale which the name should be in
     * @return Name of this element from this locale
     */
	public String getName(Locale locale)
	{
		return m_graphicDefNode.getName(locale);
	}

	/**
	 * Gets the node type
	 * 
	 * @return GraphicDefNodeType
	 */
	public GraphicDefNodeType getNodeType()
	{
		com.torvevia.visualization.graphic.IGraphicDefNode.GraphicDefNodeType types =
			m_graphicDefNode.getNodeType();
		// Maps the CVOM node type to this package's enum. A value outside these three gives null,
		// and a null type from CVOM throws NullPointerException in the switch.
		switch(types)
		{
			case GRAPHIC:
				return GraphicDefNodeType.GRAPHIC;
			case REGION:
				return GraphicDefNodeType.REGION;
			case PROPERTY:
				return GraphicDefNodeType.PROPERTY;
			default:
				return null;
		}
	}

	/**
	 * Gets the direct parent of this node.
	 * 
	 * @return IGraphicDefNode
	 */
	public IGraphicDefNode getParent()
	{
		// Like every node this class returns, the parent is converted through the node table
		// rather than returned as the CVOM object.
		return m_graphicNodeTable.getEROMIGraphicDefNode(m_graphicDefNode.getParent(),
			IGraphicDefNode.class);
	}

	/**
	 * Gets the true parent that represents a type. This is always going to be
	 * the 'root' of the node. For example, for Region4 in this tree:
	 * PublicGraphicDef1->Region1->Property1 \->Region2->Region3->Region4 ^ Root
	 * parent is returned The root parent is PublicGraphicDef1. This function
	 * will return the root parent even if you call it on Region1.
	 * 
	 * @return IGraphicDefNode
	 */
	public IGraphicDefNode getRootParent()
	{
		// The root is found by CVOM and then converted through the node table in the same way as
		// the parent.
		return m_graphicNodeTable.getEROMIGraphicDefNode(m_graphicDefNode.getRootParent(),
			IGraphicDefNode.class);
	}
	
	/**
	 * @return Gets a unique id used to reference this node
	 */
	public String getUid()
	{
		return m_graphicDefNode.getUid();
	}
}
