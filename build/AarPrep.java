/*
 * Prepares libraries shipped as AAR archives for a plain Java build, in one of two modes picked by
 * main. The classes mode unpacks the jars inside each AAR into one class directory. The resources
 * mode unpacks each library's res folder (rewriting values XML that aapt rejects) and runs aapt
 * once over the app's res followed by those folders. It then reads the app R.java that aapt wrote
 * and generates, for each library package, an R class whose fields carry the app's ids. Both modes
 * get their archives from aars, in sorted order.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step for the Android libraries that are served only as AARs (run by Maven as a single source file).
 *
 *   classes   AAR_DIR OUT_DIR                  expand each AAR's classes.jar and libs/*.jar into OUT_DIR
 *   resources TARGET_DIR SRC_MAIN FRAMEWORK_APK run aapt over the app's res (first) and every AAR's res, giving the
 *                                              app R, TARGET_DIR/resources.ap_ and one R class per library package
 */
public class AarPrep {

    /**
     * Any argument count or mode other than the two forms prints usage and exits with status 2.
     */
    public static void main(String[] args) throws Exception {
        if (args.length == 3 && args[0].equals("classes")) {
            classes(Paths.get(args[1]), Paths.get(args[2]));
        } else if (args.length == 4 && args[0].equals("resources")) {
            resources(Paths.get(args[1]), Paths.get(args[2]), args[3]);
        } else {
            System.err.println("usage: AarPrep classes AAR_DIR OUT_DIR | resources TARGET_DIR SRC_MAIN FRAMEWORK_APK");
            System.exit(2);
        }
    }

    /**
     * Only *.aar files directly inside dir are listed, sorted by path; a missing directory gives
     * an empty list, so a build without AARs still runs and the archive order is the same on every
     * run.
     */
    static List<Path> aars(Path dir) throws IOException {
        List<Path> list = new ArrayList<>();
        if (Files.isDirectory(dir)) {
            try (DirectoryStream<Path> s = Files.newDirectoryStream(dir, "*.aar")) {
                s.forEach(list::add);
            }
        }
        Collections.sort(list);
        return list;
    }

    // ---- classes ----

