/*
 * Writes a 24-bit RGB, non-interlaced PNG from either a BufferedImage or a packed int array. Every
 * public encode overload funnels into encode(PixelSource, OutputStream, int), passing a
 * compression level of -1 when none is given; the File and file name overloads open a
 * FileOutputStream and close it around the call. That method writes the signature, then builds the
 * header, data and end chunks in memory through PngChunk, deflating rows into the data chunk in
 * batches. The two private PixelSource classes let it read one row at a time from either source.
 */
package com.dranetor.PNGEncoder;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * PNGEncoder utility class
 *
 * Encodes images into PNG format
 */
public class PNGEncoder
{
  // size in bytes of the uncompressed block buffer
  private static final int maxBlockSize = 32767;

  /**
   * The fixed eight-byte signature the PNG standard requires at the start of every file.
   */
  private static final byte[] PNG_SIGNATURE = {(byte)0x89,(byte)0x50,(byte)0x4E,(byte)0x47,(byte)0x0D,(byte)0x0A,(byte)0x1A,(byte)0x0A} ;

  public static void encode(BufferedImage image, File file) throws IOException
  {
    encode(image, file,-1);
  }
  
  public static void encode(BufferedImage image, File file, int compression_level) throws IOException
  {
    FileOutputStream out = new FileOutputStream(file);
    try
    {
      encode(image,out,compression_level) ;
    }
    finally
    {
      // A close failure is ignored so it cannot replace an exception already thrown by the encode
      // call.
      try { out.close(); } catch (IOException e) {}
    }
  }
  
  public static void encode(BufferedImage image, String filename) throws IOException
  {
    encode(image, filename,-1);
  }
  
  public static void encode(BufferedImage image, String filename, int compression_level) throws IOException
  {
    encode(image,new File(filename),compression_level) ;
  }
  
  public static void encode(BufferedImage image,OutputStream out) throws IOException
  {
    encode(image,out, -1);
  }
  
  public static void encode(BufferedImage image,OutputStream out, int compression_level) throws IOException
  {
    encode(new BufferedImageSource(image), out,compression_level) ;       
  }
  
  public static void encode(int[] pixels, int width, int height, File file) throws IOException
  {
    encode(pixels,width,height,file,-1);
  }
  
  public static void encode(int[] pixels, int width, int height, File file,int compression_level) throws IOException
  {
    FileOutputStream out = new FileOutputStream(file);
    try
    {
      encode(pixels,width,height,out,compression_level) ;
    }
    finally
    {
      try { out.close(); } catch (IOException e) {}
    }
  }
   
  public static void encode(int[] pixels, int width, int height, String filename) throws IOException
  {
    encode(pixels, width, height,filename,-1);
  }
  
  public static void encode(int[] pixels, int width, int height, String filename,int compression_level) throws IOException
  {
    encode(pixels,width,height,new File(filename),compression_level);
  }
  
  public static void encode(int[] pixels, int width, int height, OutputStream out) throws IOException
  {
    encode(pixels, width, height, out, -1) ;
  }
  

  public static void encode(int[] pixels, int width, int height, OutputStream out,int compression_level) throws IOException
  {
    encode(new IntArrayImageSource(pixels,width,height),out,compression_level) ;
  }
  
  public static void encode(PixelSource src,OutputStream out) throws IOException
  {
    encode(src,out,-1);
  }
  
