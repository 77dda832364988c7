/*
 * Checks and decodes a header record. readHeader accepts only type 1 and derives the payload size.
 * parse then verifies the signature and version, derives a per-axis device scale, converts the
 * frame rectangle with it, and passes frame, scale and dpi to the metafile when one is given. The
 * description is read last, so an error there fails parse after the metafile was already updated.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;

// Referenced classes of package com.dranetor.MetafileRenderer:
//            EmfRecord

class HeaderRecord2 extends EmfRecord
{

    HeaderRecord2()
    {
    }

    boolean readHeader(DataInput in)
        throws IOException
    {
        // An EOF before the type gives false instead of an exception, but an EOF while reading the
        // size still throws.
        try
        {
            recordType = MetafileRecord.readInt32(in);
        }
        catch(EOFException ex)
        {
            return false;
        }
        if(recordType != 1)
            return false;
        // The header is the two words just read, so a stated size of 108 leaves a dataSize of 100,
        // and a size of 8 or less is rejected.
        headerSize = 8;
        dataSize = MetafileRecord.readInt32(in) - headerSize;
        return dataSize > 0;
    }

    boolean parse(Metafile metafile)
    {
        try
        {
            Rectangle rectangle = null;
            String description = null;
            bounds = readBoundsRect();
            rectangle = readBoundsRect();
            byte signature[] = new byte[4];
            readFully(signature);
            if(signature[0] != 32 || signature[1] != 69 || signature[2] != 77 || signature[3] != 70)
                return false;
            int version = readInt32Value();
            if(version != 65536)
                return false;
            readInt32Value();
            readInt32Value();
            int dpi = readUint16Value();
            readUint16Value();
            int descriptionLength = readInt32Value();
            // The stored offset counts from the record start, and remainingBytes rebases it onto a
            // position within data.
            int descriptionOffset = remainingBytes();
            readInt32Value();
            Dimension devicePixels = null;
            Dimension deviceMillimeters = null;
            devicePixels = readSize();
            deviceMillimeters = readSize();
            // Each axis is pixels times 25.4 over the second size, rounded up: 1024 over 320 gives
            // ceil(81.28) = 82.
            deviceSize = new Dimension((int)Math.ceil(devicePixels.width * 25.4D / (double)deviceMillimeters.width), (int)Math.ceil(devicePixels.height * 25.4D / (double)deviceMillimeters.height));
            // Each frame value is divided by 2540 and multiplied by the axis scale, then rounded
            // up: x 25400 at scale 96 gives 960.
            frameBounds = new Rectangle((int)Math.ceil((double)rectangle.x / 2540D * (double)deviceSize.width), (int)Math.ceil((double)rectangle.y / 2540D * (double)deviceSize.height), (int)Math.ceil((double)rectangle.width / 2540D * (double)deviceSize.width), (int)Math.ceil((double)rectangle.height / 2540D * (double)deviceSize.height));
            if(metafile != null)
            {
                metafile.setFrame(frameBounds);
                metafile.setResolution(deviceSize);
                metafile.setDpi(dpi);
            }
            // Failing to read these trailing fields does not fail the header.
            try
            {
                readInt32Value();
                remainingBytes();
                readInt32Value();
            }
            catch(IOException ex) { }
            // The length covers both strings. A 3-char first string moves the position 8 bytes
            // past the offset, and the next read takes the remaining 6 of a length of 10. A length
            // larger than the payload fails parse.
            if(descriptionLength > 0)
            {
                seek(descriptionOffset);
                description = readString(descriptionLength);
                seek(descriptionOffset + (description.length() + 1) * 2);
                description = readString(descriptionLength - description.length() - 1);
            }
            return true;
        }
        catch(IOException ex)
        {
            return false;
        }
    }

    public boolean render(MetafileDeviceContext context, int repeat)
    {
        return true;
    }

    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(frameBounds).append(", ");
        sb.append(deviceSize);
        return sb.toString();
    }

    private Rectangle frameBounds;
    private Rectangle bounds;
    private Dimension deviceSize;
}
