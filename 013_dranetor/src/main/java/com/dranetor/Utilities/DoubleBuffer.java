package com.dranetor.Utilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Class to do double buffering within Panel or Canvas.
 */
public class DoubleBuffer
{
	/**
	 * Must also be a Component, because paintBuffered casts it.
	 */
	protected PaintableContent source;
	protected Image           buffer;
	protected int             bufferWidth;
	protected int             bufferHeight;
	protected boolean         useBuffer;


	/** 
	 * @param src the object from which to build a double buffer
	 */
	public DoubleBuffer(PaintableContent src)
	{
		this.source = src;
	}

	public void paint(Graphics g)
	{
		paintBuffered(g);
	}

	public synchronized void paintBuffered(Graphics g)
	{
			// Set up the buffer if the container size has changed:
			Component comp = (Component)source;
			Dimension newSize = comp.size();
			// A zero-sized or hidden component paints nothing at all.
			if (newSize.width != 0 && newSize.height != 0)
			{
				if (comp.isShowing())
				{
					if (bufferWidth != newSize.width || bufferHeight != newSize.height)
					{
						// We can safely destroy the buffer, since it will be recreated 
						// below.
						flushBuffer();
						
						bufferWidth  = newSize.width;
						bufferHeight = newSize.height;
						// After a size change, the next paint draws directly. The buffer is only
						// created on a paint after that.
						useBuffer    = false;   // Create on next paint().
					}
	
					// Created lazily at the current size.
					if (useBuffer && buffer == null)
						buffer = comp.createImage(bufferWidth, bufferHeight);
	
					Graphics dbg = g;  // Default to direct drawing
					if (useBuffer && buffer != null)
						dbg = buffer.getGraphics();

					if (dbg != null)
					{
						dbg.setColor(comp.getBackground());
						// Clears the whole area, so content that paints only part of it leaves no
						// stale pixels.
						dbg.fillRect(0, 0, bufferWidth, bufferHeight);
		
						// Set foreground color black.
						dbg.setColor(Color.black);
		
						try
						{
							// ThreadDeath is rethrown so a stopped thread still ends. Any other
							// failure is logged so painting continues on the next call.
							source.paintContent(dbg);
						}
						catch (ThreadDeath ex)
						{
							throw ex;   // Always re-throw.
						}
						catch (Throwable ex)
						{
							System.err.println("Couldn't paint double-buffered component:");
							ex.printStackTrace();
						}
						
						// Free the offscreen graphics.
						if (dbg != g)
							dbg.dispose();
						dbg = null;
					}

					if (useBuffer && buffer != null)
						g.drawImage(buffer, 0, 0, comp);
					// Buffer from the next paint on if the environment needs it.
					if(Environment.needsDoubleBuffering())
						useBuffer = true;
				}
			}
	}

	/**
	 * Releases the offscreen buffer.
	 */
	public synchronized void flushBuffer()
	{
		if (buffer != null)
		{
			// Free the buffer's resources if available:
			buffer.flush();
			buffer = null;
		}
	}
}
