package com.dranetor.sdk.occa.report.definition.visualization.graphic;

/**
 * The root of a graphic definition.
 */
public interface IPublicGraphicDef extends IGraphicDefNode
{
    public IRegionDef getRegionRoot();

    public IRegionDef getRegion(String id);
}
