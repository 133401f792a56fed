// Stand-in for DialogV3's TextInfo (com.kongzue.dialog.util), which no registry serves: a text colour for a dialog part.
package com.kongzue.dialog.util;

public class TextInfo {
    private Integer fontColor;

    public TextInfo setFontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    /** null when not set. */
    public Integer getFontColor() {
        return fontColor;
    }
}
