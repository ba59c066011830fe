// Stand-in for Minecraft's ServerCommandSource (class_2168): who runs a command, and where its errors go.
package net.minecraft;

import java.util.function.Consumer;
import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final Consumer<class_2561> output;

    /**
     * Minecraft's source takes many more arguments; here only server, player and error consumer.
     */
    public class_2168(MinecraftServer server, class_3222 player, Consumer<class_2561> output) {
        this.server = server;
        this.player = player;
        this.output = output;
    }

    public class_3222 method_44023() {
        return player;
    }

    public void method_9213(class_2561 message) {
        output.accept(class_2561.method_43470("").method_10852(message).method_27694(style -> style.method_36139(0xFF5555)));
    }

    public MinecraftServer method_9211() {
        return server;
    }
}
