/*
 * Base JPanel for parameter editors that checks a candidate value against the optional bounds of
 * its ParameterField2 and sends value and validity changes to registered ParameterInputListener
 * observers. Subclasses set field and call the notify methods when their input changes. The
 * observers are held in a Vector, and each notification runs over a snapshot copy of it.
 */
package com.torvevia.priterio.viewer.applet.dialogs;

import com.torvevia.priterio.viewer.core.ParameterField2;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;

abstract class AbstractParameterEditor extends JPanel implements
    ParameterEditor {
  /**
   * The comparison uses String.compareTo, so ordering is lexicographic, and an empty bound leaves
   * that side open. With bounds "b" and "d", "c" passes and "a" fails. A null field accepts every
   * value.
   */
  boolean isValidValue(String value) {
    if (field == null)
      return true;

    String rangeLowerBound = field.getLowerBound();
    int ls = rangeLowerBound.length();

    String rangeUpperBound = field.getUpperBound();
    int us = rangeUpperBound.length();

    // minimum
    // Verify that value is not below lower bound
    if (ls > 0 && value.compareTo(rangeLowerBound) < 0)
      return false;
    // maximum
    // Verify that value is not above upper bound
    if (us > 0 && value.compareTo(rangeUpperBound) > 0)
      return false;

    return true;
  }

  void notifyValueChanged() {
    // Looping over a clone lets a listener add or remove observers during notification without
    // disturbing the loop. ThreadDeath is rethrown; any other failure is printed so the remaining
    // listeners still run.
    Enumeration enumeration = ((Vector) observers.clone()).elements();
    while (enumeration.hasMoreElements()) {
      ParameterInputListener listener = (ParameterInputListener) enumeration
          .nextElement();
      try {
        listener.valueChanged(this);
      } catch (ThreadDeath td) {
        throw td;
      } catch (Throwable t) {
        System.err.println("Problem notifying parameter text observers:");
        t.printStackTrace();
      }
    }
  }

  void notifyValidityChanged() {
    // No validity notice is sent while getValue() returns null.
    if (getValue() == null)
      return;

    Enumeration enumeration = ((Vector) observers.clone()).elements();
    while (enumeration.hasMoreElements()) {
      ParameterInputListener listener = (ParameterInputListener) enumeration
          .nextElement();
      try {
        listener.validityChanged(this);
      } catch (ThreadDeath td) {
        throw td;
      } catch (Throwable t) {
        System.err.println("Problem notifying parameter text observers:");
        t.printStackTrace();
      }
    }
  }

  public int getValueKind() {
    return 1;
  }

  public Component getEditor() {
    return null;
  }

  public void addObserver(ParameterInputListener observer) {
    // Duplicates are not filtered, so an observer added twice is notified twice.
    observers.addElement(observer);
  }

  public void removeObserver(ParameterInputListener observer) {
    observers.removeElement(observer);
  }

  ParameterField2 field; // supplies the range bounds checked by isValidValue

  private Vector observers = new Vector();
}
