package com.dranetor.sdk.occa.report.definition.visualization.graphic;

import com.torvevia.visualization.graphic.PropertyDefVisibility;

/**
 * Where a property or a property state is shown to a user: always, only among the advanced
 * settings, or never.
 */
public enum PropertyDefVisibilityType
{
    VISIBLE,
    ADVANCED,
    HIDDEN;

    /**
     * The type for a visualization library visibility; null for null.
     */
    static PropertyDefVisibilityType convertFromCVOM(PropertyDefVisibility visibility)
    {
        if (visibility == null)
        {
            return null;
        }
        switch (visibility)
        {
            case VISIBLE:
                return VISIBLE;
            case ADVANCED:
                return ADVANCED;
            case HIDDEN:
                return HIDDEN;
            default:
                return null;
        }
    }
}
