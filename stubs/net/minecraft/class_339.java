// Stand-in for the game's clickable widget: bounds and a message; a left click inside it is taken.
package net.minecraft;

public abstract class class_339 {
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /** Host side: what the widget shows. */
    protected String label() {
        return message.getString();
    }

    void render(class_332 context) {
        context.widget(label(), x, y, width, height);
    }

    boolean mouseClicked(class_11909 click) {
        if (click.method_74245() != 0 || click.x() < x || click.y() < y || click.x() >= x + width || click.y() >= y + height) {
            return false;
        }
        onClick(click.x());
        return true;
    }

    void onClick(double mouseX) {
    }

    void mouseDragged(double mouseX) {
    }

    void charTyped(char character) {
    }
}
