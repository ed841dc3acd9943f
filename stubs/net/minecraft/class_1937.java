// Stand-in for the game's world, the client's or the integrated server's: stone below y 64, air
// above, and whatever the host sets.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1937 {
    private final Map<class_2338, class_2680> states = new HashMap<>();
    private final boolean client;

    public class_1937(boolean client) {
        this.client = client;
    }

    public boolean method_8608() {
        return client;
    }

    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = states.get(pos);
        if (state != null) {
            return state;
        }
        String ground = pos.y() < 64 ? "stone" : "air";
        return class_7923.field_41175.method_63535(class_2960.method_60655("minecraft", ground)).getDefaultState();
    }

    /** Host side. */
    public void setBlockState(class_2338 pos, class_2680 state) {
        states.put(pos, state);
    }
}
