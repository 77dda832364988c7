/*
 * Shows a report's group views as a clickable tree. resetTree clears the tree and, when filling,
 * populate asks the report for one ResultSet per group view, passing this panel along. Once a view
 * is complete, buildRootNodes creates a hidden root with one node per view, only once per reset
 * because built guards it, and refreshNode relabels that view's node and attaches its subgroup
 * nodes recursively. Views that finish later reach the same path through onChanged, while clicks
 * and expansions come back through nodeSelected and nodeToggled, which hand off to the
 * ViewerListener. The ready and built flags decide whether paint shows nothing, a loading message
 * or the tree.
 */
package com.torvevia.priterio.viewer.applet;

import com.torvevia.priterio.viewer.core.PageNode;
import com.torvevia.priterio.viewer.core.ResultSet;
import com.torvevia.priterio.viewer.core.LinkTarget;
import com.torvevia.priterio.viewer.core.ChangeEvent;
import com.torvevia.priterio.viewer.core.PageListener;
import com.dranetor.Utilities.ManageImage;
import com.dranetor.Utilities.NodeContent;
import com.dranetor.Utilities.NodeSelectionModel;
import com.dranetor.Utilities.TextButton;
import com.dranetor.Utilities.TreeCanvas;
import com.dranetor.Utilities.TreeNodeObserver;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.util.Iterator;

/**
 * populate, buildRootNodes, resetTree and onChanged share this panel's lock, so a result that
 * arrives while a reset runs waits for that reset to finish.
 */
