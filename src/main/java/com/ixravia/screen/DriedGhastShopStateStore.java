/*
 * Keeps a daily set of three shop offers in a key=value text file inside the world's happy_ghast
 * folder, with the next refresh time. getCurrentState reads that file and, if it is missing,
 * unreadable, incomplete or past its refresh time, builds fresh offers and writes them back.
 * markSoldOut rewrites one offer with its sold flag set and keeps the refresh time. Offers are
 * stored as item id strings and counts, and StoredOffer turns them back into items when asked.
 * File reads and writes run under one static lock.
 */
package com.ixravia.screen;

import com.ixravia.Happy_Ghast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.LevelResource;

final class DriedGhastShopStateStore {
    /**
     * Guards the read-check-write sequence in getCurrentState and markSoldOut, so two callers
     * cannot both regenerate or overwrite each other's file.
     */
    private static final Object LOCK = new Object();
    private static final String FILE_NAME = "dried_ghast_shop.txt";
    private static final String FOLDER_NAME = "happy_ghast";
    /**
     * readState, isComplete and createFreshState all assume exactly this many offers, and the file
     * keys use indexes 0 to OFFER_COUNT - 1.
     */
    private static final int OFFER_COUNT = 3;
    /**
     * Local hour of the daily refresh, in the server's default time zone.
     */
    private static final int REFRESH_HOUR = 9;

    private DriedGhastShopStateStore() {
    }

    static ShopState getCurrentState(ServerLevel level) {
        synchronized (LOCK) {
            ShopState stored = readState(level);
            long now = System.currentTimeMillis();
            // A stored state is reused only while it is complete and the clock is before its
            // refresh time, so a sold flag lasts until the next refresh.
            if (stored == null || now >= stored.nextRefreshAtMillis() || !stored.isComplete()) {
                stored = createFreshState(now);
                writeState(level, stored);
            }
            return stored;
        }
    }

    /**
     * Builds offers without reading or writing the file and without taking the lock, so the result
     * is never persisted.
     */
    static ShopState createEmergencyState() {
        return createFreshState(System.currentTimeMillis());
    }

    /**
     * offerIndex must be between 0 and OFFER_COUNT - 1, or offers.get throws
     * IndexOutOfBoundsException. Re-entering LOCK through getCurrentState works because Java
     * monitors are reentrant. If the state had expired, getCurrentState first makes fresh offers,
     * and the sold flag then lands on the new offer at that index.
     */
    static ShopState markSoldOut(ServerLevel level, int offerIndex) {
        synchronized (LOCK) {
            ShopState current = getCurrentState(level);
            List<StoredOffer> offers = new ArrayList<>(current.offers());
            StoredOffer existing = offers.get(offerIndex);
            offers.set(offerIndex, new StoredOffer(
                    existing.costItemId(),
                    existing.costCount(),
                    existing.costBItemId(),
                    existing.costBCount(),
                    existing.resultItemId(),
                    existing.legendary(),
                    existing.discounted(),
                    true
            ));
            ShopState updated = new ShopState(current.nextRefreshAtMillis(), List.copyOf(offers));
            writeState(level, updated);
            return updated;
        }
    }

    private static ShopState createFreshState(long nowMillis) {
        Set<Identifier> usedUpgrades = new HashSet<>();
        Set<Identifier> usedCosts = new HashSet<>();
        // Seeding from the current millisecond makes two states built in the same millisecond
        // produce identical offers.
        RandomSource random = RandomSource.create(nowMillis);
        List<StoredOffer> offers = new ArrayList<>(OFFER_COUNT);

        // The same two sets go to all three generator calls, and the calls draw from one random
        // source, so reordering them changes which offers come out.
        DriedGhastShopOfferGenerator.ShopOffer first = DriedGhastShopOfferGenerator.createNormalOffer(random, usedUpgrades, usedCosts);
        DriedGhastShopOfferGenerator.ShopOffer second = DriedGhastShopOfferGenerator.createNormalOffer(random, usedUpgrades, usedCosts);
        DriedGhastShopOfferGenerator.ShopOffer third = DriedGhastShopOfferGenerator.createDailyThirdOffer(random, usedUpgrades, usedCosts);

        offers.add(toStoredOffer(first));
        offers.add(toStoredOffer(second));
        offers.add(toStoredOffer(third));
        return new ShopState(computeNextRefreshAtMillis(nowMillis), List.copyOf(offers));
    }

