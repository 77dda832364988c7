/*
 * An AWT canvas button that shows one slice of a strip image, with an optional text label and a
 * drawn 3D border. The constructors all reach init, which cuts the source image into type slices
 * and picks the normal, disabled and pressed slices by index. Mouse input arrives through the
 * old-style mouseDown, mouseUp, mouseEnter and mouseExit methods, which the inner MouseTracker
 * also calls on newer runtimes. These methods set armed and hovering, switch displayedImage and
 * repaint. A release inside the button either posts an ACTION_EVENT or calls fireAction, and paint
 * lays out image and label by alignment, shading the bevel from armed and toggled.
 */
package com.dranetor.Utilities;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

public class ImageButton extends Canvas
{
    /**
     * Alignment codes that tell paint where to put the label relative to the image; CENTER draws
     * the image alone, with no label.
     */
    public static final int    CENTER          = 11,TOP=12,BOTTOM=13,LEFT=14,RIGHT=15;

    // types
    private static final int DEFAULT_TYPE     = 6;
    /**
     * Type 4 has no case in disabledIndex or pressedIndex, so every state uses slice 0.
     */
    private static final int ALT_TYPE         = 4;

    /**
     * displayedImage is the image paint draws, and it is assigned only from normalImage,
     * pressedImage or disabledImage. sourceImage is the whole strip, which preferredSize and
     * setType read.
     */
    private Image                   normalImage,pressedImage, 
                                    disabledImage,displayedImage,sourceImage;
    private TiledImage      imageStrip;
    /**
     * armed means pressed inside the button and not yet released. toggled records whether
     * setToggled has swapped the normal and pressed slices.
     */
    private boolean                 armed,enabled, toggled;
    private Applet applet;
    private String                  label;
    private int                     alignment,gap,type;

    /**
     * Set when the pointer leaves while armed, so re-entering before the release arms the button
     * again.
     */
    private boolean                 hovering;
    /**
     * Guards init so the mouse listener is added once, even when setType runs init again.
     */
    private boolean                 mouseTracked;
    private transient Vector actionListeners = new Vector();

    /**
     * The string is passed to ManageImage with this applet, and the resulting Image is used as in
     * the Image constructor.
     */
    public ImageButton(Applet applet,String label,int alignment,int type,String image)
    {
        init(applet,label,alignment,type,true,
            new ManageImage(applet, image).getImage());
    }

    public ImageButton(Applet applet,String label,int alignment,int type,Image image)
    {
        init(applet,label,alignment,type,true,image);
    }

    /**
     * The argument is passed as the image name, and the label is left empty.
     */
    public ImageButton(String label)
    {
        this(null,"",CENTER,DEFAULT_TYPE,label);
    }

    public ImageButton(Image img)
    {
        this(null,"",CENTER,DEFAULT_TYPE,img);
    }

    public ImageButton() { this(null,"",CENTER,DEFAULT_TYPE,""); }

    /**
     * Overrides the old Component disable and enable pair so that the disabled or normal slice is
     * shown.
     */
    public void disable()
    {
        super.disable();
        enabled = false;
        displayedImage = disabledImage;
        repaint();
    }

    public void enable()
    {
        super.enable();
        enabled = true;
        displayedImage = normalImage;
        repaint();
    }

    /**
     * Swapping the normal and pressed images makes the pressed slice the resting image; a second
     * change swaps them back. A disabled button keeps showing disabledImage, so it needs no
     * repaint here.
     */
    public void setToggled(boolean on)
    {
        if (toggled != on)
        {
            toggled = on;
            Image temp = pressedImage;
            pressedImage = normalImage;
            normalImage = temp;
            if (enabled)
            {
                displayedImage = normalImage;
                repaint();
            }
        }

    }

    public void activate() { setToggled(true); }

    public void deactivate() { setToggled(false); }

    public Image getNormalImage()   { return normalImage; }

    public Image getDisabledImage() { return disabledImage; }

    public Image getPressedImage()  { return pressedImage; }

    /**
     * which must lie in 0 to type-1; outside that range the error is printed and normalImage is
     * returned. Example: with type 6, a which of 6 is rejected, while 4 returns the fifth slice.
     */
    public Image getStripImage(int which)
    {
        try {
            if (which >= type || which < 0) 
                throw(new IndexOutOfBoundsException(" ImageButton "));
        }
        catch(IndexOutOfBoundsException e) {
                System.out.println(e);
                System.out.println("Using default image instead.");
                return normalImage;
        }
        return normalImage==null?null:
            imageStrip.getSlice(which);
    }

    public String getLabel()    { return label; }

    public int getGap()         { return gap; }

    public int getType()        { return type; }

    public int getAlignment()   { return alignment; }

    public Dimension minimumSize() { return preferredSize(); }

