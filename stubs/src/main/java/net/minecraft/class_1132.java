// Stand-in for Minecraft's IntegratedServer (class_1132): the singleplayer server and its world's name.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_1132 extends MinecraftServer {
    private final class_5219 saveProperties;

    public class_1132(String levelName) {
        this.saveProperties = () -> levelName;
    }

    public class_5219 method_27728() {
        return saveProperties;
    }
}
