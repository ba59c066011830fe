// Stand-in for Minecraft's ServerPlayerEntity (class_3222): the server's side of the client's player,
// which shares its position and sends what it is told to that client.
package net.minecraft;

public class class_3222 {
    private final String name;
    private final class_746 clientPlayer;

    public class_3222(String name, class_746 clientPlayer) {
        this.name = name;
        this.clientPlayer = clientPlayer;
    }

    public class_2338 method_24515() {
        return clientPlayer.method_24515();
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        clientPlayer.method_7353(message, overlay);
    }
}
