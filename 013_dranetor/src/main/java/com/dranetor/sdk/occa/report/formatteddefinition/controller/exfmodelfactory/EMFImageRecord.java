/*
 * Holds an image whose data is a metafile. readImageData loads it from the stream, and applyTo
 * wraps it in an EMFDrawingImage on the target Image.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.MetafileRenderer.Metafile;
import com.dranetor.Utilities.Environment;
import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.model.EMFDrawingImage;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Image;

class EMFImageRecord extends AbstractImageRecord
{
    protected Metafile metafile;

    /**
     * Uses whatever readImageData stored; if no metafile was decoded, the field is still null.
     */
    void applyTo(Image image)
    {
        image.setDrawingImage(new EMFDrawingImage(this.metafile));
    }

    boolean readImageData(TSLVReader reader)
    {
        boolean[] abFail = new boolean[1];
        abFail[0] = false;
        // The metafile is only decoded when Java2D is available.
        if (Environment.hasJava2D())
        {
            try
            {
                this.metafile = reader.readMetafile(abFail);
            }
            catch (Exception exception)
            {
                return false;
            }
        }
        return abFail[0];
    }
}
