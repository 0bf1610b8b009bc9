// Stand-in for Minecraft's RenderTickCounter: the type only; not the game.
package net.minecraft;

public class class_9779 {
}
