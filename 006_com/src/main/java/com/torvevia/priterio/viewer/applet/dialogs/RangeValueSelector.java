package com.torvevia.priterio.viewer.applet.dialogs;

import com.torvevia.priterio.viewer.applet.ViewerContext;
import com.torvevia.priterio.viewer.core.ParameterField2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Picks several values of a multi-value parameter: a value is entered in the editor above (a
 * range editor for range kinds 0 and 2, a single-value editor otherwise) and added to the list of
 * chosen values below, from which values can be removed again.
 */
class RangeValueSelector extends ObservableParameterPanel
{
    private ParameterEditor2 entry;
    private Vector chosen = new Vector();
    private DefaultListModel listModel = new DefaultListModel();
    private JList valueList = new JList(listModel);
    private JButton addButton;
    private JButton removeButton;

    public RangeValueSelector(ViewerContext context, int type, boolean allowNone, int rangeKind,
            boolean optional, boolean multiLine, ParameterField2 range, String format)
    {
        setLayout(new BorderLayout(5, 5));
        if (rangeKind == 0 || rangeKind == 2)
            entry = new RangeParameterPanel(context, type, allowNone, optional, multiLine, true, range, format);
        else
            entry = new ParameterValuePanel(context, type, allowNone, false, optional, false, range, format);
        add((Component) entry, BorderLayout.NORTH);

        JPanel buttons = new JPanel(new GridLayout(1, 2, 5, 5));
        addButton = new JButton(context.addLabel);
        removeButton = new JButton(context.removeLabel);
        buttons.add(addButton);
        buttons.add(removeButton);
        add(buttons, BorderLayout.CENTER);
        add(new JScrollPane(valueList), BorderLayout.SOUTH);

        addButton.setEnabled(false);
        entry.addObserver(new ParameterObserver()
        {
            public void valueChanged(ParameterEditor2 p, boolean valid)
            {
                addButton.setEnabled(valid);
            }

            public void validityChanged(ParameterEditor2 p)
            {
                addEntered();
            }
        });
        addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                addEntered();
            }
        });
        removeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                removeSelected();
            }
        });
    }

    /** the value in the editor joins the chosen values */
    void addEntered()
    {
        if (!entry.isInputValid())
            return;
        setValue(entry.getValue(0));
    }

    void removeSelected()
    {
        int[] selected = valueList.getSelectedIndices();
        for (int i = selected.length - 1; i >= 0; i--)
        {
            chosen.removeElementAt(selected[i]);
            listModel.removeElementAt(selected[i]);
        }
        fireChanged();
    }

    public int getValueCount()
    {
        return chosen.size();
    }

    public ParameterField2 getValue(int i)
    {
        return (ParameterField2) chosen.elementAt(i);
    }

    /** one more chosen value; a value chosen already is not added twice */
    public void setValue(ParameterField2 value)
    {
        for (int i = 0; i < chosen.size(); i++)
        {
            if (((ParameterField2) chosen.elementAt(i)).getStringValue().equals(value.getStringValue()))
                return;
        }
        chosen.addElement(value);
        listModel.addElement(value.getDisplayText());
        fireChanged();
    }

    /** a value offered in the editor */
    public void addValue(ParameterField2 value)
    {
        entry.addValue(value);
    }

    /** a multi-value prompt needs one chosen value at least; the null box stands for none */
    public boolean isInputValid()
    {
        return chosen.size() > 0;
    }

    public void requestEditorFocus()
    {
        entry.requestEditorFocus();
    }

    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        entry.setEnabled(enabled);
        valueList.setEnabled(enabled);
        addButton.setEnabled(enabled && entry.isInputValid());
        removeButton.setEnabled(enabled);
    }
}
