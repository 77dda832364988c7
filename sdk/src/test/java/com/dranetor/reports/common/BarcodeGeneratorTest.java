/*
 * Checks BarcodeGenerator's image size, its content as read back by the ZXing QR reader, growth to
 * a requested size, and the messages of its errors.
 */
package com.dranetor.reports.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class BarcodeGeneratorTest
{
    @Test
    void qrCodeImageHasTheSizeAskedAndReadsBackAsTheData() throws Exception
    {
        byte[] png = new BarcodeGenerator("QR_CODE").generate("order 4711", 150, 150, false);
        BufferedImage image = BarcodeOutputHelper.toBufferedImage(png);
        assertEquals(150, image.getWidth());
        assertEquals(150, image.getHeight());
        // Decoding the image with ZXing shows the pixels encode the data, not just that some image
        // was produced.
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(image)));
        assertEquals("order 4711", new QRCodeReader().decode(bitmap).getText());
    }

    @Test
    void aGrowingImageIsWidenedAndHeightenedToTheSizeAsked() throws Exception
    {
        // Without a size the generator gives its natural width, which must be under 300 for the
        // growth to show.
        BufferedImage natural = BarcodeOutputHelper.toBufferedImage(new BarcodeGenerator("CODE_128").generate("12345", true));
        // With growth on, the arguments 40 and 300 give a 300-wide, 40-high image, so the height
        // comes first.
        BufferedImage grown = BarcodeOutputHelper.toBufferedImage(new BarcodeGenerator("CODE_128").generate("12345", 40, 300, true));
        assertTrue(natural.getWidth() < 300);
        assertEquals(300, grown.getWidth());
        assertEquals(40, grown.getHeight());
    }

    @Test
    void unknownFormatsAndBadDataFailWithTheTextOfTheirError()
    {
        assertTrue(BarcodeGenerator.isValidBarcodeFormatString("ITF"));
        // Format names must match exactly, so lowercase "itf" is rejected.
        assertFalse(BarcodeGenerator.isValidBarcodeFormatString("itf"));

        BarcodeGenerationException unknown = assertThrows(BarcodeGenerationException.class,
            () -> new BarcodeGenerator("NO_SUCH_FORMAT").generate("1", 10, 10, false));
        assertEquals("The barcode format is not supported.", unknown.getMessage());

        // ITF accepts digits only. The message is the generic one, and the specific reason sits in
        // the debug info.
        BarcodeGenerationException letters = assertThrows(BarcodeGenerationException.class,
            () -> new BarcodeGenerator("ITF").generate("12ab", 20, 80, false));
        assertEquals("The data is not valid for this barcode format.", letters.getMessage());
        assertEquals("ITF Barcode can contain only numbers", letters.getDebugInfo());
    }
}
