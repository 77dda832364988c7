package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;

/**
 * The <code>Blob</code> class is a picture taken from a database (BLOB) field.
 */
public class Blob extends Image {
   public Blob () {
      this.setObjectType (ReportObjectInstanceKind.blobField);
      }
   }
