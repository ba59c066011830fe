// Stand-in for Minecraft's InGameHud (class_329): the boss bars, the chat, the overlay message, and the HUD's render,
// whose own parts (hotbar, hearts...) are not drawn here; it ends by calling HudRenderCallback as Fabric API does.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_329 {
    private final class_337 bossBarHud = new class_337();
    private final class_338 chatHud = new class_338();

    public class_337 method_1740() {
        return bossBarHud;
    }

    public class_338 method_1743() {
        return chatHud;
    }

    /**
     * This only prints; the tinted flag is ignored.
     */
    public void method_1758(class_2561 message, boolean tinted) {
        System.out.println("[overlay] " + message);
    }

    public void method_1753(class_332 context, class_9779 tickCounter) {
        HudRenderCallback.EVENT.invoker().onHudRender(context, tickCounter);
    }
}
