/*
 * Holds the properties shared by every placed report object instance, decodes them from a TSLV
 * record and copies them onto a model ReportObject. Subclasses call readCommonFields first, which
 * resolves the format, adornment and base report object through the page factory. They then call
 * readToolTip, readHyperLink and readBookmark in the order their record lays them out, and
 * applyProperties later transfers the stored values. Read methods return true on failure. Fields
 * set by one call steer the next: the bookmark and drill-down flags decide whether a bookmark is
 * read at all.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVHeaderData;
import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportPartBookmarkType;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportPartBookmark;

class ObjectOffsets
{
    protected boolean splitAtTop;

    protected boolean splitAtBottom;

    protected boolean hasSavedSizeLocation;

    protected boolean visible;

    protected boolean bookmark;

    protected boolean drillDown;

    protected EPFObjectFormat objectFormat;

    protected EPFAdornment adornment;

    /**
     * Base report object looked up by index; it supplies the default position, size, tooltip and
     * name.
     */
    protected ReportObjectBase2 reportObject;

    /**
     * Position and size inside the section, either stored in the record or copied from the base
     * report object.
     */
    protected int xOffset;
    protected int yOffset;
    protected int width;
    protected int height;

    /**
     * Per-instance tooltip; when it is null or empty, getToolTip returns the base object's tooltip
     * instead.
     */
    protected String toolTip;

    protected String hyperLink;

    protected ReportObjectInstanceKind kind;

    /**
     * Set only when readBookmark finds a nested bookmark record.
     */
    protected EPFReportPartBookmark reportPartBookmark;

    ObjectOffsets()
    {
        this.splitAtTop= false;
        this.splitAtBottom= false;
        this.hasSavedSizeLocation= false;
        // Defaults to true, but readCommonFields overwrites it from flag bit 3.
        this.visible= true;
        this.bookmark= false;
        this.drillDown = false;
        this.objectFormat = null;
        this.adornment = null;
        this.reportObject = null;
        this.xOffset = 0;
        this.yOffset = 0;
        this.width = 0;
        this.height = 0;
        this.toolTip = null;
        this.hyperLink = null;
        this.kind = ReportObjectInstanceKind.defaultKind;
        this.reportPartBookmark = null;
    }

    EPFAdornment getAdornment()
    {
        return this.adornment;
    }

    boolean isSavedSizeLocation()
    {
        return this.hasSavedSizeLocation;
    }

    int getHeightValue()
    {
        return this.height;
    }

    String getHyperLink()
    {
        return this.hyperLink;
    }

    /**
     * Apply common properties to report object.
     *
     * @param reportObject (target)
     */
    void applyProperties(ReportObject reportObject) throws Exception
    {
        reportObject.setSplitAtTop(this.splitAtTop);
        reportObject.setSplitAtBottom(this.splitAtBottom);
        reportObject.setVisible(this.visible);

        reportObject.setX(this.xOffset);
        reportObject.setY(this.yOffset);
        reportObject.setWidth(this.width);
        reportObject.setHeight(this.height);

        reportObject.setToolTip(this.getToolTip());
        reportObject.setHyperLink(this.hyperLink);

        // The adornment resolved by readCommonFields is converted into a new model adornment for
        // the target.
        reportObject.setAdornment(this.adornment.createAdornment());

        if(this.reportObject != null)
        {
            reportObject.setName(this.reportObject.getObjectName());
        }

        if (this.objectFormat != null)
        {
            reportObject.setStyleSheet(this.objectFormat.getStyleSheet());
            reportObject.setEnableSplitAdornment(this.objectFormat.isSplitAdornmentEnabled());
            reportObject.setHorizontalAlignment(this.objectFormat.getHorizontalAlignment());

            reportObject.setCanGrow(this.objectFormat.canGrow());

            reportObject.setRotation(this.objectFormat.getRotation());

            // The format can only hide an object: it stays visible only when both the instance
            // flag and the format say so, which replaces the plain visible value set above.
            reportObject.setVisible(this.visible && this.objectFormat.isVisible());

            reportObject.setOverriddenInfo(this.objectFormat.getOverriddenInfo());
        }

        // Bookmark takes precedence over drill-down when both flags are set. With neither flag
        // set, the bookmark object is attached with whatever type createReportPartBookmark gave
        // it.
        if(this.reportPartBookmark != null)
        {
            ReportPartBookmark bookmarkObject = this.reportPartBookmark.createReportPartBookmark();

            if (this.bookmark)
            {
                bookmarkObject.setBookmarkType(ReportPartBookmarkType.bookmark);
            }
            else if (this.drillDown)
            {
                bookmarkObject.setBookmarkType(ReportPartBookmarkType.drilldown);
            }
            reportObject.setReportPartBookmark(bookmarkObject);
        }
    }

    boolean isVisible() { return this.visible;}
    ReportObjectInstanceKind getKind() { return this.kind;}
    EPFObjectFormat getObjectFormat() { return this.objectFormat;}
    ReportObjectBase2 getReportObject() { return this.reportObject;}
    ReportObject createReportObject() throws Exception {return null;}
    boolean isSplitAtBottom(){ return this.splitAtBottom;}
    boolean isSplitAtTop(){ return this.splitAtTop;}
    /**
     * applyProperties uses this getter, so a non-empty instance tooltip overrides the base
     * object's tooltip.
     */
    String getToolTip()
    {
        //fall back to the report object's tool tip when this one is empty
        if(this.toolTip != null && this.toolTip.length() > 0)
        {
            return this.toolTip;
        }
        else
        {
            return this.reportObject.getToolTip();
        }
    }
    int getWidth(){ return this.width;}
    int getXOffset(){ return this.xOffset;}
    int getYOffset(){ return this.yOffset;}

    /**
     * Returns true on failure and stops at the first failing read. Example: flags 0x2C sets
     * hasSavedSizeLocation, visible and drillDown and clears the other three. The next three
     * indices resolve the format, adornment and base object through the page factory. The base
     * object must be resolved before the geometry step, because the fallback branch reads from it.
     */
    boolean readCommonFields(EPFPageFactory epfPageFactory, TSLVReader input)
    {
        boolean[] fail = new boolean[1];
        fail[0] = false;

        /*flags format: 1 byte
          bit 0:   split at top of page
          bit 1:   split at bottom of page
          bit 2:   has previously saved position and size
          bit 3:   visible
          bit 4:   report part bookmark: is bookmark
          bit 5:   report part bookmark drill down
        */

        byte flags = (byte)input.readByte(fail);
        if (fail[0])
        {
         return fail[0];
        }

        this.splitAtTop =  (flags&1) != 0;
        this.splitAtBottom = (flags&2) != 0;
        this.hasSavedSizeLocation = (flags&4) != 0;
        this.visible = (flags&8)!=0;
        this.bookmark = (flags&0x10) != 0;
        this.drillDown = (flags&0x20) != 0;

        /*Object format*/
        short obFormat = input.read8_16(fail);
        if (fail[0])
        {
         return fail[0];
        }
        this.objectFormat = epfPageFactory.getObjectFormat(obFormat);

        /*Adornment*/
        short adornment = input.read8_16(fail);
        if (fail[0])
        {
         return fail[0];
        }
        this.adornment = epfPageFactory.getAdornment(adornment);

        //Adjustments to reportObject specific values
        short reportObject = input.read8_16(fail);
        if (fail[0])
        {
            return fail[0];
        }

        this.reportObject = epfPageFactory.getReportContent().getObject(reportObject);

        /*X offset*/
        if (this.hasSavedSizeLocation)
        {
            // Saved geometry comes as four values in x, y, width, height order; when bit 2 is
            // clear, none of them are in the stream.
            this.xOffset = input.read16_32(fail);
            if (fail[0])
            {
                return fail[0];
            }

            /*Y Offset*/
            this.yOffset = input.read16_32(fail);
            if (fail[0])
            {
                return fail[0];
            }

            /*width*/
            this.width = input.read16_32(fail);
            if (fail[0])
            {
                return fail[0];
            }

            /*height*/
            this.height = input.read16_32(fail);
            if (fail[0])
            {
                return fail[0];
            }
        }
        else
        {
            // Without saved values, the base report object's own geometry is used.
            this.xOffset = this.reportObject.getXOffset();
            this.yOffset = this.reportObject.getYOffset();
            this.width = this.reportObject.getWidth();
            this.height = this.reportObject.getHeight();
        }//end of if else hasSavedSizeLocation

        return fail[0];
    }

    /**
     * Optional: if the current record has no bytes left, the hyperlink keeps its value and the
     * method reports no failure.
     */
    boolean readHyperLink(TSLVReader input)
    {
        boolean[] fail = new boolean[1];
        fail[0] = false;

        //hyperlink is optional
        if (input.unreadBytesForCurRec() > 0)
        {
            this.hyperLink = input.readUTF8String(fail);
        }
        return fail[0];
    }

    /**
     * Reads a nested record header and keeps a bookmark only when the header's type is 107 and
     * bytes remain; other nested types are left unread. An exception while reading the header
     * returns the current fail value instead of propagating.
     */
    boolean readBookmark(EPFPageFactory epfPageFactory, TSLVReader input)
    {
        boolean[] fail = new boolean[1];
        fail[0] = false;

        if(input.unreadBytesForCurRec() > 0)
        {
            TSLVHeaderData nestedRecordHeader;
            try
            {
                nestedRecordHeader = input.readNestedHeader(fail);
                if (fail[0])
                {
                    return fail[0];
                }
            }
            catch(Exception e)
            {
                return fail[0];
            }

            if(input.unreadBytesForCurRec() > 0)
            {
                /*is there a bookmark stored in this object offset*/
                if(nestedRecordHeader.recordType == 107)
                {
                    this.reportPartBookmark = new EPFReportPartBookmark();
                    fail[0] = this.reportPartBookmark.read(input);
                }
            }
        }
        return fail[0];
    }

    /**
     * Follows the same optional pattern as readHyperLink: with no bytes left, the tooltip stays
     * null and no failure is reported.
     */
    boolean readToolTip(TSLVReader input)
    {
        boolean[] fail = new boolean[1];
        fail[0] = false;

        /* ToolTip */
        if (input.unreadBytesForCurRec() > 0)
        {
            this.toolTip = input.readUTF8String(fail);
        }

        return fail[0];
    }

    /**
     * Prints every shared field to standard output; kind must be non-null for its toString call.
     */
    void dump()
    {
        System.out.println("EPFReportObjectInstanceBase.isSplitAtTop: " + this.splitAtTop);
        System.out.println("EPFReportObjectInstanceBase.isSplitAtBottom: " + this.splitAtBottom);
        System.out.println("EPFReportObjectInstanceBase.hasSavedSizeLocation: " + this.hasSavedSizeLocation);
        System.out.println("EPFReportObjectInstanceBase.isVisible: " + this.visible);
        System.out.println("EPFReportObjectInstanceBase.objectFormat: " + this.objectFormat);
        System.out.println("EPFReportObjectInstanceBase.adornment: " + this.adornment);
        System.out.println("EPFReportObjectInstanceBase.reportObject: " + this.reportObject);
        System.out.println("EPFReportObjectInstanceBase.xOffsetInSection: " + this.xOffset);
        System.out.println("EPFReportObjectInstanceBase.yOffsetInSection: " + this.yOffset);
        System.out.println("EPFReportObjectInstanceBase.width: " + this.width);
        System.out.println("EPFReportObjectInstanceBase.height: " + this.height);
        System.out.println("EPFReportObjectInstanceBase.toolTip: " + this.toolTip);
        System.out.println("EPFReportObjectInstanceBase.hyperLink: " + this.hyperLink);
        System.out.println("EPFReportObjectInstanceBase.kind: " + this.kind.toString());
    }

    /**
     * Let callers reposition an instance after reading; applyProperties uses the updated offsets.
     */
    void setXOffset(int x)
    {
        this.xOffset =x;
    }

    void setYOffset(int y)
    {
        this.yOffset =y;
    }


}
