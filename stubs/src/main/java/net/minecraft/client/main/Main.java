// Stand-in for Minecraft's launcher (net.minecraft.client.main.Main) together with Fabric Loader's part: it calls
// the entrypoints of every fabric.mod.json on the class path, opens a singleplayer world and plays the game from
// typed lines, printing what a player would see. README lists the lines.
package net.minecraft.client.main;

import com.example.graphcommands.mixin.BossBarHudAccessor;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1132;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_345;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_642;
import net.minecraft.class_746;
import org.lwjgl.glfw.GLFW;

public class Main {
    private static class_310 client;
    private static class_746 body;
    private static class_2168 playerSource;
    private static class_2168 consoleSource;
    private static CommandDispatcher<class_2168> dispatcher;

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        String world = "New World";
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--world")) {
                world = args[i + 1];
            }
        }
        start(world);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && run(line); line = in.readLine()) {
        }
    }

    /** Starts the game: the client, the mods, then a singleplayer world with its integrated server. */
    public static void start(String worldName) throws Exception {
        client = new class_310();
        loadMods();
        body = new class_746(0, 64, 0);
        client.field_1724 = body;
        client.field_1687 = new class_638(class_1937.field_25179);
        class_1132 server = new class_1132(worldName);
        client.server = server;
        client.networkHandler = new class_634(null);
        class_3222 player = new class_3222("Player", body);
        server.method_3760().players.add(player);
        playerSource = new class_2168(server, player, message -> player.method_7353(message, false));
        consoleSource = new class_2168(server, null, message -> System.out.println("[console] " + message));
        dispatcher = new CommandDispatcher<>();
        // The game hands the callback a registry access and the registration environment; both are
        // null here, so a callback that reads them gets null.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
        tick();
    }

    private static void loadMods() throws Exception {
        ClassLoader loader = Main.class.getClassLoader();
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(new Gson().fromJson(reader, JsonObject.class).getAsJsonObject("entrypoints"));
            }
        }
        Map<String, Object> instances = new HashMap<>();
        for (String side : new String[] {"main", "client"}) {
            for (JsonObject entrypoints : mods) {
                if (entrypoints == null || !entrypoints.has(side)) {
                    continue;
                }
                // Fabric Loader also takes an entrypoint written as an object with an adapter and
                // a value, or as a field or method reference; this loop takes only a plain class
                // name.
                for (JsonElement name : entrypoints.getAsJsonArray(side)) {
                    Object mod = instances.get(name.getAsString());
                    if (mod == null) {
                        mod = Class.forName(name.getAsString(), true, loader).getDeclaredConstructor().newInstance();
                        instances.put(name.getAsString(), mod);
                    }
                    if (side.equals("main")) {
                        ((ModInitializer) mod).onInitialize();
                    } else {
                        ((ClientModInitializer) mod).onInitializeClient();
                    }
                }
            }
        }
    }

    /** Does one typed line, then runs one client tick; false once the line says quit. */
    public static boolean run(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        String rest = line.trim().substring(words[0].length()).trim();
        try {
            switch (words[0]) {
                case "quit" -> {
                    return false;
                }
                case "key" -> {
                    int code = words[1].equals("escape") ? GLFW.GLFW_KEY_ESCAPE : Character.toUpperCase(words[1].charAt(0));
                    if (words[1].length() > 1 && code != GLFW.GLFW_KEY_ESCAPE) {
                        throw new IllegalArgumentException("no such key");
                    }
                    if (client.field_1755 != null) {
                        // Scan code and modifiers are always 0 here, unlike the game, which passes
                        // the key's own.
                        client.field_1755.method_25404(code, 0, 0);
                    } else {
                        class_304.method_1420(code);
                    }
                }
                case "render" -> render(true);
                case "click" -> ((class_4185) widget(words[1])).method_25306();
                case "slide" -> ((class_357) widget(words[1])).method_25347(Double.parseDouble(words[2]));
                case "type" -> ((class_342) widget(words[1]))
                        .method_1852(rest.substring(words[1].length()).trim());
                case "console" -> execute(rest, consoleSource);
                case "tp" -> {
                    body.x = Double.parseDouble(words[1]);
                    body.y = Double.parseDouble(words[2]);
                    body.z = Double.parseDouble(words[3]);
                }
                case "look" -> {
                    body.yaw = Float.parseFloat(words[1]);
                    body.pitch = Float.parseFloat(words[2]);
                }
                case "dim" -> client.field_1687 = new class_638(switch (words[1]) {
                    case "overworld" -> class_1937.field_25179;
                    case "the_nether" -> class_1937.field_25180;
                    case "the_end" -> class_1937.field_25181;
                    default -> throw new IllegalArgumentException("no such dimension");
                });
                case "join" -> {
                    class_638 world = client.field_1687;
                    client.field_1687 = null; // the game leaves the world first: a tick with no world and no player
                    client.field_1724 = null;
                    tick();
                    client.networkHandler = new class_634(new class_642(words[1]));
                    client.server = null;
                    client.field_1724 = body;
                    client.field_1687 = new class_638(world.method_27983());
                }
                case "bossbar" -> {
                    Map<UUID, class_345> bossBars = ((BossBarHudAccessor) client.field_1705.method_1740()).getBossBars();
                    if (words[1].equals("on")) {
                        bossBars.put(UUID.randomUUID(), new class_345());
                    } else if (words[1].equals("off")) {
                        bossBars.clear();
                    } else {
                        throw new IllegalArgumentException("on or off");
                    }
                }
                case "wait" -> {
                    for (long waited = 0; waited < Long.parseLong(words[1]); waited += 50) {
                        Thread.sleep(50);
                        tick();
                        render(false);
                    }
                }
                default -> {
                    if (!line.startsWith("/")) {
                        throw new IllegalArgumentException("unknown line");
                    }
                    execute(line.substring(1), playerSource);
                }
            }
        } catch (RuntimeException e) {
            System.out.println("? " + line + ": " + (e instanceof ClassCastException ? "not that kind of widget" : e.getMessage()));
        }
        tick();
        return true;
    }

    private static class_339 widget(String number) {
        if (client.field_1755 == null) {
            throw new IllegalStateException("no screen is open");
        }
        return client.field_1755.method_25396().get(Integer.parseInt(number));
    }

    private static void execute(String command, class_2168 source) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        }
    }

    private static void tick() {
        // Only the end events fire, client before world; in the game the world's tick ends inside
        // the client tick, so END_WORLD_TICK comes first.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        if (client.field_1687 != null) {
            ClientTickEvents.END_WORLD_TICK.invoker().onEndTick(client.field_1687);
        }
    }

    /** One frame: the camera placed as the world renders, the HUD, then the open screen; each draw call printed when asked. */
    private static void render(boolean print) {
        // The game passes whether the perspective is third person and whether it faces the front;
        // both are fixed false here, which fits the stub options' first person.
        client.field_1773.method_19418().method_19321(client.field_1687, body, false, false, client.method_61966().method_60637(false));
        class_332 context = new class_332();
        client.field_1705.method_1753(context, client.method_61966());
        if (client.field_1755 != null) {
            // The game passes the mouse position and the tick delta; here the mouse is fixed at 0,
            // 0 and the delta at 1.
            client.field_1755.method_25394(context, 0, 0, 1.0f);
        }
        if (print) {
            context.calls.forEach(System.out::println);
        }
    }
}
