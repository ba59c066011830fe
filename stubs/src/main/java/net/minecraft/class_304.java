// Stand-in for Minecraft's KeyBinding (class_304): the bindings known to the game, each counting its presses.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    /** Every binding known to the game (KeyBindingHelper adds to it). */
    public static final List<class_304> KEYS = new ArrayList<>();

    private final int code;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        // Only the code is kept; Minecraft keeps the other arguments too.
        this.code = code;
    }

    /** onKeyPressed: a press of this key code, counted on each binding of that code. */
    public static void method_1420(int code) {
        for (class_304 binding : KEYS) {
            if (binding.code == code) {
                binding.timesPressed++;
            }
        }
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }
}
