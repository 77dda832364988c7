// Stand-in for the visualization library's region visibility (whether a graphic must, may or cannot show a region).
package com.torvevia.visualization.graphic;

public enum RegionDefVisiblity
{
    MANDATORY,
    ENABLE,
    DISABLE,
    NOTAVAILABLE
}