    /**
     * Arms only inside the button, leaving out the last pixel column and row; returning true
     * consumes the event.
     */
    public synchronized boolean mouseDown(Event evt, int x, int y)
    {
        if (x >= 0 && y >= 0 && x < size().width - 1
            && y < size().height - 1)
        {
            armed = true;
            displayedImage = pressedImage;
            repaint();
        }
        return true;
    }

    public synchronized boolean mouseUp(Event evt, int x, int y)
    {
        // Only a press that began here, and was not cancelled by leaving the button, can fire.
        if (armed)
        {
            armed = false;
            hovering = false;
            displayedImage = normalImage;
            repaint();
            // The action fires only when the release is over the button; a release outside just
            // restores the normal image.
            if (x >= 0 && y >= 0 && x < size().width - 1
                && y < size().height - 1)
            {
                if (Environment.isAWT10x())
                {
                    postEvent(new Event(this, Event.ACTION_EVENT, null));
                }
                else
                {
                    fireAction();
                }
            }

        }
        // A release outside clears hovering, so a later re-entry does not arm the button again.
        if (x < 0|| y < 0|| x >= size().width - 1|| y >= size().height - 1)
        {
            hovering = false;
        }
        return true;
    }

    public synchronized boolean mouseExit(Event evt, int x, int y)
    {
        // Leaving while pressed shows the normal image but sets hovering, so mouseEnter can
        // restore the press. Returning false lets the event propagate.
        if (armed)
        {
            displayedImage = normalImage;
            armed = false;
            hovering = true;
            repaint();
        }
        return false;
    }

    public synchronized boolean mouseEnter(Event evt, int x, int y)
    {
        // Arms the button again only when mouseExit set hovering during a press.
        if (hovering)
        {
            hovering = false;
            displayedImage = pressedImage;
            armed = true;
            repaint();
        }
        return false;
    }

    /**
     * Adds spacing of one third of the combined image and label size, plus the gap and 4. Example:
     * a 30x20 image and a 40x12 label with gap 0 give h_gap 23 and v_gap 10, so the result is
     * 97x46.
     */
    public Dimension preferredSize()
    {
        Dimension txtSize, imgSize, overallSize;
        int v_gap, h_gap;

        if (alignment==CENTER) txtSize = new Dimension(0, 0);
        else
        {
            // A bold 12-point font is set when the component has none, so its metrics can be read.
            if (getFont() == null)
            {
                setFont(new Font("Helvetica", Font.BOLD, 12));
            }
            FontMetrics fm = getFontMetrics(getFont());
            txtSize = new Dimension(fm.stringWidth(label),
                                    fm.getHeight());
        }

        // Without a source image a 3x3 size stands in. Otherwise the displayed slice's size is
        // used, which Image reports as -1 until it is known.
        if (sourceImage == null)
        {
            imgSize = new Dimension(3, 3);
        }
        else
        {
            imgSize = new Dimension(displayedImage.getWidth(this), displayedImage.getHeight(this));
        }

        v_gap = (txtSize.height + imgSize.height) / 3;
        h_gap = (txtSize.width + imgSize.width) / 3;
        // The field is raised by 4 only for these sums and lowered again below, so getGap still
        // returns the value that was set.
        gap += 4;

        // With no label width, as with CENTER or an empty label, the spacing terms are left out.
        if (txtSize.width > 0)
        {
            overallSize = new Dimension(imgSize.width + txtSize.width + h_gap
                + gap, imgSize.height + txtSize.height + v_gap + gap);
        }
        else
        {
            overallSize = new Dimension(imgSize.width + gap, imgSize.height + gap);
        }
        gap -= 4;

        return overallSize;
    }

    /**
     * Both resize forms repaint so the layout is redrawn at the new size.
     */
    public void resize(int w, int h)
    {
        super.resize(w, h);
        repaint();
    }

    public void resize(Dimension d)
    {
        super.resize(d);
        repaint();
    }

    /**
     * These setters neither change displayedImage nor repaint; a new image appears only when a
     * later state change assigns it.
     */
    public void setNormalImage(Image newImage)
    {
        normalImage = newImage;
    }

    public void setDisabledImage(Image newImage) { disabledImage = newImage; }

    public void setPressedImage(Image newImage)  { pressedImage = newImage; }

    public void setLabel(String newStr)      { label = newStr; }

    public void setGap(int newGap)           { gap = newGap; }

    /**
     * Re-runs init with the current settings. This recuts the strip into the new number of slices
     * and also resets gap to 0 and clears armed and toggled.
     */
    public void setType(int newType)
    {
        type = newType;
        init(applet,label,alignment,type,enabled,sourceImage);
    }

    public void setAlignment(int newAlignment) { alignment = newAlignment; }

