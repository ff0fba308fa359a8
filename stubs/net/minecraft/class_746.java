// Stand-in for Minecraft 1.20.1's ClientPlayerEntity (class_746): the client's own player; a type only.
package net.minecraft;

public class class_746 {
}
