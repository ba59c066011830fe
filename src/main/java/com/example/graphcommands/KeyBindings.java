/*
 * Creates the mod's two key bindings, registers them with KeyBindingHelper and keeps them in
 * public static fields that GraphCommandsMod polls each client tick; the fields stay null until
 * register runs.
 */
package com.example.graphcommands;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

public class KeyBindings {

    public static class_304 openPointManagerKey;
    public static class_304 togglePointsKey;

    public static void register() {
        // Defaults are GLFW_KEY_B here and GLFW_KEY_K below, both under the category.graphcommands
        // translation key.
        openPointManagerKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.graphcommands.open_point_manager",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_B,
                "category.graphcommands"
        ));

        togglePointsKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.graphcommands.toggle_points",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_K,
                "category.graphcommands"
        ));
    }
}
