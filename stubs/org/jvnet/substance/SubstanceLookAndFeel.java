/*
 * Stand-in for the Substance look and feel, whose served versions lack the theme call made here:
 * a look and feel is not rebuilt, so this is Swing's Metal look that keeps the chosen theme name.
 */
package org.jvnet.substance;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class SubstanceLookAndFeel extends MetalLookAndFeel {

    private static String currentTheme;

    public static boolean setCurrentTheme(String themeClassName) {
        currentTheme = themeClassName;
        return true;
    }

    public String getName() {
        return "Substance";
    }

    public String getID() {
        return "Substance";
    }
}
