package com.dranetor.Utilities;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Dialog box that shows a list of items with up to three buttons. */
public class OptionListDialog extends Dialog {
    /** option 1 was chosen (Ok) */
    public static final int RESULT_PRIMARY= 1;
    /** option 2 was chosen (Cancel, Revert, etc.) */
    public static final int RESULT_SECONDARY= 0;
    /** option 3 was chosen or the dialog was closed */
    public static final int RESULT_CANCEL= -1;

    /** the items in the list */
    protected String[] items;
    /** the buttons: the primary button, secondary optional, tertiary optional */
    protected Button primaryButton,
                     secondaryButton,
                     tertiaryButton;

    /** result: RESULT_CANCEL until a button is chosen */
    protected int result= RESULT_CANCEL;

    /** minimum width for dialog */
    protected static final int MIN_WIDTH= 200;
    /** minimum height for dialog */
    protected static final int MIN_HEIGHT= 120;

    /** preferred width for dialog */
    protected int preferredWidth= 320;

    /** number of pixels to pad dialog box with */
    protected static final int PADDING= 5;


    /**
     * Constructs a dialog showing the specified items.
     * @param ownerFrame frame or (top-level window) in which to show dialog
     * @param title       window title
     * @param items       items presented in the list
     * @param primary     label for button which closes the dialog and returns RESULT_PRIMARY
     */
    public OptionListDialog(Frame ownerFrame, String title, String[] items, String primary) {
        // Delegates with a null secondary label, so only the primary button is shown.
        this(ownerFrame, title, items,
            primary, null);
    }

    /**
     * Constructs a dialog showing the specified items.
     * @param ownerFrame frame or (top-level window) in which to show dialog
     * @param title       window title
     * @param items       items presented in the list
     * @param primary     label for button which closes the dialog and returns RESULT_PRIMARY
     * @param secondary   label for button which closes the dialog and returns RESULT_SECONDARY
     */
    public OptionListDialog(Frame ownerFrame, String title, String[] items, String primary, String secondary) {
        // A null tertiary label leaves that button out; a null secondary label leaves out the
        // second one.
        this(ownerFrame, title, items,
            primary, secondary, null);
    }

    /**
     * Constructs a dialog showing the specified items.
     * @param ownerFrame frame or (top-level window) in which to show dialog
     * @param title       window title
     * @param items       items presented in the list
     * @param primary     label for button which closes the dialog and returns RESULT_PRIMARY
     * @param secondary   label for button which closes the dialog and returns RESULT_SECONDARY
     * @param tertiary    label for button which closes the dialog and returns RESULT_CANCEL
     */
    public OptionListDialog(Frame ownerFrame, String title, String[] items, String primary, String secondary, String tertiary) {
        // create dialog passed frame as parent, make modal if possible (not on AWT 1.0.x)
        super(ownerFrame, !Environment.isAWT10x());

        setTitle(title);

        // The array is held by reference and read only in layoutComponents, where its length sizes
        // the list, so it must be non-null by then.
        this.items= items;

        // The primary button always exists. The other two stay null when their labels are null,
        // and every later use checks for that.
        primaryButton= new Button(primary);
        if (secondary != null) {
            secondaryButton= new Button(secondary);
        }
        if (tertiary != null) {
            tertiaryButton= new Button(tertiary);
        }
    }


    /**
     * Returns RESULT_PRIMARY, RESULT_SECONDARY or RESULT_CANCEL depending on which
     * option the user chose.
     */
    public int getResult() {
        // Stays RESULT_CANCEL if no button is pressed, including when the dialog is closed from
        // its window frame.
        return result;
    }


    /**
     * Performs layout of the dialog and shows it on screen, centered
     * over the window that owns it.
     */
    public void showCentered() {
        // Layout and pack come first so that bounds() holds the packed size used for centering.
        layoutComponents();

        Rectangle parentRect= getParent().bounds();
        Rectangle thisRect= bounds();

        // center this dialog on parent component
        int x= parentRect.x + (parentRect.width - thisRect.width) / 2;
        // Clamps to the screen origin when the dialog is bigger than its owner; e.g. owner x=10,
        // width 100 and dialog width 300 give 10 + (100-300)/2 = -90, which becomes 0.
        if (x < 0) x= 0;
        int y= parentRect.y + (parentRect.height - thisRect.height) / 2;
        if (y < 0) y= 0;

        move(x, y);

        // Listeners are attached only when the 1.1 event model exists; otherwise handleEvent sets
        // the result.
        if (!Environment.isAWT10x()) {
            // on AWT 1.0.x the buttons are handled in handleEvent instead
            new ButtonListenerBinder();
        }

        // Listeners are bound before this call because a modal dialog can block here until it is
        // closed.
        Environment.showWindow(this);
    }

