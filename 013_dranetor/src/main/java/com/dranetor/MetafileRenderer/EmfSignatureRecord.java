/*
 * checkEmfSignature assigns a new Metafile, built from this record and 5, to the metafile field
 * only when the data holds at least 12 bytes and bytes 4 to 7 spell GDIC; render always returns
 * false.
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

class EmfSignatureRecord extends EmfRecord
{
    boolean parse(Metafile mf)
    {
        return true;
    }

    boolean checkEmfSignature() throws IOException
    {
        byte[] data = getData();
        if (dataSize < 12 || data[4] != 'G' || data[5] != 'D' || data[6] != 'I' || data[7] != 'C') return true;
        metafile = new Metafile(this, 5);
        return true;
    }

    public boolean render(MetafileDeviceContext dc, int chunk)
    {
        return false;
    }
}
