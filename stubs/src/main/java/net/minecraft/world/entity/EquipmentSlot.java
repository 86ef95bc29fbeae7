// Stand-in for Minecraft's EquipmentSlot: written from this project's calls, not the real class.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND,
    OFFHAND,
    BODY
}
