package com.dranetor.report.htmlrender;

import com.dranetor.PNGEncoder.PNGEncoder;
import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.report.web.shared.WebReportingException;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.CrColor;
import com.dranetor.sdk.occa.report.definition.ImageFormat;
import com.dranetor.sdk.occa.report.formatteddefinition.model.DIBDrawingImage;
import com.dranetor.sdk.occa.report.formatteddefinition.model.DrawingImage;
import com.dranetor.sdk.occa.report.formatteddefinition.model.EMFDrawingImage;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Image;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * <code>ImageRenderer</code> is responsible for rendering images.
 */
class ImageRenderer extends ReportObjectRenderer
{

    /**
     * Image counter: increment for every image rendered to HTML.
     */
    protected static int counter = 0;

    /**
     * Return the image counter in a thread-safe manner
     * 
     * @return the current image counter
     */
    protected static synchronized int getCounter()
    {
        // Reads under the class lock so the value written by incrementCounter is visible.
        return counter;
    }

    /**
     * Increment the image counter in a thread-safe manner
     */
    protected static synchronized void incrementCounter()
    {
        counter++;
    }

    /**
     * Called before the image is rendered
     */
    protected void beginRender(ReportObject obj, ReportContentRenderer renderer, CrystalHtmlTextWriter writer)
    {
        setRenderingFlags(15);
    }

    /**
     * Called to write image to HTML
     * 
     * @param image the object model image to render
     * @param imageSrc the image source as a string
     */
    void renderImage(Image image, ReportContentRenderer renderer, CrystalHtmlTextWriter writer, String imageSrc) throws IOException,
            ReportSDKExceptionBase
    {
        // Whether the image is wrapped in a hyperlink
        boolean anchor = hasHyperlink(image);

        // Allow modification of rendered object tag
        if (hasEventListeners(ReportObjectRenderer.BEFORE_RENDER_DETAIL_TAG))
        {
            // Fired before the anchor and IMG are opened.
            fireBeforeRenderDetailTag( new RenderDetailTagEvent(this, writer, false) );
        }

        if (anchor)
        {
            // Use the renderer's hyperlink target unless the image links to a report part bookmark
            String hyperlinkTarget = "_self";
            // Links to a report part bookmark always use "_self". Otherwise the renderer's target
            // is used when it is non-empty.
            if (renderer.getHyperlinkTarget() != null && renderer.getHyperlinkTarget().length() > 0 && !image.hasReportPartBookmark())
                hyperlinkTarget = renderer.getHyperlinkTarget();

            // Start the A tag.
            writer.setHtmlAttribute(HtmlAttribute.HREF, getHyperlinkUrl(renderer, image));
            // Attributes are set before addNode because they attach to the tag that addNode opens.
            writer.setHtmlAttribute(HtmlAttribute.TARGET, hyperlinkTarget);
            writer.addNode(HtmlTag.A);
        }

        // Render IMG tag - set the image URI and image border.
        writer.setHtmlAttribute(HtmlAttribute.SRC, imageSrc);
        // Get rid of that ugly border around images that are links
        writer.setHtmlAttribute(HtmlAttribute.BORDER, "0");
        // These are the unzoomed sizes; zoom affects only the PNG pixel size in convertImage.
        writer.setHtmlAttributePixels(HtmlAttribute.WIDTH, image.getWidth());
        writer.setHtmlAttributePixels(HtmlAttribute.HEIGHT, image.getHeight());

        // PDA clients get an id attribute on the image
        if (renderer.getDevice().isPDAClient())
            writer.setHtmlAttribute(HtmlAttribute.ID, "IMAGE_" + getCounter());

        // Write out the actual IMG tag.
        writer.addNode(HtmlTag.IMG);
        // Elements close in reverse order of opening: the IMG first, then the anchor.
        writer.endElement(); // </img>

        if (anchor)
        {
            // Terminate the A tag.
            writer.endElement(); // </a>
        }

        // Allow modification of rendered object tag
        if (hasEventListeners(ReportObjectRenderer.AFTER_RENDER_DETAIL_TAG))
        {
            fireAfterRenderDetailTag(new RenderDetailTagEvent(this, writer, false));
        }
    }

