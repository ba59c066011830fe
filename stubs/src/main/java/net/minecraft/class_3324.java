// Stand-in for Minecraft's PlayerManager (class_3324): the players on the server, and broadcasts to them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3324 {
    public final List<class_3222> players = new ArrayList<>();

    /**
     * Unlike the game, no copy of the message goes to the server log.
     */
    public void method_43514(class_2561 message, boolean overlay) {
        for (class_3222 player : players) {
            player.method_7353(message, overlay);
        }
    }
}
