// Stand-in for the visualization library's data feed definition of a graphic. The feeds depend on the kind of
// graphic: a tree map, tag cloud, box plot or waterfall has its own; every other graphic has categories (axis
// AA1), series (axis AA2) and values.
package com.torvevia.visualization.feed.definition;

import java.util.ArrayList;
import java.util.List;

public final class DataFeedDefinition
{
    private static final int ANY = Integer.MAX_VALUE;
    private final FeedDef[] m_Feeds;

    public DataFeedDefinition(String graphicId)
    {
        String kind = graphicId.substring(graphicId.lastIndexOf('/') + 1).toLowerCase();
        DataContainerType dim = DataContainerType.DIMENSIONSHIERARCHY;
        DataContainerType measure = DataContainerType.MEASUREVALUES;
        if (kind.equals("treemap"))
            m_Feeds = new FeedDef[] { new FeedDef("Rectangles", new DataContainerDef(dim, "AA1", 1, ANY)),
                new FeedDef("Size", new DataContainerDef(measure, "MG1", 1, 1)),
                new FeedDef("Color", new DataContainerDef(measure, "MG2", 0, 1)) };
        else if (kind.equals("tagcloud"))
            m_Feeds = new FeedDef[] { new FeedDef("Words", new DataContainerDef(dim, "AA1", 1, 1)),
                new FeedDef("Weight", new DataContainerDef(measure, "MG1", 1, 1)),
                new FeedDef("Color", new DataContainerDef(measure, "MG2", 0, 1)) };
        else if (kind.equals("boxplot") || kind.equals("waterfall"))
            m_Feeds = new FeedDef[] { new FeedDef("Categories", new DataContainerDef(dim, "AA1", 1, ANY)),
                new FeedDef("Values", new DataContainerDef(measure, "MG1", 1, 1)) };
        else
            m_Feeds = new FeedDef[] { new FeedDef("Categories", new DataContainerDef(dim, "AA1", 0, ANY)),
                new FeedDef("Series", new DataContainerDef(dim, "AA2", 0, ANY)),
                new FeedDef("Values", new DataContainerDef(measure, "MG1", 1, ANY)) };
    }

    /**
     * The feeds of the graphic: all of them, or with false only those that must be fed (a container
     * with a minimum above zero).
     */
    public FeedDef[] getFullFeedDefList(boolean includeOptional)
    {
        List<FeedDef> feeds = new ArrayList<FeedDef>();
        for (FeedDef feed : m_Feeds)
        {
            boolean required = false;
            for (DataContainerDef container : feed.getDataContainerDefList())
                required |= container.getMin() > 0;
            if (includeOptional || required)
                feeds.add(feed);
        }
        return feeds.toArray(new FeedDef[feeds.size()]);
    }
}
