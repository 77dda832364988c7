// Stand-in for the visualization library's property visibility (shown always, among advanced settings, or never).
package com.torvevia.visualization.graphic;

public enum PropertyDefVisibility
{
    VISIBLE,
    ADVANCED,
    HIDDEN
}
