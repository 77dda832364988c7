// Stand-in for the visualization library's graphic node: a graphic or one of its regions.
package com.torvevia.visualization.graphic;

import java.util.List;
import java.util.Locale;

public interface IGraphicNode
{
    public String getId();

    public String getUid();

    public String getName(Locale locale);

    public List<? extends IGraphicNode> getChildren();

    public IGraphicNode getParent();
}
