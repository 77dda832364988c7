/*
 * Database logon panel. init lays out read-only location, server and database rows from a
 * DbLogonInfo, plus editable user and password fields. commit copies what was typed back into that
 * DbLogonInfo. init must run before commit or setDefaultFocus, since it creates the fields they
 * use. Pressing Enter in either field asks the host dialog to accept.
 */
package com.torvevia.priterio.viewer.applet.dialogs;

import com.torvevia.priterio.viewer.applet.ViewerContext;
import com.torvevia.priterio.viewer.core.DbLogonInfo;
import com.dranetor.Utilities.FrameUtil;
import com.dranetor.Utilities.HelpDialog;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

class LogonPanel extends InfoPanel {
  public LogonPanel(ViewerContext viewer, DbLogonInfo logonInfoArg,
      ErrorDialog host) {
    super(viewer, host);
    logonInfo = logonInfoArg;
  }

  public Insets getInsets() {
    // The fixed 10-pixel margin on all four sides comes from the shared insets constant rather
    // than from a border.
    return insets;
  }

  public void commit() {
    logonInfo.setUserName(userField.getText());
    // The password is read as a char array from getPassword and turned into a String before it is
    // stored.
    logonInfo.setPassword(new String(passwordField.getPassword()));
    logonInfo.setReady(false);
  }

  public void init() {
    setLayout(new BorderLayout());

    // this panel contains the database logon information
    JPanel infoPanel = new JPanel();
    add(infoPanel, BorderLayout.CENTER);
    infoPanel.setLayout(new GridBagLayout());
    // One GridBagConstraints is reused for every cell and only gridx and gridy change, so column 0
    // holds the captions and column 1 the values across rows 0 to 4.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;

    JLabel locationLabel = new JLabel(viewer.logonTitleLabel + ":");
    gbc.gridx = 0;
    gbc.gridy = 0;
    infoPanel.add(locationLabel, gbc);
    // With no location this cell is an empty label; otherwise it reads "(<location label>:
    // <location>)".
    JLabel location = new JLabel(logonInfo.hasLocation() ? "("
        + viewer.locationLabel + ": " + logonInfo.getLocation()
        + ")" : "");
    gbc.gridx = 1;
    gbc.gridy = 0;
    infoPanel.add(location, gbc);

    JLabel serverLabel = new JLabel(viewer.serverLabel + ":");
    gbc.gridx = 0;
    gbc.gridy = 1;
    infoPanel.add(serverLabel, gbc);
    JLabel server = new JLabel(logonInfo.getServerName());
    gbc.gridx = 1;
    gbc.gridy = 1;
    infoPanel.add(server, gbc);

    JLabel databaseLabel = new JLabel(viewer.databaseLabel + ":");
    gbc.gridx = 0;
    gbc.gridy = 2;
    infoPanel.add(databaseLabel, gbc);
    JLabel database = new JLabel(logonInfo.getDatabaseName());
    gbc.gridx = 1;
    gbc.gridy = 2;
    infoPanel.add(database, gbc);

    // user name and password fields
    JLabel userNameLabel = new JLabel(viewer.userNameLabel + ":");
    gbc.gridx = 0;
    gbc.gridy = 3;
    infoPanel.add(userNameLabel, gbc);
    userField = new JTextField(20);
    gbc.gridx = 1;
    gbc.gridy = 3;
    infoPanel.add(userField, gbc);
    // Enter in the user field calls host.accept(), so the dialog can be submitted without a
    // button.
    userField.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        host.accept();
      }
    });

    JLabel passwordLabel = new JLabel(viewer.passwordLabel + ":");
    gbc.gridx = 0;
    gbc.gridy = 4;
    infoPanel.add(passwordLabel, gbc);
    passwordField = new JPasswordField(20);
    gbc.gridx = 1;
    gbc.gridy = 4;
    infoPanel.add(passwordField, gbc);
    passwordField.setEchoChar('*');
    // The password field submits on Enter the same way as the user field.
    passwordField.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        host.accept();
      }
    });
  }

  public void setDefaultFocus() {
    userField.requestFocus();
  }

  public boolean showHelpButton() {
    // The help button is offered only when the viewer has at least one logon help topic.
    return viewer.logonHelpTopics.length > 0;
  }

  public void showHelp() {
    HelpDialog dialog = new HelpDialog(FrameUtil.getFrame(this),
        viewer.helpTitle, viewer.logonHelpTopics, viewer.helpButtonLabel);
    dialog.setVisible(true);
  }

  public boolean isInfoPanelReady() {
    // Any input counts as ready, including empty user and password fields.
    return true;
  }

  private DbLogonInfo logonInfo;

  private JTextField userField;

  private JPasswordField passwordField;

  private static final int gap = 10;

  private static final Insets insets = new Insets(gap, gap, gap,
      gap);

}
