package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.definition.ImageFormat;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;

/**
 * The <code>Image</code> class represents an image object in a
 * <code>FormattedDefinition</code>.
 */
public class Image extends ReportObject {
   /**
    * Constructor.
    */
   public Image () {
      // Image objects report the ole kind, not a separate image kind.
      this.setObjectType (ReportObjectInstanceKind.ole);
      }

   /**
    * drawing image.
    */
   private DrawingImage drawingImage = null;

   /**
    * @return The drawing image element.
    */
   public DrawingImage getDrawingImage ()   { return this.drawingImage; }

   /**
    * @return The drawing image format, or null if there is no drawing image.
    */
   public ImageFormat getFormat ()   {
      // With no drawing image there is no format, so callers get null rather than an exception.
      if (this.drawingImage != null)   return this.drawingImage.getFormat ();
      return null;
      }

   /**
    * @param drawingImage The drawing image element to assign.
    */
   public void setDrawingImage (DrawingImage drawingImage)   { this.drawingImage = drawingImage; }

   /**
    * @param desiredFormat The drawing image format to assign; ignored if there is no drawing image.
    */
   public void setFormat (ImageFormat desiredFormat)   {
      // Set the drawing image first. With none, the requested format is dropped and is not kept
      // for later.
      if (this.drawingImage != null)   this.drawingImage.applyFormat (desiredFormat);
      }

   /**
    * @return The string representation of the image, as given by <code>ReportObject</code>.
    */
   public String toString () {
      return super.toString();
      }
   }
