/*
 * Wraps a barcode picture as a formula value: the image bytes plus the encoded text, the barcode
 * format name, a can-grow flag and a choice of what to show when the barcode is invalid. Validity
 * is decided once, in the five-argument constructor that every other constructor chains to. The
 * value can be written with store or storeToArchive and rebuilt with Load or LoadFromArchive. Each
 * writer has a matching reader, and both must use the same field order. Equality, hashing,
 * ordering and the browse filter are all driven mainly by the data text.
 */
package com.dranetor.reports.common.value;

import com.dranetor.reports.common.BarcodeGenerator;
import com.dranetor.reports.common.archive.ArchiveException;
import com.dranetor.reports.common.archive.IInputArchive;
import com.dranetor.reports.common.archive.IOutputArchive;
import com.dranetor.reports.common.filemanagement.ExtendedDataInput;
import com.dranetor.reports.common.filemanagement.ExtendedDataOutput;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A picture value holding a barcode image together with its data and format.
 */
public class BarcodeImageValue extends FormulaValue
{

    /**
     * Holds any error message associated with this <code>BarcodeImage</code>.
     */
    private String errorMsg;

    /**
     * The flag which is <code>true</code> iff this encapsulated a valid BarcodeImage
     */
    private boolean isValidBarcodeImageValue;

    /**
     * The flag that determines whether the barcodeImage can grow to accomodate the bytes
     */
    private boolean canGrow;

    /**
     * The error indicator text to display
     */
    private static final String ERROR_MESSAGE = "#Invalid Value";

    /**
     * Logger for this class.
     */
    private static final Logger logger = LogManager
            .getLogger(BarcodeImageValue.class);

    /**
     * The ordinal of each constant is persisted and read back through values()[...], so reordering
     * or inserting constants changes the meaning of stored values.
     */
    public static enum ErrorMessageType
    {
        BLANK, ERROR, OBJECTVALUE
    }

    // Use this constructor to show error in the barcode
    public BarcodeImageValue(String errorMsg)
    {
        // A null blob already makes the main constructor mark the value invalid. The lines after
        // it record the message and replace data with "", so equals, compareTo and getErrorString
        // see empty text rather than null.
        this(null, null, null, true, ErrorMessageType.BLANK);

        this.isValidBarcodeImageValue = false;
        setErrorMsg(errorMsg);
        data = "";
        logger.error("Invalid BarcodeImageValue" + errorMsg);
    }

    public BarcodeImageValue(byte[] imageBlob)
    {
        this(imageBlob, null, null, true, ErrorMessageType.BLANK);
    }

    public BarcodeImageValue(byte[] imageBlob, String data,
            String barcodeFormat)
    {
        this(imageBlob, data, barcodeFormat, true, ErrorMessageType.BLANK);
    }

    public BarcodeImageValue(byte[] imageBlob, String data,
            String barcodeFormat, ErrorMessageType errorShow)
    {
        this(imageBlob, data, barcodeFormat, true, errorShow);
    }

    public BarcodeImageValue(byte[] imageBlob, String data,
            String barcodeFormat, boolean canGrow)
    {
        this(imageBlob, data, barcodeFormat, canGrow, ErrorMessageType.BLANK);
    }

    /**
     * This constructor is used when reading from the archive.
     */
    public BarcodeImageValue(byte[] imageBlob, String data,
            String barcodeFormat, boolean canGrow, ErrorMessageType errorShow)
    {
        this.data = data;
        this.pictureBlob = imageBlob;
        this.barcodeFormat = barcodeFormat;
        this.canGrow = canGrow;
        this.errorMsgType = errorShow;
        this.isValidBarcodeImageValue = true;
        // The value is valid only when a blob is present and the format is either null or accepted
        // by BarcodeGenerator. The data text is not checked here, so a value with null data can
        // still be valid.
        if (imageBlob == null
                || (barcodeFormat != null && !BarcodeGenerator
                        .isValidBarcodeFormatString(barcodeFormat)))
        {
            this.isValidBarcodeImageValue = false;
        }
    }

    /**
     * Creates a new BarcodeImage value from the blob passed in
     */
    public static BarcodeImageValue fromBlob(byte[] blob)
    {
        return new BarcodeImageValue(blob);
    }

    private byte[] pictureBlob;

    private String data;
    private String barcodeFormat;

    private ErrorMessageType errorMsgType;

