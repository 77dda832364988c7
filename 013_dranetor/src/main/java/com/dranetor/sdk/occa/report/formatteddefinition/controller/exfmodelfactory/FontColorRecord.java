/*
 * Reads a font-and-color record field by field and converts it into a FontColor model object.
 * readFrom fills the fields in the record's fixed order and stops at the first failed read,
 * returning true. Fields it did not reach keep their constructor values. toFontColor and the
 * getters copy or expose those values, so they reflect only what the last readFrom got through.
 * The two trailing fields, the rotation flag and the defaults vector, are read only while the
 * current record still has unread bytes.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.CrColor;
import com.dranetor.sdk.occa.report.formatteddefinition.model.FontColor;

class FontColorRecord
{
    /**
     * First int of the record; it is exposed through getMask but not copied by toFontColor.
     */
    private int mask;

    private String faceName;

    private String faceScript;

    private byte charSet;

    private byte pitchAndFamily;

    private int fontType;

    private int fontSize;

    private int serverPrinterMetricsHeight;

    private int weight;

    private boolean italic;

    private boolean underlined;

    private boolean strikeOut;

    private CrColor color;

    /**
     * Set from bit 1 of the optional trailing byte; getRotation turns it into 90 or 0.
     */
    private boolean rotated;

    /**
     * Optional trailing int. It stays 0 when the record ends before it, and toFontColor passes it
     * on as the overridden info.
     */
    private int defaultsVector;

    byte getCharSet()
    {
        return this.charSet;
    }

    CrColor getColor()
    {
        return this.color;
    }

    String getFaceName()
    {
        return this.faceName;
    }

    String getFaceScript()
    {
        return this.faceScript;
    }

    FontColor toFontColor() throws Exception
    {
        FontColor fontColor = new FontColor();
        if (fontColor == null)
        {
            throw new Exception("Error in EPFFontColor.getFontColor: null fontColor");
        }
        fontColor.setFaceName(this.faceName);
        fontColor.setFaceScript(this.faceScript);
        fontColor.setCharSet(this.charSet);
        fontColor.setPitchAndFamily(this.pitchAndFamily);
        fontColor.setFontType(this.fontType);
        fontColor.setFontSize(this.fontSize);
        fontColor.setServerPrinterMetricsHeight(this.serverPrinterMetricsHeight);
        fontColor.setWeight(this.weight);
        fontColor.setItalic(this.italic);
        fontColor.setUnderlined(this.underlined);
        fontColor.setStrikeOut(this.strikeOut);
        fontColor.setColor(this.color);
        fontColor.setFontRotated(this.rotated);
        fontColor.setOverriddenInfo(this.defaultsVector);
        return fontColor;
    }

    int getFontSize()
    {
        return this.fontSize;
    }

    int getFontType()
    {
        return this.fontType;
    }

    int getMask()
    {
        return this.mask;
    }

    byte getPitchAndFamily()
    {
        return this.pitchAndFamily;
    }

    /**
     * Only two values come back: 90 when the rotated flag is set, otherwise 0.
     */
    short getRotation()
    {
        return this.rotated ? (short) 90 : 0;
    }

    int getServerPrinterMetricsHeight()
    {
        return this.serverPrinterMetricsHeight;
    }

    int getWeight()
    {
        return this.weight;
    }

    boolean isItalic()
    {
        return this.italic;
    }

    boolean isStrikeOut()
    {
        return this.strikeOut;
    }

    boolean isUnderlined()
    {
        return this.underlined;
    }

    boolean readFrom(TSLVReader reader)
    {
        boolean[] abFail = new boolean[1];
        abFail[0] = false;
        // Layout order is mask, face name, face script, char set, pitch and family, font type,
        // font size, server printer metrics height, style flags, weight and color. The optional
        // rotation byte and defaults vector follow.
        this.mask = reader.readInt32(abFail);
        if (abFail[0])
        {
            return abFail[0];
        }
        this.faceName = reader.readUTF8String(abFail);
        if (abFail[0])
        {
            return abFail[0];
        }
        this.faceScript = reader.readUTF8String(abFail);
        if (abFail[0])
        {
            return abFail[0];
        }
        this.charSet = (byte) reader.readByte(abFail);
        if (abFail[0])
        {
            return abFail[0];
        }
        this.pitchAndFamily = (byte) reader.readByte(abFail);
        if (abFail[0])
        {
            return abFail[0];
        }
        this.fontType = reader.readInt32(abFail);
        if (abFail[0])
        {
            return abFail[0];
        }
        this.fontSize = reader.read16_32(abFail);
        if (abFail[0])
        {
            return abFail[0];
        }
        this.serverPrinterMetricsHeight = reader.read16_32(abFail);
        if (abFail[0])
        {
            return abFail[0];
        }
        // The style flag word is decoded bit by bit below; bit 1 is not used here.
        int flags = reader.readInt32(abFail);
        if (abFail[0])
        {
            return abFail[0];
        }
        // Bit 2 is italic, bit 4 underlined and bit 8 strike-out. For example, flags 0x0A gives
        // italic and strike-out but no underline.
        if ((flags & 2) != 0)
        {
            this.italic = true;
        }
        else
        {
            this.italic = false;
        }
        if ((flags & 4) != 0)
        {
            this.underlined = true;
        }
        else
        {
            this.underlined = false;
        }
        if ((flags & 8) != 0)
        {
            this.strikeOut = true;
        }
        else
        {
            this.strikeOut = false;
        }
        this.weight = reader.readInt32(abFail);
        if (abFail[0])
        {
            return abFail[0];
        }
        this.color = new CrColor(reader.readColor(abFail));
        if (abFail[0])
        {
            return abFail[0];
        }
        // The remaining fields are optional and read only while the record has bytes left.
        if (reader.unreadBytesForCurRec() > 0)
        {
            // flags is reused for the single rotation byte, and only its bit 1 counts.
            flags = reader.readByte(abFail);
            if (abFail[0])
            {
                return abFail[0];
            }
            this.rotated = (flags & 1) != 0;
        }
        if (reader.unreadBytesForCurRec() > 0)
        {
            this.defaultsVector = reader.readInt32(abFail);
            if (abFail[0])
            {
                return abFail[0];
            }
        }
        return abFail[0];
    }

    /**
     * Prints every field to standard output, including the optional trailing ones even when the
     * record did not carry them.
     */
    void dumpFields()
    {
        System.out.println("EPFFontColor.mask: " + this.mask);
        System.out.println("EPFFontColor.faceName: " + this.faceName);
        System.out.println("EPFFontColor.faceScript: " + this.faceScript);
        System.out.println("EPFFontColor.charSet: " + this.charSet);
        System.out.println("EPFFontColor.pitchAndFamily: " + this.pitchAndFamily);
        System.out.println("EPFFontColor.fontType: " + this.fontType);
        System.out.println("EPFFontColor.fontSize: " + this.fontSize);
        System.out
                .println("EPFFontColor.serverPrinterMetricsHeight: "
                        + this.serverPrinterMetricsHeight);
        System.out.println("EPFFontColor.italic: " + this.italic);
        System.out.println("EPFFontColor.underLined: " + this.underlined);
        System.out.println("EPFFontColor.strikeOut: " + this.strikeOut);
        System.out.println("EPFFontColor.weight: " + this.weight);
        System.out.println("EPFFontColor.color: " + this.color);
        System.out.println("EPFFontColor. rotatedFlag: " + this.rotated);
        System.out.println("EPFFontColor.defaultsVector: " + this.defaultsVector);
    }

    /**
     * mask, faceName, faceScript and defaultsVector are not set here and keep Java's defaults of 0
     * and null.
     */
    FontColorRecord()
    {
        this.charSet = 0;
        this.pitchAndFamily = 0;
        this.fontType = 0;
        this.fontSize = 0;
        this.serverPrinterMetricsHeight = 0;
        this.weight = 0;
        this.italic = false;
        this.underlined = false;
        this.strikeOut = false;
        this.color = null;
        this.rotated = false;
    }
}
