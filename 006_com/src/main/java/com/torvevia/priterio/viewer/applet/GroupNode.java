package com.torvevia.priterio.viewer.applet;

import com.torvevia.priterio.viewer.core.LinkTarget;
import com.dranetor.Utilities.NodeContent;
import com.dranetor.Utilities.TreeNode;

/**
 * A node of the group tree: it shows one group (its link target) and keeps its subnodes in the
 * order of the groups' positions among their siblings. The status content stands in for
 * subgroups that are not loaded yet.
 */
class GroupNode extends TreeNode {

    /**
     * Creates a node that shows the same content expanded and collapsed.
     *
     * @param content the content of the node.
     * @param target the group, or null for the hidden root and for views without results.
     * @param statusContent shown in place of subnodes that are still to come.
     */
    public GroupNode(NodeContent content, LinkTarget target, NodeContent statusContent) {
        super(content, content, target, statusContent);
    }

    public LinkTarget getLinkTarget() {
        return (LinkTarget)getUserObject();
    }

    public NodeContent getContent() {
        return expandedContent;
    }

    public int getSubnodeCount() {
        return children.size();
    }

    public GroupNode getSubnodeAt(int index) {
        return (GroupNode)children.elementAt(index);
    }

    public synchronized void insertSubnodeAt(GroupNode node, int index) {
        children.insertElementAt(node, index);
        node.parent = this;
    }

    /**
     * Adds a subnode before the first sibling group that comes later. A drill-down entry, which
     * shows the parent's group, stays in front.
     *
     * @param node the subnode.
     * @param position the position of its group among its siblings.
     */
    public synchronized void addSubnode(GroupNode node, int position) {
        LinkTarget added = node.getLinkTarget();
        int index = 0;
        while (index < children.size()) {
            LinkTarget target = ((GroupNode)children.elementAt(index)).getLinkTarget();
            if (target != null && target.getLevel() == added.getLevel()
                && target.getPosition() > position)
            {
                break;
            }
            index++;
        }
        insertSubnodeAt(node, index);
    }

    /**
     * Finds the subnode that shows the given group.
     *
     * @return the subnode, or null when no subnode shows it.
     */
    public GroupNode findSubnode(LinkTarget target) {
        for (int i = 0; i < children.size(); i++) {
            GroupNode node = (GroupNode)children.elementAt(i);
            LinkTarget nodeTarget = node.getLinkTarget();
            if (nodeTarget != null && nodeTarget.getLevel() == target.getLevel()
                && nodeTarget.comparePath(target.getPath()) == 0)
            {
                return node;
            }
        }
        return null;
    }
}
