package com.dalrilin.wallpaper.model;

/**
 * Plain holder of color values. applyTheme passes the button and icon values to
 * ContextCompat.getColor, so those two are color resource ids.
 */
public class ColorTheme {

    private int iconColor,
            shineColor,
            backgroundColor,
            buttonColor;

    private String label;
    /**
     * Parameter order differs from field order. Swapping the int arguments still compiles.
     */
    public ColorTheme(int buttonColor, int iconColor, String label, int backgroundColor, int shineColor) {
        this.buttonColor = buttonColor;
        this.iconColor = iconColor;
        this.label = label;
        this.backgroundColor = backgroundColor;
        this.shineColor = shineColor;
    }

    /**
     * Gets icon color.
     *
     * @return the icon color
     */
    public int getIconColor() {
        return iconColor;
    }

    /**
     * Gets background color.
     *
     * @return the background color
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Gets button color.
     *
     * @return the button color
     */
    public int getButtonColor() {
        return buttonColor;
    }

    /**
     * Gets label.
     *
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Gets shine color.
     *
     * @return the shine color
     */
    public int getShineColor() {
        return shineColor;
    }
}
