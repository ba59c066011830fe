// Stand-in for Minecraft's Window (class_1041): 1280x720 at GUI scale 2.
package net.minecraft;

public class class_1041 {
    final int width = 1280;
    final int height = 720;
    private final int scaleFactor = 2;

    /**
     * Always 640; Minecraft follows the window.
     */
    public int method_4486() {
        return width / scaleFactor;
    }

    public int method_4502() {
        return height / scaleFactor;
    }
}
