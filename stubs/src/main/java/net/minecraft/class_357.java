// Stand-in for Minecraft's SliderWidget (class_357): a value from 0 to 1.
package net.minecraft;

public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 text, double value) {
        super(x, y, width, height, text);
        this.field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    /** setValue: the slider moved to a value. */
    public void method_25347(double value) {
        field_22753 = class_3532.method_15350(value, 0.0, 1.0);
        // This runs even when the value did not change, unlike the game.
        method_25344();
        method_25346();
    }
}
