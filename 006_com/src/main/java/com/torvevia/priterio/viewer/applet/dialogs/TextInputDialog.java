/*
 * Non-modal dialog holding one text field with OK and Cancel buttons, centred over its owner
 * frame. OK is enabled only while the field is non-empty. A click on OK or Enter in the field goes
 * to the listeners added with addOkListener. Cancel, Escape and the window close button all
 * dispose the dialog. Every document change is also sent as a TextEvent to the listeners added
 * with addTextListener.
 */
package com.torvevia.priterio.viewer.applet.dialogs;

import com.dranetor.Utilities.Environment;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.torvevia.priterio.viewer.applet.ViewerContext;

public class TextInputDialog extends JDialog {
  public TextInputDialog(ViewerContext viewer, Frame owner) {
    super(owner, false);
    this.viewer = viewer;

    initLayout();
    // This runs after initLayout has created okButton; because the text starts empty, OK starts
    // disabled.
    updateOkEnabled();
    pack();

    // Center the dialog
    Rectangle r = getParent().getBounds();
    Rectangle dr = getBounds();

    int x = r.x + ((r.width - dr.width) / 2);
    if (x < 20)
      x = 20;

    int y = r.y + ((r.height - dr.height) / 2);
    if (y < 20)
      y = 20;

    setLocation(x, y);
  }

  private void initLayout() {
    setTitle(viewer.textDialogTitle);

    setResizable(true);
    getContentPane().setLayout(new GridBagLayout());

    // The order matters, because registerListeners uses the text field and buttons that the two
    // build methods create.
    buildTextPanel();
    buildButtonPanel();
    registerListeners();
  }

  private void buildTextPanel() {
    JPanel textPanel = new JPanel();
    textPanel.setLayout(new BorderLayout(spacing, spacing));

    textField = new JTextField();
    textPanel.add(textField, BorderLayout.CENTER);

    GridBagConstraints textPanelConstraints = new GridBagConstraints();
    textPanelConstraints.fill = GridBagConstraints.BOTH;
    textPanelConstraints.anchor = GridBagConstraints.NORTH;
    textPanelConstraints.weightx = 1;
    textPanelConstraints.weighty = 1;
    textPanelConstraints.gridx = 0;
    textPanelConstraints.gridy = 0;
    textPanelConstraints.insets = new Insets(spacing, spacing, spacing,
        spacing);
    getContentPane().add(textPanel, textPanelConstraints);
  }

  private void buildButtonPanel() {
    JPanel buttonPanel = new JPanel();
    // Two empty labels fill the first two of four equal cells, which pushes the buttons into the
    // right-hand pair.
    buttonPanel.setLayout(new GridLayout(1, 4, spacing, 0));

    buttonPanel.add(new JLabel());
    buttonPanel.add(new JLabel());

    okButton = new JButton(viewer.okLabel);
    cancelButton = new JButton(viewer.cancelLabel);

    // On Mac OS X Cancel comes before OK; elsewhere OK comes first.
    if (Environment.isMacOSX()) {
      buttonPanel.add(cancelButton);
      buttonPanel.add(okButton);
    } else {
      buttonPanel.add(okButton);
      buttonPanel.add(cancelButton);
    }

    GridBagConstraints buttonPanelConstraints = new GridBagConstraints();
    buttonPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
    buttonPanelConstraints.weightx = 1;
    buttonPanelConstraints.weighty = 0;
    buttonPanelConstraints.gridx = 0;
    buttonPanelConstraints.gridy = 1;
    buttonPanelConstraints.insets = new Insets(spacing, spacing, spacing,
        spacing);

    getContentPane().add(buttonPanel, buttonPanelConstraints);
  }

  private void registerListeners() {
    ActionListener okListener = new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        fireOk(event);
      }
    };
    okButton.addActionListener(okListener);

    ActionListener cancelListener = new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        cancel();
      }
    };
    cancelButton.addActionListener(cancelListener);
    // Escape anywhere in the focused window runs the same cancel action as the Cancel button.
    getRootPane().registerKeyboardAction(cancelListener,
        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
        JComponent.WHEN_IN_FOCUSED_WINDOW);
    // Enablement is refreshed on key release, after the keystroke has reached the field's text.
    textField.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent keyevent) {
        updateOkEnabled();
      }
    });
    // Enter in the field goes through okListener and fireOk, so it does nothing while the text is
    // empty.
    textField.addActionListener(okListener);
    // All three document callbacks send the same TEXT_VALUE_CHANGED event, with the dialog as its
    // source.
    textField.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent event) {
        fireTextChanged(new TextEvent(TextInputDialog.this, TextEvent.TEXT_VALUE_CHANGED));
      }

      public void removeUpdate(DocumentEvent event) {
        fireTextChanged(new TextEvent(TextInputDialog.this, TextEvent.TEXT_VALUE_CHANGED));
      }

      public void changedUpdate(DocumentEvent event) {
        fireTextChanged(new TextEvent(TextInputDialog.this, TextEvent.TEXT_VALUE_CHANGED));
      }
    });
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent event) {
        cancel();
      }
    });
  }

  public void addNotify() {
    // Once the native peer exists, the field takes focus and its text is selected, so typing
    // replaces it.
    super.addNotify();
    textField.requestFocus();
    textField.selectAll();
  }

  void updateOkEnabled() {
    okButton.setEnabled(getText().length() > 0);
  }

  public synchronized void addOkListener(ActionListener listener) {
    if (listener == null)
      return;
    // AWTEventMulticaster chains the listeners into one. A null listener is ignored, and
    // synchronized serialises add and remove.
    actionListener = AWTEventMulticaster.add(actionListener, listener);
  }

  public synchronized void removeOkListener(ActionListener listener) {
    if (listener == null)
      return;
    actionListener = AWTEventMulticaster.remove(actionListener, listener);
  }

  void fireOk(ActionEvent event) {
    // Listeners are called only when the text is non-empty and at least one listener is
    // registered.
    if (getText().length() > 0 && actionListener != null)
      actionListener.actionPerformed(event);
  }

  void cancel() {
    // Cancelling only disposes the dialog; no OK or text listener is told.
    dispose();
  }

  public synchronized void addTextListener(TextListener listener) {
    if (listener == null)
      return;
    textListener = AWTEventMulticaster.add(textListener, listener);
  }

  public synchronized void removeTextListener(TextListener listener) {
    if (listener == null)
      return;
    textListener = AWTEventMulticaster.remove(textListener, listener);
  }

  void fireTextChanged(TextEvent event) {
    if (textListener != null)
      textListener.textValueChanged(event);
  }

  public String getText() {
    return textField.getText();
  }

  public void setText(String newText) {
    textField.setText(newText);
  }

  private ViewerContext viewer;

  private static final int spacing = 10;

  private JTextField textField;

  private JButton okButton;

  private JButton cancelButton;

  private ActionListener actionListener;

  private TextListener textListener;

}