    /**
     * Render an image to a temporary file and stream out to the client
     */
    protected void renderContent(ReportObject obj, ReportContentRenderer renderer, CrystalHtmlTextWriter writer)
            throws IOException, ReportSDKExceptionBase
    {
        // Make sure that obj is a Image.
        if (!(obj instanceof Image))
        {
            // Only Image objects can be written as temporary PNG files.
            throw new IllegalArgumentException(CrystalReportViewerResourceManager.getString("Error_InvalidReportObject",
                    renderer.getLocale()));
        }

        // Cast the report object to a Image.
        Image image = (Image) obj;

        String imageOutputDir = renderer.getImageOutputDirectory();
        // Ensures one trailing separator, so "/tmp/img" becomes "/tmp/img/".
        if (imageOutputDir != null && !imageOutputDir.endsWith(File.separator))
        {
            imageOutputDir = imageOutputDir + File.separator;
        }

        // Create a temporary PNG file in the image output directory.
        File f = File.createTempFile(renderer.getImageFilePrefix() == null ? "crystal" : renderer.getImageFilePrefix(), ".png",
                imageOutputDir == null ? null : new File(imageOutputDir));
        try
        {
            convertImage(image, renderer, f.getPath());
        }
        catch (WebReportingException e)
        {
            System.out.println(e.getMessage());
        }

        StringBuffer sb = new StringBuffer();
        if (renderer.getImagePrefix() != null)
        {
            sb.append(renderer.getImagePrefix());
        }
        // Only the file name is used, not the directory, so the image prefix must lead to the
        // output directory. Prefix "images/" and file "crystal123.png" give
        // "images/crystal123.png".
        sb.append(f.getName());
        if (renderer.getImageSuffix() != null)
        {
            sb.append(renderer.getImageSuffix());
        }
        String imgSrc = sb.toString();
        renderImage(image, renderer, writer, imgSrc);
    }

    /**
     * Save a DIB image to disk as a PNG file using the <code>PNGEncoder</code> class.
     * 
     * @param locale The locale to use for error message localization
     * @param counter The image number used in error messages
     * @param path Where to save the PNG file on disk
     * @param dibImage The DIB image to save to disk as a PNG file
     * @return whether the conversion succeeded or not
     * @throws ReportSDKExceptionBase
     */
    boolean saveDibImage(Locale locale, int counter, String path, DIBDrawingImage dibImage) throws ReportSDKExceptionBase
    {
        // Always returns true; a failed conversion is reported only by the exception thrown from
        // the pool.
        ImageConverterPool.getInstance().writeDibImage(locale, counter, path, dibImage);
        return true;
    }

    /**
     * Save a EMF image to disk as a PNG file, drawn at the given pixel size on the given background color.
     * 
     * @return whether the conversion succeeded or not
     */
    boolean saveEmfImage(Locale locale, int counter, String path, int pixelWidth, int pixelHeight, EMFDrawingImage emfImage,
            Color backgroundColor) throws ReportSDKExceptionBase
    {
        // Always returns true; failure surfaces as an exception from the pool.
        ImageConverterPool.getInstance().writeEmfImage(locale, counter, path, pixelWidth, pixelHeight, emfImage, backgroundColor);
        return true;
    }

