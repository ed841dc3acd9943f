// Stand-in for the game's player: one stack in hand, empty (air) until the host sets one.
package net.minecraft;

public class class_1657 extends class_1309 {
    private class_1799 stackInHand = new class_1799(class_1802.field_8162);

    public class_1799 method_5998(class_1268 hand) {
        return stackInHand;
    }

    /** Host side. */
    public void setStackInHand(class_1799 stack) {
        stackInHand = stack;
    }
}
