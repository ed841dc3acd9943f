// Stand-in for the game's block: a name, its item (the air item when it has none) and one state.
package net.minecraft;

public class class_2248 {
    private final class_2561 name;
    private final class_1792 item;
    private final boolean replaceable;
    private final class_2680 defaultState = new class_2680(this);

    public class_2248(class_2561 name, class_1792 item, boolean replaceable) {
        this.name = name;
        this.item = item;
        this.replaceable = replaceable;
    }

    public class_2561 method_9518() {
        return name;
    }

    public class_1792 method_8389() {
        return item;
    }

    public boolean isReplaceable() {
        return replaceable;
    }

    public class_2680 getDefaultState() {
        return defaultState;
    }
}
