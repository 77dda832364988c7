package com.dranetor.sdk.occa.report.definition.visualization.graphic;

import com.dranetor.sdk.occa.report.definition.visualization.GraphicDescription;

import java.util.List;

/**
 * A graphic (chart) of a visualization: its definition, its regions and their property values.
 */
public interface IGraphic extends IGraphicNode
{
    public IPublicGraphicDef getPublicGraphicDef();

    public GraphicDescription getGraphicDescription();

    public Object getPropertyValue(String regId, String propId);

    public void setPropertyValue(String regId, String propId, Object value);

    public List<IRegion> getRegions();

    public IRegion getRegion(String regionDefId);

    public boolean hasContent(Object rhsObj);

    public void copyTo(Object rhsObj);
}
