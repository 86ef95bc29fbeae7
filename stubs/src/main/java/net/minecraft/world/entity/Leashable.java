// Stand-in for Minecraft's Leashable: written from this project's calls, not the real class.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

/** Something that can be tied to a holder entity with a lead. */
public interface Leashable {
    Entity getLeashHolder();

    /** Every leashable in the holder's level whose leash is tied to the holder. */
    static List<Leashable> leashableLeashedTo(Entity holder) {
        List<Leashable> out = new ArrayList<>();
        if (holder.level() == null) {
            return out;
        }
        for (Entity e : holder.level().getAllEntities()) {
            if (e instanceof Leashable l && l.getLeashHolder() == holder) {
                out.add(l);
            }
        }
        return out;
    }
}