    /**
     * Convert a <code>ReportEngine.Image</code> object model image to a file on the servers file system, in PNG format.
     * 
     * @param image The object model image
     * @param renderer The renderer supplying zoom factor and locale
     * @param path The destination file path
     */
    void convertImage(Image image, ReportContentRenderer renderer, String path) throws ReportSDKExceptionBase
    {
        // Get the height and width of the source image
        int width = image.getWidth();
        int height = image.getHeight();

        // Determine the height and width of the output image
        double zoomFactor = renderer.getZoomFactor();
        // Zoom is applied in twips before conversion to pixels, truncating toward zero; 1000 twips
        // at zoom 1.5 gives 1500.
        int zoomWidth = (int) (width * zoomFactor);
        int zoomHeight = (int) (height * zoomFactor);
        // Convert the image size to pixels.
        int pixelWidth = CrystalHtmlTextWriter.twipsToPixels(zoomWidth);
        int pixelHeight = CrystalHtmlTextWriter.twipsToPixels(zoomHeight);

        // Get the background color
        CrColor cr = CrColor.WHITE;
        // White is used when the image has no adornment.
        if (image.getAdornment() != null)
        {
            cr = image.getAdornment().getBackColor();
        }

        // Respect the image format stored in the DrawingImage wrapper.
        // Nothing is written when there is no drawing image.
        DrawingImage drawImage = image.getDrawingImage();
        if (drawImage != null)
        {
            // Get the image format.
            ImageFormat format = drawImage.getFormat();

            // Formats other than dib and enhancedMetafile write nothing, but the counter is still
            // incremented below.
            if (format == ImageFormat.dib)
            {
                // Cast to a DIB and render.
                DIBDrawingImage dibImage = (DIBDrawingImage) drawImage;

                // Save the image to disk
                saveDibImage(renderer.getLocale(), getCounter(), path, dibImage);
            } else if (format == ImageFormat.enhancedMetafile)
            {
                // Cast to an EMF and render.
                EMFDrawingImage emfImage = (EMFDrawingImage) drawImage;

                // Save the image to disk
                saveEmfImage(renderer.getLocale(), getCounter(), path, pixelWidth, pixelHeight, emfImage, cr.toAwtColor());

            }

            // Increment the image counter.
            incrementCounter();
        }
    }

    /**
     * A FIFO semaphore. This class maintains a FIFO queue of waiting threads on which to block when no permits are available.
     */
    private static class FifoSemaphore extends QueuedSemaphore
    {
        public FifoSemaphore(long permits)
        {
            super(new LinkedWaitQueue(), permits);
        }

        /**
         * FIFO queue class to used when maintaining the queue of blocked threads.
         */
        protected static class LinkedWaitQueue extends WaitQueue
        {
            /**
             * Both ends are null when the queue is empty; otherwise head is the oldest waiter. The
             * queue itself is unsynchronized and is only touched from the synchronized insert and
             * nextWaiter of QueuedSemaphore.
             */
            protected WaitNode head = null;
            protected WaitNode tail = null;

            /**
             * Insert a node at tail of queue.
             * 
             * @param node the node to enter.
             **/
            protected void insert(WaitNode node)
            {
                if (tail == null)
                {
                    tail = node;
                    head = node;
                } else
                {
                    tail.next = node;
                    tail = node;
                }
            }

            /**
             * Remove and return the first node.
             * 
             * @return node, or null if empty
             **/
            protected WaitNode poll()
            {
                if (head == null) return null;
                else
                {
                    WaitNode n = head;
                    head = n.next;
                    // Clearing tail when the last node leaves keeps both ends null together, so
                    // the next insert takes the empty branch.
                    if (head == null) tail = null;
                    // Detach the node so it holds no reference into the queue.
                    n.next = null;
                    return n;
                }
            }
        }
    }

    /**
     * Base class for semaphores that keep a queue of waiting threads.
     */
    private static abstract class QueuedSemaphore extends Semaphore
    {
        /** The queue of waiting threads **/
        protected final WaitQueue waitQueue;

        /**
         * Create a Semaphore with the given number of permits, using the given wait queue.
         */
        QueuedSemaphore(WaitQueue q, long initialPermits)
        {
            super(initialPermits);
            waitQueue = q;
        }

        /**
         * Acquire a permit. If no permit is available, block until one is.
         * 
         * @exception InterruptedException if the thread's interrupted status is set at entry, or is interrupted while waiting.
         */
        public void acquire() throws InterruptedException
        {
            // Thread.interrupted clears the flag while testing it, so a pending interrupt is
            // consumed and reported as the exception.
            if (Thread.interrupted()) throw new InterruptedException();
            if (tryAcquirePermit()) return;
            WaitQueue.WaitNode node = new WaitQueue.WaitNode();
            // await returns only once a permit is held, either taken by insert or handed over by a
            // signal.
            node.await(this);
        }

