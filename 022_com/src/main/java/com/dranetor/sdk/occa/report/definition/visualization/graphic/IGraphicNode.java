package com.dranetor.sdk.occa.report.definition.visualization.graphic;

import java.util.List;
import java.util.Locale;

/**
 * A node of a graphic: the graphic itself or one of its regions.
 */
public interface IGraphicNode
{
    public String getId();

    public String getUid();

    public String getName(Locale locale);

    public List<IGraphicNode> getChildren();

    public IGraphicNode getParent();
}