    static void classes(Path aarDir, Path out) throws IOException {
        Files.createDirectories(out);
        // Because expandJar never overwrites an existing .class, the first AAR in sorted order to
        // supply a class keeps it, while later non-class files of the same name replace earlier
        // ones.
        for (Path aar : aars(aarDir)) {
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    // Only classes.jar and .jar entries under libs/ are expanded; every other AAR
                    // entry is ignored.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        expandJar(zip.getInputStream(e), out);
                    }
                }
            }
        }
    }

    static void expandJar(InputStream in, Path out) throws IOException {
        try (ZipInputStream jar = new ZipInputStream(in)) {
            // The nested jar is read as a stream straight from the outer archive, without being
            // written to disk first.
            for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // Signature and manifest files under META-INF are dropped, but .kotlin_module
                // files are kept.
                if (n.startsWith("META-INF/") && !n.endsWith(".kotlin_module")) continue;
                Path target = out.resolve(n).normalize();
                // An entry whose normalized path falls outside out, such as ../x.class, is
                // skipped.
                if (!target.startsWith(out)) continue;
                // a class the project compiled itself wins over the library's copy
                if (Files.exists(target) && n.endsWith(".class")) continue;
                Files.createDirectories(target.getParent());
                // Copying from the ZipInputStream reads only the current entry's bytes, so the
                // loop can go on to the next entry.
                Files.copy(jar, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // ---- resources ----

    static final Pattern SKIP_RES = Pattern.compile("(material-|support-).*");
    /**
     * Takes the first package attribute, allowing spaces around the equals sign, e.g. package =
     * "com.x.lib" gives com.x.lib.
     */
    static final Pattern PACKAGE = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"");

    static void resources(Path target, Path srcMain, String frameworkApk) throws Exception {
        Path resOut = target.resolve("aar-res");
        Path gen = target.resolve("generated-sources/aapt");
        // Clearing earlier extractions keeps res from an AAR that was since removed from being
        // passed to aapt again.
        deleteTree(resOut);
        Files.createDirectories(gen);

        // -m makes aapt write R.java under package directories in gen; --auto-add-overlay lets
        // later -S folders add resources that the first lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", srcMain.resolve("AndroidManifest.xml").toString(), "-I", frameworkApk,
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        if (Files.isDirectory(srcMain.resolve("assets"))) {
            cmd.addAll(List.of("-A", srcMain.resolve("assets").toString()));
        }
        // The app's res is added before any library folder, and aapt gives the leftmost -S match
        // precedence.
        if (Files.isDirectory(srcMain.resolve("res"))) {
            cmd.addAll(List.of("-S", srcMain.resolve("res").toString()));
        }

        // library packages and their symbols, taken from every AAR (main and test)
        Map<String, List<String>> libSymbols = new TreeMap<>();
        for (Path aar : concat(aars(target.resolve("aar/main")), aars(target.resolve("aar/test")))) {
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            // Material and support libraries and every test AAR keep their manifest package and
            // R.txt symbols, but their res is not extracted.
            boolean skipRes = SKIP_RES.matcher(name).matches() || aar.getParent().endsWith("test");
            Path dir = resOut.resolve(name);
            String pkg = null;
            List<String> rtxt = null;
            boolean hasRes = false;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.equals("AndroidManifest.xml")) {
                        String xml = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                        Matcher m = PACKAGE.matcher(xml);
                        if (m.find()) pkg = m.group(1);
                    } else if (n.equals("R.txt")) {
                        // Lines are split on \n only; writeLibraryR trims each line, so a trailing
                        // \r from CRLF does not reach the tokens.
                        rtxt = Arrays.asList(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8).split("\n"));
                    } else if (!skipRes && n.startsWith("res/") && !e.isDirectory()) {
                        Path f = dir.resolve(n).normalize();
                        Files.createDirectories(f.getParent());
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        // Only XML files under res/values folders (including qualified ones such
                        // as values-v21) are rewritten.
                        if (n.startsWith("res/values") && n.endsWith(".xml")) {
                            data = rewriteValues(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                        }
                        Files.write(f, data);
                        hasRes = true;
                    }
                }
            }
            // A library folder is passed to aapt only if at least one res file was written for it.
            if (hasRes) cmd.addAll(List.of("-S", dir.resolve("res").toString()));
            // A library with no manifest package, no R.txt, or an R.txt of only blank lines gets
            // no R class; AARs sharing a package merge their lines.
            if (pkg != null && rtxt != null && rtxt.stream().anyMatch(l -> !l.isBlank())) {
                libSymbols.computeIfAbsent(pkg, k -> new ArrayList<>()).addAll(rtxt);
            }
        }

        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A nonzero aapt exit stops the build before any R.java is parsed.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        String appPkg = manifestPackage(srcMain.resolve("AndroidManifest.xml"));
        // Because of -m, the app R lives at gen/<package path>/R.java, e.g. com/x/app/R.java.
        Path appR = gen.resolve(appPkg.replace('.', '/')).resolve("R.java");
        Map<String, Map<String, String>> appIds = parseR(Files.readString(appR));
        for (Map.Entry<String, List<String>> lib : libSymbols.entrySet()) {
            // aapt has already written the R class for the app's own package, so a library with
            // that package is skipped rather than overwriting it.
            if (lib.getKey().equals(appPkg)) continue;
            writeLibraryR(gen, lib.getKey(), lib.getValue(), appIds);
        }
    }

    /**
     * Returns a new list, so neither input list is changed.
     */
    static <T> List<T> concat(List<T> a, List<T> b) {
        List<T> all = new ArrayList<>(a);
        all.addAll(b);
        return all;
    }

    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = PACKAGE.matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    /** Forms of current AARs' values files that aapt v1 (framework API 29) rejects. */
    static String rewriteValues(String xml) {
        // For example, <id name="tag"/> becomes <item type="id" name="tag"/>; the next line does
        // the same for an empty <id ...></id> pair.
        xml = xml.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        xml = xml.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        // Non-greedy with DOTALL, so each macro element is removed across lines without swallowing
        // the text between two macros.
        xml = xml.replaceAll("(?s)<macro\\b.*?</macro>", "");
        xml = xml.replaceAll("<attr\\s+name=\"android:lStar\"\\s*/>", "");
        xml = xml.replaceAll("(?s)<item\\s+name=\"android:lStar\"[^>]*>.*?</item>", "");
        return xml;
    }

    /** type → (name → value text) from aapt's R.java; styleable arrays keep their braces. */
    static Map<String, Map<String, String>> parseR(String src) {
        Map<String, Map<String, String>> ids = new HashMap<>();
        // Each nested class body runs from the end of its header to the start of the next header
        // (or the end of the file), so fields are grouped by resource type.
        Matcher cls = Pattern.compile("public static final class (\\w+) \\{").matcher(src);
        List<Integer> spans = new ArrayList<>();
        List<String> names = new ArrayList<>();
        while (cls.find()) {
            spans.add(cls.end());
            names.add(cls.group(1));
        }
        for (int i = 0; i < names.size(); i++) {
            int from = spans.get(i);
            int to = i + 1 < names.size() ? spans.get(i + 1) : src.length();
            String body = src.substring(from, to);
            Map<String, String> m = ids.computeIfAbsent(names.get(i), k -> new HashMap<>());
            // An array such as { 0x7f010001,\n 0x7f010002 } keeps its braces and is collapsed to
            // single spaces; a scalar keeps its literal text.
            Matcher f = Pattern.compile("public static final int(\\[\\])?\\s+(\\w+)\\s*=\\s*(\\{[^}]*\\}|[^;]+);").matcher(body);
            while (f.find()) m.put(f.group(2), f.group(3).replaceAll("\\s+", " ").trim());
        }
        return ids;
    }

    /** Library R fields are not final, as for a library's own build, so the ids can be remapped at run time. */
    static void writeLibraryR(Path gen, String pkg, List<String> rtxt, Map<String, Map<String, String>> appIds) throws IOException {
        Map<String, Map<String, String>> out = new TreeMap<>();
        Set<String> arrays = new HashSet<>();
        for (String line : rtxt) {
            // An R.txt line such as "int attr colorPrimary 0x7f010001" splits into java type,
            // resource type, name and value; the value is never used, only the app's id.
            String[] parts = line.trim().split("\\s+", 4);
            if (parts.length < 4) continue;
            String type = parts[1], name = parts[2];
            String value = appIds.getOrDefault(type, Map.of()).get(name);
            // A symbol with no field in the app R is left out of the library's class.
            if (value == null) continue;
            out.computeIfAbsent(type, k -> new TreeMap<>()).put(name, value);
            if (parts[0].equals("int[]")) arrays.add(type + "/" + name);
        }
        // The TreeMaps give sorted types and names, so the generated source is the same on every
        // run.
        StringBuilder sb = new StringBuilder("package ").append(pkg).append(";\n\npublic final class R {\n");
        for (Map.Entry<String, Map<String, String>> t : out.entrySet()) {
            sb.append("  public static final class ").append(t.getKey()).append(" {\n");
            for (Map.Entry<String, String> f : t.getValue().entrySet()) {
                boolean array = arrays.contains(t.getKey() + "/" + f.getKey());
                sb.append("    public static int").append(array ? "[] " : " ").append(f.getKey())
                        .append(" = ").append(f.getValue()).append(";\n");
            }
            sb.append("  }\n");
        }
        sb.append("}\n");
        Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, sb.toString());
    }

    /**
     * A missing directory is left alone.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (var walk = Files.walk(dir)) {
            // Sorting in reverse puts each child path ahead of its parent, so files and subfolders
            // are deleted before the folders that contain them.
            walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }
}
