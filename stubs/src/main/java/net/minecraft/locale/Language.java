// Stand-in for Minecraft's Language: written from this project's calls, not the real class.
package net.minecraft.locale;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.util.ClassPathResources;

/** The en_us strings: every assets/NAMESPACE/lang/en_us.json on the class path, loaded once. */
public class Language {
    private static final Pattern LANG_FILE = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
    private static volatile Language instance;

    private final Map<String, String> strings;

    protected Language(Map<String, String> strings) {
        this.strings = strings;
    }

    public static Language getInstance() {
        Language l = instance;
        if (l == null) {
            synchronized (Language.class) {
                if (instance == null) {
                    instance = new Language(load());
                }
                l = instance;
            }
        }
        return l;
    }

    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }

    public String getOrDefault(String key, String fallback) {
        return strings.getOrDefault(key, fallback);
    }

    private static Map<String, String> load() {
        Map<String, String> map = new HashMap<>();
        Map<String, URL> found = new java.util.LinkedHashMap<>(ClassPathResources.find(LANG_FILE));
        // Also what the class loader itself serves for the known namespaces.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (String ns : new String[] {"minecraft", "happy_ghast"}) {
            String path = "assets/" + ns + "/lang/en_us.json";
            URL url = loader == null ? null : loader.getResource(path);
            if (url == null) {
                url = Language.class.getClassLoader().getResource(path);
            }
            if (url != null) {
                found.putIfAbsent(path, url);
            }
        }
        List<Map.Entry<String, URL>> files = new ArrayList<>(found.entrySet());
        // Vanilla first, so a mod's file may override a vanilla key.
        files.sort((a, b) -> Boolean.compare(!a.getKey().startsWith("assets/minecraft/"), !b.getKey().startsWith("assets/minecraft/")));
        for (Map.Entry<String, URL> file : files) {
            try {
                JsonObject obj = JsonParser.parseString(ClassPathResources.read(file.getValue())).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        // Values are stored as written; the game's loader also rewrites numeric %d
                        // and %f placeholders to %s, so such strings differ here.
                        map.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            } catch (Exception ignored) {
                // an unreadable file adds nothing
            }
        }
        return map;
    }
}
