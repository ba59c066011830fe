// Stand-in for Minecraft's MutableText (class_5250): a literal or a translation key read from the language
// files of the mods on the class path (assets/<mod id>/lang/en_us.json; an unknown key reads as itself),
// with the texts appended to it and its style. Printed as its string, then its colour if it has one.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    private static Map<String, String> language;

    private final String content;
    private final boolean translatable;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = new class_2583(null);

    class_5250(String content, boolean translatable) {
        this.content = content;
        this.translatable = translatable;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder string = new StringBuilder(translatable ? language().getOrDefault(content, content) : content);
        siblings.forEach(sibling -> string.append(sibling.getString()));
        return string.toString();
    }

    String color() {
        return style.color == null ? "" : String.format(" #%06X", style.color);
    }

    /**
     * The game's text prints a structured form with its style; this prints the plain string, then
     * any colour.
     */
    @Override
    public String toString() {
        return getString() + color();
    }

    /**
     * The game loads translations through its resource manager on each reload; this merges every
     * mod's en_us file once, a later file overwriting a shared key.
     */
    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            ClassLoader loader = class_5250.class.getClassLoader();
            Gson gson = new Gson();
            try {
                for (URL mod : Collections.list(loader.getResources("fabric.mod.json"))) {
                    String id = gson.fromJson(read(mod), JsonObject.class).get("id").getAsString();
                    URL lang = loader.getResource("assets/" + id + "/lang/en_us.json");
                    if (lang != null) {
                        language.putAll(gson.fromJson(read(lang), new TypeToken<Map<String, String>>(){}.getType()));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return language;
    }

    private static Reader read(URL url) throws IOException {
        return new InputStreamReader(url.openStream(), StandardCharsets.UTF_8);
    }
}
