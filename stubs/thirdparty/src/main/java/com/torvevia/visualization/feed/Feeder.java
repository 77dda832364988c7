// Stand-in for the visualization library's feeder of a graphic instance: it gives the graphic's data feed
// definition.
package com.torvevia.visualization.feed;

import com.torvevia.visualization.feed.definition.DataFeedDefinition;

public final class Feeder
{
    private final DataFeedDefinition m_Definition;

    public Feeder(String graphicId)
    {
        m_Definition = new DataFeedDefinition(graphicId);
    }

    public DataFeedDefinition getDataFeedDefinition()
    {
        return m_Definition;
    }
}
