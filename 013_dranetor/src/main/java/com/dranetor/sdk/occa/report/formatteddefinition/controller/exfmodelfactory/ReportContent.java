package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import java.util.Vector;

/**
 * The definitions a page stream shares between its object instances: the object definition
 * records (text, field, box, line ... objects) and the images, each addressed by its index in
 * the order the stream gave them. Images come as metafiles and as bitmaps, in two lists of their
 * own; the bitmap list holds the form each image takes when metafiles are not rendered.
 */
class ReportContent
{
    private Vector objects = new Vector();

    private Vector metafileImages = new Vector();

    private Vector bitmapImages = new Vector();

    void addObject(ReportObjectBase2 object)
    {
        this.objects.addElement(object);
    }

    /**
     * @return The object definition, or null for an index the stream did not give.
     */
    ReportObjectBase2 getObject(short index)
    {
        if (index < 0 || index >= this.objects.size())
        {
            return null;
        }
        return (ReportObjectBase2) this.objects.elementAt(index);
    }

    void addImage(ImageRecord image)
    {
        if (image instanceof EMFImageRecord)
        {
            this.metafileImages.addElement(image);
        }
        else
        {
            this.bitmapImages.addElement(image);
        }
    }

    /**
     * @return The metafile form of the image, or null when the stream gave none.
     */
    ImageRecord findImage(short index)
    {
        if (index < 0 || index >= this.metafileImages.size())
        {
            return null;
        }
        return (ImageRecord) this.metafileImages.elementAt(index);
    }

    /**
     * @return The bitmap form of the image, or null when the stream gave none.
     */
    ImageRecord createImage(short index)
    {
        if (index < 0 || index >= this.bitmapImages.size())
        {
            return null;
        }
        return (ImageRecord) this.bitmapImages.elementAt(index);
    }

    void printFields()
    {
        System.out.println("EPFReportContent.objects: " + this.objects.size());
        System.out.println("EPFReportContent.metafileImages: " + this.metafileImages.size());
        System.out.println("EPFReportContent.bitmapImages: " + this.bitmapImages.size());
    }
}
