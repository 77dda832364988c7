// Stand-in for the visualization library's graphic factory: a new graphic, with its definition from the
// graphic catalogue, for a public graphic id.
package com.torvevia.visualization.graphic;

public final class VisuGraphics
{
    private VisuGraphics()
    {
    }

    public static Graphic createGraphic(String publicGraphicId)
    {
        return new Graphic(GraphicCatalog.getDefinition(publicGraphicId));
    }
}
