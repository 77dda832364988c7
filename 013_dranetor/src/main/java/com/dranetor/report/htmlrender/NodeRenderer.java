package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTreeNode;

/**
 * Writes a collapsed node of the group tree: a node with sub groups gets a plus icon whose link
 * expands it.
 */
class NodeRenderer extends TreeNodeRenderer
{
    String getIconName(GroupTreeNode node)
    {
        if (!hasChildren(node))
            return super.getIconName(node);
        boolean topLevel = getParentPath(getNodePath()) == "";
        if (isFirstNode() && isLastNode() && topLevel)
            return "singleplus.gif";
        if (isFirstNode() && !isLastNode() && topLevel)
            return "beginplus.gif";
        if (isLastNode())
            return "lastplus.gif";
        return "plus.gif";
    }
}
