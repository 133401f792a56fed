// Stand-in for DialogV3's DialogSettings (com.kongzue.dialog.util), which no registry serves: the global settings the app assigns; the stand-in dialogs keep the platform look.
package com.kongzue.dialog.util;

public class DialogSettings {
    public enum STYLE { STYLE_IOS }

    public enum THEME { LIGHT }

    public static boolean isUseBlur;
    public static STYLE style = STYLE.STYLE_IOS;
    public static THEME theme = THEME.LIGHT;
    public static THEME tipTheme = THEME.LIGHT;
    public static int backgroundColor;
    public static int blurAlpha;
}
