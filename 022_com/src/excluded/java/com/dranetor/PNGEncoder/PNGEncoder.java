package com.dranetor.PNGEncoder;

import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.SinglePixelPackedSampleModel;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 *
 * PNG file encoder.  This class allows Java applications to easily emit
 * PNG data.  The output format is:
 * <ul>
 * <li>RGB color model
 * <li>8 bits per RGB channel
 * <li>The alpha channel preserved if and only if
 *     <code>includeAlpha</code> is true.
 * </ul>
 *
 * <p>
 * Call one of the static encode methods.
 *
 */
public class PNGEncoder {

	/**
	 *
	 * The encode methods which assume <code>useAlpha == true</code>.
	 *
	 */
	public static void encode(BufferedImage image, OutputStream out) throws IOException {
		encode(image, true, out, -1);
	}

	public static void encode(BufferedImage image, OutputStream out, int compLevel) throws IOException {
		encode(image, true, out, compLevel);
	}

	/**
	 *
	 * Encode a {@link BufferedImage} to a PNG file, optionally
	 * including the alpha channel.
	 *
	 * @see java.awt.image.BufferedImage
	 *
	 */
	public static void encode(BufferedImage image, boolean useAlpha, OutputStream out) throws IOException {
		encode(image, useAlpha, out, -1);
	}
	/**
	 *
	 * Encode a {@link BufferedImage} to a PNG file, optionally
	 * including the alpha channel.
	 * <p>
	 * Several raster layouts are special cased for speed:
	 * <ul>
	 * <li><code>NCOMPPONENT_{RGB|RGBA}, byte, interleaved</code>
	 * <li><code>PACKED_RGB[A], {byte|unsigned short|int}</code>
	 * </ul>
	 * All other images go through {@link BufferedImage#getRGB(int,int,int,int,int[],int,int)}.
	 *
	 * @see #encode(PixelSource,OutputStream)
	 * @see #encode(PixelSource,OutputStream,int)
	 *
	 * @param image		Original image
	 * @param useAlpha	Whether to include the alpha channel
	 * @param out		Where to write the encoded image to.
	 * @param compLevel	Deflater compression level
	 */
	public static void encode(BufferedImage image, boolean useAlpha, OutputStream out, int compLevel) throws IOException {
		encode(BufferedImagePixelSource.create(image, useAlpha), out, compLevel);
	}

	/**
	 *
	 * Encode pixel data to a PNG file, not including the alpha channel.
	 *
	 * @param pixelData		Array containing the pixel data
	 * @param width			The width of the image
	 * @param height		The height of the image
	 * @param out			OutputStream were we will write the encoded image to
	 */
	public static void encode(int[] pixelData, int width, int height, OutputStream out) throws IOException {
		encode(pixelData, false, width, height, out, -1);
	}
	public static void encode(int[] pixelData, int width, int height, OutputStream out, int compLevel) throws IOException {
		encode(pixelData, false, width, height, out, compLevel);
	}

	/**
	 *
	 * Encode pixel data to a PNG file, specifying all options as explicit
	 * parameters.
	 *
	 * @param useAlpha		Whether to include the alpha channel
	 * @param width			The width of the image
	 * @param height		The height of the image
	 * @param out			OutputStream were we will write the encoded image to
	 */
	public static void encode(int[] pixelData, boolean useAlpha, int width, int height, OutputStream out) throws IOException {
		encode(pixelData, useAlpha, width, height, out, -1);
	}
	/**
	 *
	 * Encode pixel data to a PNG file, specifying all options as explicit
	 * parameters.
	 *
	 * @param useAlpha		Whether to include the alpha channel
	 * @param width			The width of the image
	 * @param height		The height of the image
	 * @param out			OutputStream were we will write the encoded image to
	 * @param compLevel		Deflater compression level
	 */
	public static void encode(int[] pixelData, boolean useAlpha, int width, int height, OutputStream out, int compLevel) throws IOException {
		encode(new IntArrayPixelSource(pixelData, useAlpha, width, height), out, compLevel);
	}

	/**
	 *
	 * The encode methods which assume <code>compLevel == -1</code>.
	 *
	 */
	public static void encode(PixelSource pixelSource, OutputStream out) throws IOException {
		encode(pixelSource, out, -1);
	}

