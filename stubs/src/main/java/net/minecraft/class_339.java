// Stand-in for Minecraft's ClickableWidget (class_339): place, size, message and whether it is active.
package net.minecraft;

public abstract class class_339 {
    private final int x, y, width, height;
    private class_2561 message;
    class_7919 tooltip;
    public boolean field_22763 = true;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /**
     * The game's widget has no such toString; this one builds the line the stub screen's render
     * prints.
     */
    @Override
    public String toString() {
        String kind = this instanceof class_4185 ? "button" : this instanceof class_357 ? "slider" : "field";
        String shown = this instanceof class_342 field ? "\"" + field.method_1882() + "\""
                : "\"" + message.getString() + "\"" + ((class_5250) message).color();
        return kind + " " + shown + " " + x + " " + y + " " + width + "x" + height + (field_22763 ? "" : " inactive")
                + (tooltip == null ? "" : " tooltip \"" + tooltip + "\"");
    }
}
