package com.dranetor.sdk.occa.report.formatteddefinition.model;

/**
 * The <code>ReportObjectBase</code> class holds what every element of a formatted page has: its
 * position and size in twips, its name and the style sheet it was formatted with.
 */
public class ReportObjectBase {
   private int x = 0;
   private int y = 0;
   private int width = 0;
   private int height = 0;
   private String name = null;
   private String styleSheet = null;

   public int getX ()   { return this.x; }
   public int getY ()   { return this.y; }
   public int getWidth ()   { return this.width; }
   public int getHeight ()   { return this.height; }
   public String getName ()   { return this.name; }
   public String getStyleSheet ()   { return this.styleSheet; }

   public void setX (int x)   { this.x = x; }
   public void setY (int y)   { this.y = y; }
   public void setWidth (int width)   { this.width = width; }
   public void setHeight (int height)   { this.height = height; }
   public void setName (String name)   { this.name = name; }
   public void setStyleSheet (String styleSheet)   { this.styleSheet = styleSheet; }
   }
