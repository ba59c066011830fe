// Stand-in for Minecraft's BossBarHud (class_337), with the mod's BossBarHudAccessor mixin as applied.
package net.minecraft;

import com.example.graphcommands.mixin.BossBarHudAccessor;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_337 implements BossBarHudAccessor {
    private final Map<UUID, class_345> bossBars = new LinkedHashMap<>();

    @Override
    public Map<UUID, class_345> getBossBars() {
        return bossBars;
    }
}
