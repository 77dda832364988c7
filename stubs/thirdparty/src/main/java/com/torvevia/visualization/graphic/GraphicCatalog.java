// Stand-in for the visualization library's graphic catalogue. Every public graphic id gets the same region
// tree: root (background), its title, subtitle and footnote texts, the legend, the plot area (palette) and
// the x, y and second y axes, each axis with a title text. A text region has label, autotext, visible and
// font properties.
package com.torvevia.visualization.graphic;

final class GraphicCatalog
{
    private static final VisuColor BLACK = new VisuColor(0, 0, 0, 255);
    private static final VisuColor WHITE = new VisuColor(255, 255, 255, 255);
    static final String DEFAULT_FONT = "Verdana";

    private GraphicCatalog()
    {
    }

    /**
     * A new definition tree for the public graphic id.
     */
    static PublicGraphicDef getDefinition(String publicGraphicId)
    {
        PublicGraphicDef graphic = new PublicGraphicDef(publicGraphicId);
        RegionDef root = graphic.add(new RegionDef("root", RegionDefVisiblity.MANDATORY));
        root.add(new PropertyDef("background", VisuObjectType.COLOR, PropertyDefVisibility.VISIBLE, WHITE, null));
        addTextRegion(root, "root/title", 12f, true);
        addTextRegion(root, "root/subtitle", 10f, false);
        addTextRegion(root, "root/footnote", 8f, false);
        RegionDef legend = root.add(new RegionDef("root/legend", RegionDefVisiblity.ENABLE));
        addVisibleAndFont(legend, 8f, false);
        RegionDef plot = root.add(new RegionDef("root/plotarea", RegionDefVisiblity.MANDATORY));
        java.util.List<VisuColor> colors = new java.util.ArrayList<VisuColor>();
        colors.add(new VisuColor(0, 102, 204, 255));
        colors.add(new VisuColor(255, 153, 0, 255));
        colors.add(new VisuColor(0, 153, 51, 255));
        colors.add(new VisuColor(204, 0, 0, 255));
        plot.add(new PropertyDef("palette", VisuObjectType.COLORPALETTE, PropertyDefVisibility.VISIBLE,
            new VisuColorPalette(colors), null));
        for (String axis : new String[] { "root/xaxis", "root/yaxis", "root/yaxis2" })
        {
            RegionDef axisDef = root.add(new RegionDef(axis, RegionDefVisiblity.ENABLE));
            addVisibleAndFont(axisDef, 8f, false);
            addTextRegion(axisDef, axis + "/title", 9f, true);
        }
        return graphic;
    }

    private static void addTextRegion(RegionDef parent, String id, float size, boolean bold)
    {
        RegionDef region = parent.add(new RegionDef(id, RegionDefVisiblity.ENABLE));
        region.add(new PropertyDef("label", VisuObjectType.STRING, PropertyDefVisibility.VISIBLE, "",
            new PropertyDefRestrictions.StringRestrictions(null)));
        region.add(new PropertyDef("autotext", VisuObjectType.BOOLEAN, PropertyDefVisibility.VISIBLE, Boolean.TRUE, null));
        addVisibleAndFont(region, size, bold);
    }

    private static void addVisibleAndFont(RegionDef region, float size, boolean bold)
    {
        region.add(new PropertyDef("visible", VisuObjectType.STRING, PropertyDefVisibility.VISIBLE, "auto", null));
        region.add(new PropertyDef("font", VisuObjectType.FONT, PropertyDefVisibility.VISIBLE,
            new VisuFont(DEFAULT_FONT, size, bold, false, false, false, BLACK), null));
    }
}
