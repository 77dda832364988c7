// Stand-in for the visualization library's data container kinds: dimension hierarchies (axis groups) and
// measure values.
package com.torvevia.visualization.feed.definition;

public enum DataContainerType
{
    DIMENSIONSHIERARCHY,
    MEASUREVALUES
}