    private void init(Applet applet,String label,int alignment,
        int type,boolean enabled,Image image)
    {

        this.applet = applet;
        this.label = label;
        this.alignment = alignment;
        gap = 0;
        this.type = type;
        armed = false;
        this.enabled = enabled;
        toggled = false;
        sourceImage = image;
        // loadStrip needs sourceImage and type set above, and reads enabled to choose the first
        // displayed slice.
        loadStrip();
        // Outside AWT 1.0 the mouse methods are driven through MouseTracker's listener; the flag
        // keeps setType from adding a second one.
        if (!Environment.isAWT10x() && !mouseTracked)
        {
            mouseTracked = true;
            new MouseTracker();   // Ensure mouse events
        }
    }

    /**
     * sourceImage becomes the strip's own image, which a later setType recuts.
     */
    private void loadStrip()
    {
        imageStrip = new TiledImage(sourceImage,type);
        sourceImage = imageStrip.getImage();
        loadImages();
        displayedImage = enabled ? normalImage : disabledImage;
    }

    
    /**
     * Type 6 uses slice 2 for the disabled state; types 1 and 2 and any other count use slice 0.
     */
    private int  disabledIndex()
    {
    	int result;
        
        switch (type)
        {
        case 1:
            result = 0;
            break;
        case 2:
            result = 0;
            break;
        case DEFAULT_TYPE:
            result = 2;
            break;
        default:
            result = 0;
        } // switch
        return result;
    }

    /**
     * Type 2 uses slice 1 and type 6 uses slice 4 for the pressed state; every other type shares
     * the normal slice 0.
     */
    private int  pressedIndex()
    {
        int result;
        
        switch (type)
        {
        case 1:
            result = 0;
            break;
        case 2:
            result = 1;
            break;
        case DEFAULT_TYPE:
            result = 4;
            break;
        default:
            result = 0;
        } // switch
        return result;
    }

    private void loadImages()
    {
        normalImage = imageStrip.getSlice(0);
        disabledImage = imageStrip.getSlice(disabledIndex());
        pressedImage = imageStrip.getSlice(pressedIndex());
    }