	/**
	 *
	 * Encode pixel data to a PNG file, specifying the compression level.
	 *
	 * @param pixelSource	Source of the pixel data
	 * @param out			OutputStream were we will write the encoded image to
	 * @param compLevel		Deflater compression level
	 */
	public static void encode(PixelSource pixelSource, OutputStream out, int compLevel) throws IOException {
		Chunk ihdr = new Chunk("IHDR");
		Chunk idat = new Chunk("IDAT");
		Chunk iend = new Chunk("IEND");
		// compLevel must be -1 (the default) or 0 to 9, or the Deflater constructor throws
		// IllegalArgumentException. Closing a stream built on a supplied Deflater does not end it,
		// hence compressor.end() in the finally block.
		Deflater compressor = new Deflater(compLevel);
		// Compressed bytes accumulate in the IDAT chunk's data stream, so all image data ends up
		// in a single IDAT chunk.
		DeflaterOutputStream zipper = new DeflaterOutputStream(idat.getDataStream(), compressor);
		try {

			// PNG File Signature
			out.write(PNG_SIGNATURE);

			// IHDR - Image Header
			final int width = pixelSource.getWidth();
			final int height = pixelSource.getHeight();
			ihdr.writeInt(width);
			ihdr.writeInt(height);
			ihdr.writeByte(8); // Bit depth: 8 bits per channel
			// Colour type 6 is truecolour with alpha and 2 is truecolour. This must agree with
			// nBytesPerPixel below and with what fillScanLine writes.
			ihdr.writeByte(pixelSource.includeAlpha() ? 6 : 2);
			ihdr.writeByte(0); // Compression Method
			ihdr.writeByte(0); // Filter Method
			ihdr.writeByte(0); // Interlace Method
			ihdr.output(out);

			// IDAT - Image Data Chunk(s)
			final int maxRows = 32767;
			int startRow = 0;
			int nBytesPerPixel = pixelSource.includeAlpha() ? 4 : 3;
			byte scanBytes[] = new byte[Math.max(maxRows, width * nBytesPerPixel + 1)];
			int rowsLeft = height;
			while (rowsLeft > 0) {
				// Rows are batched so that one batch, including the filter byte of each row, fits
				// in scanBytes. For width 100 without alpha a row takes 301 bytes, so 32767 / 301
				// = 108 rows (32508 bytes) go per batch.
				int nRows = Math.min(Math.max(1, maxRows / (width * nBytesPerPixel + 1)), rowsLeft);
				int byteOffset = 0;
				for (int y = startRow; y < startRow + nRows; ++y) {
					// PNG requires a filter-type byte before every scan line; 0 leaves the row
					// unfiltered.
					scanBytes[byteOffset++] = 0; // filter type = "none"
					pixelSource.fillScanLine(scanBytes, byteOffset, y);
					byteOffset += nBytesPerPixel * width;
				}
				zipper.write(scanBytes, 0, byteOffset);

				startRow += nRows;
				rowsLeft -= nRows;
			}
			// finish() flushes the last compressed block into the IDAT data. It must run before
			// idat.output, or the chunk would lack the end of the stream.
			zipper.finish();
			idat.output(out);

			// IEND - Image Trailer
			iend.output(out);
		}
		finally {
			ihdr.close();
			idat.close();
			iend.close();
			// An IOException from closing is swallowed, so it cannot replace an exception thrown
			// in the try block.
			try {
				zipper.close();
				compressor.end();
			}
			catch (IOException e) {
			}
		}
	}

	/**
	 *
	 * Not instantiable.
	 *
	 */
	private PNGEncoder() {
	}

	private static final byte[] PNG_SIGNATURE = { (byte)0x89, (byte)0x50, (byte)0x4E, (byte)0x47, (byte)0x0D, (byte)0x0A, (byte)0x1A, (byte)0x0A }; //chr(137) & "PNG" & chr(13) & chr(10) & chr(26) & chr(10)

	/**
	 *
	 * Interface to get at the pixel data we need to encode.  This
	 * hides the differences between a {@link BufferedImage} and
	 * the simple pixel data available in an int[].
	 *
	 */
	public static interface PixelSource {

		/**
		 *
		 * Whether the alpha channel is included in the scan lines.
		 *
		 */
		public boolean includeAlpha();

		public int getWidth();

		public int getHeight();

