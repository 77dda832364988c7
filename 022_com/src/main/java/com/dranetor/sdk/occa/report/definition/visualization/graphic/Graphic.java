/*
 * Wraps a CVOM graphic and exposes it through the IGraphic interface. Plain reads such as name,
 * uid, id and description go straight to the wrapped object. Any node it returns is passed through
 * the shared GraphicNodeTable, which converts CVOM nodes into wrappers of the requested interface
 * type. Property access is routed by region id, and content comparison and copying walk each
 * region together with the subregions its definition names, matching regions in the other graphic
 * by id.
 */
package com.dranetor.sdk.occa.report.definition.visualization.graphic;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.sdk.occa.report.definition.visualization.GraphicDescription;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;

import java.util.List;
import java.util.Locale;

public class Graphic
	implements IGraphic
{

	/**
	 * The wrapped CVOM graphic, which every getter reads from.
	 */
	private com.torvevia.visualization.graphic.Graphic m_graphic;

	/**
	 * Node table shared with the other wrappers; every CVOM node or list this class returns is
	 * converted through it.
	 */
	protected GraphicNodeTable m_graphicNodeTable;

	/**
	 * Construct a EROMI Graphic from CVOM Graphic.
	 * 
	 * @param graphic
	 * @param table
	 */
	Graphic(com.torvevia.visualization.graphic.Graphic graphic, GraphicNodeTable table)
	{
		this.m_graphicNodeTable = table;
		this.m_graphic = graphic;
	}

	/**
	 * @return PublicGraphicDef
	 */
	public IPublicGraphicDef getPublicGraphicDef()
	{
		return m_graphicNodeTable.getEROMIGraphicDefNode(m_graphic.getPublicGraphicDef(),
			IPublicGraphicDef.class);
	}

	/**
	 * @return the child nodes
     */
    public List<IGraphicNode> getChildren() {
		return m_graphicNodeTable.getEROMIGraphicNodes(m_graphic.getChildren(),
			IGraphicNode.class);
	}

	/**
	 * @return IGraphicNode
	 */
	public IGraphicNode getParent()
	{
		return m_graphicNodeTable.getEROMIGraphicNode(m_graphic.getParent(), IGraphicNode.class);
	}

    /**
     * Get the name of this Graphic
     *
     * @return Name of this Graphic
     */
    public String getName(Locale locale)
    {
        return m_graphic.getName(locale);
    }

    /**
     * Gets the user interface unique identifier for the graphic.  
     */
    public String getUid() {
        return m_graphic.getUid();
    }
        
	/**
	 * This returns the GraphicDescription.
	 * @return GraphicDescription
	 */
	public GraphicDescription getGraphicDescription()
	{
		return new GraphicDescription(m_graphic.getGraphicDescription());
	}
	
	/**
	 * @return graphic Id
	 */
	public final String getId()
	{
	    return m_graphic.getId();
	}
	
    public final Object getPropertyValue(String regId, String propId)
    {
        // When no region exists for regId, a ReportSDKIllegalArgumentException is thrown here
        // instead of a NullPointerException on the next line.
        IRegion region = getRegion(regId);
        if(region == null)
            throw new ReportSDKIllegalArgumentException("CRSDK00002458");
       
        return region.getPropertyValue(propId);
    }
    
    public final void setPropertyValue(String regId, String propId, Object value)
    {
        IRegion region = getRegion(regId);
        // Setting a value fails the same way when the region id is not found, so nothing is
        // written.
        if(region == null)
            throw new ReportSDKIllegalArgumentException("CRSDK00002459");
       
        region.setPropertyValue(propId, value);
    }
	
	/**
	 * @return List<IRegion>
	 */
	public final List<IRegion> getRegions()
	{
	    return m_graphicNodeTable.getEROMIGraphicNodes(m_graphic.getRegions(), 
	        IRegion.class);
	}

	public final IRegion getRegion(String regionDefId)
	{
	    return m_graphicNodeTable.getEROMIGraphicNode(m_graphic.getRegion(regionDefId),
	        IRegion.class);
	}
    
    /**
     * Compares a region with the region of the same id in rhs, then recurses into each child
     * RegionDef that has a region in this graphic. Children without a region here are skipped. For
     * example, if a definition lists B and C but only B has a region, only A and B are compared.
     */
    private boolean hasContentRegionAndSubregions(IGraphic rhs, IRegion region)
    {
        IRegion rhsRegion = rhs.getRegion(region.getId());
        if(!region.hasContent(rhsRegion))
        {
            return false;
        }
        
        List<IRegionDef> regionDefs = 
            region.getRegionDef().getRegions();
        for(IRegionDef regionDef: regionDefs)
        {
            IRegion subregion = getRegion(regionDef.getId());
            if(subregion != null)
            {
                if(!hasContentRegionAndSubregions(rhs, subregion))
                    return false;
            }
        }
        
        return true;
    }
    
    public boolean hasContent(Object rhsObj)
    {
        // Anything that is not an IGraphic, including null, fails the instanceof test and is never
        // equal in content.
        if(!(rhsObj instanceof IGraphic))
            return false;
        IGraphic rhs = (IGraphic)rhsObj;

        // Graphics with different ids never match, and no regions are examined.
        if(!CloneUtil.equalStrings(this.getId(), rhs.getId()))
            return false;
        
        for(IRegion region: getRegions())
        {
            if(!hasContentRegionAndSubregions(rhs, region))
                return false;
        }
        
        return true;
    }
    
    /**
     * Uses the same traversal as hasContentRegionAndSubregions, but copies each region into rhs's
     * region of the same id.
     */
    private void copyToRegionAndSubregions(IGraphic rhs, IRegion region)
    {
        IRegion rhsRegion = rhs.getRegion(region.getId());
        region.copyTo(rhsRegion);
        
        List<IRegionDef> regionDefs = 
            region.getRegionDef().getRegions();
        for(IRegionDef regionDef: regionDefs)
        {
            IRegion subregion = getRegion(regionDef.getId());
            if(subregion != null)
                copyToRegionAndSubregions(rhs, subregion);
        }
    }

    public void copyTo(Object rhsObj)
    {
        // Throws ClassCastException for a non-IGraphic argument. The id check below runs only when
        // assertions are enabled.
        IGraphic rhs = (IGraphic)rhsObj;
        assert(CloneUtil.equalStrings(this.getId(), rhs.getId()));

        for(IRegion region:getRegions())
        {
            copyToRegionAndSubregions(rhs, region);
        }
    }
}
