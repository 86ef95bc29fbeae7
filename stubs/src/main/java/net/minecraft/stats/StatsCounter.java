// Stand-in for Minecraft's StatsCounter: written from this project's calls, not the real class.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;

/** A player's statistic values. */
public class StatsCounter {
    private final Map<Stat<?>, Integer> values = new HashMap<>();

    public void increment(Player player, Stat<?> stat, int amount) {
        setValue(player, stat, getValue(stat) + amount);
    }

    public synchronized void setValue(Player player, Stat<?> stat, int value) {
        values.put(stat, value);
    }

    public synchronized int getValue(Stat<?> stat) {
        return values.getOrDefault(stat, 0);
    }
}