		/**
		 * Writes exactly width * 3 bytes, or width * 4 with alpha, for row y, in red, green, blue
		 * and optional alpha order, starting at byteOffset. The encoder reserves exactly that much
		 * per row.
		 */
		public void fillScanLine(byte scanBytes[], int byteOffset, int y);

	}

	/**
	 *
	 * Abstract implementation of {@link PixelSource} for convenience.
	 *
	 */
	public static abstract class AbstractPixelSource implements PixelSource {

		/**
		 *
		 * Defaults <code>includeAlpha</code> to false.
		 *
		 */
		protected AbstractPixelSource(int width_, int height_) {
			this(false, width_, height_);
		}

		/**
		 * The fields stay mutable so that BufferedImagePixelSource can drop includeAlpha after
		 * construction.
		 */
		protected AbstractPixelSource(boolean includeAlpha_, int width_, int height_) {
			this.includeAlpha = includeAlpha_;
			this.width = width_;
			this.height = height_;
		}

		public boolean includeAlpha() {
			return includeAlpha;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		protected boolean includeAlpha;

		protected int width;
		protected int height;

	}

	/**
	 *
	 * Base for pixel sources reading from a {@link BufferedImage}.
	 *
	 */
	private static abstract class BufferedImagePixelSource extends AbstractPixelSource {

		/**
		 *
		 * Factory method for creating a buffered image pixel
		 * data source object.  This works by sniffing the structure
		 * of the image, and using an optimal pixel data source
		 * when possible.  If all else fails, this falls
		 * back to a general method that uses
		 * {@link BufferedImage#getRGB(int,int,int,int,int[],int,int)}.
		 *
		 */
		static BufferedImagePixelSource create(BufferedImage image, boolean includeAlpha) {
			ColorModel cm = image.getColorModel();
			// Only sRGB images may use the raw-sample sources, because those copy stored values
			// without colour conversion.
			if (cm.getColorSpace().isCS_sRGB() == false) {
				return (new GeneralSource(image, includeAlpha)); // Don't even try to handle this
			}
			else if (cm.hasAlpha() && cm.isAlphaPremultiplied() == true) {
				return (new GeneralSource(image, includeAlpha)); // Premultiplied alpha goes the general way
			}
			else {
				Raster raster = image.getRaster();
				SampleModel sampleModel = raster.getSampleModel();
				// One data element per pixel means the whole pixel is packed into a single int,
				// short or byte, which is what PackedRGBSource unpacks.
				if ((sampleModel instanceof SinglePixelPackedSampleModel) && raster.getNumDataElements() == 1) {
					if (raster.getTransferType() == DataBuffer.TYPE_INT) {
						return (new IntPackedRGBSource(image, includeAlpha));
					}
					else if (raster.getTransferType() == DataBuffer.TYPE_USHORT) {
						return (new UShortPackedRGBSource(image, includeAlpha));
					}
					else if (raster.getTransferType() == DataBuffer.TYPE_BYTE) {
						return (new BytePackedRGBSource(image, includeAlpha));
					}
				}
				else if (sampleModel instanceof PixelInterleavedSampleModel) {
					// Only byte layouts with 3 or 4 samples per pixel fit the fixed offsets of
					// ByteInterleavedRGBSource.
					if (raster.getTransferType() == DataBuffer.TYPE_BYTE && (raster.getNumDataElements() == 3 || raster.getNumDataElements() == 4)) {
						return (new ByteInterleavedRGBSource(image, includeAlpha));
					}
				}
				return (new GeneralSource(image, includeAlpha)); // All else failed...
			}
		}

		private BufferedImagePixelSource(BufferedImage image_, boolean includeAlpha_) {
			super(includeAlpha_, image_.getWidth(), image_.getHeight());
			this.image = image_;

			// If they ask for alpha, but the image is opaque, then they get no alpha channel
			if (image.getColorModel().getTransparency() == Transparency.OPAQUE) {
				includeAlpha = false;
			}
		}

		BufferedImage image;

