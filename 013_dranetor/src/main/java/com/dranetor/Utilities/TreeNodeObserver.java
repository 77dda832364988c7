package com.dranetor.Utilities;

/** Get notified when a tree node is selected or toggled. */
public interface TreeNodeObserver {

    /** Node selected. */
    public void nodeSelected(NodeContent selectedNode);


    /** Node toggled. */
    public void nodeToggled(NodeContent toggledNode);
}
