// Stand-in for the game's text: translatable, literal or empty, with appended parts. Translations
// come from each loaded mod's assets/<id>/lang/en_us.json; the few game words the screens use are
// held here.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class class_2561 {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>(Map.of(
            "options.on", "ON", "options.off", "OFF", "gui.yes", "Yes", "gui.no", "No"));

    /** Null for a literal text. */
    private final String key;
    private final String literal;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();

    private class_2561(String key, String literal, Object[] args) {
        this.key = key;
        this.literal = literal;
        this.args = args;
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(key, null, new Object[0]);
    }

    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(key, null, args);
    }

    public static class_2561 method_43470(String literal) {
        return new class_2561(null, literal, null);
    }

    public static class_2561 method_43473() {
        return method_43470("");
    }

    public class_2561 method_27661() {
        class_2561 copy = new class_2561(key, literal, args);
        copy.siblings.addAll(siblings);
        return copy;
    }

    public class_2561 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    /** The translated text with its arguments formatted in; an unknown key shows as itself. */
    public String getString() {
        StringBuilder text = new StringBuilder();
        if (key == null) {
            text.append(literal);
        } else {
            Object[] shown = Arrays.stream(args).map(arg -> arg instanceof class_2561 t ? t.getString() : arg).toArray();
            text.append(String.format(Locale.ROOT, TRANSLATIONS.getOrDefault(key, key), shown));
        }
        siblings.forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }

    /** Host side: adds the namespace's English language file, if it has one. */
    public static void loadLanguage(String namespace) {
        try (InputStream in = class_2561.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            if (in != null) {
                TRANSLATIONS.putAll(new Gson().<Map<String, String>>fromJson(
                        new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {}.getType()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
