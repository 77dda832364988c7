/*
 * Base for image records. readFrom reads the image type, then hands the rest of the record to the
 * subclass's readImageData and returns that result. The format is not read from the stream: it
 * starts as unknown and changes only through setFormat.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.definition.ImageFormat;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Image;

abstract class ImageRecord
{
    protected short imageType;

    protected ImageFormat format;

    ImageFormat getFormat()
    {
        return this.format;
    }

    short getImageType()
    {
        return this.imageType;
    }

    abstract void applyTo(Image image);

    boolean readFrom(TSLVReader reader)
    {
        boolean[] abFail = new boolean[1];
        abFail[0] = false;
        this.imageType = reader.read8_16(abFail);
        if (abFail[0])
        {
            return abFail[0];
        }
        // Reached only when the image type read succeeded.
        return this.readImageData(reader);
    }

    abstract boolean readImageData(TSLVReader reader);

    void setFormat(ImageFormat imageFormat)
    {
        this.format = imageFormat;
    }

    ImageRecord()
    {
        this.imageType = 0;
        this.format = ImageFormat.unknown;
    }
}
