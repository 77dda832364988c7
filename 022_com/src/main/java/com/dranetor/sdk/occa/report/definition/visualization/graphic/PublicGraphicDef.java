/*
 * Wraps the CVOM root of a graphic definition tree. Region-definition lookups are delegated to it,
 * and the results are converted through the shared node table into IRegionDef wrappers.
 */
package com.dranetor.sdk.occa.report.definition.visualization.graphic;

public class PublicGraphicDef
    extends GraphicDefNode
    implements IPublicGraphicDef
{
    private com.torvevia.visualization.graphic.PublicGraphicDef m_graphicDef;

    /**
     * @param graphicDef
     * @param table
     */
    PublicGraphicDef(
        com.torvevia.visualization.graphic.PublicGraphicDef graphicDef,
        GraphicNodeTable table)
    {
        super(graphicDef, table);
        // Kept with its concrete CVOM type so region lookups need no cast of the inherited field.
        this.m_graphicDef = graphicDef;
    }

    /**
     * @return RegionDef
     */
    public IRegionDef getRegionRoot()
    {
        return m_graphicNodeTable.getEROMIGraphicDefNode(
            m_graphicDef.getRegionRoot(),
            IRegionDef.class);
    }

    /**
     * @return RegionDef
     */
    public IRegionDef getRegion(String id)
    {
        // The result depends on the wrapped definition's lookup by id.
        return m_graphicNodeTable.getEROMIGraphicDefNode(
            m_graphicDef.getRegion(id),
            IRegionDef.class);
    }


}
