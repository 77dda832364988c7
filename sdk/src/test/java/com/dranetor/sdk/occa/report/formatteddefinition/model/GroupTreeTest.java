/*
 * Checks how a group tree finds the subtree at a path of child indexes. The subtree keeps the
 * tree's view context. An empty or null path gives the tree itself, and a path that leaves the
 * loaded nodes gives null.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class GroupTreeTest
{
    /**
     * Adds a named node as the last child of parent and returns it, so calls can nest to build
     * deeper levels.
     */
    private static GroupTreeNode node(GroupTreeNode parent, String name)
    {
        GroupTreeNode node = new GroupTreeNode();
        node.setName(name);
        parent.getSubGroups().addElement(node);
        return node;
    }

    @Test
    void subtreeOfADrilledGroupKeepsTheTreesContext()
    {
        GroupTree tree = new GroupTree();
        tree.setViewContext("ctx");
        GroupTreeNode europe = node(tree.getTreeRoot(), "Europe");
        node(europe, "France");
        node(node(europe, "Spain"), "Madrid");

        // Path {0, 1} takes the root's child 0 (Europe), then Europe's child 1 (Spain).
        GroupTree spain = tree.findSubtree(new int[] {0, 1});
        assertEquals("Spain", spain.getTreeRoot().getName());
        assertEquals("Madrid", spain.getTreeRoot().getSubGroups().getGroupTreeNode(0).getName());
        assertEquals("ctx", spain.getViewContext());

        // The root path (the report itself) gives the whole tree; a path off the loaded tree gives none.
        assertSame(tree, tree.findSubtree(new int[0]));
        assertSame(tree, tree.findSubtree(null));
        // A negative index gives null rather than an exception.
        assertNull(tree.findSubtree(new int[] {0, -1}));
        // France, at {0, 0}, has no children, so a third step finds nothing.
        assertNull(tree.findSubtree(new int[] {0, 0, 0}));
    }
}
