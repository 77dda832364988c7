/*
 * Base for report object instances that show an image. readFields reads the common fields, an
 * image index and links, and keeps the factory's report content. applyInstanceProperties later
 * uses that report content and index to find or build the image record and copy it onto an Image
 * model. readFields, or setReport and setImageIndex, must therefore run before
 * applyInstanceProperties.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Image;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;

class ImageObjectInstanceBase extends ObjectOffsets {
   protected ReportContent report;
   /**
    * -1 until an index is read or set.
    */
   protected short imageIndex = -1;

   short getImageIndex() {
      return this.imageIndex;
   }

   /**
    * The object passed in must be an Image, because of the cast. An existing image record is used
    * only if it is an enabled EMFImageRecord. Otherwise the report is asked to create one for the
    * same index, and an exception follows if that also yields null.
    */
   void applyInstanceProperties(ReportObject object) throws Exception {
      super.applyProperties(object);
      Image image = (Image)object;
      ImageRecord imageRecord = this.report.findImage(this.imageIndex);
      if (imageRecord == null || !((EMFImageRecord)imageRecord).isEnabled()) {
         imageRecord = this.report.createImage(this.imageIndex);
      }

      if (imageRecord == null) {
         throw new Exception("Error in EPFImapgeObjectInstancesBase.getInstanceProperties: null epfImage");
      } else {
         imageRecord.applyTo(image);
      }
   }

   ReportContent getReport() {
      return this.report;
   }

   /**
    * Returns true on failure and stops at the first failing step. Order: common fields, image index,
    * tool tip, hyperlink, then the optional report part bookmark.
    */
   boolean readFields(EPFPageFactory factory, TSLVReader reader) {
      boolean[] failed = new boolean[]{false};
      failed[0] = super.readCommonFields(factory, reader);
      if (failed[0]) {
         return failed[0];
      } else {
         this.imageIndex = reader.read8_16(failed);
         if (failed[0]) {
            return failed[0];
         } else {
            failed[0] = super.readToolTip(reader);
            if (failed[0]) {
               return failed[0];
            } else {
               failed[0] = super.readHyperLink(reader);
               if (failed[0]) {
                  return failed[0];
               } else {
                  // The bookmark is read only when flagged and the current record still has bytes,
                  // so shorter records still parse.
                  if (this.bookmark || this.drillDown) {
                     if (reader.unreadBytesForCurRec() > 0) {
                        failed[0] = super.readBookmark(factory, reader);
                     }
                  }

                  // The report content is taken from the factory even when the bookmark read
                  // failed, and applyInstanceProperties relies on it.
                  this.report = factory.getReportContent();
                  return failed[0];
               }
            }
         }
      }
   }

   void printFields() {
      super.dump();
      System.out.println("EPFImageObjectInstanceBase.imageIndex: " + this.imageIndex);
      System.out.println("EPFImageObjectInstanceBase.report: " + this.report);
      this.report.printFields();
   }

   void setImageIndex(short imageIndex) {
      this.imageIndex = imageIndex;
   }

   void setReport(ReportContent report) {
      this.report = report;
   }
}
