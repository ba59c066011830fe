/*
 * Mixin invoker letting mod code call getFov on class_757 with a camera, tick delta and
 * changingFov flag.
 */
package com.example.graphcommands.mixin;

import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_757.class)
public interface GameRendererAccessor {

    @Invoker("getFov")
    float invokeGetFov(class_4184 camera, float tickDelta, boolean changingFov);
}
