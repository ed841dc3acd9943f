// Stand-in for the game's key binding: the host presses a key, and each registered binding on that
// key queues one press, which method_1436 reports once.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> REGISTERED = new ArrayList<>();

    private final int code;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.code = code;
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    /** Host side: called by the key binding helper. */
    public static void register(class_304 binding) {
        REGISTERED.add(binding);
    }

    /** Host side: one press of the key; false when no binding has it. */
    public static boolean press(int code) {
        boolean bound = false;
        for (class_304 binding : REGISTERED) {
            if (binding.code == code) {
                binding.timesPressed++;
                bound = true;
            }
        }
        return bound;
    }

    /** A key category, named by its id. */
    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
