// Stand-in for Minecraft's ClientPlayerEntity (class_746): position, angles and the messages the player sees.
package net.minecraft;

public class class_746 {
    /**
     * The game keeps position and angles private behind getters; here they are public fields set
     * directly.
     */
    public double x, y, z;
    public float yaw, pitch;

    public class_746(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        class_329 hud = class_310.method_1551().field_1705;
        if (overlay) {
            hud.method_1758(message, false);
        } else {
            hud.method_1743().method_1812(message);
        }
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }
}
