// Stand-in for the visualization library's property value types.
package com.torvevia.visualization.graphic;

public enum VisuObjectType
{
    BOOLEAN,
    INTEGER,
    DOUBLE,
    STRING,
    FONT,
    COLOR,
    STATE,
    TEXTURE,
    FILL,
    GRADIENT,
    COLORZONES,
    ICON,
    ALIGNMENT,
    COLORPALETTE,
    IMAGE,
    PALETTE,
    FORMAT
}
