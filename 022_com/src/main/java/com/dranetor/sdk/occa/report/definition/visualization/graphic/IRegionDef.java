package com.dranetor.sdk.occa.report.definition.visualization.graphic;

import java.util.List;

/**
 * The definition of a region: its visibility, its properties and its subregions.
 */
public interface IRegionDef extends IGraphicDefNode
{
    public RegionDef.RegionDefVisibility getVisibility();

    public List<IPropertyDef> getProperties();

    public IPropertyDef getProperty(String key);

    public List<IRegionDef> getRegions();

    public IRegionDef getRegion(String key);
}
