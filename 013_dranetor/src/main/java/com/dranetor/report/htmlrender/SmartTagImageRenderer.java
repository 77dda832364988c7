/*
 * Writes the picture as a shape element wrapping an image-data element, in place of a plain image
 * tag.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.Image;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

/**
 * Writes a picture for smart tag output: a shape holding the image data, sized as the object.
 */
class SmartTagImageRenderer extends ImageRenderer
{
    void renderImage(Image image, ReportContentRenderer renderer, CrystalHtmlTextWriter writer, String imageSrc)
        throws IOException, ReportSDKExceptionBase
    {
        // The size styles are set before the shape tag opens, so they land on the shape; twips are
        // turned into pixels and given the pixel unit.
        writer.setStyleByIndex(CrystalHtmlTextWriter.CRYSTAL_STYLE_WIDTH, CrystalHtmlTextWriter.twipsToPixels(image.getWidth()) + CrystalHtmlTextWriter.PIXEL);
        writer.setStyleByIndex(CrystalHtmlTextWriter.CRYSTAL_STYLE_HEIGHT, CrystalHtmlTextWriter.twipsToPixels(image.getHeight()) + CrystalHtmlTextWriter.PIXEL);
        writer.openTagByIndex(CrystalHtmlTextWriter.CRYSTAL_TAG_SMARTTAG_SHAPE);
        // A null name gives an empty title rather than the text "null".
        writer.setAttributeByIndex(CrystalHtmlTextWriter.CRYSTAL_ATTR_SMARTTAG_TITLE, image.getName() == null ? "" : image.getName());
        // Set just before the image-data tag opens, so the source goes on the inner element.
        writer.setHtmlAttribute(HtmlAttribute.SRC, imageSrc);
        writer.openTagByIndex(CrystalHtmlTextWriter.CRYSTAL_TAG_SMARTTAG_IMAGEDATA);
        // Closes the image data first, then the shape.
        writer.endElement();
        writer.endElement();
    }
}
