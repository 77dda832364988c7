/*
 * Builds one menu-script record for a group tree node from its node path, whether it has sub
 * groups, the renderer's grow command, its encoded name and any details. It then writes the record
 * to the writer in a single call.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTreeNode;

import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Writes a collapsed node of the group tree shown as a menu: one record
 * depth:::style:::grow command:::name:::path[:::details]!!@@ that the menu script reads.
 */
class MenuNodeRenderer extends NodeRenderer
{
    void writeTreeNode(GroupTreeNode parent, GroupTreeNode node, ReportGroupTreeRenderer renderer, CrystalHtmlTextWriter writer)
        throws IOException
    {
        StringBuffer record = new StringBuffer();
        // The depth is the number of dash-separated parts of the node path; a path of 0-3-1 gives
        // 3.
        record.append(new StringTokenizer(getNodePath(), "-").countTokens()).append(":::");
        record.append(hasChildren(node) ? "crtreenodeDown" : "crtreenodeLeaf").append(":::");
        record.append(buildGrowCommand(renderer)).append(":::");
        // The name is HTML encoded; the path is written as it is and also appears in the depth
        // count above.
        record.append(HttpUtility.htmlEncode(node.getName())).append(":::").append(getNodePath());
        String details = getNodeDetails(node, renderer);
        // Empty details add no separator, so such a record ends after the path field instead of
        // with an empty sixth field.
        if (details.length() != 0)
            record.append(":::").append(details);
        record.append("!!@@");
        writer.write(record.toString());
    }
}