        /**
         * Try to acquire a permit for at most the given time in milliseconds. If the time expires before a permit is acquired, return
         * false.
         * 
         * @exception InterruptedException if the thread's interrupted status is set at entry, or is interrupted while waiting.
         */
        public boolean attempt(long msecs) throws InterruptedException
        {
            if (Thread.interrupted()) throw new InterruptedException();
            if (tryAcquirePermit()) return true;
            // A zero or negative timeout never queues the thread; the call is a pure try.
            if (msecs <= 0) return false;
            else
            {
                WaitQueue.WaitNode node = new WaitQueue.WaitNode();
                return node.timedWait(this, msecs);
            }
        }

        /**
         * Return one waiter, or null if none
         */
        protected synchronized WaitQueue.WaitNode nextWaiter()
        {
            WaitQueue.WaitNode w = waitQueue.poll();
            // With no waiter, the released permit goes back into the count. With a waiter, the
            // permit is handed over directly and permits is left unchanged, so the woken thread
            // must not decrement it again.
            if (w == null) ++permits;
            return w;
        }

        /**
         * Return true if a permit is available
         */
        protected synchronized boolean tryAcquirePermit()
        {
            boolean hasPermit = permits > 0;
            if (hasPermit) --permits;
            return hasPermit;
        }

        /**
         * If a permit is available, take it and return true. Otherwise, place node in queue, and return false.
         */
        protected synchronized boolean insert(WaitQueue.WaitNode node)
        {
            // The permit check and the enqueue happen under one lock, so a permit released between
            // a failed tryAcquirePermit and this call is taken here rather than missed.
            boolean hasPermit = permits > 0;
            if (hasPermit) --permits;
            else waitQueue.insert(node);
            return hasPermit;
        }

        /**
         * Return one permit
         */
        public void poll()
        {
            for (;;)
            {
                // nextWaiter takes the semaphore lock and releases it before signal takes the node
                // lock. The semaphore lock is therefore never held while waiting for a node lock,
                // although await and timedWait take the two locks in the opposite order.
                WaitQueue.WaitNode w = nextWaiter();
                if (w == null) return;
                // signal returns false for a node that timed out or was interrupted. The loop then
                // tries the next waiter, so the permit is not lost on a cancelled node.
                if (w.signal()) return; // loop if already cancelled
            }
        }

        /**
         * Release k permits.
         */
        public void releasePermits(long k)
        {
            // Zero releases nothing. Each iteration passes one permit either to a waiter or back
            // to the count.
            if (k < 0) throw new IllegalArgumentException("Negative argument");
            for (long i = 0; i < k; ++i)
                poll();
        }

        /**
         * Base class for queues of waiting threads.
         */
        protected static abstract class WaitQueue
        {
            protected abstract void insert(WaitNode w);

            protected abstract WaitNode poll();

            /**
             * Each thread blocks on its own WaitNode. A signal either unblocks the thread (using notify), or finds it already
             * cancelled, in which case the next waiter is tried.
             */
            protected static class WaitNode
            {
                /**
                 * Status will be true if waiting, else false.
                 */
                boolean waiting = true;

                /**
                 * For use by containers. To be manipulated only by WaitQueue implementations.
                 */
                WaitQueue.WaitNode next = null;

                /**
                 * Signal and notify a waiting thread. Return true on apparent success. If the thread was already cancelled, returns
                 * false.
                 */
                protected synchronized boolean signal()
                {
                    boolean signalled = waiting;
                    if (signalled)
                    {
                        waiting = false;
                        notify();
                    }
                    return signalled;
                }

