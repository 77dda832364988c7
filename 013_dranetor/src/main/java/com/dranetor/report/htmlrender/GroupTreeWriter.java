/*
 * Walks the group tree from its root and writes one nested list per level. A dash-separated path
 * of child indexes chooses which child is opened at each level. Only that child's subgroups are
 * written, so the output covers the siblings along the path and nothing deeper.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTree;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTreeNode;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTreeNodes;

import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Writes the group tree as nested lists without script: every node of each level on the way to
 * the displayed group path, the groups on the path opened.
 */
class GroupTreeWriter
{
    void write(GroupTree tree, String groupPathToDisplay, CrystalHtmlTextWriter writer) throws IOException
    {
        // A null path is read as empty, so there are no tokens and only the top level is listed.
        StringTokenizer tokens = new StringTokenizer(groupPathToDisplay == null ? "" : groupPathToDisplay, "-");
        writeLevel(tree.getTreeRoot(), "", tokens, writer);
    }

    private void writeLevel(GroupTreeNode node, String parentPath, StringTokenizer tokens, CrystalHtmlTextWriter writer) throws IOException
    {
        GroupTreeNodes subGroups = node.getSubGroups();
        // A node without subgroups writes no list at all, not even an empty ul.
        if (subGroups == null || subGroups.getCount() == 0)
            return;
        // One token is used per level, before the loop, and only one child recurses, so the shared
        // tokenizer moves on once per depth. A missing token gives -1, which matches no index; a
        // non-numeric token makes parseInt throw.
        int open = tokens.hasMoreTokens() ? Integer.parseInt(tokens.nextToken()) : -1;
        writer.write("<ul>\r\n");
        for (int i = 0; i < subGroups.getCount(); i++)
        {
            GroupTreeNode child = subGroups.getGroupTreeNode(i);
            // Ids repeat the index path; for example, child 0 under top-level child 2 gets id
            // "2-0".
            String path = parentPath.length() == 0 ? Integer.toString(i) : parentPath + "-" + i;
            writer.write("<li id=\"" + path + "\">" + HttpUtility.htmlEncode(child.getName() == null ? "" : child.getName()));
            if (i == open)
                writeLevel(child, path, tokens, writer);
            writer.write("</li>\r\n");
        }
        writer.write("</ul>\r\n");
    }
}