    /**
     * Places the image and label by alignment, then draws the image, the label and a bevel whose
     * look follows armed and toggled.
     */
    public void paint(Graphics g)
    {
        Color   oldcolor = g.getColor();
        Dimension txtSize;
        Dimension imgSize;
        Dimension size = size();
        Point txtLoc;
        Point imgLoc;
        Color fgColor;
        Color bgColor;
        Color shadowColor;

        txtLoc = imgLoc = new Point(0, 0);
        if (displayedImage == null)
        {
            imgSize = new Dimension(0, 0);
        }
        else
        {
            imgSize = new Dimension(displayedImage.getWidth(this), displayedImage
                .getHeight(this));
        }

        if (alignment==CENTER) txtSize = new Dimension(0, 0);
        else
        {
            if (getFont() == null)
            {
                setFont(new Font("Helvetica", Font.BOLD, 12));
            }
            FontMetrics fm = getFontMetrics(getFont());
            // Uses the maximum ascent as the label height, because drawString positions text by
            // its baseline; preferredSize uses the full line height instead.
            txtSize = new Dimension(fm.stringWidth(label), fm.getMaxAscent());
        }

        // Half the space left after the image and label; it is negative when the button is smaller
        // than its content.
        int     v_gap = (size.height - (txtSize.height + imgSize.height)) / 2;
        int     h_gap = (size.width - (txtSize.width + imgSize.width)) / 2;

        // TOP puts the image above the label and BOTTOM puts the label above the image. LEFT puts
        // the label left of the image and RIGHT puts the image left of the label. Example: CENTER
        // in a 100x40 button with a 30x20 image places the image at (35,10).
        switch (alignment) {
        case CENTER :
            imgLoc = new Point((size.width - imgSize.width) / 2,
                               (size.height - imgSize.height) / 2);
            break;
        case TOP :
            imgLoc = new Point((size.width - imgSize.width) / 2, v_gap);
            txtLoc = new Point((size.width - txtSize.width) / 2, size.height
                - v_gap);
            break;
        case BOTTOM :
            txtLoc = new Point((size.width - txtSize.width) / 2,
                               txtSize.height + v_gap);
            imgLoc = new Point((size.width - imgSize.width) / 2, size.height
                - (v_gap + imgSize.height));
            break;
        case LEFT :
            // A baseline at (height + ascent)/2 centres the ascent vertically.
            txtLoc = new Point(h_gap, (size.height + txtSize.height) / 2);
            imgLoc = new Point(h_gap + txtSize.width,
                               (size.height - imgSize.height) / 2);
            break;
        case RIGHT :
            txtLoc = new Point(imgSize.width + h_gap,
                               (size.height + txtSize.height) / 2);
            imgLoc = new Point(h_gap, (size.height - imgSize.height) / 2);
            break;

        } // switch
        
        Point   loc = new Point(0, 0);
        Point   nameLoc = new Point(0, 0);

        // Set up colors for default (3D) button:
        fgColor = Color.black;
        // When armed equals toggled the button is drawn raised. Otherwise the contents shift one
        // pixel down and right and the bevel colours swap to look sunken, so a toggled button
        // looks pressed while at rest.
        if (armed == toggled)
        { // down & toggled, OR up & not toggled:
            loc = new Point(imgLoc.x, imgLoc.y);
            nameLoc = new Point(txtLoc.x, txtLoc.y);
            bgColor = Color.white;
            shadowColor = SystemColors.getShadowColor();
        }
        else
        {   // up & toggled, OR down & not toggled:
            loc = new Point(imgLoc.x + 1, imgLoc.y + 1);
            nameLoc = new Point(txtLoc.x + 1, txtLoc.y + 1);
            bgColor = SystemColors.getShadowColor();
            shadowColor = SystemColors.getHighlightColor();
        }
        
        // Always draw the displayed image:
        //      If button is not enabled, this is set to disabledImage already.
        //      normalImage and pressedImage may have been switched already
        //          to implement toggling
        if (displayedImage != null)
        {
            g.drawImage(displayedImage, loc.x, loc.y, 
                        SystemColors.getPanelColor(), this);
        }

        // draw the text string in appropriate color
        g.setColor(oldcolor);
        if (alignment != CENTER)
        {
            // A disabled label is drawn twice, with a white copy one pixel down and right beneath
            // a dark gray one.
            if (!enabled)
            {
                g.setColor(Color.white);
                g.drawString(label, nameLoc.x+1, nameLoc.y+1);
                g.setColor(Color.darkGray);
                g.drawString(label, nameLoc.x, nameLoc.y);
            }
            else
            {
                g.setColor(Color.black);
                g.drawString(label, nameLoc.x, nameLoc.y);
            }
        }

        // Draws a black outer frame, then bgColor on the inner top and left edges and a two-pixel
        // shadowColor line on the bottom and right.
        g.setColor(fgColor);
        g.drawLine(0, 0, 0, size.height - 1);
        g.drawLine(0, 0, size.width - 1, 0);

        g.drawLine(0, size.height - 1, size.width - 1, size.height - 1);
        g.drawLine(size.width - 1, 0, size.width - 1, size.height - 1);

        g.setColor(bgColor);
        g.drawLine(1, 1, 1, size.height - 2);
        g.drawLine(1, 1, size.width - 2, 1);

        g.setColor(shadowColor);
        g.drawLine(1, size.height - 2, size.width - 2, size.height - 2);
        g.drawLine(size.width - 2, 1, size.width - 2, size.height - 2);
        g.drawLine(2, size.height - 3, size.width - 3, size.height - 3);
        g.drawLine(size.width - 3, 2, size.width - 3, size.height - 3);


    } // paint


    public void addActionListener(ActionListener l)
    {
        actionListeners.addElement(l);
    }

    public void removeActionListener(ActionListener l)
    {
        actionListeners.removeElement(l);
    }

    /**
     * Notifies a clone of the list, so listeners added or removed during notification count only
     * from the next action. ThreadDeath is rethrown; any other Throwable is printed, and the
     * remaining listeners are still called.
     */
    public void fireAction()
    {
        ActionEvent e = new ActionEvent(this, 0, "");
        Vector  targets;
        targets = (Vector) actionListeners.clone();

        Enumeration listeners = targets.elements();
        while (listeners.hasMoreElements())
        {
            ActionListener l = (ActionListener) listeners.nextElement();
            try
            {
                l.actionPerformed(e);
            }
            catch (ThreadDeath e1)
            {
                throw e1;
            }
            catch (Throwable e1)
            {
                System.err.println("Problem notifying image button listeners:");
                e1.printStackTrace();
            }
        }
    }

    /**
     * Created once by init; it adds a MouseAdapter to the enclosing button that forwards each
     * event to the old-style handlers with a null Event, which those handlers never read.
     */
    class           MouseTracker
    {
        public MouseTracker()
        {
            addMouseListener(new MouseAdapter() {

                public void mouseEntered(MouseEvent e)
                {
                    mouseEnter(null, e.getX(), e.getY());
                }

                public void mouseExited(MouseEvent e)
                {
                    mouseExit(null, e.getX(), e.getY());
                }

                public void mousePressed(MouseEvent e)
                {
                    mouseDown(null, e.getX(), e.getY());
                }

                public void mouseReleased(MouseEvent e)
                {
                    mouseUp(null, e.getX(), e.getY());
                }
            });
            }
    }
}
