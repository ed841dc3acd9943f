// Stand-in for the game's entity: alive until the host kills it.
package net.minecraft;

public class class_1297 {
    private boolean alive = true;

    public boolean method_5805() {
        return alive;
    }

    /** Host side. */
    public void kill() {
        alive = false;
    }
}
