// Stand-in for Minecraft's Camera (class_4184): placed at the entity's eyes and turned as it looks (first person).
package net.minecraft;

import org.joml.Quaternionf;

public class class_4184 {
    private class_243 pos = new class_243(0, 0, 0);
    private final Quaternionf rotation = new Quaternionf();

    public void method_19321(class_1937 area, class_746 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
        // Third person and tickDelta are ignored, and the eyes are fixed 1.62 above the feet.
        pos = new class_243(focusedEntity.x, focusedEntity.y + 1.62, focusedEntity.z);
        float toRadians = (float) Math.PI / 180.0f;
        rotation.rotationYXZ((float) Math.PI - focusedEntity.yaw * toRadians, -focusedEntity.pitch * toRadians, 0.0f);
    }

    public class_243 method_19326() {
        return pos;
    }

    public Quaternionf method_23767() {
        return rotation;
    }
}
