package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.definition.ImageFormat;

/**
 * The <code>DrawingImage</code> class is the picture of an image object, in the format it is
 * delivered in. The subclasses hold the data of each format.
 */
public abstract class DrawingImage {
   private ImageFormat format;

   protected DrawingImage (ImageFormat format) {
      this.format = format;
      }

   public ImageFormat getFormat ()   { return this.format; }

   /**
    * Records the format the image is to be delivered in.
    */
   public void applyFormat (ImageFormat format)   { this.format = format; }
   }