class GroupTreePanel extends TreeCanvas
  implements SessionActions, PageListener, TreeNodeObserver
{
  private ViewerUI viewer;

  /**
   * With drillDown on, a node at a non-expandable level only shows children when deeper levels are
   * already loaded, and selecting such a node selects its target rather than its group.
   */
  private boolean drillDown;
  /**
   * ready turns true once populate runs with a report and false on every reset; until then paint
   * only fills the background.
   */
  private static final Image drillDownImage = (new ManageImage(null, "com/torvevia/priterio/viewer/applet/DrillDown.gif")).getImage();  private boolean ready;
  /**
   * True once the root nodes exist, or when populate found no non-null view; paint stops showing
   * the loading text and buildRootNodes returns early while it is set.
   */
  private boolean built;
  private ViewerListener listener;
  private PageNode report;
  /**
   * One ResultSet per group view; index i matches the i-th root subnode and the page label used
   * for an unnamed view.
   */
  private ResultSet[] groupViews;

  /**
   * Shared hint text given to every subgroup and drill-down node; attachDetails fills it in once a
   * view has a root target.
   */
  private TextButton statusContent;

  public GroupTreePanel(ViewerUI viewer, boolean drillDown)
  {
    this.statusContent = new TextButton(null, "", 0);

    this.statusContent.setFontStyle(2);
    this.statusContent.setColor(Color.lightGray);

    this.viewer = viewer;
    this.drillDown = drillDown;
    setBackground(Color.white);
  }

  public void setListener(ViewerListener listener) {
    this.listener = listener;
  }

  public PageNode getReport() {
    return this.report;
  }

  public void setReport(PageNode report) {
    setReportAndRedraw(report, true);
  }

  /**
   * fill false leaves the tree empty and drops groupViews; true fetches the views again.
   */
  public void setReportAndRedraw(PageNode report, boolean fill) {
    this.report = report;
    resetTree(fill);
  }

  public void refresh()
  {
    rebuild();
  }

  private synchronized void populate()
  {
    if (this.report == null)
    {
      return;
    }

    // Set before fetching so paint moves from blank to the loading text even if no view is
    // complete yet.
    this.ready = true;

    this.groupViews = this.report.getResults(this);

    // Stays true when there are no views or every view is null; built is then set, so paint skips
    // the loading text.
    boolean empty = true;

    if (this.groupViews != null)
    {
      for (int i = 0; i < this.groupViews.length; i++) {
        if (this.groupViews[i] != null)
        {
          empty = false;

          // Incomplete views are filled in later from onChanged; the first complete view makes
          // buildRootNodes create nodes for all indexes, so subnode i exists for refreshNode.
          if (this.groupViews[i].isComplete())
          {
            buildRootNodes();
            refreshNode(i);
          }
        }
      }
    }

    if (empty) {
      this.built = true;
    }

  }

  /**
   * Nodes are created for null and incomplete entries too, so node indexes always line up with
   * groupViews.
   */
  private synchronized void buildRootNodes()
  {
    if (this.built) return;

    ViewerContext strings = this.viewer.getViewerStrings();

    setMargins(0, 0, 0, 0);
    getModel().addObserver(this);
    // hidden root that holds one node per group view
    GroupNode rootNode = new GroupNode(new TextButton(getModel(), "", 0), null, null);

    rootNode.setForceChildren(true);
    setRoot(rootNode);
    rootNode.setExpanded(true);
    rootNode.setDisabled(true);

    for (int i = 0; i < this.groupViews.length; i++)
    {
      ResultSet resultSet = this.groupViews[i];

      LinkTarget target = null;

      if (resultSet != null)
      {
        target = resultSet.getRootTarget();
      }

      // A view without a root target takes the default group name, prefixed with its page label
      // when a report is set, e.g. page label "Sales" gives "Sales: " followed by the default
      // name.
      String label = target == null ? (this.report == null ? strings.defaultGroupName : new StringBuffer().append(this.report.getPageLabel(i)).append(": ").append(strings.defaultGroupName).toString()) : target.getName();

      TextButton content = new TextButton(getModel(), label, 0);

      if (target == null) {
        content.setFontStyle(2);
      }

      GroupNode viewNode = new GroupNode(content, target, null);

      viewNode.setForceChildren((target != null) && (target.hasSubgroups()));

      rootNode.addChild(viewNode);
      // A single view starts expanded and is disabled unless its result set exists and shows the
      // root node.
      viewNode.setExpanded(this.groupViews.length == 1);
      viewNode.setDisabled((this.groupViews.length == 1) && ((resultSet == null) || (!resultSet.showsRootNode())));
    }

    this.built = true;
  }

  private void refreshNode(int index)
  {
    ViewerContext strings = this.viewer.getViewerStrings();

    if (getRoot() == null)
    {
      return;
    }

    GroupNode node = ((GroupNode)getRoot()).getSubnodeAt(index);

    // resultSet is used without a null check, so index must name a non-null view.
    ResultSet resultSet = this.groupViews[index];
    LinkTarget target = resultSet.getRootTarget();
    TextButton content = (TextButton)node.getContent();
    // Unlike buildRootNodes, the default name here carries no page label prefix.
    content.setText(target == null ? strings.defaultGroupName : target.getName());
    content.setFontStyle(target == null ? 2 : 0);

    node.setForceChildren((target != null) && (target.hasSubgroups()));

    node.setDisabled((this.groupViews.length == 1) && (!resultSet.showsRootNode()));

    attachDetails(node, getModel(), resultSet, this);
  }

  private void attachDetails(GroupNode node, NodeSelectionModel clickManager, ResultSet resultSet, Component component)
  {
    if (resultSet.getRootTarget() == null)
    {
      return;
    }

    this.statusContent.setText(this.viewer.getCoreStrings().groupHint);

    attachChildren(resultSet.getRootTarget(), node, clickManager, resultSet, component);
  }

  /**
   * Adds the direct subgroups as nodes, then descends into each one, so the whole loaded subtree
   * is attached; addChildNode skips nodes that already exist, so repeated calls only add what is
   * new.
   */
  private void attachChildren(LinkTarget target, GroupNode node, NodeSelectionModel clickManager, ResultSet resultSet, Component component)
  {
    if ((target == null) || (node == null))
    {
      return;
    }

    int level = target.getLevel();

    attachChildIterator(target.subgroups(), target, node, clickManager, resultSet, component);

    addChildNodes(target.subgroups(), node, clickManager, resultSet, component);

    // at the deepest loaded level, offer a drill-down entry or mark more subnodes to come
    if ((resultSet.isComplete()) && (resultSet.getLevelCount() > resultSet.getLoadedLevelCount()) && (level > 0) && (level == resultSet.getLoadedLevelCount()))
    {
      // Example: with 4 levels of which 2 are loaded, a level-2 node of a complete result set
      // lands here; without a level limit it is only marked as having children, otherwise it gets
      // a drill-down node at index 0 when level 2 is expandable and no drill-down node is there
      // yet.
      if (!resultSet.hasLevelLimit(level))
      {
        node.setForceChildren(true); } else {
        if ((!resultSet.isExpandable(level)) || ((node.getSubnodeCount() != 0) && ((node.getSubnodeAt(0).getContent() instanceof DrillDownContent)))) return;
        GroupNode drillNode = new GroupNode(new DrillDownContent(this.viewer, clickManager, 0, component), target, this.statusContent);

        drillNode.setForceChildren(false);
        node.insertSubnodeAt(drillNode, 0);
      }
    }
  }

  private void attachChildIterator(Iterator children, LinkTarget parent, GroupNode node, NodeSelectionModel clickManager, ResultSet resultSet, Component component)
  {
    while (children.hasNext())
    {
      LinkTarget child = (LinkTarget)children.next();

      if (child == null) {
        continue;
      }
      addChildNode(child, parent, node, clickManager, resultSet, component);
    }
  }

  private void addChildNode(LinkTarget target, LinkTarget parent, GroupNode parentNode, NodeSelectionModel clickManager, ResultSet resultSet, Component component) {
    if (parentNode.findSubnode(target) != null) {
      return;
    }
    int level = target.getLevel();

    Object childNode = null;

    // Both branches build the same node and differ only in when it shows children. With drillDown
    // off and 3 levels, a level-2 node shows children when level 3 is expandable, and a level-3
    // node never does.
    if ((resultSet.isExpandable(level)) || (!this.drillDown))
    {
      childNode = new GroupNode(new TextButton(clickManager, target.getName(), 0), target, this.statusContent);

      ((GroupNode)childNode).setForceChildren((resultSet.getLevelCount() > level) && ((resultSet.isExpandable(level + 1)) || (this.drillDown)));
    }
    else
    {
      childNode = new GroupNode(new TextButton(clickManager, target.getName(), 0), target, this.statusContent);

      ((GroupNode)childNode).setForceChildren(resultSet.getLoadedLevelCount() > level);
    }

    // Placed at the target's own position rather than appended.
    parentNode.addSubnode((GroupNode)childNode, target.getPosition());
  }

  private void addChildNodes(Iterator children, GroupNode node, NodeSelectionModel clickManager, ResultSet resultSet, Component component)
  {
    while (children.hasNext())
    {
      LinkTarget child = (LinkTarget)children.next();

      if (child == null) {
        continue;
      }
      // Only subgroups that got a node in the first pass are descended into.
      GroupNode childNode = node.findSubnode(child);

      if (childNode == null) {
        continue;
      }
      attachChildren(child, childNode, clickManager, resultSet, component);
    }
  }

  /**
   * Three states: blank until ready, loading text until built, then the tree.
   */
  public void paint(Graphics graphics)
  {
    graphics.setColor(getBackground());
    graphics.fillRect(0, 0, getSize().width, getSize().height);

    if (!this.ready)
    {
      return;
    }

    ViewerContext strings = this.viewer.getViewerStrings();

    if ((graphics instanceof Graphics2D)) {
      ((Graphics2D)graphics).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    if (!this.built)
    {
      graphics.setFont(new Font("Dialog", 2, 10));
      graphics.setColor(Color.lightGray);
      graphics.drawString(strings.loadingStrings.text, 5, 15);
      return;
    }

    int height = 0;

    if (getRoot() != null)
    {
      graphics.setFont(new Font("Dialog", 0, 10));
      graphics.setColor(Color.black);
      height = getRoot().drawNode(graphics, 0, 0, 0, 2147483647);
    }

    // The preferred height follows the drawn tree while the width stays fixed at 720; the
    // drawing's bottom limit is Integer.MAX_VALUE.
    setPreferredSize(new Dimension(720, height));
    revalidate();
    // The tree is a heavyweight canvas: its shape is cut to the scroll pane only while the
    // containers above it are valid, so the window is validated as a whole.
    Component window = javax.swing.SwingUtilities.getRoot(this);
    if (window != null)
      window.validate();

    // Zero height means there is no root or nothing was drawn, so the default group name is shown
    // in italic Dialog instead.
    if (height == 0)
    {
      graphics.setFont(new Font("Dialog", 2, 10));
      graphics.setColor(Color.black);
      graphics.drawString(strings.defaultGroupName, 5, 15);
    }
  }

  private synchronized void resetTree(boolean fill)
  {
    // Clearing both flags first makes paint go blank during the rebuild; populate may set them
    // again before the repaint.
    this.ready = false;
    this.built = false;

    clearRoot();

    if (fill)
    {
      populate();
    }
    else this.groupViews = null;

    repaint();
  }

  public void setDrillDown(boolean drillDown)
  {
    this.drillDown = drillDown;

    rebuild();
  }

  public void onGroupsChanged() {
    rebuild();
  }

  public void rebuild()
  {
    resetTree(true);
  }

  public void clear()
  {
    resetTree(false);
  }

  public void activate(LinkTarget target)
  {
    if (target == null) {
      return;
    }
    // The target's owner is asked to fetch the result for this target, with this panel as the
    // requester.
    target.getOwner().requestResultFor(this, target);
  }

  public String getDescription()
  {
    return "GroupPanel";
  }

  public synchronized void onChanged(ChangeEvent event)
  {
    // The event passed in is the ResultSet that changed.
    ResultSet resultSet = (ResultSet)event;

    // Once complete, the listener is removed, so later changes to that result set no longer reach
    // this panel.
    if (resultSet.isComplete()) {
      resultSet.removeListener(this);
    }
    if (resultSet.isLoaded()) {
      if (this.groupViews != null) {
        for (int i = 0; i < this.groupViews.length; i++) {
          // With a single view, index 0 is refreshed whichever result set fired; with several
          // views, only the matching index is refreshed.
          if ((resultSet != this.groupViews[i]) && (this.groupViews.length != 1))
            continue;
          buildRootNodes();
          refreshNode(i);
          break;
        }
      }

    }

    // Error codes 55 and 54 hand control back to the viewer, which resets or restarts.
    if (resultSet.getErrorCode() == 55)
      this.viewer.reset();
    else if (resultSet.getErrorCode() == 54) {
      this.viewer.restart();
    }
    repaint();
  }

  public void nodeSelected(NodeContent content) {
    GroupNode groupNode = (GroupNode)findNode(content);

    LinkTarget target = groupNode.getLinkTarget();

    if (target == null) {
      return;
    }
    // A level-0 target jumps to its owner's page without consulting any result set.
    if (target.getLevel() == 0)
    {
      this.listener.showPage(target.getOwner().getPageIndex());

      return;
    }

    ResultSet resultSet = null;

    // Looks for the view whose source owns the target; if none matches, the loop leaves the last
    // entry in resultSet.
    for (int i = 0; i < this.groupViews.length; i++) {
      resultSet = this.groupViews[i];

      if ((resultSet != null) && (resultSet.getSource() == target.getOwner())) {
        break;
      }
    }
    if ((resultSet == null) || (this.listener == null)) {
      return;
    }
    if ((content instanceof DrillDownContent)) {
      this.listener.selectTarget(target);
      return;
    }
    // A drill-down entry, or a node at a non-expandable level while drillDown is on, selects the
    // target; every other node selects the group.
    if ((!resultSet.isExpandable(target.getLevel())) && (this.drillDown)) {
      this.listener.selectTarget(target);
      return;
    }

    this.listener.selectGroup(target);
  }

  public void nodeToggled(NodeContent content)
  {
    GroupNode groupNode = (GroupNode)findNode(content);

    LinkTarget target = groupNode.getLinkTarget();

    // Only acts when the node has just been expanded and its target still needs subgroups, so
    // collapsing a node does nothing.
    if ((target.getOwner() == null) || (!groupNode.isExpanded()) || (!target.needsSubgroups()))
    {
      return;
    }
    this.listener.loadSubgroups(target);

    // Every complete view is refreshed afterwards, which attaches any nodes already available
    // without duplicating existing ones.
    if (this.groupViews != null) {
      for (int i = 0; i < this.groupViews.length; i++) {
        if ((this.groupViews[i] == null) || (!this.groupViews[i].isComplete()))
          continue;
        refreshNode(i);
      }
    }

    repaint();
  }
}
