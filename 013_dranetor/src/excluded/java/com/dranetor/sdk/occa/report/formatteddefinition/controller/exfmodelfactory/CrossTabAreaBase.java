/*
 * Holds the position, size and background colour of one cross-tab area as read from a record, and
 * copies them onto a grid area model. readFields fills the five fields in a fixed order, and
 * applyTo later writes them out relative to the grid's origin. createGridArea returns null here,
 * so no grid area is built at this level.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.CrColor;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridArea;

class CrossTabAreaBase {
   /**
    * Offsets are measured within the section, not within the grid; applyTo converts them.
    */
   protected int xOffsetInSection;
   protected int yOffsetInSection;
   protected int width;
   protected int height;
   protected CrColor backColor;

   CrossTabAreaBase() {
      this.xOffsetInSection = 0;
      this.yOffsetInSection = 0;
      this.width = 0;
      this.height = 0;
      this.backColor = null;
   }

   /**
    * Returns null at this level, so a caller gets no area from a plain CrossTabAreaBase.
    */
   GridArea createGridArea(GridContext context) {
      return null;
   }

   /**
    * The section offsets are turned into grid-relative coordinates by subtracting the context
    * origin. For example, xOffsetInSection 1440 with an x origin of 1000 gives x 440. Width,
    * height and colour are copied unchanged.
    */
   void applyTo(GridArea area, GridContext context) {
      area.setX(this.xOffsetInSection - context.getXOrigin());
      area.setY(this.yOffsetInSection - context.getYOrigin());
      area.setWidth(this.width);
      area.setHeight(this.height);
      area.setBackColor(this.backColor);
   }

   /**
    * Returns true on failure. The order is x, y, width, height, then colour. It stops at the first
    * failed read, so fields after that point keep their earlier values.
    */
   boolean readFields(TSLVReader reader) {
      boolean[] failed = new boolean[]{false};
      this.xOffsetInSection = reader.read16_32(failed);
      if (failed[0]) {
         return failed[0];
      } else {
         this.yOffsetInSection = reader.read16_32(failed);
         if (failed[0]) {
            return failed[0];
         } else {
            this.width = reader.read16_32(failed);
            if (failed[0]) {
               return failed[0];
            } else {
               this.height = reader.read16_32(failed);
               if (failed[0]) {
                  return failed[0];
               } else {
                  this.backColor = new CrColor(reader.readColor(failed));
                  return failed[0];
               }
            }
         }
      }
   }

   void printFields() {
      System.out.println("EPFCrossTabAreaBase.xOffsetInSection: " + this.xOffsetInSection);
      System.out.println("EPFCrossTabAreaBase.yOffsetInSection: " + this.yOffsetInSection);
      System.out.println("EPFCrossTabAreaBase.width: " + this.width);
      System.out.println("EPFCrossTabAreaBase.height: " + this.height);
      System.out.println("EPFCrossTabAreaBase.backColor: " + this.backColor);
   }
}