		/**
		 *
		 * General case, calls {@link BufferedImage#getRGB(int,int,int,int,int[],int,int)}.
		 * This is the fallback when we can't determine a better method.
		 *
		 */
		private static class GeneralSource extends BufferedImagePixelSource {
			GeneralSource(BufferedImage image_, boolean includeAlpha_) {
				super(image_, includeAlpha_);
				scanLine = new int[width];
			}
			public void fillScanLine(byte scanBytes[], int byteOffset, int y) {
				// getRGB converts one row to default sRGB ARGB, so alpha is in bits 24-31, red in
				// 16-23, green in 8-15 and blue in 0-7.
				image.getRGB(0, y, width, 1, scanLine, 0, width);
				for (int pixelN = 0; pixelN < width; ++pixelN) {
					int pixel = scanLine[pixelN];
					scanBytes[byteOffset++] = (byte)(pixel >>> 16); // Red
					scanBytes[byteOffset++] = (byte)(pixel >>> 8); // Green
					scanBytes[byteOffset++] = (byte)pixel; // Blue
					if (includeAlpha) {
						scanBytes[byteOffset++] = (byte)(pixel >>> 24);
					}
				}
			}

			private int scanLine[];
		}

		/**
		 *
		 * Abstract implementation that unpacks pixels.
		 *
		 */
		private abstract static class PackedRGBSource extends BufferedImagePixelSource {

			PackedRGBSource(BufferedImage image_, boolean includeAlpha_) {
				super(image_, includeAlpha_);
				// raster is set by its field initializer, which runs after super() has assigned
				// image and before this body.
				SinglePixelPackedSampleModel sampleModel = (SinglePixelPackedSampleModel)raster.getSampleModel();
				int masks[] = sampleModel.getBitMasks();
				this.redMask = masks[0];
				this.greenMask = masks[1];
				this.blueMask = masks[2];
				int offsets[] = sampleModel.getBitOffsets();
				this.redOffset = offsets[0];
				this.greenOffset = offsets[1];
				this.blueOffset = offsets[2];
				this.redSize = sampleModel.getSampleSize(0);
				this.greenSize = sampleModel.getSampleSize(1);
				this.blueSize = sampleModel.getSampleSize(2);
				// masks[3] exists only for colour models with alpha. Opaque images have already
				// cleared includeAlpha.
				if (includeAlpha) {
					this.alphaMask = masks[3];
					this.alphaOffset = offsets[3];
					this.alphaSize = sampleModel.getSampleSize(3);
				}
			}

			public void fillScanLine(byte scanBytes[], int byteOffset, int y) {
				for (int pixelN = 0; pixelN < width; ++pixelN) {
					int pixel = getPixel(pixelN);
					scanBytes[byteOffset++] = getSample( pixel, redMask,   redOffset,   redSize);
					scanBytes[byteOffset++] = getSample( pixel, greenMask, greenOffset, greenSize);
					scanBytes[byteOffset++] = getSample( pixel, blueMask,  blueOffset,  blueSize);
					if (includeAlpha) {
						scanBytes[byteOffset++] = getSample( pixel, alphaMask,  alphaOffset,  alphaSize);
					}
				}
			}

			abstract int getPixel(int pixelN);

			/**
			 *
			 * Primative to extract a byte from an int-packed value.
			 *
			 */
			final byte getSample(int pixel, int mask, int offset, int size) {
				// Masks lie within the element width, so this also clears the sign bits that the
				// short and byte casts in getPixel carry in.
				pixel &= mask;
				// All mask bits set maps to 255, so full intensity stays full even when size is
				// below 8.
				if (pixel == mask) {
					return (byte)255; // Fully on or 1-bit case
				}
				else {
					// Scales a size-bit sample up to 8 bits. For a 5-bit red with mask 0xF800 and
					// offset 11, pixel 0x8000 gives 16 << 3 = 128, while 0xF800 takes the branch
					// above and gives 255.
					return (byte)((pixel >>> offset) << (8 - size));
				}
			}

			Raster raster = image.getRaster();
			int redMask, greenMask, blueMask, alphaMask;
			int redOffset, greenOffset, blueOffset, alphaOffset;
			int redSize, greenSize, blueSize, alphaSize;

		}

		/**
		 *
		 * Implementation for ints packed RGB in a register.
		 *
		 */
		private static class IntPackedRGBSource extends PackedRGBSource {

			IntPackedRGBSource(BufferedImage image_, boolean includeAlpha_) {
				super(image_, includeAlpha_);
				this.scanLine = new int[width];
			}

			public void fillScanLine(byte scanBytes[], int byteOffset, int y) {
				// Fills scanLine for row y before the inherited loop reads it through getPixel.
				raster.getDataElements(0, y, width, 1, scanLine);
				super.fillScanLine(scanBytes, byteOffset, y);
			}

			int getPixel(int pixelN) {
				return scanLine[pixelN];
			}

