/*
 * Node renderer for the selected branch of a group tree. Its grow command points at the parent of
 * the current node path, and expandable nodes get minus icons chosen by their position among
 * siblings.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.report.web.CrystalCommandBuilder;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTreeNode;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTreeNodes;

class SelectedNodeRenderer extends TreeNodeRenderer {
    /**
     * Returns only the parent path, while buildGrowCommand wraps that same path in a full command.
     */
    String getGrowCommand() {
        return getParentPath(getNodePath());
    }

    /**
     * Adds grow set to the parent path to the tree renderer's shared command builder and returns
     * that builder's whole command string.
     */
    String buildGrowCommand(ReportGroupTreeRenderer reportgrouptreerenderer) {
        CrystalCommandBuilder crystalcommandbuilder = reportgrouptreerenderer.getCommandBuilder();
        crystalcommandbuilder.addNameValuePair("grow", getParentPath(getNodePath()));
        return crystalcommandbuilder.getCommandString();
    }

    /**
     * Expandable nodes get a minus icon by position: first-not-last gets beginminus or minus,
     * middle gets minus, last gets lastminus, and a lone node gets singleminus or lastminus
     * depending on the parent-path test. Nodes with no children and no subgroups use the inherited
     * icon.
     */
    String getIconName(GroupTreeNode grouptreenode) {
        String s = "";
        boolean flag = false;
        int i = grouptreenode.getNChildren();
        if (i > 0) {
            flag = true;
        } else {
            GroupTreeNodes grouptreenodes = grouptreenode.getSubGroups();
            if (grouptreenodes != null && grouptreenodes.getCount() > 0) {
                flag = true;
            }
        }
        if (flag) {
            if (isFirstNode() && !isLastNode()) {
                if (getParentPath(getNodePath()) == "") {
                    s = "beginminus.gif";
                } else {
                    s = "minus.gif";
                }
            } else if (!isFirstNode() && !isLastNode()) {
                s = "minus.gif";
            } else if (!isFirstNode() && isLastNode()) {
                s = "lastminus.gif";
            } else if (getParentPath(getNodePath()) == "") {
                s = "singleminus.gif";
            } else {
                s = "lastminus.gif";
            }
        } else {
            s = super.getIconName(grouptreenode);
        }
        return s;
    }
}
