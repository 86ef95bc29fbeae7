package com.ixravia.handlers;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.Properties;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Small per-player key/value store that survives restarts. Each player has one file,
 * {@code <world>/happy_ghast/players/<uuid>.properties}, whose entries are named
 * {@code category/key}. Every read reads the file and every write saves it.
 */
public final class FileUtil {
    private static final Logger LOG = LoggerFactory.getLogger("HappyGhast-FileUtil");
    private static final String FOLDER_NAME = "happy_ghast";
    private static final String PLAYERS_FOLDER = "players";
    /** What query answers for an entry that does not exist. */
    private static final String NOT_FOUND = "NOT_FOUND";
    /** Category used by query for a path without a "/". */
    private static final String DEFAULT_CATEGORY = "default";

    private static final Object LOCK = new Object();

    private FileUtil() {
    }

    public static Optional<String> get(ServerPlayer player, String category, String key) {
        if (player == null) return Optional.empty();
        synchronized (LOCK) {
            Properties props = load(fileFor(player));
            return Optional.ofNullable(props.getProperty(entryName(category, key)));
        }
    }

    public static void put(ServerPlayer player, String category, String key, String value) {
        if (player == null) return;
        synchronized (LOCK) {
            Path file = fileFor(player);
            Properties props = load(file);
            props.setProperty(entryName(category, key), value == null ? "" : value);
            save(file, props);
        }
    }

    /**
     * {@code "category/key"} reads the entry and answers its value, or {@code NOT_FOUND}.
     * {@code "category/key: value"} writes the entry and answers the value written.
     * The category is the part before the first "/"; a path without one uses "default".
     */
    public static String query(ServerPlayer player, String request) {
        if (player == null || request == null) return NOT_FOUND;
        int colon = request.indexOf(':');
        String path = (colon >= 0 ? request.substring(0, colon) : request).trim();
        int slash = path.indexOf('/');
        String category = slash >= 0 ? path.substring(0, slash) : DEFAULT_CATEGORY;
        String key = slash >= 0 ? path.substring(slash + 1) : path;
        if (colon >= 0) {
            String value = request.substring(colon + 1).trim();
            put(player, category, key, value);
            return value;
        }
        return get(player, category, key).orElse(NOT_FOUND);
    }

    private static String entryName(String category, String key) {
        return category + "/" + key;
    }

    private static Path fileFor(ServerPlayer player) {
        MinecraftServer server = player.level().getServer();
        return server.getWorldPath(LevelResource.ROOT)
                .resolve(FOLDER_NAME)
                .resolve(PLAYERS_FOLDER)
                .resolve(player.getUUID() + ".properties");
    }

    private static Properties load(Path file) {
        Properties props = new Properties();
        if (Files.isRegularFile(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                props.load(reader);
            } catch (IOException e) {
                LOG.warn("Could not read {}: {}", file, e.toString());
            }
        }
        return props;
    }

    private static void save(Path file, Properties props) {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                props.store(writer, null);
            }
        } catch (IOException e) {
            LOG.warn("Could not write {}: {}", file, e.toString());
        }
    }
}
