// Stand-in for Minecraft's Keyboard (class_309): the clipboard, shown where the start prints.
package net.minecraft;

public class class_309 {
    public void method_1455(String clipboard) {
        // Prints; Minecraft sets the system clipboard.
        System.out.println("[clipboard] " + clipboard);
    }
}
