package com.example.graphcommands;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.stream.Stream;

/**
 * A game as the start plays it: the mod and the stand-in host loaded anew in a class loader of their own (a new
 * game process), started by net.minecraft.client.main.Main, and driven by the lines a user types.
 */
final class Game {
    /**
     * Relative to the working directory. start deletes and recreates it for each test.
     */
    static final Path CONFIG = Path.of("config", "graph_waypoints");

    private final Method run;

    private Game(String world) throws Exception {
        URL classes = net.minecraft.client.main.Main.class.getProtectionDomain().getCodeSource().getLocation();
        // Each game gets a new loader, so static fields, such as key bindings and event listeners,
        // begin empty.
        ClassLoader loader = new URLClassLoader(new URL[] {classes}, Game.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    // These packages load child-first from the classes folder. Everything else,
                    // such as JUnit and the JDK, comes from the parent, so both sides share it.
                    boolean own = name.startsWith("net.") || name.startsWith("com.example.") || name.startsWith("com.mojang.");
                    // A class this loader already defined is returned, because defining it twice
                    // throws LinkageError.
                    return loaded != null ? loaded : own ? findClass(name) : super.loadClass(name, resolve);
                }
            }

            @Override
            public Enumeration<URL> getResources(String name) throws IOException {
                // Only this loader's own URL, so no resource comes back a second time through the
                // parent.
                return findResources(name);
            }
        };
        Class<?> main = loader.loadClass("net.minecraft.client.main.Main");
        run = main.getMethod("run", String.class);
        // Called by reflection because Main here is a different class from the one the test sees.
        main.getMethod("start", String.class).invoke(null, world);
    }

    /** A fresh game in the named world, with an empty config/graph_waypoints holding only the given files. */
    static Game start(String world, String... files) throws Exception {
        if (Files.exists(CONFIG)) {
            try (Stream<Path> paths = Files.walk(CONFIG)) {
                // Deepest paths first, so each folder is empty when it is deleted.
                paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        Files.createDirectories(CONFIG);
        // Files come as name, content pairs. A trailing name without content is skipped.
        for (int i = 0; i + 1 < files.length; i += 2) {
            Files.writeString(CONFIG.resolve(files[i]), files[i + 1]);
        }
        return restart(world);
    }

    /** The game started again, keeping what the last one saved. */
    static Game restart(String world) throws Exception {
        return new Game(world);
    }

    /** Does each line as the start does and returns what was printed. */
    String play(String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // System is shared by both loaders, so the game's prints land in out. The old stream is
        // restored even if a line throws.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) {
                run.invoke(null, line);
            }
        } finally {
            System.setOut(console);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    static String read(String file) throws IOException {
        return Files.readString(CONFIG.resolve(file));
    }

    /** A waypoints file's text: each point as x, y, z, name, server id. */
    static String points(Object... fields) {
        StringBuilder json = new StringBuilder("[");
        // Five fields per point. A count that is not a multiple of five throws. Colour 16777215 is
        // 0xFFFFFF, the FFFFFF seen in rendered colours.
        for (int i = 0; i < fields.length; i += 5) {
            json.append(i == 0 ? "" : ",").append(String.format(
                    "{\"x\":%s,\"y\":%s,\"z\":%s,\"color\":16777215,\"name\":\"%s\",\"transparency\":1.0,\"serverId\":\"%s\",\"visible\":true,\"icon\":\"default\"}",
                    fields[i], fields[i + 1], fields[i + 2], fields[i + 3], fields[i + 4]));
        }
        return json.append("]").toString();
    }
}
