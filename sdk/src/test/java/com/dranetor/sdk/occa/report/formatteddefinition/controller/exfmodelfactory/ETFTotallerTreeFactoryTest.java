/*
 * Checks how the totaller tree factory rebuilds a group tree from a flat record stream. A tree
 * record carries the view context. Each node record gives a level, a child count and a name, and
 * the node is attached under the last node read one level up. A node with no such parent makes the
 * whole read give null.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTree;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTreeNode;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class ETFTotallerTreeFactoryTest
{
    /**
     * A node record holds a level byte, a child-count short and a zero-terminated name.
     */
    private static EPFPageFactoryTest.Stream node(EPFPageFactoryTest.Stream st, int level, int children, String name) throws IOException
    {
        return st.record(ETFTotallerTreeFactory.NODE_RECORD).b(level).s(children).str(name);
    }

    @Test
    void nodesComeDepthFirstUnderTheLastNodeOneLevelUp() throws IOException
    {
        EPFPageFactoryTest.Stream st = new EPFPageFactoryTest.Stream();
        st.record(ETFTotallerTreeFactory.TREE_RECORD).str("ctx");
        // Europe and Asia at level 1 go under the root; each level-2 node goes under whichever
        // level-1 node came last.
        node(st, 1, 2, "Europe");
        node(st, 2, 0, "France");
        node(st, 2, 0, "Spain");
        node(st, 1, 1, "Asia");
        node(st, 2, 0, "Japan");

        GroupTree tree = new ETFTotallerTreeFactory().getGroupTree(st.input());

        assertEquals("ctx", tree.getViewContext());
        GroupTreeNode root = tree.getTreeRoot();
        assertEquals(2, root.getNChildren());
        // Spain is Europe's second child: the second node read after Europe.
        assertEquals("Spain", root.getSubGroups().getGroupTreeNode(0).getSubGroups().getGroupTreeNode(1).getName());
        assertEquals("Japan", root.getSubGroups().getGroupTreeNode(1).getSubGroups().getGroupTreeNode(0).getName());
        // Path {1} picks Asia, the root's second child, and its subtree still holds Japan.
        assertEquals("Japan", tree.findSubtree(new int[] {1}).getTreeRoot().getSubGroups().getGroupTreeNode(0).getName());
        // The root has only two children, so index 2 gives no subtree.
        assertNull(tree.findSubtree(new int[] {2}));
    }

    @Test
    void nodeWithoutParentLevelGivesNoTree() throws IOException
    {
        EPFPageFactoryTest.Stream st = new EPFPageFactoryTest.Stream();
        node(st, 2, 0, "Orphan");
        // Level 2 with no level-1 node before it has no parent, so no tree is returned.
        assertNull(new ETFTotallerTreeFactory().getGroupTree(st.input()));
    }
}
