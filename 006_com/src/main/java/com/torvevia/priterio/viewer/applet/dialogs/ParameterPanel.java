/*
 * Prompt panel for one report parameter, driven by a ParameterFieldInfo model. init builds a
 * header with the prompt, the field name and optional edit-mask and range lines. It then picks a
 * value selector from the multi-value flag and range kind, adds a null check box for nullable
 * fields, loads defaults and current values and registers listeners. The panel is ready when the
 * null box is checked or the selector's input is valid. commit replaces the model's current values
 * with the selection and clears its pending flag.
 */
package com.torvevia.priterio.viewer.applet.dialogs;

import com.torvevia.priterio.viewer.applet.ViewerContext;
import com.torvevia.priterio.viewer.core.Messages;
import com.torvevia.priterio.viewer.core.ParameterField2;
import com.torvevia.priterio.viewer.core.ParameterFieldInfo;
import com.dranetor.Utilities.FrameUtil;
import com.dranetor.Utilities.HelpDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

class ParameterPanel extends InfoPanel {
  public ParameterPanel(ViewerContext viewer, ParameterFieldInfo modelArg,
      ErrorDialog host) {
    super(viewer, host);
    model = modelArg;
  }

  public void commit() {
    // Current values are cleared first, so repeated commits replace the values rather than append
    // to them.
    model.clearCurrentValues();

    if ((checkBox != null) && (checkBox.isSelected())) {
      // set the value to the "none" value
      ParameterField2 field = ParameterField2.create(viewer.reportSource,
          (String) null, model.getValueType(), model.getValueOptions());
      model.addCurrentValue(field);
    } else {
      // Otherwise every value the selector holds is copied, in order.
      int count = valueSelector.getValueCount();
      for (int n = 0; n < count; ++n)
        model.addCurrentValue(valueSelector.getValue(n));
    }

    model.setPending(false);
  }

