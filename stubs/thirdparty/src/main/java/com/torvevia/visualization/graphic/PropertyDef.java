// Stand-in for the visualization library's property definition: value type, visibility, default value,
// restrictions, and the child properties (by state, where the property has states).
package com.torvevia.visualization.graphic;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PropertyDef extends GraphicDefNode
{
    private final VisuObjectType m_Type;
    private final PropertyDefVisibility m_Visibility;
    private final Object m_DefaultValue;
    private final PropertyDefRestrictions m_Restrictions;
    private Map<PropertyState, List<PropertyDef>> m_States = null;

    PropertyDef(String id, VisuObjectType type, PropertyDefVisibility visibility, Object defaultValue,
                PropertyDefRestrictions restrictions)
    {
        super(id);
        m_Type = type;
        m_Visibility = visibility;
        m_DefaultValue = defaultValue;
        m_Restrictions = restrictions;
    }

    /**
     * Adds a state with its child properties.
     */
    void addState(PropertyState state, List<PropertyDef> properties)
    {
        if (m_States == null)
            m_States = new LinkedHashMap<PropertyState, List<PropertyDef>>();
        m_States.put(state, properties);
        for (PropertyDef def : properties)
            add(def);
    }

    public GraphicDefNodeType getNodeType()
    {
        return GraphicDefNodeType.PROPERTY;
    }

    public VisuObjectType getType()
    {
        return m_Type;
    }

    public PropertyDefVisibility getVisibility()
    {
        return m_Visibility;
    }

    public Object getDefaultValue()
    {
        return m_DefaultValue;
    }

    /**
     * Null when the property has no restrictions.
     */
    public PropertyDefRestrictions getRestrictions()
    {
        return m_Restrictions;
    }

    public List<PropertyDef> getProperties()
    {
        return getChildren(PropertyDef.class);
    }

    /**
     * The child properties of the state with the id; empty for an unknown state.
     */
    public List<PropertyDef> getProperties(String stateId)
    {
        if (m_States != null)
        {
            for (Map.Entry<PropertyState, List<PropertyDef>> entry : m_States.entrySet())
            {
                if (entry.getKey().getId().equals(stateId))
                    return new ArrayList<PropertyDef>(entry.getValue());
            }
        }
        return new ArrayList<PropertyDef>();
    }

    /**
     * Null when the property has no states.
     */
    public List<PropertyState> getStateList()
    {
        return m_States == null ? null : new ArrayList<PropertyState>(m_States.keySet());
    }

    public String[] getStateIds()
    {
        if (m_States == null)
            return new String[0];
        String[] ids = new String[m_States.size()];
        int i = 0;
        for (PropertyState state : m_States.keySet())
            ids[i++] = state.getId();
        return ids;
    }
}
