package com.dranetor.sdk.occa.report.definition.visualization.graphic;

import java.util.List;
import java.util.Locale;

/**
 * A node of a graphic definition: the public graphic definition, a region definition or a
 * property definition.
 */
public interface IGraphicDefNode
{
    public List<IGraphicDefNode> getChildren();

    public String getDescription(Locale locale);

    public String getId();

    public String getName(Locale locale);

    public GraphicDefNodeType getNodeType();

    public IGraphicDefNode getParent();

    public IGraphicDefNode getRootParent();

    public String getUid();
}
