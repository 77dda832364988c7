// Stand-in for the visualization library's graphic definition node (graphic, region or property definition).
package com.torvevia.visualization.graphic;

import java.util.List;
import java.util.Locale;

public interface IGraphicDefNode
{
    public enum GraphicDefNodeType
    {
        GRAPHIC,
        REGION,
        PROPERTY
    }

    public List<? extends IGraphicDefNode> getChildren();

    public String getDescription(Locale locale);

    public String getId();

    public String getName(Locale locale);

    public GraphicDefNodeType getNodeType();

    public IGraphicDefNode getParent();

    public IGraphicDefNode getRootParent();

    public String getUid();
}