                /**
                 * Attempt a timed wait, and if unsuccessful, self-cancel.
                 * 
                 * @exception InterruptedException Throw if interrupted while still waiting.
                 */
                protected synchronized boolean timedWait(QueuedSemaphore chan, long msecs) throws InterruptedException
                {
                    // insert runs while this node's lock is held, so a poll that dequeues the node
                    // blocks in signal until wait releases the lock and cannot notify too early. A
                    // true result means a permit was taken without queuing.
                    if (!chan.insert(this)) if (waiting)
                    {
                        // The node is already queued at this point. Clearing waiting cancels it,
                        // so poll skips it instead of handing it a permit.
                        if (msecs <= 0)
                        {
                            waiting = false;
                            return false;
                        }
                        long waitTime = msecs;
                        long started = System.currentTimeMillis();
                        try
                        {
                            for (;;)
                            {
                                wait(waitTime);

                                // Only signal clears waiting while the node is queued, so false
                                // here means the permit was handed to this thread.
                                if (!waiting) return true;

                                // Wakeups can come early, so the remaining time is recomputed from
                                // the start. For msecs 500 with 200 ms elapsed, the next wait is
                                // 300.
                                waitTime = msecs - (System.currentTimeMillis() - started);
                                if (waitTime <= 0)
                                {
                                    waiting = false;
                                    return false;
                                }
                            }
                        }
                        catch (InterruptedException ex)
                        {
                            // If waiting is still true, the thread gives up its place and
                            // rethrows. If signal already cleared it, the permit is owned, so the
                            // interrupt flag is restored and the acquire counts as successful.
                            if (waiting)
                            {
                                waiting = false;
                                throw ex;
                            } else
                            // interrupt while notifying
                            {
                                Thread.currentThread().interrupt();
                                return true;
                            }
                        }
                    }
                    return true;
                }

                /**
                 * Wait without bound, if necessary. Return only on signal. If interrupted while waiting, self-cancel and rethrow
                 * InterruptedException.
                 * 
                 * @exception InterruptedException Throw if interrupted while still waiting.
                 */
                protected synchronized void await(QueuedSemaphore chan) throws InterruptedException
                {
                    if (!chan.insert(this)) try
                    {
                        // Loops on waiting rather than trusting a single wakeup, since wait can
                        // return without a notify.
                        while (waiting)
                            wait();
                    }
                    catch (InterruptedException ex)
                    {
                        // Same rule as timedWait: cancel and rethrow while still waiting,
                        // otherwise keep the handed-over permit and restore the interrupt flag.
                        if (waiting)
                        {
                            waiting = false;
                            throw ex;
                        } else
                        // interrupt while notifying
                        Thread.currentThread().interrupt();
                    }

                }
            }

        }

    }

    /**
     * Simple counting semaphore, with a method to release permits in arbitrary amounts.
     */
    private static class Semaphore implements Sync
    {
        /** Current number of available permits **/
        protected long permits;

        /**
         * Create a Semaphore with the given number of permits.
         */
        public Semaphore(long initialPermits)
        {
            permits = initialPermits;
        }

        /**
         * Wait until a permit is available, and take one.
         */
        public void acquire() throws InterruptedException
        {

            if (Thread.interrupted()) throw new InterruptedException();
            synchronized (this)
            {
                try
                {
                    while (permits <= 0)
                        wait();
                    --permits;
                }
                catch (InterruptedException ex)
                {
                    // A notify this thread received would be lost when it leaves by interrupt, so
                    // it is passed on to another waiter.
                    notify();
                    throw ex;
                }
            }
        }

        /**
         * Wait up to msecs millseconds for a permit. Return true if get one, else false.
         * 
         * @param msecs the number of millseconds to wait. If less than or equal to zero, the method does not perform any timed waits, but
         *         still requires permit.
         */
        public boolean attempt(long msecs) throws InterruptedException
        {

            if (Thread.interrupted()) throw new InterruptedException();
            synchronized (this)
            {
                if (permits > 0)
                {
                    --permits;
                    return true;
                } else if (msecs <= 0) return false;
                else
                {
                    try
                    {
                        long startTime = System.currentTimeMillis();
                        long waitTime = msecs;

                        for (;;)
                        {
                            wait(waitTime);
                            if (permits > 0)
                            {
                                --permits;
                                return true;
                            } else
                            {
                                // Same remaining-time rule as timedWait: the full msecs is
                                // measured from startTime across repeated waits.
                                waitTime = msecs - (System.currentTimeMillis() - startTime);
                                if (waitTime <= 0) return false;
                            }
                        }
                    }
                    catch (InterruptedException ex)
                    {
                        notify();
                        throw ex;
                    }
                }
            }
        }

