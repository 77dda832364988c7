// Stand-in for the visualization library's property of a region: its definition and current value.
package com.torvevia.visualization.graphic;

public final class Property
{
    private final PropertyDef m_PropertyDef;
    private Object m_Value;

    Property(PropertyDef propertyDef)
    {
        m_PropertyDef = propertyDef;
        m_Value = propertyDef.getDefaultValue();
    }

    public PropertyDef getPropertyDef()
    {
        return m_PropertyDef;
    }

    public Object getValue()
    {
        return m_Value;
    }

    /**
     * Stores the value if it fits the property's type (null always fits); false otherwise.
     */
    boolean setValue(Object value)
    {
        if (value != null && !fits(m_PropertyDef.getType(), value))
            return false;
        m_Value = value;
        return true;
    }

    static boolean fits(VisuObjectType type, Object value)
    {
        switch (type)
        {
            case BOOLEAN:
                return value instanceof Boolean;
            case INTEGER:
                return value instanceof Integer;
            case DOUBLE:
                return value instanceof Double;
            case STRING:
                return value instanceof String;
            case FONT:
                return value instanceof VisuFont;
            case COLOR:
                return value instanceof VisuColor;
            case COLORPALETTE:
                return value instanceof VisuColorPalette;
            default:
                return true;
        }
    }
}
