// Stand-in for the game's death screen; the host opens it on "die" and closes it on "respawn".
package net.minecraft;

public class class_418 extends class_437 {
    public class_418() {
        super(class_2561.method_43470("You Died!"));
    }
}
