// Stand-in for the visualization library's public graphic definition: the root of a graphic's definition tree.
package com.torvevia.visualization.graphic;

public class PublicGraphicDef extends GraphicDefNode
{
    PublicGraphicDef(String id)
    {
        super(id);
    }

    public GraphicDefNodeType getNodeType()
    {
        return GraphicDefNodeType.GRAPHIC;
    }

    /**
     * The top region definition ("root").
     */
    public RegionDef getRegionRoot()
    {
        java.util.List<RegionDef> regions = getChildren(RegionDef.class);
        return regions.isEmpty() ? null : regions.get(0);
    }

    /**
     * The region definition with the id anywhere in the tree, or null.
     */
    public RegionDef getRegion(String id)
    {
        RegionDef root = getRegionRoot();
        if (root == null)
            return null;
        return id.equals(root.getId()) ? root : root.getRegion(id);
    }
}
