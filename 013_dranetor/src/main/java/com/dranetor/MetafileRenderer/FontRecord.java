/*
 * Decodes a font description from the record data into fields and, when rendered, asks the context
 * to create a font from a subset of them. The fields are read strictly in stream order, so adding,
 * removing or reordering a read shifts every later field. render returns true whatever createFont
 * does. describe prints the same subset that is passed to createFont, in the same order.
 */
package com.dranetor.MetafileRenderer;

import java.io.IOException;

class FontRecord extends EmfRecord
{

    private int style;
    private int height;
    private int width;
    private int escapement;
    private int orientation;
    private int weight;
    private boolean italic;
    private boolean underline;
    private boolean strikeOut;
    private int charSet;
    private int outPrecision;
    private int clipPrecision;
    private int quality;
    private int pitch;
    private int family;
    private String faceName;
    private String fullName;
    private String styleName;
    private int ascent;
    private int descent;
    private int internalLeading;
    private int externalLeading;
    private int averageWidth;
    private int maxWidth;
    private int unused1;
    private int unused2;
    private int unused3;
    private int unused4;
    private int unused5;
    private int unused6;
    private int unused7;
    private int unused8;

    FontRecord()
    {
    }

    boolean parse(Metafile mf)
    {
        try
        {
            // Six 32-bit values come first, 24 bytes in all, followed by eight single bytes.
            style = readInt32Value();
            height = readInt32Value();
            width = readInt32Value();
            escapement = readInt32Value();
            orientation = readInt32Value();
            weight = readInt32Value();
            italic = readUint8Value() != 0;
            underline = readUint8Value() != 0;
            strikeOut = readUint8Value() != 0;
            charSet = readUint8Value();
            outPrecision = readUint8Value();
            clipPrecision = readUint8Value();
            quality = readUint8Value();
            // One byte holds two 4-bit values: the low nibble is the pitch, and the high nibble,
            // shifted down, is the family; 0x31 gives pitch 1 and family 3.
            int pitch_and_family = readUint8Value();
            pitch = pitch_and_family & 0xf;
            family = (pitch_and_family & 0xf0) >> 4;
            // The three names are read with fixed lengths of 32, 64 and 32, whatever the length of
            // their text.
            faceName = readString(32);
            fullName = readString(64);
            styleName = readString(32);
            // This 32-bit value, and the one after descent, are read only to keep the later fields
            // in step.
            readInt32Value();
            ascent = readInt32Value();
            descent = readInt32Value();
            readInt32Value();
            internalLeading = readInt32Value();
            externalLeading = readInt32Value();
            // The remaining ten values are read as single bytes.
            averageWidth = readUint8Value();
            maxWidth = readUint8Value();
            unused1 = readUint8Value();
            unused2 = readUint8Value();
            unused3 = readUint8Value();
            unused4 = readUint8Value();
            unused5 = readUint8Value();
            unused6 = readUint8Value();
            unused7 = readUint8Value();
            unused8 = readUint8Value();
            return true;
        }
        catch(IOException e)
        {
            return false;
        }
    }

    public boolean render(MetafileDeviceContext context, int mapping_mode)
    {
        context.createFont(style, faceName, width, height, weight, italic, underline, strikeOut, escapement, orientation, pitch, family, charSet);
        return true;
    }

    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(style).append(", ");
        sb.append("\"").append(faceName).append("\", ");
        sb.append(width).append(", ");
        sb.append(height).append(", ");
        sb.append(weight).append(", ");
        sb.append(italic).append(", ");
        sb.append(underline).append(", ");
        sb.append(strikeOut).append(", ");
        sb.append(escapement).append(", ");
        sb.append(orientation).append(", ");
        sb.append(pitch).append(", ");
        sb.append(family).append(", ");
        sb.append(charSet);
        return sb.toString();
    }
}
