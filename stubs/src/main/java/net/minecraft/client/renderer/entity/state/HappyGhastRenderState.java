// Stand-in for Minecraft's HappyGhastRenderState: written from this project's calls, not the real class.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.item.ItemStack;

/** A happy ghast's frame state: its harness (body item), leash holding and riding. */
public class HappyGhastRenderState extends LivingEntityRenderState {
    public ItemStack bodyItem = ItemStack.EMPTY;
    public boolean isLeashHolder;
    public boolean isRidden;
}
