package com.dranetor.report.htmlrender;

import com.dranetor.report.web.CrystalCommandBuilder;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTreeNode;

import java.io.IOException;
import java.util.Vector;

/**
 * Writes one node of the group tree. With script, a node is a call of the tree function the group
 * tree renderer declares: its indent pattern (one character a level, '1' where a dotted line
 * continues), the grow command, its icon, its group path, its name and tool tip. Without script
 * it is a line of its own with the same icon and a link to its group. A node's path is the
 * dash separated indexes from the top, for example "1-0".
 */
class TreeNodeRenderer
{
    private boolean first = false;
    private boolean last = false;
    private boolean parentLast = false;
    private boolean scriptEnabled = true;
    private String path = "";
    private Vector indentVector = new Vector();

    void setFirst(boolean first)
    {
        this.first = first;
    }

    void setLast(boolean last)
    {
        this.last = last;
    }

    void setParentLast(boolean parentLast)
    {
        this.parentLast = parentLast;
    }

    void setScriptEnabled(boolean scriptEnabled)
    {
        this.scriptEnabled = scriptEnabled;
    }

    void setPath(String path)
    {
        this.path = path;
    }

    void setIndentVector(Vector indentVector)
    {
        this.indentVector = indentVector;
    }

    String getNodePath()
    {
        return this.path;
    }

    boolean isFirstNode()
    {
        return this.first;
    }

    boolean isLastNode()
    {
        return this.last;
    }

    /**
     * @return The path of the parent node; the empty string literal for a top-level node.
     */
    static String getParentPath(String path)
    {
        int dash = path == null ? -1 : path.lastIndexOf('-');
        if (dash < 0)
            return "";
        return path.substring(0, dash);
    }

    /**
     * @return The indent pattern of the children: this node's pattern plus '0' under the last
     * node of a level, where no dotted line continues, or '1'.
     */
    Vector getChildIndentVector()
    {
        Vector child = new Vector(this.indentVector);
        child.addElement(this.last ? "0" : "1");
        return child;
    }

    /**
     * @return The icon of a node without children: a branch, or the end of a branch for the last
     * node of its level.
     */
    String getIconName(GroupTreeNode node)
    {
        return this.last ? "lastnode.gif" : "node.gif";
    }

    /**
     * @return The path the grow link of the node expands, its own.
     */
    String getGrowCommand()
    {
        return this.path;
    }

    String buildGrowCommand(ReportGroupTreeRenderer renderer)
    {
        CrystalCommandBuilder builder = renderer.getCommandBuilder();
        builder.addNameValuePair("grow", getGrowCommand());
        return builder.getCommandString();
    }

    /**
     * @return What the tree shows beside a node's name: its number of sub groups when known.
     */
    String getNodeDetails(GroupTreeNode node, ReportGroupTreeRenderer renderer)
    {
        return node.getNChildren() > 0 ? Integer.toString(node.getNChildren()) : "";
    }

    static boolean hasChildren(GroupTreeNode node)
    {
        return node.getNChildren() > 0 || (node.getSubGroups() != null && node.getSubGroups().getCount() > 0);
    }

    void render(GroupTreeNode parent, GroupTreeNode node, ReportGroupTreeRenderer renderer, CrystalHtmlTextWriter writer)
        throws IOException
    {
        writeTreeNode(parent, node, renderer, writer);
    }

    void writeTreeNode(GroupTreeNode parent, GroupTreeNode node, ReportGroupTreeRenderer renderer, CrystalHtmlTextWriter writer)
        throws IOException
    {
        if (renderer.hasListener(BeforeRenderObjectEventListener.class))
        {
            BeforeRenderObjectEvent before = new BeforeRenderObjectEvent(renderer);
            before.setObject(node);
            renderer.onBeforeRenderObject(before);
        }
        String name = node.getName() == null ? "" : node.getName();
        StringBuffer indent = new StringBuffer();
        for (int i = 1; i < this.indentVector.size(); i++)
            indent.append(this.indentVector.elementAt(i));
        String expandPath = hasChildren(node) ? getGrowCommand() : "null";
        if (this.scriptEnabled)
        {
            StringBuffer call = new StringBuffer();
            call.append("tree(\"").append(indent).append("\", \"").append(expandPath).append("\", \"");
            call.append(getIconName(node)).append("\", true, \"").append(this.path).append("\", \"");
            call.append(escape(HttpUtility.htmlEncode(name))).append("\", \"").append(escapeForLink(name)).append("\", \"crtreenode\", \"\");\r\n");
            writer.write(call.toString());
        }
        else
        {
            writer.write("<div style=\"padding-left:" + (17 * indent.length()) + "px\">");
            writer.write("<img border=0 src=\"" + (renderer.getImagePrefix() == null ? "" : renderer.getImagePrefix()) + getIconName(node) + "\">");
            CrystalCommandBuilder builder = renderer.getCommandBuilder();
            builder.addNameValuePair("grp", this.path);
            builder.addNameValuePair("drillname", name);
            writer.write("<a href=\"" + HttpUtility.htmlEncode(builder.getCommandString()) + "\">" + HttpUtility.htmlEncode(name) + "</a></div>\r\n");
        }
        if (renderer.hasListener(AfterRenderObjectEventListener.class))
        {
            AfterRenderObjectEvent after = new AfterRenderObjectEvent(renderer);
            after.setObject(node);
            renderer.onAfterRenderObject(after);
        }
    }

    /**
     * The encoded name of the tree function: a value that its link puts in a single quoted JavaScript
     * string of a double quoted attribute, so every character other than a letter, digit or space
     * goes as a \\u escape that the link's script reads back.
     */
    static String escapeForLink(String value)
    {
        StringBuffer escaped = new StringBuffer();
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (Character.isLetterOrDigit(c) || c == ' ')
                escaped.append(c);
            else
                escaped.append("\\\\u").append(Integer.toHexString(0x10000 | c).substring(1));
        }
        return escaped.toString();
    }

    /**
     * Escapes a value for a double quoted JavaScript string.
     */
    static String escape(String value)
    {
        return TextUtil.replace(TextUtil.replace(value, "\\", "\\\\"), "\"", "\\\"");
    }
}
