/*
 * Decodes a printer settings record and converts it into a PrinterInfo model object.
 * readPrinterInfo fills, in stream order, the driver, printer and port names, paper orientation
 * and size, paper height and width, and the optional default-printer flags. createPrinterInfo then
 * copies every field onto a new PrinterInfo. Before any read, names are null, orientation and size
 * are useDefault, and both dimensions are zero.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.document.PaperOrientation;
import com.dranetor.sdk.occa.report.document.PaperSize;
import com.dranetor.sdk.occa.report.formatteddefinition.model.PrinterInfo;

class PrinterInfoInstance
{
    private String driverName;

    private String printerName;

    private String portName;

    private PaperOrientation paperOrientation;

    private PaperSize paperSize;

    /**
     * Read as unsigned 16-bit values and cast to short, so any value above 32767 is stored as
     * negative; for example, 40000 becomes -25536.
     */
    private short paperHeight;

    private short paperWidth;

    /**
     * Not assigned in the constructor, so it stays false until a flags byte is read.
     */
    private boolean useDefaultPrinter;

    private boolean useDefaultPrinterSettings;

    PrinterInfoInstance()
    {
        this.driverName = null;
        this.printerName = null;
        this.portName = null;
        this.paperOrientation = PaperOrientation.useDefault;
        this.paperSize = PaperSize.useDefault;
        this.paperHeight = 0;
        this.paperWidth = 0;
    }

    //get methods
    String getDriverName()
    {
        return this.driverName;
    }

    short getPaperHeight()
    {
        return this.paperHeight;
    }

    PaperOrientation getPaperOrientation()
    {
        return this.paperOrientation;
    }

    PaperSize getPaperSize()
    {
        return this.paperSize;
    }

    short getPaperWidth()
    {
        return this.paperWidth;
    }

    String getPortName()
    {
        return this.portName;
    }

    /**
     * Copies every stored value, including null names, onto a new PrinterInfo and has no failure
     * path of its own.
     */
    PrinterInfo createPrinterInfo()
    {
        PrinterInfo printerInfo =new PrinterInfo();
        if (printerInfo == null)
        {
            return null;
        }

        printerInfo.setDriver(this.driverName);
        printerInfo.setName(this.printerName);
        printerInfo.setPort(this.portName);
        printerInfo.setPaperOrientation(this.paperOrientation);
        printerInfo.setPaperSize(this.paperSize);
        printerInfo.setPaperHeight(this.paperHeight);
        printerInfo.setPaperWidth(this.paperWidth);
        printerInfo.setUseDefaultPrinter(this.useDefaultPrinter);
        printerInfo.setUseDefaultPrinterSettings(this.useDefaultPrinterSettings);

        return printerInfo;
    }

    String getPrinterName()
    {
        return this.printerName;
    }

    public boolean isUseDefaultPrinter()
    {
        return this.useDefaultPrinter;
    }

    public boolean isUseDefaultPrinterSettings()
    {
        return this.useDefaultPrinterSettings;
    }

    /**
     * Returns true on failure and stops at the first failing read, so later fields keep their
     * defaults or previous values. Orientation and size are converted from their unsigned 16-bit
     * codes with from_int.
     */
    boolean readPrinterInfo(TSLVReader input)
    {
        boolean [] fail = new boolean[1];
        fail[0] = false;
        //read driver name
        this.driverName = input.readUTF8String(fail);
        if (fail[0])
        {
            return fail[0];
        }
        this.printerName = input.readUTF8String(fail);
        if (fail[0])
        {
            return fail[0];
        }
        //read portname
        this.portName = input.readUTF8String(fail);
        if (fail[0])
        {
            return fail[0];
        }
        /*paperOrientation*/
        this.paperOrientation = PaperOrientation.from_int(input.readUInt16(fail));
        if (fail[0])
        {
            return fail[0];
        }
        /*paperSize*/
        this.paperSize = PaperSize.from_int(input.readUInt16(fail));
        if (fail[0])
        {
            return fail[0];
        }

        this.paperHeight = (short)input.readUInt16(fail);
        if (fail[0])
        {
            return fail[0];
        }
        this.paperWidth = (short)input.readUInt16(fail);
        if (fail[0])
        {
            return fail[0];
        }

        // The flags byte is optional: a record that ends after the paper width leaves both default
        // flags unchanged. Example: flags 0x03 sets both flags, while 0x02 sets only
        // useDefaultPrinterSettings.
        if(input.unreadBytesForCurRec() > 0)
        {
            /*flags format: 1 byte
                bit: 0   use default printer
                bit: 1   use default printer settings
            */
            byte flags = (byte)input.readByte(fail);
            if (fail[0])
            {
                return fail[0];
            }

            this.useDefaultPrinter = (flags&1) != 0;
            this.useDefaultPrinterSettings = (flags&2) != 0;
        }
        return fail[0];
    }

    /**
     * Prints each field to standard output; orientation and size must be non-null for their
     * toString calls.
     */
    void dump()
    {
        System.out.println("EPFPrinterInfo.driverName: " + this.driverName);
        System.out.println("EPFPrinterInfo.printerName: " + this.printerName);
        System.out.println("EPFPrinterInfo.portName: " + this.portName);
        System.out.println("EPFPrinterInfo.paperOrientation: " + this.paperOrientation.toString());
        System.out.println("EPFPrinterInfo.paperSize: " + this.paperSize.toString());
        System.out.println("EPFPrinterInfo.paperLenth: " + this.paperHeight);
        System.out.println("EPFPrinterInfo.paperWidth: " + this.paperWidth);
        System.out.println("EPFPrinterInfo.useDefaultPrinter: " + this.useDefaultPrinter);
        System.out.println("EPFPrinterInfo.useDefaultPrinterSettings: " + this.useDefaultPrinterSettings);
    }
}