    /**
     * set image blob
     */
    public void setImageBlob(byte[] blob)
    {
        this.pictureBlob = blob;
    }

    /**
     * gets the Barcode format
     */
    public String getFormat()
    {
        return barcodeFormat;

    }
    

    /**
     * get the text on the barcode
     */
    public String getData()
    {
        return data;

    }

    /**
     * Gets the bytes of the picture blob. This method is dangerous
     * because the actual bytes are returned, so modifcations will
     * effect all usages of this byte sequence.
     */
    public byte[] getAllBytes()
    {
        return pictureBlob;
    }

    /**
     * A null blob reports 0 rather than throwing.
     */
    public int getNBytes()
    {
    	if (pictureBlob == null)
    		return 0;
    	else
    		return pictureBlob.length;
    }
    
    public byte[] getBlob()
    {
        return pictureBlob;
    }

    /**
     * @return <code>true</code> iff the picture can grow to accommodate the contained bytes.
     */
    public boolean canGrow()
    {
        return canGrow;
    }
    
    /**
     * returns the ways the barcode should be displayed on error
     **/
    public ErrorMessageType getErrorMessageDisplayType()
    {
    	return errorMsgType;
    }

    public ValueType getValueType()
    {
        return ValueType.picture;
    }

    public int hashCode(boolean caseInsensitive)
    {
        int result = 17;
        // Folds data, format, display-type ordinal, canGrow and the blob contents together,
        // starting at 17 with a multiplier of 37.
        result = (result * 37) + (data == null ? 0 : data.hashCode());
        result = (result * 37) + (barcodeFormat == null ? 0 : barcodeFormat.hashCode());
        result = (result * 37) + errorMsgType.ordinal();
        result = (result * 37) + (canGrow ? 1 : 0);
        result = (result * 37) + (pictureBlob == null ? 0 : Arrays.hashCode(pictureBlob));
        return result;
    }

    public String toString()
    {
        return "BarcodeImage[data=(" + data + "), Format=(" + barcodeFormat + ")]";
    }

    public boolean equals(Object obj, boolean caseInsensitive)
    {
        if (!(obj instanceof BarcodeImageValue))
            return false;

        BarcodeImageValue img = (BarcodeImageValue) obj;

        // A value whose own data is null is never equal to anything, itself included.
        if (data == null || img == null)
            return false;

         // Only the data, format, canGrow and display type are compared; the blob bytes take no
         // part.
         return (data.equals(img.getData()) && Objects.equals(barcodeFormat, img.getFormat())
                && (canGrow == img.canGrow()) && (errorMsgType == img.getErrorMessageDisplayType()));
    }

    public void store( ValueType type, ExtendedDataOutput out )
            throws IOException
    {
        // The layout is blob length, data, format, canGrow, display-type ordinal, then the raw
        // bytes, and Load reads them in that order. A null blob is written as length 0 with no
        // bytes following.
        out.writeInt(pictureBlob == null ? 0 : pictureBlob.length);
        out.writeString(data);
        out.writeString(barcodeFormat);
        out.writeBoolean(canGrow);
        out.writeInt(errorMsgType.ordinal());
        if (pictureBlob != null)
        {
            out.write(pictureBlob);
        }
    }
    
    public void storeToArchive(ValueType type, IOutputArchive ar)
            throws ArchiveException
    {
        // Uses the same field order as store, but through the archive API; LoadFromArchive is its
        // reader.
        ar.storeInt32(pictureBlob == null ? 0 : pictureBlob.length);
        ar.storeString(data);
        ar.storeString(barcodeFormat);
        ar.storeBoolean(canGrow);
        ar.storeEnum(errorMsgType.ordinal());
        if (pictureBlob != null)
        {
            ar.storeBlock(pictureBlob);
        }
    }

    /**
     * Counts only the image bytes. The length prefix, the two strings, the flag and the ordinal
     * that store also writes are not included.
     */
    public int getEncodedSize( ValueType type )
    {
    	if (pictureBlob == null)
    		return 0;
    	else
    		return pictureBlob.length;
    }

    public int getEncodedSizeForArchive( ValueType type )
    {
    	if (pictureBlob == null)
    		return 0;
    	else
    		return pictureBlob.length;
    }

