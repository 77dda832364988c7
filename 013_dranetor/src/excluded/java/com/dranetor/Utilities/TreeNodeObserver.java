package com.dranetor.Utilities;

/** Get notified when a tree node is selected or toggled. */
public interface TreeNodeObserver {

    /** Node selected. */
    public void nodeSelected(TreeNode selectedNode);


    /** Node toggled. */
    public void nodeToggled(TreeNode toggledNode);
}
