/*
 * Reads a style element's raw attributes once, at construction, into fields. Width and height each
 * come either as a percentage or as an absolute number, and only one form of each is set while the
 * other stays 0. Padding and margin apply one value to all four sides, and the pressed color is
 * parsed with the background color as its default.
 */
package exir.layout;

import exir.commands.CommandNode;

import sama.framework.util.StringUtils;

/**
 * A named style of the service's view XML ({@code <styles><style name="..." width="50%" .../>}):
 * sizes (a value ending in % is a percentage of the parent), padding, margins, alignment, font,
 * text and background of the controls, popups and status bar it is applied to.
 */
public class Style {
    /**
     * Percent parts of width and height; 0 when the size was given as a number or not at all.
     */
    private float widthPercent, heightPercent;
    /**
     * Absolute sizes; 0 when the size was given as a percentage.
     */
    private int width, height;
    public int paddingLeft, paddingTop, paddingRight, paddingBottom;
    public int marginLeft, marginTop, marginRight, marginBottom;
    public String horizontalAlign, verticalAlign, font;
    public String backgroundImage, backgroundPatch, pressedImage, pressedPatch;
    public int backgroundColor, pressedColor, textColor;
    public float textSize, lineSpacing;
    public boolean singleLine, scrolling;

    public Style(CommandNode n) {
        String w = n.getRawAttribute("width"), h = n.getRawAttribute("height");
        // E.g. "50%" gives widthPercent 50 and leaves width 0, while "120" gives width 120 and
        // leaves widthPercent 0; a malformed percentage throws NumberFormatException.
        if (w != null && w.endsWith("%"))
            widthPercent = Float.parseFloat(w.substring(0, w.length() - 1));
        else
            width = StringUtils.parseInt(w, 0);
        if (h != null && h.endsWith("%"))
            heightPercent = Float.parseFloat(h.substring(0, h.length() - 1));
        else
            height = StringUtils.parseInt(h, 0);
        int padding = StringUtils.parseInt(n.getRawAttribute("padding"), 0);
        // All sides start equal; the public side fields can be changed one by one afterwards.
        paddingLeft = paddingTop = paddingRight = paddingBottom = padding;
        int margin = StringUtils.parseInt(n.getRawAttribute("margin"), 0);
        marginLeft = marginTop = marginRight = marginBottom = margin;
        horizontalAlign = n.getRawAttribute("horizontalAlign");
        verticalAlign = n.getRawAttribute("verticalAlign");
        font = n.getRawAttribute("font");
        backgroundImage = n.getRawAttribute("backgroundImage");
        backgroundPatch = n.getRawAttribute("backgroundPatch");
        pressedImage = n.getRawAttribute("pressedImage");
        pressedPatch = n.getRawAttribute("pressedPatch");
        backgroundColor = StringUtils.parseColor(n.getRawAttribute("backgroundColor"), 0);
        // backgroundColor is passed as the default here, so it must be parsed first.
        pressedColor = StringUtils.parseColor(n.getRawAttribute("pressedColor"), backgroundColor);
        textColor = StringUtils.parseColor(n.getRawAttribute("textColor"), 0);
        // A missing textSize or lineSpacing parses as 0; a non-numeric value throws
        // NumberFormatException.
        textSize = Float.parseFloat(n.getRawAttribute("textSize") == null ? "0" : n.getRawAttribute("textSize"));
        lineSpacing = Float.parseFloat(n.getRawAttribute("lineSpacing") == null ? "0" : n.getRawAttribute("lineSpacing"));
        // Only the exact lowercase text "true" turns these on; "TRUE" or "yes" leave them false.
        singleLine = "true".equals(n.getRawAttribute("singleLine"));
        scrolling = "true".equals(n.getRawAttribute("scrolling"));
    }

    public float getWidthPercent() {
        return widthPercent;
    }

    public float getHeightPercent() {
        return heightPercent;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
