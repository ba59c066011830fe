// Stand-in for Minecraft's ChatHud (class_338): the chat, where a message lands with or without a player.
package net.minecraft;

public class class_338 {
    public void method_1812(class_2561 message) {
        System.out.println("[chat] " + message);
    }
}
