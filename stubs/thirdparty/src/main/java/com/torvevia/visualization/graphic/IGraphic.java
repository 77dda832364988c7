// Stand-in for the visualization library's graphic: its definition, regions and property values.
package com.torvevia.visualization.graphic;

import java.util.List;

public interface IGraphic extends IGraphicNode
{
    public PublicGraphicDef getPublicGraphicDef();

    public GraphicDescription getGraphicDescription();

    public List<Region> getRegions();

    /**
     * The region with the id, or null.
     */
    public Region getRegion(String regionId);

    /**
     * The value of the property of the region; null when the region or the property is unknown.
     */
    public Object getPropertyValue(String regionId, String propertyId);

    /**
     * Sets the value of the property of the region; false when the region or the property is
     * unknown or the value does not fit the property's type.
     */
    public boolean setPropertyValue(String regionId, String propertyId, Object value);
}
