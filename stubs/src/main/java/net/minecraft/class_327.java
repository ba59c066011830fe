// Stand-in for Minecraft's TextRenderer (class_327): 6 pixels a character.
package net.minecraft;

public class class_327 {
    public int method_1727(String text) {
        return 6 * text.codePointCount(0, text.length());
    }

    public int method_27525(class_2561 text) {
        return method_1727(text.getString());
    }
}
