// Stand-in for the game's registries: the block registry holds air, a few plain blocks, the
// overworld ores and fire, which has no item. Names are made from the path ("iron_ore" -> "Iron Ore").
package net.minecraft;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public final class class_7923 {
    public static final BlockRegistry field_41175 = new BlockRegistry();

    static {
        field_41175.add("air", false, true);
        for (String path : List.of("stone", "dirt", "grass_block", "coal_ore", "copper_ore", "iron_ore",
                "gold_ore", "redstone_ore", "lapis_ore", "diamond_ore", "emerald_ore")) {
            field_41175.add(path, true, false);
        }
        field_41175.add("fire", false, true);
    }

    private class_7923() {
    }

    /** A missing id gives the first entry, air. */
    public static final class BlockRegistry {
        private final Map<class_2960, class_2248> blocks = new LinkedHashMap<>();
        private final Map<class_2248, class_2960> ids = new HashMap<>();

        private void add(String path, boolean hasItem, boolean replaceable) {
            class_2960 id = class_2960.method_60655("minecraft", path);
            // Names come from the id path here, whereas the game gives blocks translatable names.
            String name = Arrays.stream(path.split("_"))
                    .map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1))
                    .collect(Collectors.joining(" "));
            class_2248 block = new class_2248(class_2561.method_43470(name),
                    hasItem ? new class_1747(id.toString()) : class_1802.field_8162, replaceable);
            blocks.put(id, block);
            ids.put(block, id);
        }

        /**
         * An unregistered block gives null here, where the game's defaulted registry gives the
         * default id, air.
         */
        public class_2960 method_10221(class_2248 block) {
            return ids.get(block);
        }

        public boolean method_10250(class_2960 id) {
            return blocks.containsKey(id);
        }

        public class_2248 method_63535(class_2960 id) {
            return blocks.getOrDefault(id, blocks.values().iterator().next());
        }

        public Set<class_2960> method_10235() {
            return blocks.keySet();
        }
    }
}
