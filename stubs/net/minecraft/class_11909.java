// Stand-in for the game's mouse click: position in GUI coordinates and the button (0 is left).
package net.minecraft;

public record class_11909(double x, double y, int button) {
    public int method_74245() {
        return button;
    }
}
