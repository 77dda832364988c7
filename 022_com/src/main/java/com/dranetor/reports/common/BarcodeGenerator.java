package com.dranetor.reports.common;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Class to generate barcode from data.
 */
public class BarcodeGenerator implements IBarcodeGenerator
{

    /**
     * Keyed by each enum constant's toString, which is its constant name such as QR_CODE, so
     * lookups are case-sensitive.
     */
    private static Map<String, BarcodeFormat> stringToBarcodeFormatMap = new HashMap<String, BarcodeFormat>();

    private static final CrystalResourcesFactory resourceFactory = CrystalCommonResources.getFactory();

    private static final Logger logger = LogManager.getLogger("com.dranetor.reports.common.barcode.BarcodeGeneratorFactory");

    /* Default RSC Barcode parameter values */
    private static final int defaultHeight = 1;

    private static final int defaultWidth = 1;

    private static final String IMAGE_FORMAT = "PNG";

    private BarcodeFormat barcodeFormat;

    private Writer writer;

    private String formatName;

    static
    {
        BarcodeFormat[] values = BarcodeFormat.values();
        for (int i = 0; i < values.length; i++)
        {
            stringToBarcodeFormatMap.put(values[i].toString(), values[i]);
        }

    }

    public static boolean isValidBarcodeFormatString(String format)
    {
        return (stringToBarcodeFormatMap.get(format) != null);
    }

    private boolean isTwoDBarcode()
    {
        switch (this.barcodeFormat)
        {
            case QR_CODE:
            case AZTEC:
            case DATA_MATRIX:
                return true;
                
            default:
                return false;
        }
    }

    /**
     * An unknown format leaves barcodeFormat null. generate rejects that before any encoding,
     * which also keeps isTwoDBarcode from switching on null.
     */
    public BarcodeGenerator(String format)
    {
        this.barcodeFormat = stringToBarcodeFormatMap.get(format);
        this.formatName = format;
        this.writer = new MultiFormatWriter();
    }

    private byte[] generateFromString(String data, int height, int width)
        throws IllegalArgumentException,
            WriterException,
            IOException
    {
        // 2D symbols are square, so both sides take the larger requested size: height 50 and width
        // 120 encode at 120 by 120.
        if (isTwoDBarcode())
        {
            if (height > width)
            {
                width = height;
            }
            else
            {
                height = width;
            }
        }

        if (this.barcodeFormat == BarcodeFormat.ITF)
        {
            validateITFData(data);
        }

        Map<EncodeHintType, Object> hintMap = new HashMap<EncodeHintType, Object>();
        hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix resMatrix = this.writer.encode(data, this.barcodeFormat, width, height, hintMap);
        return BarcodeOutputHelper.bitMatrixToByteArray(resMatrix, IMAGE_FORMAT);
    }

    /**
     * Accepts exactly what Long.parseLong accepts, so empty data or more than 19 digits is
     * rejected with an IllegalArgumentException.
     */
    private boolean validateITFData(String data) throws IllegalArgumentException
    {
        try
        {
            Long.parseLong(data);
            return true;
        }
        catch (NumberFormatException ne)
        {
            String debugInfo = "ITF Barcode can contain only numbers";
            throw new IllegalArgumentException(debugInfo);
        }
    }

