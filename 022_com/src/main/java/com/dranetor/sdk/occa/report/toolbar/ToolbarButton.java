package com.dranetor.sdk.occa.report.toolbar;

/**
 * A toolbar button: its image (and the image shown under the mouse), its tooltip, whether it can
 * be pressed, the value it posts back, the window a client-side button opens into, and the control
 * whose text it posts with it (e.g. the page number box of a "go to page" button).
 */
public class ToolbarButton extends ToolbarControlBase
{
    private String flyOverImage;
    private String tooltip;
    private boolean enable = true;
    private String textValue;
    private String target;
    private ToolbarControlBase partnerControl;

    public String getFlyOverImage()
    {
        return flyOverImage;
    }

    /**
     * @param flyOverImage the image shown under the mouse, or null for none
     */
    public void setFlyOverImage(String flyOverImage)
    {
        this.flyOverImage = flyOverImage;
    }

    public String getTooltip()
    {
        return tooltip;
    }

    public void setTooltip(String tooltip)
    {
        this.tooltip = tooltip;
    }

    public boolean isEnable()
    {
        return enable;
    }

    public void setEnable(boolean enable)
    {
        this.enable = enable;
    }

    public String getTextValue()
    {
        return textValue;
    }

    public void setTextValue(String textValue)
    {
        this.textValue = textValue;
    }

    public String getTarget()
    {
        return target;
    }

    public void setTarget(String target)
    {
        this.target = target;
    }

    public ToolbarControlBase getPartnerControl()
    {
        return partnerControl;
    }

    public void setPartnerControl(ToolbarControlBase partnerControl)
    {
        this.partnerControl = partnerControl;
    }
}
