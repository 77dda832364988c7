/*
 * Renders a report group tree as HTML inside a div of class crgrptr. When scripting is allowed, a
 * header and footer are wrapped around the nodes. In menu format these are hidden inputs and divs
 * holding scroll state; otherwise the header is a script block defining JavaScript tree and
 * getImageTag functions. The group path to display is a dash-separated list of child indexes, and
 * renderTreeNodes takes one index per depth level, recursing only into the matching child, so at
 * most one branch per level is open. While rendering, nodeCounter numbers nodes and
 * selectedNodeIndex records the selected one, so renderTreeFooter, which writes that index, must
 * run after the nodes. Both counters start at zero only when the object is constructed.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.report.web.CrystalCommandBuilder;
import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTree;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTreeNode;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTreeNodes;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

public class ReportGroupTreeRenderer extends ReportRendererBase {

    /**
     * Dash-separated child indexes from the root down: "2-0" opens the third top-level group and
     * then its first child.
     */
    private String groupPathToDisplay = null;
    private String reportName = null;
    private boolean enableNavigation = true;
    private boolean menuFormat = false;
    private boolean canUseScript = true;
    /**
     * Compared with equals against paths in the same dash-separated form built by renderTreeNodes.
     */
    private String pathToSelectedNode = null;
    /**
     * Pre-order position of the next node to be rendered, counted across the whole tree.
     */
    private int nodeCounter = 0;
    /**
     * Pre-order position of the node whose path equals pathToSelectedNode; it stays 0 when no path
     * matches.
     */
    private int selectedNodeIndex = 0;

    protected String getHeaderHtml(Object o) {
        return null;
    }

    protected String getStyleSheet(Object o) {
        Object o2 = null;
 
        // Removes link underlines and image borders only inside the crgrptr div written by
        // renderContent.
        return ("<style>\r\n" +
                "div.crgrptr a {text-decoration:none;}\r\n" +
                "div.crgrptr a img {border-style:none; border-width:0;}\r\n" +
                "</style>\r\n");
    }

    public boolean canUseScript() {
        return this.canUseScript;
    }

    public boolean getEnableNavigation() {
        return this.enableNavigation;
    }

    public String getGroupPathToDisplay() {
        return this.groupPathToDisplay;
    }

    public String getPathToSelectedNode() {
        return this.pathToSelectedNode;
    }

    public String getReportName() {
        return this.reportName;
    }

    public boolean isMenuFormat() {
        return this.menuFormat;
    }

    protected void renderContent(Object o, CrystalHtmlTextWriter cwriter) throws IOException, ReportSDKExceptionBase {
        // Any object other than a GroupTree is rejected with a localized message.
        if (!(o instanceof GroupTree)) {
            throw new IllegalArgumentException(CrystalReportViewerResourceManager.getString("Error_InvalidReportContent", getLocale()));
        }
        GroupTree groupTree = (GroupTree) o;
        GroupTreeNode treeRoot = groupTree.getTreeRoot();
        String nestedNodes = "";
        // A null path becomes empty, so the tokenizer yields no indexes and only top-level groups
        // are shown.
        if (this.groupPathToDisplay == null) {
            this.groupPathToDisplay = "";
        }
        StringTokenizer tokenizer = new StringTokenizer(this.groupPathToDisplay, "-");
        // The single "0" entry is the indent pattern handed to top-level node renderers; deeper
        // levels get the vector returned by getChildIndentVector.
        Vector indentVector = new Vector();
        indentVector.add(new String("0"));
        cwriter.write("<div class=\"crgrptr\" >\r\n");
        // The header opens a script block or hidden div that the footer closes, so both are
        // guarded by the same flag.
        if (this.canUseScript()) {
            this.renderTreeHeader(treeRoot, cwriter);
        }
        // The root starts with an empty parent path and counts as last, and it shares the
        // tokenizer with every recursive call.
        this.renderTreeNodes(treeRoot, nestedNodes, true, cwriter, tokenizer, indentVector);
        if (this.canUseScript()) {
            this.renderTreeFooter(treeRoot, cwriter);
        }
        cwriter.write("</div>\r\n");
    }

    /**
     * Renders the same tree through GroupTreeWriter using the current group path; the node
     * counters and header script are not touched.
     */
    protected void renderTreeBody(Object o, CrystalHtmlTextWriter writer) throws ReportSDKExceptionBase, IOException {
        if (!(o instanceof GroupTree)) {
            throw new IllegalArgumentException(CrystalReportViewerResourceManager.getString("Error_InvalidReportContent", getLocale()));
        }
        GroupTree groupTree = (GroupTree) o;
        GroupTreeWriter treeWriter = new GroupTreeWriter();
        treeWriter.write(groupTree, this.getGroupPathToDisplay(), writer);
    }

    /**
     * Renders every child of treeNode with a renderer picked from the menu flag and whether the
     * child is the expanded one. It then recurses into the expanded child with the same tokenizer,
     * so each depth reads the next path index.
     */
    private void renderTreeNodes(GroupTreeNode treeNode, String parentPath, boolean isLast, CrystalHtmlTextWriter cwriter, StringTokenizer tokens, Vector indentVector) throws IOException {
    	String expandedNodePath = "";
        int expandedNode = -1;
        // Because of these early returns, a node with no subgroups reads no token from the path.
        if (treeNode == null) {
            return;
        }
        GroupTreeNodes subGroups = treeNode.getSubGroups();
        if (subGroups == null) {
            return;
        }
        // Without a remaining token expandedNode stays -1, matching no index, so nothing opens at
        // this level; a non-numeric token makes parseInt throw NumberFormatException.
        if (tokens.hasMoreTokens()) {
            expandedNode = Integer.parseInt(tokens.nextToken());
        }
        int subGroupsCount = subGroups.getCount();
        for (int nodeIndex = 0; nodeIndex < subGroupsCount; ++nodeIndex) {
            String item;
            // The top-level call passes the literal "", so top-level paths are bare indexes like
            // "1" and deeper ones are joined like "1-0".
            if (parentPath == "") {
                item = new StringBuffer().append(parentPath).append(nodeIndex).toString();
            } else {
                item = new StringBuffer().append(parentPath).append("-").append(nodeIndex).toString();
            }
            // Records the current pre-order count when this child's path equals the selected path.
            if (this.getPathToSelectedNode() != null) {
                if (item.equals(this.getPathToSelectedNode())) {
                    this.selectedNodeIndex = this.nodeCounter;
                }
            }
            // With path "1-0" and three top-level groups, only index 1 is expanded here, and the
            // next level expands its child 0.
            boolean isExpanded = nodeIndex == expandedNode;
            TreeNodeRenderer nodeRenderer;
            if (isExpanded) {
                if (this.isMenuFormat()) {
                    nodeRenderer = new SelectedMenuNodeRenderer();
                } else {
                    nodeRenderer = new SelectedNodeRenderer();
                }
            } else if (this.isMenuFormat()) {
                nodeRenderer = new MenuNodeRenderer();
            } else {
                nodeRenderer = new NodeRenderer();
            }

            // First and last flags come from this child's index; parentLast tells the renderer
            // whether treeNode itself was the last of its siblings.
            nodeRenderer.setFirst(nodeIndex == 0);
            nodeRenderer.setLast(nodeIndex == subGroupsCount - 1);
            nodeRenderer.setPath(item);
            nodeRenderer.setParentLast(isLast);
            nodeRenderer.setIndentVector(indentVector);
            nodeRenderer.setScriptEnabled(this.canUseScript());
            nodeRenderer.render(treeNode, subGroups.getGroupTreeNode(nodeIndex), this, cwriter);
            // Counting after rendering but before recursing gives pre-order numbers: with "1"
            // expanded and two children, "0"=0, "1"=1, "1-0"=2, "1-1"=3, "2"=4.
            ++this.nodeCounter;
            if (isExpanded) {
                // The child's own last flag becomes the next level's isLast, and its renderer's
                // child indent vector becomes the next level's indent.
                this.renderTreeNodes(subGroups.getGroupTreeNode(expandedNode), item, nodeIndex == subGroupsCount - 1, cwriter, tokens, nodeRenderer.getChildIndentVector());
            }
        }
    }

    public void setCanUseScript(boolean canUseScriptFlag) {
        this.canUseScript = canUseScriptFlag;
    }

    public void setEnableNavigation(boolean enableNavigationFlag) {
        this.enableNavigation = enableNavigationFlag;
    }

    public void setGroupPathToDisplay(String pathToDisplay) {
        this.groupPathToDisplay = pathToDisplay;
    }

    public void setMenuFormat(boolean menuFormatFlag) {
        this.menuFormat = menuFormatFlag;
    }

    public void setPathToSelectedNode(String path) {
        this.pathToSelectedNode = path;
    }

    public void setReportName(String reportNameToUse) {
        this.reportName = reportNameToUse;
    }

    /**
     * In menu format this closes the hiddenTreeInfo div opened by renderTreeHeader, then adds
     * hidden divs for the selected index, 10 visible rows and the up/down arrow images.
     */
    private void renderTreeFooter(GroupTreeNode treeRoot, CrystalHtmlTextWriter cwriter) throws IOException {
        StringBuffer html = new StringBuffer();
        if (this.isMenuFormat()) {
            html.append("\r\n</div>\r\n");
            html.append("<span name=\"groupTree\" id=\"groupTree\">\r\n");
            html.append("</span>\r\n");
            html.append("<div style=\"display:none\" id=\"treeScrollCurrent\">");
            html.append(String.valueOf(this.selectedNodeIndex));
            html.append("</div>");
            html.append("<div style=\"display:none\" id=\"treeScrollMaxVisible\">10</div>");
            html.append("<div style=\"display:none\" id=\"treeImageUp\">");
            html.append(new StringBuffer().append(getResourcePrefix()).append("images/tree/").append("muparrow.gif").toString());
            html.append("</div>");
            html.append("<div style=\"display:none\" id=\"treeImageDown\">");
            html.append(new StringBuffer().append(getResourcePrefix()).append("images/tree/").append("mdownarrow.gif").toString());
            html.append("</div>");
        } else if (treeRoot != null && treeRoot.getSubGroups() != null && treeRoot.getSubGroups().size() > 0) {
            html.append("//-->\r\n</script>\r\n");
        }
        cwriter.write(html.toString());
    }

    /**
     * Menu format writes a hidden input and opens a hidden div. Otherwise, for a non-empty root,
     * it defines tree and getImageTag in one script block and then opens a second one that
     * renderTreeFooter closes.
     */
    private void renderTreeHeader(GroupTreeNode treeRoot, CrystalHtmlTextWriter cwriter) throws IOException {
        StringBuffer html = new StringBuffer();
        if (this.isMenuFormat()) {
            html.append("<input name=\"topNodeOfTree\" type=\"hidden\" >");
            html.append("<div name=\"hiddenTreeInfo\" id=\"hiddenTreeInfo\" ");
            html.append("style=\"display:none\">\r\n");
        } else if (treeRoot != null && treeRoot.getSubGroups() != null && treeRoot.getSubGroups().size() > 0) {
            CrystalCommandBuilder commandBuilder = this.getCommandBuilder();
            String jsImagePathPrefix = this.getImagePrefix();
            // A null image prefix becomes empty, so image src values are the bare file names.
            if (jsImagePathPrefix == null) {
                jsImagePathPrefix = "";
            }
            html.append("<script language=\"Javascript\">\r\n");
            html.append("<!-- \r\n");
            html.append("function tree( indentPatternVector, expandPath, imageName, isVisible, groupPath, name, encodedName, className, tooltip) ");
            html.append("{\r\n");
            html.append("var node = \"<table cellpadding=0 cellspacing=0 border=0><tr>\";\r\n");
            html.append("if(indentPatternVector) {\r\n");
            html.append(" for(var i=0; i<indentPatternVector.length; i++) {\r\n");
            html.append("  node += \"<td width=17 height=20>\";\r\n");
            html.append("  if( indentPatternVector.charAt(i) == '0' ) {\r\n");
            html.append("   node += getImageTag(\"blank.gif\", '');\r\n");
            html.append("  } else {\r\n");
            html.append("   node += getImageTag(\"blankdots.gif\", '');\r\n");
            html.append("  }\r\n");
            html.append("  node += \"</td>\";\r\n");
            html.append(" }\r\n");
            html.append("}\r\n");
            html.append("node += \"<td width=17 height=20>\";\r\n");
            // The string "null" for expandPath means the node has no expand link, only its image.
            html.append("if (expandPath == \"null\") {\r\n");
            html.append(" node += getImageTag(imageName, '');\r\n");
            html.append("}\r\n");
            html.append("else {\r\n");
            html.append(" node += \"<a href=\\\"");
            // The value ends the JavaScript string, appends the runtime expandPath variable, and
            // reopens the string, so the link carries the path passed to tree().
            commandBuilder.addNameJavascriptCommandPair("grow", "'\";\r\n node += expandPath;\r\n node += \"'", false);
            html.append(commandBuilder.getCommandString());
            html.append("\\\">\";\r\n");
            html.append(" node += getImageTag(imageName, tooltip);\r\n");
            html.append(" node += \"</A>\";\r\n");
            html.append("}\r\n");
            html.append("node += \"</td><td NOWRAP>");
            html.append("<a \";\r\n");
            html.append("if(isVisible) {\r\n");
            // For visible nodes the group link exists only with navigation on; otherwise the
            // anchor has no href.
            if (this.getEnableNavigation()) {
                html.append(" node += \"href=\\\"");
                commandBuilder.addNameJavascriptCommandPair("grp", "'\";\r\n node += groupPath;\r\n node += \"'", false);
                commandBuilder.addNameJavascriptCommandPair("drillname", "'\";\r\n node += encodedName;\r\n node += \"'");
                html.append(commandBuilder.getCommandString());
                html.append("\\\"\";\r\n");
            }
            html.append("} else { \r\n");
            // Non-visible nodes get a branch drilldown link only when drilldown is enabled, and
            // they are marked with the magnify image.
            if (this.getEnableDrilldown()) {
                html.append(" node += \"href=\\\"");
                commandBuilder.addNameJavascriptCommandPair("brch", "'\";\r\n node += groupPath;\r\n node += \"'", false);
                commandBuilder.addNameJavascriptCommandPair("drillname", "'\";\r\n node += encodedName;\r\n node += \"'");
                html.append(commandBuilder.getCommandString());
                html.append("\\\"\";\r\n");
            }
            html.append("}\r\n");
            html.append("node += \">\";\r\n");
            html.append("if(!isVisible) {\r\n");
            html.append(" node += getImageTag(\"magnify.gif\", '');\r\n");
            html.append("}\r\n");
            html.append("node += \"<span class=\\\"\" + className + \"\\\" >\";\r\n");
            html.append("node += name;\r\n");
            html.append("node += \"</span></A></td>\\r\\n");
            html.append("</tr></table>\";\r\n");
            html.append("document.writeln(node);\r\n");
            html.append("}\r\n");
            html.append("function getImageTag( imageName, tooltip ) {\r\n");
            // The image prefix is fixed into the script text when the page is rendered.
            html.append("var image = \"<img border=0 src='");
            html.append(jsImagePathPrefix);
            html.append("\"; \r\n");
            html.append("image += imageName;\r\n");
            html.append("image += \"'\";\r\n");
            html.append("if (tooltip != \"\") {\r\n");
            html.append(" var altText = \" alt=\\\"\" + tooltip + \"\\\"\";\r\n");
            html.append(" image += altText;\r\n");
            html.append("}\r\n");
            html.append("image +=\">\";\r\n");
            html.append("return(image);\r\n");
            html.append("}\r\n");
            html.append("//-->\r\n");
            html.append("</script>\r\n");
            html.append("<script language=\"Javascript\">\r\n");
            html.append("<!--\r\n");
        }
        cwriter.write(html.toString());
    }
}