    /**
     * Generate a barcode from the data.
     * 
     * @param data from which bar code has to be generated
     * @return a byte[] of barcode image generated
     * 
     **/
    private byte[] generateBarcode(String data, int height, int width, boolean canGrow)
        throws IllegalArgumentException,
            WriterException,
            IOException
    {

        byte barocdeImg[] = null;

        if (canGrow)
        {
            // Encoding at the 1 by 1 defaults makes the writer return the smallest image it
            // produces for this data, so the resizing below only ever enlarges it.
            barocdeImg = generateFromString(data, defaultHeight, defaultWidth);
        }
        else
        {
            barocdeImg = generateFromString(data, height, width);
        }
        // Without canGrow the image is stretched to exactly height by width, whatever its own
        // aspect ratio.
        if (!canGrow)
        {
            /*
             * Currently, the library is using size of barcode, that doesnt fit into our required
             * height and width. Now we resize it to fit into required height and width.
             */
            barocdeImg = BarcodeOutputHelper.resizePNGImage(barocdeImg, height, width);
        }
        else
        {
        	/*
        	 * If canGrow is true then asked width should be atleast the barcode
        	 * width. If asked output width,height are lesser than barcode width 
        	 * or height then barcode distorts or turns off because of lesser width
        	 * or height. If asked output width,height are larger than barcode
        	 * width or height then its allright. So we need to fix such width and height
        	 * scenario. 	 
        	 */
          BufferedImage img = BarcodeOutputHelper.toBufferedImage(barocdeImg);
          // Example: an 80 by 20 image with 200 by 50 requested is first widened to 200 by 20,
          // then heightened to 200 by 50.
          if(img.getWidth() < width)
          {
             barocdeImg = BarcodeOutputHelper.resizePNGImage(barocdeImg, img.getHeight(), width);
          }
          
          if(img.getHeight() < height)
          {
             // img still holds the size from before the first resize, so Math.max keeps the width
             // that resize set.
             barocdeImg = BarcodeOutputHelper.resizePNGImage(barocdeImg, height, Math.max(img.getWidth(), width));
          }
        }
        return barocdeImg;
    }

	/**
	 * Generate a barcode from the data.
	 * 
	 * @param data from which barcode image has to be generated
	 * @param canGrow whether image can be expanded to accommodate whole barcode
	 * @return a byte[] of barcode image generated
	 * 
	 * @throws BarcodeGenerationException 
	 **/
    public byte[] generate(String data, boolean canGrow) throws BarcodeGenerationException
    {
        return generate(data, defaultHeight, defaultWidth, canGrow);
    }

    /**
     * Generate a barcode from the data.
     * 
     * @param data from which barcode image has to be generated
     * @param height of barcode image in pixels
     * @param width of barcode image in pixels
     * @param canGrow whether image can be expanded to accommodate whole barcode
     * @return a byte[] of barcode image generated
     * 
     * @throws BarcodeGenerationException 
     **/

    @Override
    public byte[] generate(String data, int height, int width, boolean canGrow)
        throws BarcodeGenerationException
    {

        byte barcodeImgBlob[] = null;
        try
        {
            // The format is resolved in the constructor; null here means the name was not a known
            // format.
            if (this.barcodeFormat == null)
            {
                String debugInfo = "No generator found for format: " + this.formatName;
                Exception e = new BarcodeGenerationException("CR000000342", debugInfo,
                    BarcodeGenerator.resourceFactory);
                BarcodeGenerator.logger.error(debugInfo, e);
                throw (BarcodeGenerationException)e;
            }
            barcodeImgBlob = generateBarcode(data, height, width, canGrow);
            return barcodeImgBlob;
        }
        catch (WriterException e)
        {
            String debugInfo = "WriterException when generating barcode of format: "
                + this.barcodeFormat.toString() + " ,For data: " + data;
            BarcodeGenerator.logger.error(debugInfo, e);
            throw new BarcodeGenerationException("CR000000343", debugInfo,
                BarcodeGenerator.resourceFactory);
        }
        catch (IOException e)
        {
            String debugInfo = "IOException when generating barcode of format: "
                + this.barcodeFormat.toString() + " ,For data: " + data;
            BarcodeGenerator.logger.error(debugInfo, e);
            throw new BarcodeGenerationException("CR000000344", debugInfo,
                BarcodeGenerator.resourceFactory);
        }
        catch (IllegalArgumentException e)
        {
            // Covers ITF validation and writer argument errors. The new exception keeps the
            // original stack trace.
            String debugInfo = e.getLocalizedMessage();
            BarcodeGenerator.logger.error(debugInfo, e);
            BarcodeGenerationException ex = new BarcodeGenerationException("CR000000345",
                debugInfo, BarcodeGenerator.resourceFactory);
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }
    }
}
