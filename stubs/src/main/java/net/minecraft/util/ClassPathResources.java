// Stand-in helper (no counterpart in the game): finds resource files on the class path by name pattern.
package net.minecraft.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Every resource under assets/ or data/ whose path (e.g. "assets/x/lang/en_us.json") matches a pattern, from the class
 * path's directories and jars (and jars named by a manifest Class-Path, as test runners use), plus
 * the URLs of a URLClassLoader. Keyed by resource path; the first found wins.
 */
public final class ClassPathResources {
    private static final Pattern INDEXED = Pattern.compile("(assets|data)/.*");
    private static Map<String, URL> index;

    /** Matching resources under assets/ or data/ (the class path is scanned once per JVM). */
    public static synchronized Map<String, URL> find(Pattern pathPattern) {
        if (index == null) {
            index = scanAll(INDEXED);
        }
        Map<String, URL> found = new LinkedHashMap<>();
        for (Map.Entry<String, URL> e : index.entrySet()) {
            if (pathPattern.matcher(e.getKey()).matches()) {
                found.put(e.getKey(), e.getValue());
            }
        }
        return found;
    }

    private static Map<String, URL> scanAll(Pattern pathPattern) {
        Map<String, URL> found = new LinkedHashMap<>();
        List<File> roots = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!entry.isEmpty()) {
                roots.add(new File(entry));
            }
        }
        for (ClassLoader loader = Thread.currentThread().getContextClassLoader(); loader != null; loader = loader.getParent()) {
            if (loader instanceof URLClassLoader urls) {
                for (URL url : urls.getURLs()) {
                    if ("file".equals(url.getProtocol())) {
                        try {
                            roots.add(new File(url.toURI()));
                        } catch (Exception ignored) {
                            // not a plain file URL
                        }
                    }
                }
            }
        }
        List<String> seen = new ArrayList<>();
        for (File root : roots) {
            scan(root, pathPattern, found, seen);
        }
        return found;
    }

    public static String read(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void scan(File root, Pattern pattern, Map<String, URL> found, List<String> seen) {
        String abs = root.getAbsolutePath();
        if (seen.contains(abs)) {
            return;
        }
        seen.add(abs);
        try {
            if (root.isDirectory()) {
                Path base = root.toPath();
                for (String top : new String[] {"assets", "data"}) {
                    Path dir = base.resolve(top);
                    if (!Files.isDirectory(dir)) {
                        continue;
                    }
                    try (Stream<Path> walk = Files.walk(dir)) {
                        for (Path p : (Iterable<Path>) walk::iterator) {
                            if (Files.isRegularFile(p)) {
                                String rel = base.relativize(p).toString().replace(File.separatorChar, '/');
                                if (pattern.matcher(rel).matches()) {
                                    found.putIfAbsent(rel, p.toUri().toURL());
                                }
                            }
                        }
                    }
                }
            } else if (root.isFile() && root.getName().endsWith(".jar")) {
                try (JarFile jar = new JarFile(root)) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        if (pattern.matcher(name).matches()) {
                            found.putIfAbsent(name, new URL("jar:" + root.toURI().toURL() + "!/" + name));
                        }
                    }
                    Manifest manifest = jar.getManifest();
                    String classPath = manifest == null ? null : manifest.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
                    if (classPath != null) {
                        for (String ref : classPath.trim().split("\\s+")) {
                            try {
                                URL refUrl = new URL(root.toURI().toURL(), ref);
                                if (!ref.isEmpty() && "file".equals(refUrl.getProtocol())) {
                                    scan(new File(refUrl.toURI()), pattern, found, seen);
                                }
                            } catch (Exception ignored) {
                                // a bad manifest entry is skipped
                            }
                        }
                    }
                }
            }
        } catch (IOException ignored) {
            // an unreadable entry adds nothing
        }
    }
}
