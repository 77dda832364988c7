/*
 * Builds a modal help dialog. The topics are joined into one read-only, word-wrapped text area
 * inside a scroll pane. Below it sits a right-aligned close button, which is also the default
 * button, so Enter closes the dialog.
 */
package com.dranetor.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A modal dialog that shows help topics, one paragraph each, with a button that closes it.
 */
public class HelpDialog extends JDialog {
	public HelpDialog(Frame owner, String title, String[] topics, String buttonLabel) {
		super(owner, title, true);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < topics.length; i++) {
			// The blank line goes only between topics, so the text neither starts nor ends with an
			// empty paragraph.
			if (i > 0) {
				sb.append("\n\n");
			}
			sb.append(topics[i]);
		}
		JTextArea text = new JTextArea(sb.toString());
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		// Puts the caret at the start, so the scroll pane opens on the first topic.
		text.setCaretPosition(0);
		JScrollPane scroller = new JScrollPane(text);
		scroller.setPreferredSize(new Dimension(400, 250));
		JButton close = new JButton(buttonLabel);
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(close);
		getContentPane().add(scroller, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(close);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		// The dialog is packed first, so its size is known when it is centred on its owner.
		setLocationRelativeTo(owner);
	}
}
