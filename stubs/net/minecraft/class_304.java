// Stand-in for Minecraft's KeyBinding, written from this mod's calls; not the game.
package net.minecraft;

/** Counts the presses of its key; method_1436 takes one each call. */
public class class_304 {

    private final int code;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.code = code;
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public void press(int keyCode) {
        if (keyCode == code) timesPressed++;
    }
}