    private static StoredOffer toStoredOffer(DriedGhastShopOfferGenerator.ShopOffer offer) {
        return new StoredOffer(
                BuiltInRegistries.ITEM.getKey(offer.costA().getItem()).toString(),
                offer.costA().getCount(),
                offer.costB().map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()).orElse(""),
                offer.costB().map(ItemStack::getCount).orElse(0),
                BuiltInRegistries.ITEM.getKey(offer.result().getItem()).toString(),
                offer.legendary(),
                offer.discounted(),
                false
        );
    }

    // Next refresh happens at REFRESH_HOUR local time, today if still ahead, otherwise tomorrow.
    private static long computeNextRefreshAtMillis(long nowMillis) {
        // Example: at 08:59 the result is 09:00 today. At 09:00 or at 14:30, now is not before
        // next, so it becomes 09:00 tomorrow. plusDays keeps the local hour across daylight-saving
        // changes.
        ZonedDateTime now = ZonedDateTime.now(ZoneId.systemDefault()).truncatedTo(ChronoUnit.MINUTES);
        ZonedDateTime next = now.withHour(REFRESH_HOUR).withMinute(0).withSecond(0).withNano(0);
        if (!now.isBefore(next)) {
            next = next.plusDays(1);
        }
        return next.toInstant().toEpochMilli();
    }

    private static ShopState readState(ServerLevel level) {
        Path file = getStateFile(level.getServer());
        // A missing file returns null, which getCurrentState treats as a reason to generate and
        // write new offers.
        if (!Files.exists(file)) {
            return null;
        }
        try {
            List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
            // Left at 0 if no next_refresh line exists, which makes isComplete fail and forces
            // regeneration.
            long nextRefreshAtMillis = 0L;
            List<StoredOffer> offers = new ArrayList<>(OFFER_COUNT);
            // Empty placeholders; offers missing from the file leave the state incomplete.
            for (int index = 0; index < OFFER_COUNT; index++) {
                // Placeholders have blank ids and a zero count, so any offer the file does not
                // fill in fails isComplete.
                offers.add(new StoredOffer("", 0, "", 0, "", false, false, true));
            }
            for (String rawLine : lines) {
                String line = rawLine.strip();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // Only the first '=' splits key from value, so a value may itself contain '='.
                int separator = line.indexOf('=');
                if (separator < 0) {
                    continue;
                }
                String key = line.substring(0, separator).strip();
                String value = line.substring(separator + 1).strip();
                if (key.equals("next_refresh")) {
                    nextRefreshAtMillis = Long.parseLong(value);
                    continue;
                }
                if (!key.startsWith("offer.")) {
                    continue;
                }
                // Example: "offer.1.count" splits into offer, 1 and count, which sets costCount of
                // the second offer. A key with more or fewer dots is skipped.
                String[] parts = key.split("\\.");
                if (parts.length != 3) {
                    continue;
                }
                int offerIndex = Integer.parseInt(parts[1]);
                if (offerIndex < 0 || offerIndex >= OFFER_COUNT) {
                    continue;
                }
                StoredOffer old = offers.get(offerIndex);
                // Each line replaces one field and copies the rest. A repeated key keeps the value
                // from its last line, and an unknown field name leaves the offer unchanged.
                StoredOffer updated = switch (parts[2]) {
                    case "cost" -> new StoredOffer(value, old.costCount(), old.costBItemId(), old.costBCount(), old.resultItemId(), old.legendary(), old.discounted(), old.soldOut());
                    case "count" -> new StoredOffer(old.costItemId(), Integer.parseInt(value), old.costBItemId(), old.costBCount(), old.resultItemId(), old.legendary(), old.discounted(), old.soldOut());
                    case "cost_b" -> new StoredOffer(old.costItemId(), old.costCount(), value, old.costBCount(), old.resultItemId(), old.legendary(), old.discounted(), old.soldOut());
                    case "count_b" -> new StoredOffer(old.costItemId(), old.costCount(), old.costBItemId(), Integer.parseInt(value), old.resultItemId(), old.legendary(), old.discounted(), old.soldOut());
                    case "result" -> new StoredOffer(old.costItemId(), old.costCount(), old.costBItemId(), old.costBCount(), value, old.legendary(), old.discounted(), old.soldOut());
                    case "legendary" -> new StoredOffer(old.costItemId(), old.costCount(), old.costBItemId(), old.costBCount(), old.resultItemId(), Boolean.parseBoolean(value), old.discounted(), old.soldOut());
                    case "discounted" -> new StoredOffer(old.costItemId(), old.costCount(), old.costBItemId(), old.costBCount(), old.resultItemId(), old.legendary(), Boolean.parseBoolean(value), old.soldOut());
                    case "sold" -> new StoredOffer(old.costItemId(), old.costCount(), old.costBItemId(), old.costBCount(), old.resultItemId(), old.legendary(), old.discounted(), Boolean.parseBoolean(value));
                    default -> old;
                };
                offers.set(offerIndex, updated);
            }
            return new ShopState(nextRefreshAtMillis, List.copyOf(offers));
        } catch (Exception exception) {
            Happy_Ghast.LOGGER.error("Failed to read Dried Ghast Shop state", exception);
            return null;
        }
    }

    private static void writeState(ServerLevel level, ShopState state) {
        Path file = getStateFile(level.getServer());
        List<String> lines = new ArrayList<>();
        lines.add("# Happy Ghast - Dried Ghast Shop");
        lines.add("next_refresh=" + state.nextRefreshAtMillis());
        // Writes keys in the same names that readState parses. Any change to a key name here must
        // be matched there.
        for (int i = 0; i < state.offers().size(); i++) {
            StoredOffer offer = state.offers().get(i);
            lines.add("offer." + i + ".cost=" + offer.costItemId());
            lines.add("offer." + i + ".count=" + offer.costCount());
            lines.add("offer." + i + ".cost_b=" + offer.costBItemId());
            lines.add("offer." + i + ".count_b=" + offer.costBCount());
            lines.add("offer." + i + ".result=" + offer.resultItemId());
            lines.add("offer." + i + ".legendary=" + offer.legendary());
            lines.add("offer." + i + ".discounted=" + offer.discounted());
            lines.add("offer." + i + ".sold=" + offer.soldOut());
        }
        try {
            Files.createDirectories(file.getParent());
            // Write failures are only logged, so callers still get the in-memory state even though
            // the file may still hold the old contents or be cut short. On the next read, a
            // missing or incomplete file leads to a new set of offers.
            Files.write(file, lines, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
        } catch (IOException exception) {
            Happy_Ghast.LOGGER.error("Failed to write Dried Ghast Shop state", exception);
        }
    }

    private static Path getStateFile(MinecraftServer server) {
        return server.getWorldPath(LevelResource.ROOT).resolve(FOLDER_NAME).resolve(FILE_NAME);
    }

    record ShopState(long nextRefreshAtMillis, List<StoredOffer> offers) {
        boolean isComplete() {
            // A state counts as complete only with a positive refresh time, exactly OFFER_COUNT
            // offers, a positive main cost count, and non-blank cost and result ids.
            if (nextRefreshAtMillis <= 0L || offers.size() != OFFER_COUNT) {
                return false;
            }
            for (StoredOffer offer : offers) {
                if (offer.costCount() <= 0 || offer.costItemId().isBlank() || offer.resultItemId().isBlank()) {
                    return false;
                }
                // A second cost is optional, but once its id is set its count must be positive.
                // For example, cost_b set with count_b=0 marks the state incomplete.
                if (!offer.costBItemId().isBlank() && offer.costBCount() <= 0) {
                    return false;
                }
            }
            return true;
        }
    }

    record StoredOffer(
            String costItemId,
            int costCount,
            String costBItemId,
            int costBCount,
            String resultItemId,
            boolean legendary,
            boolean discounted,
            boolean soldOut
    ) {
        Item costItem() {
            // An unresolvable main cost falls back to an amethyst shard, while the second cost and
            // the result fall back to air.
            return resolveItem(costItemId, Items.AMETHYST_SHARD);
        }

        Item costBItem() {
            return resolveItem(costBItemId, Items.AIR);
        }

        Item resultItem() {
            return resolveItem(resultItemId, Items.AIR);
        }

        private static Item resolveItem(String itemId, Item fallback) {
            try {
                Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(itemId));
                // A malformed id makes Identifier.parse throw. That is logged and the fallback is
                // returned, so callers always get an item.
                return item == null ? fallback : item;
            } catch (Exception exception) {
                Happy_Ghast.LOGGER.error("Failed to resolve shop item id {}", itemId, exception);
                return fallback;
            }
        }
    }
}
