package com.dranetor.sdk.occa.report.formatteddefinition.model;

import java.util.Vector;

/**
 * The child nodes of a group tree node.
 */
public class GroupTreeNodes extends Vector {
   public int getCount ()   { return size(); }

   /**
    * @throws ArrayIndexOutOfBoundsException for an index outside the collection.
    */
   public GroupTreeNode getGroupTreeNode (int index)   { return (GroupTreeNode)elementAt(index); }
   }
