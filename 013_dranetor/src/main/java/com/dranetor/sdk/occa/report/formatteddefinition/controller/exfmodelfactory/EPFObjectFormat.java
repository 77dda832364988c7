package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.definition.Alignment;

/**
 * Object format record of a page stream, shared by index between object instances: style sheet,
 * horizontal alignment, growth, visibility, split adornment, rotation and the defaults vector
 * telling which properties were overridden.
 */
class EPFObjectFormat
{
    private String styleSheet;

    private Alignment horizontalAlignment;

    private boolean canGrow;

    private boolean visible;

    private boolean splitAdornmentEnabled;

    private short rotation;

    private int overriddenInfo;

    EPFObjectFormat()
    {
        this.styleSheet = null;
        this.horizontalAlignment = Alignment.left;
        this.canGrow = false;
        this.visible = true;
        this.splitAdornmentEnabled = false;
        this.rotation = 0;
        this.overriddenInfo = 0;
    }

    String getStyleSheet()
    {
        return this.styleSheet;
    }

    Alignment getHorizontalAlignment()
    {
        return this.horizontalAlignment;
    }

    boolean canGrow()
    {
        return this.canGrow;
    }

    boolean isVisible()
    {
        return this.visible;
    }

    boolean isSplitAdornmentEnabled()
    {
        return this.splitAdornmentEnabled;
    }

    short getRotation()
    {
        return this.rotation;
    }

    int getOverriddenInfo()
    {
        return this.overriddenInfo;
    }

    /**
     * Returns true on failure. Order: style sheet index (16 bits, negative for none), alignment,
     * a flags byte (bit 0 can grow, bit 1 visible, bit 2 split adornment), rotation in degrees,
     * then the optional defaults vector.
     */
    boolean readFrom(EPFPageFactory factory, TSLVReader reader)
    {
        boolean[] abFail = new boolean[1];
        abFail[0] = false;
        short styleSheetIndex = reader.readInt16(abFail);
        if (abFail[0])
        {
            return abFail[0];
        }
        if (styleSheetIndex > -1)
        {
            NamedString styleSheetName = factory.getNamedString(styleSheetIndex);
            if (styleSheetName != null)
            {
                this.styleSheet = styleSheetName.getName();
            }
        }
        this.horizontalAlignment = Alignment.from_int(reader.read8_16(abFail));
        if (abFail[0])
        {
            return abFail[0];
        }
        byte flags = (byte) reader.readByte(abFail);
        if (abFail[0])
        {
            return abFail[0];
        }
        this.canGrow = (flags & 1) != 0;
        this.visible = (flags & 2) != 0;
        this.splitAdornmentEnabled = (flags & 4) != 0;
        this.rotation = reader.read8_16(abFail);
        if (abFail[0])
        {
            return abFail[0];
        }
        if (reader.unreadBytesForCurRec() > 0)
        {
            this.overriddenInfo = reader.readInt32(abFail);
        }
        return abFail[0];
    }
}
