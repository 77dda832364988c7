package com.dranetor.sdk.occa.report.definition.visualization.graphic;

/**
 * A region of a graphic (title, legend, an axis, ...): its definition, layout policy and property
 * values.
 */
public interface IRegion extends IGraphicNode
{
    /**
     * Whether the region is laid out: always, never, or as the graphic decides.
     */
    public enum LayoutPolicy
    {
        LAYOUT_POLICY_ALWAYS,
        LAYOUT_POLICY_NEVER,
        LAYOUT_POLICY_AUTO
    }

    public int getIndex();

    public IRegionDef getRegionDef();

    public LayoutPolicy getLayoutPolicy();

    public boolean setLayoutPolicy(LayoutPolicy layoutPolicy);

    public void setPropertyValue(String propId, Object value);

    public void setPropertyValue(IPropertyDef prop, Object value);

    public Object getPropertyValue(String propId);

    public Object getPropertyValue(IPropertyDef prop);

    public boolean hasContent(Object obj);

    public void copyTo(Object dest);
}
