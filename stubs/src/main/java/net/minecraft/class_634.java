// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the connection, with its ServerInfo on a multiplayer server.
package net.minecraft;

public class class_634 {
    private final class_642 serverInfo;

    public class_634(class_642 serverInfo) {
        this.serverInfo = serverInfo;
    }

    public class_642 method_45734() {
        return serverInfo;
    }
}
