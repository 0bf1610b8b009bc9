// Stand-in for Minecraft's TextFieldWidget, written from this mod's calls; not the game.
package net.minecraft;

import java.util.function.Consumer;

/** A one-line text box: takes a click inside its bounds and typed characters up to its max length. */
public class class_342 implements class_364, class_4068 {

    private final class_327 textRenderer;
    private final int x, y, width, height;
    private class_2561 placeholder;
    private int maxLength = 32;
    private Consumer<String> changedListener;
    private String text = "";

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        this.textRenderer = textRenderer;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void method_47404(class_2561 placeholder) { this.placeholder = placeholder; }

    public void method_1880(int maxLength) { this.maxLength = maxLength; }

    public void method_1863(Consumer<String> changedListener) { this.changedListener = changedListener; }

    public String method_1882() { return text; }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    @Override
    public boolean charTyped(char character) {
        // Characters append at the end whether or not the field was clicked; the game's
        // TextFieldWidget takes them only while focused and editable, inserting at the cursor.
        if (text.length() >= maxLength) return false;
        text += character;
        if (changedListener != null) changedListener.accept(text);
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(x - 1, y - 1, x + width + 1, y + height + 1, 0xFFA0A0A0);
        context.method_25294(x, y, x + width, y + height, 0xFF000000);
        boolean empty = text.isEmpty() && placeholder != null;
        context.method_27535(textRenderer, empty ? placeholder : class_2561.method_43470(text),
                x + 4, y + (height - 8) / 2, empty ? 0xFF707070 : 0xFFE0E0E0);
    }
}
