// Stand-in for Minecraft's ServerStatsCounter: written from this project's calls, not the real class.
package net.minecraft.stats;

public class ServerStatsCounter extends StatsCounter {
}
