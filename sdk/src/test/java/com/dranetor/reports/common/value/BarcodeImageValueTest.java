/*
 * Tests BarcodeImageValue storage and its validity rules. A PNG from BarcodeGenerator is stored to
 * a stream and loaded back with all its fields and as the picture type. A stream cut short gives
 * an invalid value rather than an exception. The last test shows how a bad format name, a missing
 * image and the ErrorMessageType together decide the error string and whether the value is left
 * out of browsing.
 */
package com.dranetor.reports.common.value;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.reports.common.BarcodeGenerator;
import com.dranetor.reports.common.filemanagement.ExtendedDataInput;
import com.dranetor.reports.common.filemanagement.ExtendedDataOutput;
import com.dranetor.reports.common.value.BarcodeImageValue.ErrorMessageType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class BarcodeImageValueTest
{
    private static final class Out extends DataOutputStream implements ExtendedDataOutput
    {
        Out(ByteArrayOutputStream bytes)
        {
            super(bytes);
        }
    }

    private static final class In extends DataInputStream implements ExtendedDataInput
    {
        In(byte[] bytes)
        {
            super(new ByteArrayInputStream(bytes));
        }
    }

    @Test
    void generatedBarcodeTravelsThroughAStreamAsAPicture() throws Exception
    {
        byte[] png = new BarcodeGenerator("CODE_128").generate("A-17", 30, 120, false);
        BarcodeImageValue value = new BarcodeImageValue(png, "A-17", "CODE_128", false, ErrorMessageType.OBJECTVALUE);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The value is stored under its own value type; Load then reads it back without being told
        // a type.
        value.store(value.getValueType(), new Out(bytes));

        BarcodeImageValue back = BarcodeImageValue.Load(new In(bytes.toByteArray()));
        // The loaded value reports the picture type, so code that handles pictures also handles
        // barcodes.
        assertEquals(ValueType.picture, back.getValueType());
        assertArrayEquals(png, back.getBlob());
        assertEquals("A-17", back.getData());
        assertEquals("CODE_128", back.getFormat());
        assertFalse(back.canGrow());
        assertEquals(ErrorMessageType.OBJECTVALUE, back.getErrorMessageDisplayType());
        assertTrue(back.isValidBarcodeImageValue());
        // Equality over the whole value must hold once every field survives the round trip.
        assertEquals(value, back);
    }

    @Test
    void aTruncatedStreamGivesAnInvalidValue() throws IOException
    {
        BarcodeImageValue value = new BarcodeImageValue(new byte[] { 1, 2, 3, 4 }, "x", "QR_CODE");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        value.store(value.getValueType(), new Out(bytes));
        // Dropping the last two bytes makes Load fail before the end; it turns that failure into
        // an invalid value with no image and the "#Invalid Value" message.
        byte[] cut = Arrays.copyOf(bytes.toByteArray(), bytes.size() - 2);

        BarcodeImageValue back = BarcodeImageValue.Load(new In(cut));
        assertFalse(back.isValidBarcodeImageValue());
        assertNull(back.getBlob());
        assertEquals("#Invalid Value", back.getErrorMsg());
    }

    @Test
    void validityDecidesWhatIsShownAndBrowsed()
    {
        // A format name the generator doesn't know makes the value invalid; with ERROR display it
        // shows "#Invalid Value" and is left out of browsing.
        BarcodeImageValue unknownFormat = new BarcodeImageValue(new byte[] { 1 }, "123", "NOT_A_FORMAT", ErrorMessageType.ERROR);
        assertFalse(unknownFormat.isValidBarcodeImageValue());
        assertEquals("#Invalid Value", unknownFormat.getErrorString());
        assertTrue(unknownFormat.shouldNotAddForBrowse());

        // With no image but a known format the value is still invalid; OBJECTVALUE display shows
        // the data "123" instead, and the value stays browsable.
        BarcodeImageValue noImage = new BarcodeImageValue(null, "123", "QR_CODE", ErrorMessageType.OBJECTVALUE);
        assertFalse(noImage.isValidBarcodeImageValue());
        assertEquals("123", noImage.getErrorString());
        assertFalse(noImage.shouldNotAddForBrowse());

        // BLANK display shows an empty string and leaves the value out of browsing.
        BarcodeImageValue blank = new BarcodeImageValue(null, "", "QR_CODE", ErrorMessageType.BLANK);
        assertEquals("", blank.getErrorString());
        assertTrue(blank.shouldNotAddForBrowse());
        // A null format with an image present counts as valid.
        assertTrue(new BarcodeImageValue(new byte[] { 1 }, "123", null).isValidBarcodeImageValue());
    }
}