  public static void encode(PixelSource src,OutputStream out,int compression_level) throws IOException
  {
    // Each chunk buffers its body in memory, so the whole compressed image is held in chIdat until
    // compression finishes.
    PngChunk chIhdr = new PngChunk(PngChunk.IHDR_TYPE);
    PngChunk chIdat = new PngChunk(PngChunk.IDAT_TYPE);
    PngChunk chIend = new PngChunk(PngChunk.IEND_TYPE);
    
    // Level -1 is the Deflater default; 0 to 9 trade speed for size, and other values make the
    // Deflater constructor throw IllegalArgumentException.
    Deflater deflater = new Deflater(compression_level);
    DeflaterOutputStream compressor =
      new DeflaterOutputStream(chIdat.getData(),deflater);
    
    try 
    {
      out.write(PNG_SIGNATURE);
      // write PNG header chunk
      int width = src.getWidth();
      int height = src.getHeight();
      chIhdr.writeIntValue(width);
      chIhdr.writeIntValue(height);
      chIhdr.writeByteFromInt(8); // bit depth of 8 bits per component
      chIhdr.writeByteFromInt(2); // color model type of RGB
      chIhdr.writeByteFromInt(0); // compression method type, 0 = deflate
      chIhdr.writeByteFromInt(0); // filter method type 0
      chIhdr.writeByteFromInt(0); // interlacing type, 0 = none
      // writeTo emits the body length, the type, the body, and a CRC computed over the type and
      // the body.
      chIhdr.writeTo(out);
      
      // write PNG data chunk, which consists of all rows compressed
      int row = 0;
      // At least 32767 bytes, and larger when a single row exceeds that: width 20000 needs 1 +
      // 60000 = 60001 bytes, and in that case rows below works out to one.
      byte[] uncompressed_data = new byte[Math.max(maxBlockSize, 1 + 3*width)];
      
      for (int h = height; h > 0; ) 
      {
        // A row takes 1 + 3*width bytes, never more than width*4, so these rows fit the buffer.
        // For example, width 100 gives 32767/400 = 81 rows using 24381 bytes. At least one row
        // is always taken; the buffer is sized to hold one.
        int rows = Math.min(Math.max(1, maxBlockSize/(width*4)), h);
        int dataIndex = 0;
        
        for (int i = row; i < row + rows; i++) 
        {
          // filter type none for this row
          uncompressed_data[dataIndex] = 0;
          src.selectRow(i);
          int[] pixels = src.getPixels();
          // Index where this row's first pixel sits in the returned array: 0 for
          // BufferedImageSource, row*width for IntArrayImageSource.
          int pixelIndex = src.getPixelOffset();

          int index = 1;
          for (int j = 0; j < width; j++)
          {
            // Red is bits 16 to 23, green 8 to 15 and blue 0 to 7, and the top byte (alpha in
            // ARGB) is dropped; for 0xFF804020 the bytes written are 0x80, 0x40, 0x20.
            uncompressed_data[dataIndex + index++] = (byte) ((pixels[pixelIndex] >> 16) & 0xff);
            uncompressed_data[dataIndex + index++] = (byte) ((pixels[pixelIndex] >> 8) & 0xff);
            uncompressed_data[dataIndex + index++] = (byte) (pixels[pixelIndex++] & 0xff);
          }
          // index ends at 1 + 3*width, the filter byte plus one row, so the next row starts right
          // after this one.
          dataIndex += index;
        }
        
        compressor.write(uncompressed_data, 0, dataIndex);        
        h -= rows;
        row += rows;
      }
      
      // finish flushes the deflater's remaining output into chIdat; writing the chunk before this
      // would leave the compressed stream incomplete.
      compressor.finish();
      chIdat.writeTo(out);

      // write PNG data end chunk
      chIend.writeTo(out);
    } 
    finally
    {
      chIhdr.close();
      chIdat.close();
      chIend.close();
      try { compressor.close(); } catch (IOException e) {}
      // The Deflater was created here and handed to the stream, so it is ended explicitly to
      // release its native zlib memory.
      deflater.end();
    }
  }

  
  /**
   * Row-by-row pixel supplier: after selectRow(r), getPixels and getPixelOffset give the array and
   * the index where row r's width packed RGB ints begin.
   */
  public interface PixelSource
  {
    public int getWidth() ;
    public int getHeight() ;
    public void selectRow(int r) ;
    public int[] getPixels() ;
    public int getPixelOffset() ;
  }
  
  private static class BufferedImageSource implements PixelSource
  {
    private BufferedImage image ;
    private int width, height ;
    private int[] rowBuffer ;
    private Raster raster ;
  
    public BufferedImageSource(BufferedImage image)
    {
      this.image = image ;
      width = this.image.getWidth() ;
      height = this.image.getHeight() ;
      // A single reusable row: each selectRow overwrites it, so an array returned by an earlier
      // getPixels changes too.
      rowBuffer = new int[width] ;
      
      raster = image.getRaster() ;
      // The raster is read directly only when each pixel is a single int element; any other layout
      // goes through getRGB, which converts to default ARGB.
      if (raster.getTransferType() != DataBuffer.TYPE_INT || raster.getNumDataElements()!= 1)
      {
        raster = null ;
      }
    }
  
    public int getWidth()
    {
      return width ;
    }
  
    public int getHeight()
    {
      return height ;
    }
  
    public void selectRow(int row)
    {
      if (raster == null)
      {
        image.getRGB( 0, row, width, 1, rowBuffer, 0, width ) ;
      }
      else
      {
        // Copies the raster's int elements as stored, without any colour conversion.
        raster.getDataElements( 0, row, width, 1, rowBuffer ) ;
      }
    }
  
    public int[] getPixels()
    {
      return rowBuffer ;
    }
  
    public int getPixelOffset()
    {
      return 0 ;
    }
  
  } // BufferedImageSource
  
  private static class IntArrayImageSource implements PixelSource
  {
    private int[] pixels ;
    private int width, height ;
    private int currentRow ;
  
    public IntArrayImageSource(int[] pixels,int width,int height)
    {
      this.pixels = pixels ;
      this.width = width ;
      this.height = height ;
      currentRow = 0 ;
    }
  
    public int getWidth()
    {
      return width ;
    }
  
    public int getHeight()
    {
      return height ;
    }
  
    public void selectRow(int row)
    {
      // Pixels are row-major, so row r starts at r*width; for example, width 100 and row 3 give
      // offset 300.
      currentRow = row*width ;
    }
  
    public int[] getPixels()
    {
      return pixels ;
    }
  
    public int getPixelOffset()
    {
      return currentRow ;
    }
  
  } // IntArrayImageSource
}  // PNGEncoder
