package com.torvevia.priterio.viewer.applet;

import com.torvevia.priterio.viewer.core.LinkTarget;

/**
 * What the viewer does with the group tree of a viewer tab; GroupTreePanel implements it.
 */
public interface SessionActions {

    /** Specify whether selecting a group that cannot be expanded drills down into it. */
    void setDrillDown(boolean drillDown);

    /** Request the subgroups of the given group. */
    void activate(LinkTarget target);

    /** The groups of the document changed: build the tree again. */
    void onGroupsChanged();

    /** Build the tree again from the document's results. */
    void rebuild();

    /** Empty the tree. */
    void clear();
}
