// Stand-in for the visualization library's region: the layout policies that a region takes.
package com.torvevia.visualization.graphic;

public interface IRegion extends IGraphicNode
{
    public static final VisuState LAYOUT_POLICY_ALWAYS = new VisuState("always");
    public static final VisuState LAYOUT_POLICY_NEVER = new VisuState("never");
    public static final VisuState LAYOUT_POLICY_AUTO = new VisuState("auto");
}
