package com.dranetor.sdk.occa.report.definition.visualization.graphic;

import java.util.ArrayList;
import java.util.List;

/**
 * The definition of a property of a region: its value type, visibility, states, child
 * properties, default value and restrictions.
 */
public interface IPropertyDef extends IGraphicDefNode
{
    public PropertyDef.PropertyValueType getType();

    public PropertyDefVisibilityType getVisibility();

    public List<IPropertyDef> getProperties(String stateId);

    public ArrayList<IPropertyState> getStateList();

    public String[] getStateIds();

    public List<IPropertyDef> getProperties();

    public Object getDefaultValue();

    public PropertyDefRestrictions getRestrictions();
}