    public int compareTo( Object obj, Comparator<String> stringComparator)
    {
        // Null or empty data compares as equal to anything, even before the type check.
        if (data == null || data.length() == 0)
            return 0;

        // Empty data has already returned 0. A non-empty value placed against any other kind of
        // object reports -1.
        if (!(obj instanceof BarcodeImageValue))
            return -1;

        final BarcodeImageValue imgObj = (BarcodeImageValue) obj;
        // Null data on the other side is read as "", so the comparator gets no null argument; this
        // side's data is non-empty at this point.
        return stringComparator.compare(this.getData(), imgObj.getData() == null ? "" : imgObj.getData());
    }

    public boolean isValidBarcodeImageValue()
    {
        return isValidBarcodeImageValue;
    }

    public String getErrorString()
    {
        // A null or BLANK type gives "", ERROR gives "#Invalid Value", and OBJECTVALUE shows the
        // data text itself, or "" when the data is null.
        if (errorMsgType == null || errorMsgType == ErrorMessageType.BLANK)
            return "";
        else if (errorMsgType == ErrorMessageType.ERROR)
            return ERROR_MESSAGE;
        else if (errorMsgType == ErrorMessageType.OBJECTVALUE)
        {
            return data == null ? "" :data;
        }
        return null;
    }

    /**
     * Any IOException raised while reading is not propagated; it becomes an invalid value whose
     * message is ERROR_MESSAGE.
     */
    public static BarcodeImageValue Load( ExtendedDataInput in )
    {
        try
        {
            int len = in.readInt();
            String data = in.readString();
            String format = in.readString();
            boolean canGrow = in.readBoolean();
            // The stored int indexes values() directly, so it must be 0, 1 or 2, matching the
            // order of BLANK, ERROR and OBJECTVALUE.
            ErrorMessageType errMsgDisp = ErrorMessageType.values()[in
                    .readInt()];
            byte[] blob = null;
            // A length of 0 leaves the blob null. A value stored with a null or empty blob
            // therefore loads back as invalid.
            if (len > 0)
            {
                blob = readBlock(in, len);
            }
            return new BarcodeImageValue(blob,data,format,canGrow,errMsgDisp);
        }
        catch (IOException e)
        {
            return new BarcodeImageValue(ERROR_MESSAGE);
        }
    }

    /**
     * Reads <code>len</code> bytes in chunks, so that the buffer only grows
     * as far as the stream actually supplies data.
     */
    private static byte[] readBlock(ExtendedDataInput in, int len)
            throws IOException
    {
        // Reads in chunks of at most 8192 bytes. For example, a len of 20000 is read as 8192, then
        // 8192, then 3616 bytes. A short stream fails in readFully before the buffer has grown to
        // the full length.
        byte[] chunk = new byte[Math.min(len, 8192)];
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunk.length);
        int remaining = len;
        while (remaining > 0)
        {
            int n = Math.min(remaining, chunk.length);
            in.readFully(chunk, 0, n);
            buffer.write(chunk, 0, n);
            remaining -= n;
        }
        return buffer.toByteArray();
    }
    
    /**
     * @return the errorMsg
     */
    public String getErrorMsg()
    {
        return errorMsg;
    }

    /**
     * @param errorMsg
     *            the errorMsg to set
     */
    public void setErrorMsg(String errorMsg)
    {
        this.errorMsg = errorMsg;
    }

	/**
	 * Mirrors Load, but archive errors are thrown to the caller instead of becoming an error
	 * value.
	 */
	public static BarcodeImageValue LoadFromArchive(IInputArchive ar) throws ArchiveException
	{
		int len = ar.loadInt32();
		String data = ar.loadString();
		String format = ar.loadString();
		boolean canGrow = ar.loadBoolean();
		ErrorMessageType errMsgDisp = ErrorMessageType.values()[ar.loadEnum()];
		byte[] blob = null;
		if (len > 0)
		{
			blob = ar.loadBlock(len);
		}
		return new BarcodeImageValue(blob,data,format,canGrow,errMsgDisp);
	}

  public boolean shouldNotAddForBrowse()
  {
    // Values with no data text are left out of browsing.
    if ((this.data == null) || (this.data.length() == 0))
        return true;
    
    // An invalid value is kept only when it shows its own data as the error text. For example,
    // invalid with ERROR gives true, while invalid with OBJECTVALUE and data "123" gives false.
    if ((!this.isValidBarcodeImageValue) && (errorMsgType!=ErrorMessageType.OBJECTVALUE))
      return true;
    
    return false;
  }
}
