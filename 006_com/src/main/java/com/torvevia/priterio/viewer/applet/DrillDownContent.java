package com.torvevia.priterio.viewer.applet;

import com.dranetor.Utilities.ManageImage;
import com.dranetor.Utilities.NodeSelectionModel;
import com.dranetor.Utilities.TextButton;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

/**
 * The group tree entry that stands for the levels below the loaded ones: the drill-down icon
 * followed by the drill-down text. Selecting it drills down into its group.
 */
class DrillDownContent extends TextButton {

    /**
     * The drill-down icon, loaded once.
     */
    private static final Image icon = (new ManageImage(null, "com/torvevia/priterio/viewer/applet/DrillDown.gif")).getImage();

    /**
     * Told when the icon's pixels arrive.
     */
    private Component observer;

    /**
     * Creates the drill-down entry.
     *
     * @param viewer the viewer, for its texts.
     * @param model the tree's selection model, told when the entry is clicked.
     * @param padding padding in pixels around the text.
     * @param observer the component that shows the entry.
     */
    public DrillDownContent(ViewerUI viewer, NodeSelectionModel model, int padding, Component observer) {
        super(model, viewer.getViewerStrings().drillDownLabel, padding);
        this.observer = observer;
    }

    /**
     * The width the icon takes, with a gap of the padding after it.
     */
    private int iconWidth() {
        int width = icon == null ? -1 : icon.getWidth(observer);
        return width < 0 ? 0 : width + padding;
    }

    public int getContentHeight(Graphics p) {
        int height = super.getContentHeight(p);
        int iconHeight = icon == null ? -1 : icon.getHeight(observer);
        return Math.max(height, iconHeight + padding + padding);
    }

    public void draw(Graphics p, int x, int y, int top, int bottom) {
        int height = getContentHeight(p);
        if (y > bottom || y + height < top) {
            return;
        }
        int iconHeight = icon == null ? -1 : icon.getHeight(observer);
        if (iconHeight > 0) {
            // The icon is centred on the line, left of the text.
            p.drawImage(icon, x + padding, y + (height - iconHeight) / 2, observer);
        }
        super.draw(p, x + iconWidth(), y, top, bottom);
    }
}
