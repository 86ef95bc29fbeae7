// Stand-in for Minecraft's InstrumentComponent: written from this project's calls, not the real class.
package net.minecraft.world.item.component;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Instrument;

/** The instrument a horn stack plays. */
public record InstrumentComponent(Holder<Instrument> instrument) {
}
