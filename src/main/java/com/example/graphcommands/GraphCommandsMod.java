/*
 * Wires the mod into both sides: the server side registers the /c command through
 * ServerCommandHandler, and the client side loads ClientCommandHandler settings, then hooks world
 * ticks, HUD rendering and client ticks. lastDimension is shared by the two tick callbacks: the
 * world tick compares it with the world's method_27983 value and calls onWorldChange when they
 * differ, while the client tick clears it whenever field_1687 is null. KeyBindings.register runs
 * before the client-tick callback is added, because that callback reads its key fields.
 */
package com.example.graphcommands;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5321;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GraphCommandsMod implements ModInitializer, ClientModInitializer {

    private static final Logger LOGGER = LoggerFactory.getLogger(GraphCommandsMod.class);

    /**
     * Null until the first world tick and again whenever no world is loaded; while it is null, the
     * next world tick counts as a change and fires onWorldChange.
     */
    private class_5321<class_1937> lastDimension = null;

    @Override
    public void onInitialize() {
        LOGGER.info("Waypoints Mod initialized (server)!");

        // registryAccess and environment are ignored, so /c is added on every registration event
        // whatever the environment.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            ServerCommandHandler.registerServerCommands(dispatcher);
        });
    }

    @Environment(EnvType.CLIENT)
    @Override
    public void onInitializeClient() {
        LOGGER.info("Waypoints Mod initialized (client)!");
        ClientCommandHandler.loadSettings();

        ClientTickEvents.END_WORLD_TICK.register(world -> {
            class_5321<class_1937> currentDimension = world.method_27983();
            if (lastDimension == null || !lastDimension.equals(currentDimension)) {
                lastDimension = currentDimension;
                ClientCommandHandler.onWorldChange(class_310.method_1551());
            }
        });

        HudRenderCallback.EVENT.register((drawContext, tickCounter) -> {
            ClientCommandHandler.renderPoints(drawContext);
            // Points are drawn first, so the compass bar is drawn over them where they overlap.
            ClientCommandHandler.renderCompassBar(drawContext, tickCounter.method_60637(false));
        });

        KeyBindings.register();
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.field_1687 == null) {
                lastDimension = null;
            }

            // The loop runs once for each time method_1436 returns true within the tick; an open
            // PointManagerScreen is closed by passing null, otherwise a new one is opened.
            while (KeyBindings.openPointManagerKey.method_1436()) {
                if (client.field_1755 instanceof PointManagerScreen) {
                    client.method_1507(null);
                } else {
                    client.method_1507(new PointManagerScreen());
                }
            }

            while (KeyBindings.togglePointsKey.method_1436()) {
                // Goes through the setter rather than assigning the field, then reads
                // pointsEnabled back so the message and colour reflect the new state.
                ClientCommandHandler.setPointsEnabled(!ClientCommandHandler.pointsEnabled);
                // With field_1724 null the toggle still happens, just without a message.
                if (client.field_1724 != null) {
                    // The translation key ends in enabled or disabled, coloured green 0x55FF55 or
                    // red 0xFF5555 to match.
                    class_2561 message = class_2561.method_43471("screen.graphcommands.message.points_" + (ClientCommandHandler.pointsEnabled ? "enabled" : "disabled"))
                            .method_27694(style -> style.method_36139(ClientCommandHandler.pointsEnabled ? 0x55FF55 : 0xFF5555));
                    client.field_1705.method_1758(message, false);
                }
            }
        });
    }
}
