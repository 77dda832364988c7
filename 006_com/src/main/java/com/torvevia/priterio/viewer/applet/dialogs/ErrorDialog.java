/*
 * Gathers the records a report request could not do without into a modal tabbed dialog. Each tab
 * is paired with an InfoPanel kept at the same index in a parallel list. Each panel reports
 * readiness through an observer, and every report re-checks all panels to enable or disable OK.
 * Accepting commits every panel in the order added and then closes the dialog, while Cancel closes
 * it with a false result. Callers add records with addError before showing the dialog, then read
 * getResult once the modal call returns.
 */
package com.torvevia.priterio.viewer.applet.dialogs;

import com.torvevia.priterio.viewer.applet.ViewerContext;
import com.torvevia.priterio.viewer.core.DbLogonInfo;
import com.torvevia.priterio.viewer.core.ParameterFieldInfo;
import com.torvevia.priterio.viewer.core.Record;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Modal dialog that asks the user for what a report request lacks: one tab for each record, a
 * parameter panel for a parameter field, a logon panel for a database logon and a message for any
 * other error. OK is enabled once every panel is ready; it writes the input back into the records.
 */
public class ErrorDialog extends JDialog
{
    private ViewerContext viewer;
    /**
     * InfoPanels in tab order: element i belongs to tab i, which currentPanel relies on.
     */
    private Vector panels = new Vector();
    private JTabbedPane tabs = new JTabbedPane();
    private JButton okButton;
    private JButton cancelButton;
    private JButton helpButton;
    /**
     * Stays false unless accept gets past its readiness check, so Cancel leaves it false.
     */
    private boolean result;

    public ErrorDialog(ViewerContext viewer, Frame owner)
    {
        super(owner, viewer.errorDialogTitle, true);
        this.viewer = viewer;
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(tabs, BorderLayout.CENTER);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        helpButton = new JButton(viewer.helpButtonLabel);
        okButton = new JButton(viewer.okLabel);
        cancelButton = new JButton(viewer.cancelLabel);
        buttons.add(helpButton);
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                accept();
            }
        });
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                result = false;
                dispose();
            }
        });
        helpButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                InfoPanel panel = currentPanel();
                if (panel != null)
                    panel.showHelp();
            }
        });
        // A tab switch moves the Help button's enabled state and the keyboard focus to the newly
        // selected panel.
        tabs.addChangeListener(new javax.swing.event.ChangeListener()
        {
            public void stateChanged(javax.swing.event.ChangeEvent e)
            {
                InfoPanel panel = currentPanel();
                helpButton.setEnabled(panel != null && panel.showHelpButton());
                if (panel != null)
                    panel.setDefaultFocus();
            }
        });
    }

    private InfoPanel currentPanel()
    {
        // The index is -1 when there are no tabs, which gives null, so Help and tab switches then
        // do nothing.
        int index = tabs.getSelectedIndex();
        return index < 0 ? null : (InfoPanel) panels.elementAt(index);
    }

    /** adds a tab for the record */
    public void addError(Record error)
    {
        InfoPanel panel;
        String title;
        if (error instanceof ParameterFieldInfo)
        {
            panel = new ParameterPanel(viewer, (ParameterFieldInfo) error, this);
            title = ((ParameterFieldInfo) error).getFieldName();
        }
        else if (error instanceof DbLogonInfo)
        {
            panel = new LogonPanel(viewer, (DbLogonInfo) error, this);
            title = viewer.logonTitleLabel;
        }
        else
        {
            panel = new MessagePanel(viewer, this, error.toString());
            title = viewer.errorDialogTitle;
        }
        // Builds the panel's content before it is observed or added as a tab.
        panel.init();
        panel.addObserver(new InfoPanelObserver()
        {
            public void readyChanged(InfoPanel p, boolean ready)
            {
                updateOk();
            }
        });
        // Must come before addTab: adding the first tab selects it and fires the change listener,
        // which looks the panel up in this list by the tab's index.
        panels.addElement(panel);
        tabs.addTab(title, panel);
        // A panel that starts out not ready disables OK at once; with no panels at all, allReady
        // is true.
        updateOk();
    }

    private boolean allReady()
    {
        for (int i = 0; i < panels.size(); i++)
        {
            if (!((InfoPanel) panels.elementAt(i)).isInfoPanelReady())
                return false;
        }
        return true;
    }

    void updateOk()
    {
        okButton.setEnabled(allReady());
    }

    /** takes the input of every panel when all are ready, and closes the dialog */
    public void accept()
    {
        // Guards direct calls made while OK would be disabled, so nothing is committed unless
        // every panel is ready.
        if (!allReady())
            return;
        // Writes each panel's input back into its record before the caller sees the result.
        for (int i = 0; i < panels.size(); i++)
            ((InfoPanel) panels.elementAt(i)).commit();
        result = true;
        dispose();
    }

    public void setVisible(boolean visible)
    {
        if (visible)
        {
            // Sizes the dialog to the tabs added so far and centres it on the owner each time it
            // is shown; for this modal dialog the call below returns only after it is disposed.
            pack();
            setLocationRelativeTo(getOwner());
        }
        super.setVisible(visible);
    }

    /** true when the user accepted the input */
    public boolean getResult()
    {
        return result;
    }

    /** Shows an error the user can only acknowledge. */
    private static class MessagePanel extends InfoPanel
    {
        private String message;

        MessagePanel(ViewerContext viewer, ErrorDialog host, String message)
        {
            super(viewer, host);
            this.message = message;
        }

        public void init()
        {
            setLayout(new BorderLayout());
            add(new JLabel(message), BorderLayout.CENTER);
        }

        public void commit()
        {
        }

        /**
         * Always true, so a message tab never holds OK disabled.
         */
        public boolean isInfoPanelReady()
        {
            return true;
        }
    }
}
