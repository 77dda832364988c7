/*
 * Asks a modal OK/Cancel question. The message sits in a read-only, wrapped text area, and this
 * dialog listens to both buttons. Because the dialog is modal, setVisible(true) blocks until a
 * button or the window's close disposes it. After that, getResult reads the stored choice.
 */
package com.dranetor.Utilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * A modal question with an OK and a Cancel button. After setVisible(true) returns, getResult tells
 * which button closed it: 1 for OK, 0 for Cancel or for closing the window.
 */
public class MessageBox extends JDialog implements ActionListener {
	public static final int CANCEL = 0;
	public static final int OK = 1;

	private final JButton okButton;
	private final JButton cancelButton;
	/**
	 * Starts as CANCEL, so closing the window without pressing a button leaves Cancel as the
	 * answer.
	 */
	private int result = CANCEL;

	public MessageBox(Frame owner, String title, String message, String okLabel, String cancelLabel) {
		super(owner, title, true);
		JTextArea text = new JTextArea(message);
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		// Not opaque, so the message shows on the dialog's background rather than looking like an
		// edit field.
		text.setOpaque(false);
		text.setColumns(40);
		okButton = new JButton(okLabel);
		cancelButton = new JButton(cancelLabel);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(text, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Enter presses OK.
		getRootPane().setDefaultButton(okButton);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(owner);
	}

	public void actionPerformed(ActionEvent e) {
		// Any source other than the OK button counts as Cancel.
		result = e.getSource() == okButton ? OK : CANCEL;
		dispose();
	}

	/** OK (1) or CANCEL (0). */
	public int getResult() {
		return result;
	}
}
