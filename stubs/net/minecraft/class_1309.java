// Stand-in for the game's living entity: it leaves the world only by being killed.
package net.minecraft;

public class class_1309 extends class_1297 {
    public boolean method_29504() {
        return !method_5805();
    }
}
