package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVHeaderData;
import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTree;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTreeNode;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * Builds the <code>GroupTree</code> from a totaller stream (ETF) as the page server sends it: a
 * sequence of TSLV records. An optional tree record gives the view context and debug information;
 * each node record gives the node's level (1 for the top groups), its number of children and its
 * name. Nodes come depth first, so a node is a child of the last node one level up.
 */
public class ETFTotallerTreeFactory
{
    static final short TREE_RECORD = 1;
    static final short NODE_RECORD = 2;

    private TSLVReader reader = new TSLVReader();

    public ETFTotallerTreeFactory()
    {
    }

    /**
     * @return The tree, or null when the stream cannot be read as a tree.
     */
    public GroupTree getGroupTree(DataInputStream input)
    {
        try
        {
            return this.readGroupTree(input);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    private GroupTree readGroupTree(DataInputStream input) throws Exception
    {
        this.reader.initRead(input);
        GroupTree tree = new GroupTree();
        // path.elementAt(level) is the last node read at that level; the root is level 0.
        Vector path = new Vector();
        path.addElement(tree.getTreeRoot());
        boolean[] failed = new boolean[1];
        while (true)
        {
            TSLVHeaderData header = this.reader.readRecord(failed);
            if (failed[0])
            {
                // End of the stream.
                break;
            }
            if (header.recordType == TREE_RECORD)
            {
                if (this.reader.unreadBytesForCurRec() > 0)
                {
                    tree.setViewContext(this.reader.readUTF8String(failed));
                }
                if (!failed[0] && this.reader.unreadBytesForCurRec() > 0)
                {
                    tree.setDebugInformation(this.reader.readUTF8String(failed));
                }
            }
            else if (header.recordType == NODE_RECORD)
            {
                int level = this.reader.read8_16(failed);
                if (failed[0])
                {
                    return null;
                }
                int nChildren = this.reader.read16_32(failed);
                if (failed[0])
                {
                    return null;
                }
                String name = this.reader.readUTF8String(failed);
                if (level < 1 || level > path.size())
                {
                    throw new Exception("Error in ETFTotallerTreeFactory.getGroupTree: node level " + level + " has no parent");
                }
                GroupTreeNode node = new GroupTreeNode();
                node.setName(name);
                node.setNChildren(nChildren);
                ((GroupTreeNode) path.elementAt(level - 1)).getSubGroups().addElement(node);
                path.setSize(level);
                path.addElement(node);
            }
            if (failed[0])
            {
                return null;
            }
        }
        GroupTreeNode root = tree.getTreeRoot();
        root.setNChildren(root.getSubGroups().getCount());
        return tree;
    }
}
