/*
 * Reads a fixed font description in this order: signed 16-bit height and width; unsigned 16-bit
 * escapement, orientation and weight; single-byte flags and settings; one byte holding pitch and
 * family; then the face name. render asks the device context to create a font from these values,
 * and describe lists them in the same order as that call.
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

class CreateFontIndirectRecord extends RecordBase
{
    private int height, width, escapement, orientation, weight;
    private boolean italic, underline, strikeOut;
    private int charSet, outPrecision, clipPrecision, quality, pitch, family;
    private String faceName;

    boolean parse(Metafile mf)
    {
        try
        {
            height = readInt16Value();
            width = readInt16Value();
            escapement = readUint16Value();
            orientation = readUint16Value();
            weight = readUint16Value();
            // Any nonzero byte counts as true, not only 1.
            italic = readUint8Value() != 0;
            underline = readUint8Value() != 0;
            strikeOut = readUint8Value() != 0;
            charSet = readUint8Value();
            outPrecision = readUint8Value();
            clipPrecision = readUint8Value();
            quality = readUint8Value();
            // The low four bits are the pitch and the high four bits the family, e.g. 0x31 gives
            // pitch 1 and family 3.
            int bits = readUint8Value();
            pitch = bits & 0xF;
            family = (bits & 0xF0) >> 4;
            faceName = readCString(32);
            return true;
        }
        catch (IOException exc)
        {
            return false;
        }
    }

    public boolean render(MetafileDeviceContext dc, int chunk)
    {
        dc.createFont(-1, faceName, width, height, weight, italic, underline, strikeOut, escapement, orientation,
            pitch, family, charSet);
        return true;
    }

    public String describe()
    {
        StringBuffer result = new StringBuffer();
        result.append("\"").append(faceName).append("\", ");
        result.append(width).append(", ");
        result.append(height).append(", ");
        result.append(weight).append(", ");
        result.append(italic).append(", ");
        result.append(underline).append(", ");
        result.append(strikeOut).append(", ");
        result.append(escapement).append(", ");
        result.append(orientation).append(", ");
        result.append(pitch).append(", ");
        result.append(family).append(", ");
        result.append(charSet).append(")");
        return result.toString();
    }
}
