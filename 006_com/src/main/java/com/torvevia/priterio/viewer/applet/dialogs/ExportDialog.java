/*
 * Builds a modal form of format, page choice and file name, and on OK turns the choice into a
 * first and a last page. The constructor lays out the grid, then sizes and centres the dialog. The
 * caller shows it and checks isAccepted once the modal call returns; getExportType, getFirstPage,
 * getLastPage and getFileName then describe the export. Cancel, Escape and closing the window each
 * dispose of the dialog without setting accepted.
 */
package com.torvevia.priterio.viewer.applet.dialogs;

import com.dranetor.Utilities.Environment;
import com.torvevia.priterio.viewer.applet.ViewerContext;
import com.torvevia.priterio.viewer.core.ExportFormat;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Modal dialog that asks how to export the report: the format, the pages (all, the current one or
 * a range) and the file. A page value of 0 leaves that end of the range open, so all pages give
 * 0 to 0.
 */
public class ExportDialog extends JDialog {
  /**
   * currentPage fills both range fields and is the page used when the current-page option is
   * chosen.
   */
  public ExportDialog(ViewerContext viewer, Frame owner, Vector formats, int currentPage) {
    super(owner, true);
    this.viewer = viewer;
    this.formats = formats;
    this.currentPage = currentPage;

    initLayout();
    pack();
    setLocationRelativeTo(owner);
  }

  private void initLayout() {
    setTitle(viewer.exportTitle);
    getContentPane().setLayout(new GridBagLayout());

    formatBox = new JComboBox();
    // Only the formats the channel offers at the moment can be chosen.
    for (int i = 0; i < formats.size(); i++) {
      ExportFormat format = (ExportFormat)formats.elementAt(i);
      if (format.isAvailable())
        formatBox.addItem(format);
    }
    // Rows 0 to 4 each put a label or radio button in column 0 and its control in column 1; row 5
    // holds the buttons across both columns.
    addRow(0, new JLabel(viewer.exportFormatLabel), formatBox);

    allPages = new JRadioButton(viewer.exportAllPagesLabel, true);
    pageOnly = new JRadioButton(viewer.exportCurrentPageLabel);
    range = new JRadioButton(viewer.exportRangeLabel);
    ButtonGroup group = new ButtonGroup();
    group.add(allPages);
    group.add(pageOnly);
    group.add(range);
    // Both range ends start at the current page, so choosing Range without editing exports just
    // that page, e.g. 4 to 4.
    firstField = new JTextField(String.valueOf(currentPage), 4);
    lastField = new JTextField(String.valueOf(currentPage), 4);
    JPanel rangePanel = new JPanel(new GridLayout(1, 3, spacing, 0));
    rangePanel.add(firstField);
    rangePanel.add(new JLabel(viewer.exportRangeToLabel));
    rangePanel.add(lastField);
    addRow(1, allPages, new JLabel());
    addRow(2, pageOnly, new JLabel());
    addRow(3, range, rangePanel);

    fileField = new JTextField(20);
    addRow(4, new JLabel(viewer.exportFileLabel), fileField);

    JPanel buttonPanel = new JPanel(new GridLayout(1, 2, spacing, 0));
    okButton = new JButton(viewer.okLabel);
    JButton cancelButton = new JButton(viewer.cancelLabel);
    // On Mac OS X, Cancel comes before OK.
    if (Environment.isMacOSX()) {
      buttonPanel.add(cancelButton);
      buttonPanel.add(okButton);
    } else {
      buttonPanel.add(okButton);
      buttonPanel.add(cancelButton);
    }
    JPanel south = new JPanel(new BorderLayout());
    south.add(buttonPanel, BorderLayout.EAST);
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 5;
    // Spanning both columns with horizontal fill lets the BorderLayout push the buttons to the
    // right edge.
    c.gridwidth = 2;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(spacing, spacing, spacing, spacing);
    getContentPane().add(south, c);

    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        accept();
      }
    });
    ActionListener cancelListener = new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        dispose();
      }
    };
    cancelButton.addActionListener(cancelListener);
    // Escape runs the same listener as Cancel, wherever the focus is in the window.
    getRootPane().registerKeyboardAction(cancelListener,
        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
        JComponent.WHEN_IN_FOCUSED_WINDOW);
    // Enter triggers OK, which still goes through accept's checks.
    getRootPane().setDefaultButton(okButton);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent event) {
        dispose();
      }
    });
  }

  private void addRow(int row, JComponent label, JComponent field) {
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = row;
    c.anchor = GridBagConstraints.WEST;
    // The top inset is half the spacing, 5 pixels, against 10 at the sides.
    c.insets = new Insets(spacing / 2, spacing, 0, spacing);
    getContentPane().add(label, c);
    // The same constraints object is reused for the field: only the column changes, and only the
    // field takes extra width and stretches.
    c.gridx = 1;
    c.weightx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    getContentPane().add(field, c);
  }

  /**
   * Takes the settings when a format and a file are chosen and the range holds page numbers;
   * otherwise the dialog stays open.
   */
  void accept() {
    // With no available format the box stays empty, so OK does nothing; a blank or all-space file
    // name has the same effect.
    if (formatBox.getSelectedItem() == null || getFileName().length() == 0)
      return;
    if (range.isSelected()) {
      try {
        // The text is trimmed before parsing, so " 3 " gives 3; any text that is not a number
        // keeps the dialog open without a message.
        first = Integer.parseInt(firstField.getText().trim());
        last = Integer.parseInt(lastField.getText().trim());
      } catch (NumberFormatException e) {
        return;
      }
    } else if (pageOnly.isSelected()) {
      first = currentPage;
      last = currentPage;
    } else {
      first = 0;
      last = 0;
    }
    accepted = true;
    dispose();
  }

  public boolean isAccepted() {
    return accepted;
  }

  /** the code of the chosen format, one of the channel's FORMAT_ values */
  public int getExportType() {
    // Casts the selected item, so the result is meaningful only after accept has succeeded, when
    // an item is known to be selected.
    return ((ExportFormat)formatBox.getSelectedItem()).getFormat();
  }

  public int getFirstPage() {
    return first;
  }

  public int getLastPage() {
    return last;
  }

  /** the file typed in */
  public String getFileName() {
    return fileField.getText().trim();
  }

  private ViewerContext viewer;

  private Vector formats;

  private int currentPage;

  /**
   * Pixel gap used for the insets and between the buttons and the range fields.
   */
  private static final int spacing = 10;

  private JComboBox formatBox;

  private JRadioButton allPages;

  private JRadioButton pageOnly;

  private JRadioButton range;

  private JTextField firstField;

  private JTextField lastField;

  private JTextField fileField;

  private JButton okButton;

  private boolean accepted;

  private int first;

  private int last;
}