    /** Constructs and lays out this dialog's components. */
    protected void layoutComponents() {
        setResizable(true);
        GridBagLayout layout= new GridBagLayout();
        setLayout(layout);
        GridBagConstraints constraints= new GridBagConstraints();
            constraints.anchor= GridBagConstraints.CENTER;
            constraints.fill= GridBagConstraints.BOTH;
            constraints.gridwidth= 1;
            constraints.gridheight= 1;
            constraints.weightx= 1;
            constraints.weighty= 1;

        // construct text list panel
        TextListPanel list= new TextListPanel(items);
            list.setPadding(new Insets(PADDING, PADDING, PADDING, PADDING));
            // Each item gets 20 pixels, capped at preferredWidth; e.g. 5 items give 100, while 30
            // items give 600, capped to 320.
            list.setMinHeight(Math.min(preferredWidth, items.length * 20));
        PanelScroller scroller= new PanelScroller(list, true, true);

        add(scroller);
            constraints.gridx= 0;
            constraints.gridy= 0;
        layout.setConstraints(scroller, constraints);

        // construct button box panel
        constraints.fill= GridBagConstraints.NONE;
            constraints.gridwidth= 1;
            constraints.gridheight= 1;
            // Zero weights keep the button row at its preferred size, so the list in row 0 takes
            // all extra space when the dialog is resized.
            constraints.weightx= 0;
            constraints.weighty= 0;
        Panel buttons= new Panel();
            // One row with any number of columns, so the buttons sit side by side with PADDING
            // pixels between them.
            buttons.setLayout(new GridLayout(1, 0, PADDING, 0));
        // The insets are set after the list's constraints were applied, so only the button row
        // gets this padding.
        constraints.insets= new Insets(PADDING, PADDING, PADDING, PADDING);

        add(buttons);
            constraints.gridx= 0;
            constraints.gridy= 1;
        layout.setConstraints(buttons, constraints);

        // add buttons to button panel
        buttons.add(primaryButton);
            if (secondaryButton != null)
            buttons.add(secondaryButton);
            if (tertiaryButton != null)
            buttons.add(tertiaryButton);

        // pack window
        pack();
    }

    /** Handles button clicks under the AWT 1.0 event model. */
    public boolean handleEvent(Event event) {

       // primary button: set result = PRIMARY and destroy
       if (event.target == primaryButton && event.id == Event.ACTION_EVENT) {
            // Each branch disposes the window, and super.handleEvent still receives the event
            // afterwards.
            result= RESULT_PRIMARY;
            Environment.disposeWindow(this);
        }

        // secondary button: set result = SECONDARY and destroy
        if (secondaryButton != null && event.target == secondaryButton && event.id == Event.ACTION_EVENT) {
            result= RESULT_SECONDARY;
            Environment.disposeWindow(this);
        }

        // tertiary button: set result = CANCEL and destroy
        if (tertiaryButton != null && event.target == tertiaryButton && event.id == Event.ACTION_EVENT) {
            result= RESULT_CANCEL;
            Environment.disposeWindow(this);
        }

        // send back to super in case it wants the event too
        return super.handleEvent(event);
    }

    /** Get minimum size for component. */
    public Dimension minimumSize() {
        // Each dimension is raised to its floor separately; e.g. 150x300 is reported as 200x300.
        Dimension minimumSize= super.minimumSize();

        if (minimumSize.width < MIN_WIDTH) minimumSize.width= MIN_WIDTH;
        if (minimumSize.height < MIN_HEIGHT) minimumSize.height= MIN_HEIGHT;

        return minimumSize;
    }

    /** Bind button listeners on 1.1 only. */
    class ButtonListenerBinder {
        /** Bind button listeners on 1.1 only. */
        public ButtonListenerBinder() {
            // handle window closing event
            OptionListDialog.this.addWindowListener(new WindowAdapter() {
                // Closing from the window frame gives the same result as the tertiary button.
                public void windowClosing(WindowEvent evt) {
                    result= RESULT_CANCEL;
                    Environment.disposeWindow(OptionListDialog.this);
                }
            });

            // handle OK event
            primaryButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    result= RESULT_PRIMARY;
                    Environment.disposeWindow(OptionListDialog.this);
                }
            });

            // handle Cancel/Revert event for 2 and 3-button dialogs
            if (secondaryButton != null)
            secondaryButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    result= RESULT_SECONDARY;
                    Environment.disposeWindow(OptionListDialog.this);
                }
            });

            // handle Cancel event for 3-button dialogs
            if (tertiaryButton != null)
            tertiaryButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    result= RESULT_CANCEL;
                    Environment.disposeWindow(OptionListDialog.this);
                }
            });
        }
    }
}
