/*
 * Writes one group-tree node as a text record rather than HTML tags. The record gives the node's
 * depth, an expand-state style, a grow command, the encoded node name, the node path and optional
 * details, and ends with !!@@. BeforeRenderObject and AfterRenderObject events bracket the write,
 * but only when the tree renderer has listeners of those types. The grow command comes from
 * SelectedNodeRenderer and is built on the tree renderer's shared command builder.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTreeNode;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTreeNodes;

import java.io.IOException;
import java.util.StringTokenizer;

class SelectedMenuNodeRenderer extends SelectedNodeRenderer {

    void writeTreeNode(GroupTreeNode grouptreenode, GroupTreeNode currentNode, ReportGroupTreeRenderer reportgrouptreerenderer, CrystalHtmlTextWriter htmltextwriter) throws IOException {
        // The event carries currentNode; the grouptreenode argument is not used in this method.
        if (reportgrouptreerenderer.hasListener(BeforeRenderObjectEventListener.class)) {
            BeforeRenderObjectEvent beforerenderobjectevent = new BeforeRenderObjectEvent(reportgrouptreerenderer);
            beforerenderobjectevent.setObject(currentNode);
            reportgrouptreerenderer.onBeforeRenderObject(beforerenderobjectevent);
        }
        // A node counts as expandable when it has children or a non-null, non-empty subgroup
        // collection.
        boolean flag = false;
        int i = currentNode.getNChildren();
        if (i > 0) {
            flag = true;
        } else {
            GroupTreeNodes grouptreenodes = currentNode.getSubGroups();
            if (grouptreenodes != null && grouptreenodes.getCount() > 0) {
                flag = true;
            }
        }
        StringTokenizer stringtokenizer = new StringTokenizer(getNodePath(), "-");
        // Depth is the number of "-" separated parts of the node path, so "0-2-1" gives 3;
        // StringTokenizer skips empty parts, so an empty path gives 0.
        int depth = stringtokenizer.countTokens();
        // Record: depth:::style:::grow command:::name:::path[:::details]!!@@
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append(depth);
        stringbuffer.append(":::");
        if (flag) {
            // crtreenodeUp marks a node that has children or subgroups, and crtreenodeDown marks
            // one with neither.
            stringbuffer.append("crtreenodeUp");
        } else {
            stringbuffer.append("crtreenodeDown");
        }
        stringbuffer.append(":::");
        stringbuffer.append(buildGrowCommand(reportgrouptreerenderer));
        stringbuffer.append(":::");
        // Only the node name is HTML-encoded; the grow command, path and details go into the
        // record as they are.
        stringbuffer.append(HttpUtility.htmlEncode(currentNode.getName()));
        stringbuffer.append(":::");
        stringbuffer.append(getNodePath());
        String s = getNodeDetails(currentNode, reportgrouptreerenderer);
        // The details field and its separator are left out entirely when the details are empty, so
        // records have five or six fields.
        if (s.length() != 0) {
            stringbuffer.append(":::");
            stringbuffer.append(s);
        }
        stringbuffer.append("!!@@");
        htmltextwriter.write(stringbuffer.toString());
        stringbuffer.delete(0, stringbuffer.length());
        if (reportgrouptreerenderer.hasListener(AfterRenderObjectEventListener.class)) {
            AfterRenderObjectEvent afterrenderobjectevent = new AfterRenderObjectEvent(reportgrouptreerenderer);
            afterrenderobjectevent.setObject(currentNode);
            reportgrouptreerenderer.onAfterRenderObject(afterrenderobjectevent);
        }
    }
}
