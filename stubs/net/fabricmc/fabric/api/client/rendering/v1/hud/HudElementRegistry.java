// Stand-in for Fabric API's HUD element registry; the example host draws the elements on "render".
// The tick counter is not stood in for, so it is a plain object (null from the host).
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_332;

public final class HudElementRegistry {
    private static final List<HudElement> ELEMENTS = new ArrayList<>();

    private HudElementRegistry() {
    }

    public static void addLast(class_2960 id, HudElement element) {
        ELEMENTS.add(element);
    }

    /** Host side: draws every element in order. */
    public static void render(class_332 context) {
        for (HudElement element : ELEMENTS) {
            element.render(context, null);
        }
    }

    public interface HudElement {
        void render(class_332 context, Object tickCounter);
    }
}
