// Stand-in for the game's mouse: the cursor in window pixels, moved by the host.
package net.minecraft;

public class class_312 {
    private double x;
    private double y;

    public double method_1603() {
        return x;
    }

    public double method_1604() {
        return y;
    }

    /** Host side. */
    public void moveTo(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
