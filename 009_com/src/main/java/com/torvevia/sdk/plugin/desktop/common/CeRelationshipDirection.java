package com.torvevia.sdk.plugin.desktop.common;

/**
 * Represents the way relationships are navigated.
 *
 */
public interface CeRelationshipDirection
{
   /**
    * Invalid relationship kind.
    */
   static final int INVALID = 0;
   
   /**
    * Parent-Children relationships.
    */
   static final int PARENT_CHILDREN = 1;
   
   /**
    * Child-Parents relationship.
    */
   static final int CHILD_PARENTS = 2;
   
   /**
    * Both parent-children and child-parents relationships.
    */
   static final int BOTH = 3;
}