        /**
         * Return the current number of available permits. This is a function occurring at the instant of the call; before it asynchronously
         * changes.
         */
        public synchronized long getPermits()
        {
            return permits;
        }

        /**
         * Increment the number of permits by one. This will (only) free up at most one waiting thread.
         */
        public synchronized void poll()
        {
            ++permits;
            notify();
        }

        /**
         * Increment the number of permits by n. This will (only) free up at most n waiting threads.
         */
        public synchronized void releasePermits(long n)
        {
            if (n < 0) throw new IllegalArgumentException("Negative argument");
            permits += n;
            // One notify per released permit, so at most n waiters wake.
            for (long i = 0; i < n; ++i)
                notify();
        }

    }

    /**
     * Acquire/release interface for the semaphores, with time constants in milliseconds.
     */
    private interface Sync
    {
        long ONE_SECOND = 1000L;
        long ONE_MINUTE = 60000L;
        long ONE_HOUR = 3600000L;
        long ONE_DAY = 86400000L;
        long ONE_WEEK = 604800000L;
        /**
         * ONE_YEAR is 365.2425 days of 86400000 ms, and ONE_CENTURY is 100 of those years.
         */
        long ONE_YEAR = 31556952000L;
        long ONE_CENTURY = 3155695200000L;

        void acquire() throws InterruptedException;

        boolean attempt(long msecs) throws InterruptedException;

        void poll();
    }

    /**
     * Bounds how many conversions run at once. EMF and DIB work draw on separate permits, so a
     * backlog of one format does not hold up the other.
     */
    private static class ImageConverterPool
    {
        /*
         * A simple pool with two sets of permits, one for EMF images and one for DIB images. The size of the pool can be overridden
         * by setting the system property "crystal_image_converters".
         */

        /*
         * Singleton instance
         */
        private static final ImageConverterPool INSTANCE = new ImageConverterPool();

        /*
         * Semaphore permits for EMF images
         */
        private final Semaphore emfPermits;

        /*
         * Semaphore permits for DIB images
         */
        private final Semaphore dibPermits;

        /*
         * PNG compression level
         */
        private final int compressionLevel = 6;

        /*
         * The buffer size when writing files
         */
        private final int bufferSize = 0x1000; // 4K;

        /**
         * Constructor
         */
        private ImageConverterPool()
        {
            // Get the number of pooled converters
            String pool = System.getProperty("crystal_image_converters");
            // Four permits per format unless crystal_image_converters parses as an int, e.g.
            // -Dcrystal_image_converters=8. A non-numeric value keeps four.
            int numConverters = 4;
            if (pool != null)
            {
                try
                {
                    numConverters = Integer.parseInt(pool);
                }
                catch (NumberFormatException ne)
                {
                    // Use the default number
                    System.err.println("Using default number of " + numConverters + " converters");
                }
            }

            // Create the semaphores
            emfPermits = new FifoSemaphore(numConverters);
            // FIFO semaphores serve blocked conversions in arrival order.
            dibPermits = new FifoSemaphore(numConverters);
        }

