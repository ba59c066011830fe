// Stand-in for Fabric API's ClientTickEvents: the two end-of-tick events the mod listens to.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_638;

/**
 * Only two end-of-tick events exist here; Fabric's class also has start-of-tick events.
 */
public final class ClientTickEvents {
    public static final Event<EndTick> END_CLIENT_TICK = new Event<>(listeners -> client -> listeners.forEach(l -> l.onEndTick(client)));
    public static final Event<EndWorldTick> END_WORLD_TICK = new Event<>(listeners -> world -> listeners.forEach(l -> l.onEndTick(world)));

    public interface EndTick {
        void onEndTick(class_310 client);
    }

    public interface EndWorldTick {
        void onEndTick(class_638 world);
    }
}
