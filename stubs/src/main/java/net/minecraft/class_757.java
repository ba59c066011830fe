// Stand-in for Minecraft's GameRenderer (class_757): the camera and its projection, with the mod's
// GameRendererAccessor mixin as applied.
package net.minecraft;

import com.example.graphcommands.mixin.GameRendererAccessor;
import org.joml.Matrix4f;

public class class_757 implements GameRendererAccessor {
    private final class_4184 camera = new class_4184();

    public class_4184 method_19418() {
        return camera;
    }

    public Matrix4f method_22973(float fov) {
        class_1041 window = class_310.method_1551().method_22683();
        // The far plane is fixed at 768, while the game's follows the view distance.
        return new Matrix4f().perspective((float) Math.toRadians(fov), (float) window.width / window.height, 0.05f, 768.0f);
    }

    // The field of view option (70 degrees), with no zoom, sprint or effect changing it
    private float getFov(class_4184 camera, float tickDelta, boolean changingFov) {
        return 70.0f;
    }

    @Override
    public float invokeGetFov(class_4184 camera, float tickDelta, boolean changingFov) {
        return getFov(camera, tickDelta, changingFov);
    }
}
