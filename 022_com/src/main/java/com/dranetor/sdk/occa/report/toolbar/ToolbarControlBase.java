package com.dranetor.sdk.occa.report.toolbar;

/**
 * A control of a viewer toolbar (and the toolbar itself): its name, the text it shows, the action
 * it posts back, its style class, the image it is shown with, and where it stands and how large it
 * is, each length with its unit ("px", "%"...). A client-side control runs script in the page instead of posting back.
 */
public abstract class ToolbarControlBase
{
    private String name;
    private String displayName;
    private String action;
    private String styleClassName;
    private String imageName;
    private boolean clientSide = false;
    private double left = 0;
    private String leftUnit = "";
    private double top = 0;
    private String topUnit = "";
    private double width = 0;
    private String widthUnit = "";
    private double height = 0;
    private String heightUnit = "";

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    /**
     * @return the name of the command the control posts back
     */
    public String getAction()
    {
        return action;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    /**
     * @return the image the control is shown with, or null for none (a button or list then shows
     *         its display name or name)
     */
    public String getImageName()
    {
        return imageName;
    }

    public void setImageName(String imageName)
    {
        this.imageName = imageName;
    }

    public String getStyleClassName()
    {
        return styleClassName;
    }

    public void setStyleClassName(String styleClassName)
    {
        this.styleClassName = styleClassName;
    }

    public boolean isClientSide()
    {
        return clientSide;
    }

    public void setClientSide(boolean clientSide)
    {
        this.clientSide = clientSide;
    }

    public double getLeft()
    {
        return left;
    }

    public void setLeft(double left, String unit)
    {
        this.left = left;
        this.leftUnit = unit;
    }

    public double getTop()
    {
        return top;
    }

    public void setTop(double top, String unit)
    {
        this.top = top;
        this.topUnit = unit;
    }

    public double getWidth()
    {
        return width;
    }

    public void setWidth(double width, String unit)
    {
        this.width = width;
        this.widthUnit = unit;
    }

    public double getHeight()
    {
        return height;
    }

    public void setHeight(double height, String unit)
    {
        this.height = height;
        this.heightUnit = unit;
    }

    public String getLeftAndUnit()
    {
        return withUnit(left, leftUnit);
    }

    public String getTopAndUnit()
    {
        return withUnit(top, topUnit);
    }

    /**
     * @return the width followed by its unit, e.g. "800px"; a whole number is written without
     *         decimals
     */
    public String getWidthAndUnit()
    {
        return withUnit(width, widthUnit);
    }

    public String getHeightAndUnit()
    {
        return withUnit(height, heightUnit);
    }

    private static String withUnit(double value, String unit)
    {
        String number = (value == Math.rint(value) && !Double.isInfinite(value)) ? Long.toString((long) value)
            : Double.toString(value);
        return (unit == null) ? number : number + unit;
    }
}
