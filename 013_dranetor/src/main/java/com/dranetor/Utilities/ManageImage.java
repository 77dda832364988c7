package com.dranetor.Utilities;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Wraps Images, and loads their data from a variety of sources.
 * The images loaded are forced to be loaded fully (using a MediaTracker)
 * before the ManageImage instance is returned.
 * While this is not strictly as fast, it is easier to use and write for.
 */
public class ManageImage extends Canvas {


/**
 * the Image object.
 */
protected Image	image_;

/**
 * buffer size used when reading an
 * unknown amount of image data from a stream.
 */
protected int	MAX_IMAGE_SIZE = 1024;

	public ManageImage(Applet applet, String name) {
		loadFromApplet(applet, name);
	}

    private void loadFromApplet(Applet applet, String imageFile)
    {
	// The order of precedence here is:
	//	- Try to load the resource via the ClassLoader, either
	//		directly or via a resource URL
	//	- Try to load the resource via the codeBase
	//		of the applet.
	//
    Image img = null; 
    
    
	// The class-loader lookup runs only outside AWT 1.0.x. Otherwise only the applet codebase is
	// tried.
	if (!Environment.isAWT10x()) {

	    // find the class loader
	    ClassLoader cl = this.getClass().getClassLoader();

			// Where resources cannot be fetched as URLs, the raw bytes are read through loadImage
			// instead.
			if (Environment.cannotGetResources()) {
				img = loadImage(cl, imageFile);
			}else{
				try {
			    URL rsrcURL = cl.getResource( imageFile );
			    if (rsrcURL != null) {
				// Any failure here, including content that is not an ImageProducer, is swallowed.
				// img stays null, so the codebase path below is tried.
				ImageProducer producer_ = (ImageProducer)rsrcURL.getContent();
				if (producer_ != null) {
				    img = Toolkit.getDefaultToolkit().createImage( producer_ );
				}
			    }
			} catch(Exception exx) {}
			}
		}

    	// The codebase fallback also runs when the class-loader attempt found nothing.
    	if (img == null) {
    		URL codeBase = null;

	    if (applet != null) {
	    	codeBase = Environment.getAppletCodeBase(applet);
	    }

	    	if (codeBase != null) {
				img = applet.getImage(codeBase, imageFile);
			}
		}

		setImageAndWait( img );
	}

    public ManageImage(Image img) {
	setImageAndWait(img);
    }

    private void setImageAndWait(Image img)
    {
	image_ = img;

	// load it, and wait for it
	MediaTracker tracker = new MediaTracker(this);
	// waitForID blocks until the image has finished loading or failed.
	tracker.addImage(image_, 0);
	// An interruption ends the wait early and is ignored, so the image may not be fully loaded.
	try { tracker.waitForID(0); } catch(InterruptedException iex) {}
	// DON'T remove the tracker.
    }

    public Image getImage() {
	return image_;
    }

    /**
     * Get the Images width (once loaded)
     * @return the width of the Image, in pixels
     */
    public int getWidth() {
	if (image_ != null) {
	    return image_.getWidth(this);
	}
	// -1 when there is no image. Image.getWidth also returns -1 while the width is not yet known.
	return -1;
    }

    /**
     * Get the Images height (once loaded)
     * @return the height of the Image, in pixels
     */
    public int getHeight() {
	if (image_ != null) {return image_.getHeight(this);}
	return -1;
    }


   /**
    * Util function to load an Image from a resource
    * of the given ClassLoader.
    * Returns null if the resource is missing, empty or cannot be read.
    */
	public Image loadImage( ClassLoader cld, String imageFile) {
		
	byte[]	imageBytes;
	InputStream inStream;

	Image img = null;
	try 
	{
	  inStream = cld.getResourceAsStream(imageFile);
			if (inStream == null) {
				// cant find the file
				return null;
			}
	  BufferedInputStream bufStream = new BufferedInputStream( inStream );
	  ByteArrayOutputStream byteStream = new ByteArrayOutputStream( MAX_IMAGE_SIZE );

	  // read in the byte array, with a bufer
	  byte buffer[] = new byte[MAX_IMAGE_SIZE];
	  int nread;
		// read returns -1 at end of stream, which ends the loop.
		while ((nread = bufStream.read(buffer)) > 0) {
			byteStream.write(buffer, 0, nread);
		}

	  // done reading
	  bufStream.close();
	  byteStream.flush();
	  imageBytes = byteStream.toByteArray();
	  byteStream.close();

		// Check that the byte array has something in it
		if (imageBytes.length == 0) {
			// Oops - problems reading in the image
		    	System.err.println("warning: "+imageFile+" is zero-length");
			return null;
		}
	} catch (IOException io) {
	  // A read error is reported like a missing resource: null.
	  return null;
	}

 	// Create the image via the toolkit
	return( Toolkit.getDefaultToolkit().createImage( imageBytes ) );
  }

}
