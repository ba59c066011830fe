// Stand-in for Minecraft's Identifier (class_2960): namespace and path.
package net.minecraft;

public final class class_2960 {
    private final String namespace;
    private final String path;

    /**
     * No check; Minecraft rejects invalid characters.
     */
    public class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public String method_12832() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
