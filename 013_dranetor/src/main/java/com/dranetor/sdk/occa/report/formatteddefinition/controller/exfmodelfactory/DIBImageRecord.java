/*
 * Image record whose data is a device independent bitmap: readImageData reads it from the TSLV
 * stream, and applyTo gives it to the image model as its drawing image.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.DIBitmap.DeviceIndependentBitmap;
import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.definition.ImageFormat;
import com.dranetor.sdk.occa.report.formatteddefinition.model.DIBDrawingImage;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Image;

/**
 * Image record holding a device independent bitmap; the form an image takes when metafiles are
 * not rendered.
 */
class DIBImageRecord extends ImageRecord
{
    protected DeviceIndependentBitmap bitmap;

    DIBImageRecord()
    {
        this.format = ImageFormat.dib;
    }

    void applyTo(Image image)
    {
        image.setDrawingImage(new DIBDrawingImage(this.bitmap));
    }

    boolean readImageData(TSLVReader reader)
    {
        // The one-element array lets readDIB report failure while it returns the bitmap; true in
        // it means the read failed, and that flag is what this method returns.
        boolean[] abFail = new boolean[1];
        abFail[0] = false;
        this.bitmap = reader.readDIB(abFail);
        return abFail[0];
    }
}
