package com.dranetor.sdk.occa.report.formatteddefinition.model;

/**
 * One group of the group tree: its name and its sub groups. The number of children counts every
 * sub group of the group, also those not loaded in the sub group collection.
 */
public class GroupTreeNode {
   private String name = null;
   private int nChildren = 0;
   private GroupTreeNodes subGroups = new GroupTreeNodes();

   public String getName ()   { return this.name; }
   public void setName (String name)   { this.name = name; }

   public int getNChildren ()   { return this.nChildren; }
   public void setNChildren (int nChildren)   { this.nChildren = nChildren; }

   public GroupTreeNodes getSubGroups ()   { return this.subGroups; }
   }