  public void init() {
    setLayout(new BorderLayout());
    // description starts as the prompt and gains one line each for the mask example and the range
    // text; getDescription returns it.
    description = model.getPromptText();

    Box labelBox = Box.createHorizontalBox();
    add(labelBox, BorderLayout.NORTH);

    labelBox.add(Box.createHorizontalStrut(gap));

    Box verticalBox = Box.createVerticalBox();
    labelBox.add(verticalBox);
    verticalBox.add(Box.createVerticalStrut(gap));

    Box horizontalBox1 = Box.createHorizontalBox();
    verticalBox.add(horizontalBox1);
    horizontalBox1.add(new JLabel(model.getPromptText()));
    horizontalBox1.add(Box.createHorizontalGlue());
    String currentText = model.getFieldName();
    String fieldName = model.getNameSuffix();
    if (fieldName != null)
      currentText += " (" + fieldName + ")";
    horizontalBox1.add(new JLabel(currentText));

    verticalBox.add(Box.createVerticalStrut(gap));

    // This records whether a mask or range line was added, so the spacer below them appears only
    // when needed.
    boolean hasTextAboveList = false;

    if (model.getEditMask() != null) {
      String maskText = buildMaskedText();
      Box horizontalBox3 = Box.createHorizontalBox();
      verticalBox.add(horizontalBox3);
      horizontalBox3.add(new JLabel(maskText));
      horizontalBox3.add(Box.createHorizontalGlue());
      hasTextAboveList = true;
      description += ("\n" + maskText);
    }

    if (model.getRange() != null) {
      String rangeText = buildRangeText();
      Box horizontalBox2 = Box.createHorizontalBox();
      verticalBox.add(horizontalBox2);
      horizontalBox2.add(new JLabel(rangeText));
      horizontalBox2.add(Box.createHorizontalGlue());
      hasTextAboveList = true;
      description += ("\n" + rangeText);
    }

    if (hasTextAboveList)
      verticalBox.add(Box.createVerticalStrut(gap));

    labelBox.add(Box.createHorizontalStrut(gap));
    labelBox.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.black));

    // The flag is true when the model has no defaults or allows custom values; it is passed to
    // whichever selector is built.
    boolean isSelectionOptional = ((model.getDefaultValueCount() == 0) || model.allowsCustomValues());

    // Multi-value fields always get a RangeValueSelector; the flag after isSelectionOptional is
    // true only when there is more than one default.
    if (model.isMultiValue())
      valueSelector = new RangeValueSelector(viewer, model.getValueType(), model
          .getValueOptions(), model.getRangeKind(), isSelectionOptional, (model.getDefaultValueCount() > 1), model
          .getRange(), model.getEditMask());
    else
      switch (model.getRangeKind()) {
      // RANGE_KIND_RANGE has no statements and falls through, so range fields and
      // discrete-and-range fields share a RangeParameterPanel.
      case ParameterFieldInfo.RANGE_KIND_RANGE:

      case ParameterFieldInfo.RANGE_KIND_DISCRETE_AND_RANGE:
        valueSelector = new RangeParameterPanel(viewer, model.getValueType(), model
            .getValueOptions(), isSelectionOptional, (model.getDefaultValueCount() > 1), true, model.getRange(), model
            .getEditMask());
        break;
      case ParameterFieldInfo.RANGE_KIND_DISCRETE:
      // Discrete fields and any unrecognised range kind use a ParameterValuePanel with the model's
      // list options.
      default:
        valueSelector = new ParameterValuePanel(viewer, model.getValueType(), model
            .getValueOptions(), false,
            isSelectionOptional, model.getListOptions(), model.getRange(), model.getEditMask());
        break;
      }

    Box horizontalBox4 = Box.createHorizontalBox();
    add(horizontalBox4, BorderLayout.CENTER);
    horizontalBox4.add(Box.createHorizontalStrut(gap));

    Box verticalBox1 = Box.createVerticalBox();
    horizontalBox4.add(verticalBox1);
    verticalBox1.add(Box.createVerticalStrut(gap));
    verticalBox1.add((Component) valueSelector);
    verticalBox1.add(Box.createVerticalGlue());
    verticalBox1.add(Box.createVerticalStrut(gap));

    horizontalBox4.add(Box.createHorizontalStrut(gap));

    // Only nullable fields get the check box. Elsewhere checkBox stays null, which is why every
    // later use tests it.
    if (model.isNullable()) {
      Box horizontalBox5 = Box.createHorizontalBox();
      add(horizontalBox5, BorderLayout.SOUTH);
      horizontalBox5.add(Box.createHorizontalStrut(gap));

      Box verticalBox2 = Box.createVerticalBox();
      horizontalBox5.add(verticalBox2);
      verticalBox2.add(Box.createVerticalStrut(gap));

      checkBox = new JCheckBox(viewer.nullValueLabel);
      verticalBox2.add(checkBox);

      verticalBox2.add(Box.createVerticalStrut(gap));
      horizontalBox5.add(Box.createHorizontalStrut(gap));
    }

    // pass all existing non-null default values into the value
    // selection panel
    for (int n = 0; n < model.getDefaultValueCount(); ++n) {
      ParameterField2 fld = model.getDefaultValue(n);
      if (!fld.isNull())
        valueSelector.addValue(fld);
    }

    // Preselect the current values
    if ((model.getCurrentValueCount() == 1) && model.getCurrentValue(0).isNull()) {
      // a single null value selects the null check box
      if (checkBox != null) {
        checkBox.setSelected(true);
        ((Component) valueSelector).setEnabled(false);
      }
    } else
      for (int n = 0; n < model.getCurrentValueCount(); ++n)
        valueSelector.setValue(model.getCurrentValue(n));

    // A single-value field with no current value gets its first default preselected.
    if ((model.getCurrentValueCount() == 0) && (model.getDefaultValueCount() > 0)
        && !model.isMultiValue())
      valueSelector.setValue(model.getDefaultValue(0));

    // Listeners are attached only after preselection, so changes made during setup notify no one.
    registerListeners();
  }

  private void registerListeners() {
    // Watch for changes to the ready state
    valueSelector.addObserver(new ParameterObserver() {
      public void valueChanged(ParameterEditor2 editor, boolean selected) {
        // A value change recomputes readiness for the host's observers.
        updateReady();
      }

      public void validityChanged(ParameterEditor2 editor) {
        // A validity change submits the dialog at once if the panel is now ready.
        if (isInfoPanelReady())
          host.accept();
      }
    });

    if (checkBox != null)
      checkBox.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent event) {
          onCheckToggled();
        }
      });
  }

  void onCheckToggled() {
    // enable/disable the parameter panel
    ((Component) valueSelector).setEnabled(!checkBox.isSelected());
    setDefaultFocus();
    updateReady();
  }

  public String getDescription() {
    return description;
  }

  public void setDefaultFocus() {
    // Focus goes to the check box when it is checked, because the selector is disabled then.
    if ((checkBox != null) && checkBox.isSelected())
      checkBox.requestFocus();
    else
      valueSelector.requestEditorFocus();
  }

  public boolean showHelpButton() {
    return viewer.parameterHelpTopics.length > 0;
  }

  public void showHelp() {
    HelpDialog dialog = new HelpDialog(FrameUtil.getFrame(this),
        viewer.helpTitle, viewer.parameterHelpTopics, viewer.helpButtonLabel);
    dialog.setVisible(true);
  }

  public boolean isInfoPanelReady() {
    // The panel is ready when the null box is checked, whatever the selector holds, or when the
    // selector reports valid input.
    return (((checkBox != null) && checkBox.isSelected()) || valueSelector
        .isInputValid());
  }

  private String buildRangeText() {
    ParameterField2 range = model.getRange();

    String lowerBound = range.getLowerBound();
    // An empty bound string is treated as missing so that the matching format can be chosen.
    if (lowerBound.length() == 0)
      lowerBound = null;

    String upperBound = range.getUpperBound();
    if (upperBound.length() == 0)
      upperBound = null;

    // Value type 4 uses the alt formats and every other type uses the plain ones. Each set has
    // max-only, min-only and both-bounds variants. For example, bounds "1" and "" give the
    // min-only format filled with "1".
    if (model.getValueType() == 4) {
      if (lowerBound == null) {
        // rangeLowerBound is null
        String[] args = { upperBound };
        return Messages.format(viewer.altRangeMaxOnlyFormat, args);
      }
      if (upperBound == null) {
        // rangeUpperBound is null
        String[] args = { lowerBound };
        return Messages.format(viewer.altRangeMinOnlyFormat, args);
      }

      // both bounds exist
      String[] args = { lowerBound, upperBound };
      return Messages.format(viewer.altRangeFormat, args);
    }

    if (lowerBound == null) {
      // rangeLowerBound is null
      String[] args = { upperBound };
      return Messages.format(viewer.rangeMaxOnlyFormat, args);
    }

    if (upperBound == null) {
      // rangeUpperBound is null
      String[] args = { lowerBound };
      return Messages.format(viewer.rangeMinOnlyFormat, args);
    }

    // both bounds exist
    String[] args = { lowerBound, upperBound };
    return Messages.format(viewer.rangeFormat, args);
  }

  /**
   * Builds a sample input from the edit mask and formats it with maskExampleFormat. '0' and '9'
   * become random digits and '#' becomes a sign or digit. L, a, &, C, ? and A become a random
   * letter from the current alphabet. '<' and '>' emit nothing but switch later letters to the
   * lowercase or uppercase set. A backslash makes the next character literal, and anything else is
   * copied. For mask ">LL-00" one result is "QF-38", and the text changes on every call.
   */
  private String buildMaskedText() {
    StringBuffer buf = new StringBuffer();
    String mask = model.getEditMask();
    String alphabet = "qwertyupadfghjkzxcvbnmQWERTYUPADFGHJKZXCVBNM";
    boolean isQuoted = false;
    int len = mask.length();
    for (int n = 0; n < len; ++n) {
      char ch = mask.charAt(n);
      if (isQuoted) {
        isQuoted = false;
        buf.append(ch);
      } else {
        switch (ch) {
        case '0':
        case '9':
          buf.append(pickRandomChar("2346789"));
          break;
        case '#':
          buf.append(pickRandomChar("-+2346789"));
          break;
        case 'L':
        case 'a':
        case '&':
        case 'C':
        case '?':
        case 'A':
          buf.append(pickRandomChar(alphabet));
          break;
        case '<':
          alphabet = "qwertyupadfghjkzxcvbnm";
          break;
        case '>':
          alphabet = "QWERTYUPADFGHJKZXCVBNM";
          break;
        case '\\':
          isQuoted = true;
          break;
        default:
          buf.append(ch);
        }
      }
    }

    String[] args = { buf.toString() };
    return Messages.format(viewer.maskExampleFormat, args);
  }

  private char pickRandomChar(String choices) {
    // Math.random is below 1, so the index runs from 0 to length minus 1; every caller passes a
    // non-empty set.
    final char ch = choices.charAt((int) Math.floor(Math.random()
        * choices.length()));
    return ch;
  }

  private ParameterFieldInfo model;

  private ParameterEditor2 valueSelector;

  private JCheckBox checkBox;

  private String description;

  private static final int gap = 10;

}
