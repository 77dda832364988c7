/*
 * Holds ParameterObserver listeners and notifies them: fireChanged sends valueChanged with the
 * current isInputValid result, while fireValidated sends validityChanged, and only when input is
 * valid. Subclasses define isInputValid and call both methods from their own event handlers.
 */
package com.torvevia.priterio.viewer.applet.dialogs;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Abstract base class for parameter panels.
 */
abstract class ObservableParameterPanel
	extends JPanel
	implements ParameterEditor2
{
	void fireChanged()
	{
		notifyObservers(isInputValid());
	}

	private void notifyObservers(boolean isValid)
	{
		// Iterating over a clone lets an observer add or remove observers during its callback. One
		// observer's exception is printed and the rest are still called, but ThreadDeath is
		// rethrown.
		Enumeration enumeration = ((Vector) observers.clone()).elements();

		while (enumeration.hasMoreElements())
		{
			ParameterObserver observer = (ParameterObserver) enumeration.nextElement();

			try
			{
				observer.valueChanged(this, isValid);
			}
			catch (ThreadDeath th)
			{
				throw th;
			}
			catch (Throwable t)
			{
				System.err.println("Problem notifying parameter value observers:");
				t.printStackTrace();
			}
		}
	}

	void fireValidated()
	{
		if (! isInputValid())
		{
			return;
		}

		Enumeration enumeration = ((Vector) observers.clone()).elements();

		while (enumeration.hasMoreElements())
		{
			ParameterObserver observer = (ParameterObserver) enumeration.nextElement();

			try
			{
				observer.validityChanged(this);
			}
			catch (ThreadDeath th)
			{
				throw th;
			}
			catch (Throwable t)
			{
				System.err.println("Problem notifying parameter value observers:");
				t.printStackTrace();
			}
		}
	}

	public void addObserver(ParameterObserver observer)
	{
		observers.addElement(observer);
	}

	public void removeObserver(ParameterObserver observer)
	{
		observers.removeElement(observer);
	}

	private Vector observers = new Vector();
}
