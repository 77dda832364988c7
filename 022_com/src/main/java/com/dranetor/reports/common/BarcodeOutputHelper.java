/*
 * Converts barcode output between ZXing BitMatrix, BufferedImage and encoded image bytes using
 * ImageIO, and resizes PNG bytes. Resizing decodes the bytes, draws the image scaled into a new
 * image of the requested size, and re-encodes the result as PNG. Failures while closing in-memory
 * streams are only logged, because the bytes have already been captured.
 */
package com.dranetor.reports.common;

import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BarcodeOutputHelper
{
    private static final String IMAGE_FORMAT = "PNG";

    private static final Logger logger = LogManager.getLogger("com.dranetor.reports.common.barcode.BarcodeOutputHelper");

    private BarcodeOutputHelper()
    {

    }

    public static BufferedImage toBufferedImage(byte[] blob) throws IOException
    {
        InputStream inputStream = new ByteArrayInputStream(blob);
        // ImageIO.read returns null when no registered reader recognises the bytes.
        return ImageIO.read(inputStream);
    }

    public static BufferedImage toBufferedImage(BitMatrix imgMatrix)
    {
        return MatrixToImageWriter.toBufferedImage(imgMatrix);
    }

    public static byte[] bufferedImageToByteArray(BufferedImage img, String imageFormat)
        throws IOException
    {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        ImageIO.write(img, imageFormat, stream);
        byte byteArray[] = stream.toByteArray();

        // Closing a ByteArrayOutputStream has no effect, so a failure here is logged and the array
        // is still returned.
        try
        {
            stream.close();
        }
        catch (IOException e)
        {
            logger.error("Coverting BufferedImage to byte array", e);
        }

        return byteArray;
    }

    public static byte[] bitMatrixToByteArray(BitMatrix imgMatrix, String imageFormat) throws IOException
    {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        MatrixToImageWriter.writeToStream(imgMatrix, imageFormat, stream);
        byte byteArray[] = stream.toByteArray();

        try
        {
            stream.close();
        }
        catch (IOException e)
        {
            logger.error("Coverting BitMatrix to byte array", e);
        }

        return byteArray;
    }

    /**
     * The whole source is stretched into the target size, and the aspect ratio is not kept. For
     * example, a 100x50 image resized to height 200 and width 200 is scaled 2x horizontally and 4x
     * vertically.
     */
    private static BufferedImage resizeImage(BufferedImage originalImage, int height, int width)
    {
        // custom image types (type zero) are drawn into an ARGB image instead
        final int type = originalImage.getType() == 0 ? BufferedImage.TYPE_INT_ARGB : originalImage
            .getType();

        // The arguments are passed as width first and then height, which is the reverse of this
        // method's parameter order.
        BufferedImage resizedImage = new BufferedImage(width, height, type);
        Graphics2D g = resizedImage.createGraphics();
        g.drawImage(originalImage, 0, 0, width, height, null);
        g.dispose();

        return resizedImage;
    }

    public static byte[] resizePNGImage(byte[] imageBlob, int height, int width) throws IOException
    {

        InputStream in = new ByteArrayInputStream(imageBlob);
        BufferedImage img = null;
        BufferedImage resized = null;

        img = ImageIO.read(in);
        resized = resizeImage(img, height, width);

        try
        {
            in.close();
        }
        catch (IOException e)
        {
            logger.error("Error Closing input stream", e);
        }

        // The result is always PNG, whatever format the input bytes used.
        return bufferedImageToByteArray(resized, IMAGE_FORMAT);
    }
}