			private int scanLine[];
		}

		/**
		 *
		 * Implementation for unsigned shorts packed RGB in a register.
		 *
		 */
		private static class UShortPackedRGBSource extends PackedRGBSource {

			UShortPackedRGBSource(BufferedImage image_, boolean includeAlpha_) {
				super(image_, includeAlpha_);
				this.scanLine = new short[width];
			}

			public void fillScanLine(byte scanBytes[], int byteOffset, int y) {
				raster.getDataElements(0, y, width, 1, scanLine);
				super.fillScanLine(scanBytes, byteOffset, y);
			}

			int getPixel(int pixelN) {
				// The cast sign-extends, but getSample masks the extra bits off.
				return (int)scanLine[pixelN];
			}

			private short scanLine[];
		}

		/**
		 *
		 * Implementation for bytes packed RGB in a register.
		 *
		 */
		private static class BytePackedRGBSource extends PackedRGBSource {

			BytePackedRGBSource(BufferedImage image_, boolean includeAlpha_) {
				super(image_, includeAlpha_);
				this.scanLine = new byte[width];
			}

			public void fillScanLine(byte scanBytes[], int byteOffset, int y) {
				raster.getDataElements(0, y, width, 1, scanLine);
				super.fillScanLine(scanBytes, byteOffset, y);
			}

			int getPixel(int pixelN) {
				return (int)scanLine[pixelN];
			}

			private byte scanLine[];
		}

		/**
		 *
		 * Optimized reading for 3 or 4 samples per pixel,
		 * interleaved in a byte array.
		 *
		 */
		private static class ByteInterleavedRGBSource extends BufferedImagePixelSource {

			ByteInterleavedRGBSource(BufferedImage image_, boolean includeAlpha_) {
				super(image_, includeAlpha_);
				PixelInterleavedSampleModel sampleModel = (PixelInterleavedSampleModel)raster.getSampleModel();
				// Samples are read at fixed offsets 0 to 3 within each pixel, in red, green, blue,
				// alpha order, and the loop steps by this stride.
				this.nBytesPerPixel = sampleModel.getPixelStride();
				this.scanLine = new byte[width * nBytesPerPixel];
			}

			public void fillScanLine(byte scanBytes[], int byteOffset, int y) {
				raster.getDataElements(0, y, width, 1, scanLine);
				int byteN = 0;
				for (int pixelN = 0; pixelN < width; ++pixelN) {
					scanBytes[byteOffset++] = scanLine[byteN+redOffset];
					scanBytes[byteOffset++] = scanLine[byteN+greenOffset];
					scanBytes[byteOffset++] = scanLine[byteN+blueOffset];
					if (includeAlpha) {
						scanBytes[byteOffset++] = scanLine[byteN+alphaOffset];
					}
					byteN += nBytesPerPixel;
				}
			}

			/**
			 * Initialized after super() returns, so it is already set when the constructor body
			 * above uses it.
			 */
			private Raster raster = image.getRaster();
			private int nBytesPerPixel;
			private byte scanLine[];

			private static final int redOffset = 0;
			private static final int greenOffset = 1;
			private static final int blueOffset = 2;
			private static final int alphaOffset = 3;
		}

	}

	/**
	 *
	 * PixelSource implementation from a raw pixel array.
	 *
	 */
	private static class IntArrayPixelSource extends AbstractPixelSource {

		public IntArrayPixelSource(int[] pixelData_, boolean includeAlpha_, int width_, int height_) {
			super(includeAlpha_, width_, height_);
			this.pixelData = pixelData_;
		}

		public void fillScanLine(byte scanBytes[], int byteOffset, int y) {
			// pixelData holds packed ARGB ints in row-major order and must have at least width *
			// height entries.
			int offset = y * width;
			for (int pixelN = 0; pixelN < width; ++pixelN) {
				int pixel = pixelData[offset++];
				scanBytes[byteOffset++] = (byte)(pixel >>> 16); // Red
				scanBytes[byteOffset++] = (byte)(pixel >>> 8); // Green
				scanBytes[byteOffset++] = (byte)pixel; // Blue
				if (includeAlpha) {
					scanBytes[byteOffset++] = (byte)(pixel >>> 24);
				}
			}
		}

		private int pixelData[];

	}

	// Size of the scan-line buffer used for image data
	private static final int MAX_BUFFER_SIZE = 32767;

}
