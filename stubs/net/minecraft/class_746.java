// Stand-in for the game's client player: a position, and chat lines printed as "[chat] ...".
package net.minecraft;

public class class_746 extends class_1657 {
    private double x;
    private double y;
    private double z;

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println("[chat] " + message.getString());
    }

    /** Host side. */
    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
