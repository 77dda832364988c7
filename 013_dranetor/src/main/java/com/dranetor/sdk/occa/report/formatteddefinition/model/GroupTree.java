package com.dranetor.sdk.occa.report.formatteddefinition.model;

/**
 * The <code>GroupTree</code> class is the tree of a report's groups as the viewer shows it beside
 * the page: a root node whose sub groups are the top-level groups. The view context and debug
 * information are the opaque strings the page server sends with the tree.
 */
public class GroupTree {
   private GroupTreeNode treeRoot = new GroupTreeNode();
   private String viewContext = null;
   private String debugInformation = null;

   public GroupTreeNode getTreeRoot ()   { return this.treeRoot; }
   public void setTreeRoot (GroupTreeNode treeRoot)   { this.treeRoot = treeRoot; }

   public String getViewContext ()   { return this.viewContext; }
   public void setViewContext (String viewContext)   { this.viewContext = viewContext; }

   public String getDebugInformation ()   { return this.debugInformation; }
   public void setDebugInformation (String debugInformation)   { this.debugInformation = debugInformation; }

   /**
    * Follows the group path from the root, one sub group index a level, and returns a tree rooted
    * at the node reached. An empty path gives this tree itself.
    * 
    * @return The subtree, or null when the path leaves the loaded tree.
    */
   public GroupTree findSubtree (int[] groupPath) {
      GroupTreeNode node = this.treeRoot;
      for (int i = 0; groupPath != null && i < groupPath.length; i++) {
         GroupTreeNodes subGroups = node.getSubGroups();
         if (subGroups == null || groupPath[i] < 0 || groupPath[i] >= subGroups.getCount())
            return null;
         node = subGroups.getGroupTreeNode(groupPath[i]);
         }
      if (node == this.treeRoot)
         return this;
      GroupTree subtree = new GroupTree();
      subtree.setTreeRoot(node);
      subtree.setViewContext(this.viewContext);
      subtree.setDebugInformation(this.debugInformation);
      return subtree;
      }
   }
