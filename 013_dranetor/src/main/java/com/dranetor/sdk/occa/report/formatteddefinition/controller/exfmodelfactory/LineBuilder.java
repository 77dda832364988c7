/*
 * Reads a line record and builds a Line model from it. readFields reads two corner points and then
 * three indexes. It resolves those indexes at once through the factory into a report object, an
 * object format and an adornment. createLine then derives the size from the corners and applies
 * the colour, style, width, name and style sheet of whichever references are non-null. Each of the
 * three references may be null, and createLine skips whatever part a null reference would supply.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Line;

class LineBuilder {
   protected int topLeftX = 0;
   protected int topLeftY = 0;
   protected int bottomRightX = 0;
   protected int bottomRightY = 0;
   /**
    * Resolved from the report content by index; it supplies the name and, through
    * LineObjectRecord, the horizontal test.
    */
   protected ReportObjectBase2 reportObject = null;
   protected EPFObjectFormat objectFormat = null;
   /**
    * When null, the line gets no colour, style or width from the record.
    */
   protected EPFAdornment adornment = null;

   /**
    * Width and height are corner differences. For example, top-left (100, 200) and bottom-right
    * (1540, 200) give width 1440 and height 0. Corners given in reverse order produce negative
    * sizes.
    */
   Line createLine() throws Exception {
      Line line = new Line();
      if (line == null) {
         throw new Exception("Error in EPFLine.getLine: null line");
      } else {
         line.setX(this.topLeftX);
         line.setY(this.topLeftY);
         line.setWidth(this.bottomRightX - this.topLeftX);
         line.setHeight(this.bottomRightY - this.topLeftY);
         if (this.adornment != null) {
            line.setColor(this.adornment.getColor());
            // When an adornment is present, a non-null report object must be a LineObjectRecord.
            // Horizontal lines get the dash style and all others the solid style.
            if (this.reportObject != null && ((LineObjectRecord)this.reportObject).isHorizontal()) {
               line.setLineStyle(this.adornment.getDashStyle());
            } else {
               line.setLineStyle(this.adornment.getSolidStyle());
            }

            line.setLineWidth(this.adornment.getWidth());
         }

         if (this.reportObject != null) {
            line.setName(this.reportObject.getObjectName());
         }

         if (this.objectFormat != null) {
            line.setStyleSheet(this.objectFormat.getStyleSheet());
         }

         return line;
      }
   }

   /**
    * Returns true on failure and stops at the first failed read. The factory's report content,
    * object formats and adornments are looked up during reading, so they must be available when
    * this record is read.
    */
   boolean readFields(EPFPageFactory factory, TSLVReader reader) {
      boolean[] failed = new boolean[]{false};
      this.topLeftX = reader.read16_32(failed);
      if (failed[0]) {
         return failed[0];
      } else {
         this.topLeftY = reader.read16_32(failed);
         if (failed[0]) {
            return failed[0];
         } else {
            this.bottomRightX = reader.read16_32(failed);
            if (failed[0]) {
               return failed[0];
            } else {
               this.bottomRightY = reader.read16_32(failed);
               if (failed[0]) {
                  return failed[0];
               } else {
                  // One local index is reused for three lookups. Each lookup happens before the
                  // next read overwrites it.
                  short index = reader.read8_16(failed);
                  if (failed[0]) {
                     return failed[0];
                  } else {
                     this.reportObject = factory.getReportContent().getObject(index);
                     index = reader.read8_16(failed);
                     if (failed[0]) {
                        return failed[0];
                     } else {
                        this.objectFormat = factory.getObjectFormat(index);
                        index = reader.read8_16(failed);
                        if (failed[0]) {
                           return failed[0];
                        } else {
                           this.adornment = factory.getAdornment(index);
                           return failed[0];
                        }
                     }
                  }
               }
            }
         }
      }
   }

   void printFields() {
      System.out.println("EPFLine.topLeftX: " + this.topLeftX);
      System.out.println("EPFLine.topLeftY: " + this.topLeftY);
      System.out.println("EPFLine.bottomRightX: " + this.bottomRightX);
      System.out.println("EPFLine.bottomRightY: " + this.bottomRightY);
      System.out.println("EPFLine.reportObject: " + this.reportObject);
      System.out.println("EPFLine.objectFormat: " + this.objectFormat);
      System.out.println("EPFLine.adornment: " + this.adornment);
   }
}
