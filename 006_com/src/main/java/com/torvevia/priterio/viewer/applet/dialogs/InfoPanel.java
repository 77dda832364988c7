/*
 * Abstract content panel shown inside an ErrorDialog host. Subclasses build their widgets in init,
 * write their results back in commit and report readiness. updateReady turns that readiness into
 * readyChanged events for InfoPanelObserver listeners.
 */
package com.torvevia.priterio.viewer.applet.dialogs;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;

import com.torvevia.priterio.viewer.applet.ViewerContext;

abstract class InfoPanel extends JPanel {
  public InfoPanel(ViewerContext viewer, ErrorDialog host) {
    this.viewer = viewer;
    this.host = host;
  }

  public abstract void commit();

  public abstract void init();

  public void setDefaultFocus() {
  }

  public boolean showHelpButton() {
    return false;
  }

  public void showHelp() {
  }

  public abstract boolean isInfoPanelReady();

  void updateReady() {
    fireReadyChanged(isInfoPanelReady());
  }

  private void fireReadyChanged(boolean ready) {
    // Events fire only on a change. Because ready starts false, a first updateReady that reports
    // false sends nothing.
    if (this.ready == ready)
      return;
    this.ready = ready;

    // Looping over a snapshot tolerates observer changes mid-loop; ThreadDeath propagates, and
    // other errors are logged and skipped.
    Enumeration enumeration = ((Vector) observers.clone()).elements();
    while (enumeration.hasMoreElements()) {
      InfoPanelObserver observer = (InfoPanelObserver) enumeration
          .nextElement();
      try {
        observer.readyChanged(this, ready);
      } catch (ThreadDeath td) {
        throw td;
      } catch (Throwable t) {
        System.err.println("Problem notifying info panel observers:");
        t.printStackTrace();
      }
    }
  }

  public void addObserver(InfoPanelObserver observer) {
    observers.addElement(observer);
  }

  public void removeObserver(InfoPanelObserver observer) {
    observers.removeElement(observer);
  }

  ViewerContext viewer;

  ErrorDialog host;

  private Vector observers = new Vector();

  private boolean ready;
}