        /**
         * Converts a dibImage to PNG format and writes it to path
         * 
         * @throws ReportSDKExceptionBase
         */
        private void writeDibImage(Locale locale, int counter, String path, DIBDrawingImage dibImage) throws ReportSDKExceptionBase
        {
            // Wait for the next permit; first in first serve
            try {
				dibPermits.acquire();
			} catch (InterruptedException e) {
				// This failure happens before the try below, so the finally that returns a permit
				// is not reached for a permit that was never taken.
				WebReportingException.throwWebReportingException(
						0,
						CrystalReportViewerResourceManager
								.getStringWithParams("Error_SavingDIBImage",
										locale, new Object[] { new Integer(
												counter) }));
				return;
			}

            // Do the conversion
            Throwable t = null;
            try
            {
                // Opens the path by name, replacing the contents of the temporary file already
                // created for it.
                OutputStream os = new BufferedOutputStream(new FileOutputStream(path), bufferSize);
                try
                {
                    PNGEncoder.encode(dibImage.getPixelData(), dibImage.getBitmapWidth(), dibImage.getBitmapHeight(), os, compressionLevel);
                }
                finally
                {
                    os.close();
                }
                os = null;
            }
            catch (ThreadDeath td)
            {
                // Do not report ThreadDeath as an image saving error
                throw td;
            }
            catch (Throwable tt)
            {
                // The error is kept and thrown from finally only after the permit is given back.
                t = tt;
            }
            finally
            {
                // Release the permit even in the event of an error
                dibPermits.poll();

                // Throw an error if the conversion failed
                if (t != null)
                {
                    // The original throwable is attached as the cause, and the message carries the
                    // image counter.
                    WebReportingException.throwWebReportingException(0,
                            CrystalReportViewerResourceManager.getStringWithParams("Error_SavingDIBImage", locale, new Object[]
                            {new Integer(counter)}), t);
                }
            }
        }

        /**
         * Converts an emfImage to PNG format and writes it to path
         * 
         * @throws ReportSDKExceptionBase
         */
        private void writeEmfImage(Locale locale, int counter, String path, int pixelWidth, int pixelHeight, EMFDrawingImage emfImage,
                Color backgroundColor) throws ReportSDKExceptionBase
        {
            // Wait for the next permit; first in first serve
            try {
				emfPermits.acquire();
			} catch (InterruptedException e) {
				// As with DIB images, this exits before the try, so no permit is returned for one
				// never taken.
				WebReportingException.throwWebReportingException(
						0,
						CrystalReportViewerResourceManager
								.getStringWithParams("Error_SavingEMFImage",
										locale, new Object[] { new Integer(
												counter) }));
				return;
			}

            // Do the conversion
            Throwable t = null;
            // A zero pixel width or height makes the BufferedImage constructor throw
            // IllegalArgumentException, which is caught below and reported as an EMF save error.
            try
            {
                // Convert the image into a renderable object and render it.
                BufferedImage bi = new BufferedImage(pixelWidth, pixelHeight, BufferedImage.TYPE_INT_RGB);

                // Get the device context.
                Graphics2D g2 = bi.createGraphics();
                try
                {
                    // Set the background color.
                    g2.setColor(backgroundColor);
                    // A new TYPE_INT_RGB image starts black, so the background is filled before the
                    // metafile is drawn over it.
                    g2.fillRect(0, 0, pixelWidth, pixelHeight);

                    // Get the metafile and render it.
                    emfImage.getMetafile().render(g2, new Rectangle(0, 0, pixelWidth, pixelHeight));

                    // Encode it as PNG and write it to the file
                    OutputStream os = new BufferedOutputStream(new FileOutputStream(path), bufferSize);
                    try
                    {
                        // The image is encoded before the graphics context is disposed and the references
                        // dropped.
                        PNGEncoder.encode(bi, os, compressionLevel);
                        bi.flush();
                        bi = null;
                    }
                    finally
                    {
                        os.close();
                    }
                    os = null;
                }
                finally
                {
                    g2.dispose();
                }
                g2 = null;
            }
            catch (ThreadDeath td)
            {
                // Do not report ThreadDeath as an image saving error
                throw td;
            }
            catch (Throwable tt)
            {
                t = tt;
            }
            finally
            {
                // Release the permit even in the event of an error
                emfPermits.poll();

                // Throw an error if the conversion failed
                if (t != null)
                {
                    WebReportingException.throwWebReportingException(0,
                            CrystalReportViewerResourceManager.getStringWithParams("Error_SavingEMFImage", locale, new Object[]
                            {new Integer(counter)}), t);
                }
            }
        }

        /**
         * Return the singleton ImageConverterPool
         * 
         * @return the singleton instance
         */
        private static ImageConverterPool getInstance()
        {
            // The instance is built when the class initializes, so the system property is read
            // only once per class loader.
            return INSTANCE;
        }
    }
}
