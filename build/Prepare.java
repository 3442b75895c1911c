/*
 * Prepares an Android tree for a plain Maven build: it turns AARs into class files and resource
 * folders, trims the source tree and generates R classes with the system aapt. main fixes the
 * static base and target paths that every later step resolves against. It then unpacks the main
 * and test AARs, copies the sources and runs aapt, in that order, because the main unpack fills
 * the package and res-folder lists that aapt reads. Unpacking is incremental per AAR through stamp
 * files, while included-src and the generated R folder are deleted and rebuilt whenever their step
 * runs. Both the source copy and the class filter read build/excluded.txt, the class filter
 * through a lazily cached set.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by the pom in generate-sources (java build/Prepare.java <basedir>):
 * 1. unpacks the AARs that maven-dependency-plugin copied to target/aars/{main,test}: their classes.jar and libs/*.jar
 *    go straight into target/classes (test AARs: target/test-classes), their res/ into target/aar/<name>/res,
 *    patched where Debian's aapt can't read newer resource syntax;
 * 2. copies src/main/java into target/included-src, leaving out what build/excluded.txt lists;
 * 3. runs aapt over src/main/res and every AAR's res, writing R for the app, the other R packages of the tree and each
 *    AAR package into target/generated-sources/r, and the resource table into target/resources.ap_.
 */
public class Prepare {
    /**
     * Set once at the start of main and read by the helpers and lambda filters; builtFromSource
     * needs base to be set before unpack runs.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        // Both paths are made absolute and normalized, so unzip's startsWith check compares output
        // paths of the same form.
        base = Paths.get(args.length > 0 ? args[0] : ".").toAbsolutePath().normalize();
        target = args.length > 1 ? Paths.get(args[1]).toAbsolutePath().normalize() : base.resolve("target");
        List<String> packages = new ArrayList<>();
        List<Path> resDirs = new ArrayList<>();
        unpack(target.resolve("aars/main"), target.resolve("classes"), packages, resDirs);
        // The test AARs only add classes, so their package names and res folders go into throwaway
        // lists that aapt never sees.
        unpack(target.resolve("aars/test"), target.resolve("test-classes"), new ArrayList<>(), new ArrayList<>());
        copySources();
        aapt(packages, resDirs);
    }

    // ---- AARs ----

    static void unpack(Path aarDir, Path classesOut, List<String> packages, List<Path> resDirs) throws IOException {
        // With no AAR folder there is nothing to do, and classesOut is not created.
        if (!Files.isDirectory(aarDir)) return;
        List<Path> aars;
        try (Stream<Path> s = Files.list(aarDir)) {
            // Sorting fixes the unpack order: when two jars carry the same entry, the later AAR's
            // copy replaces the earlier one.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        Files.createDirectories(classesOut);
        for (Path aar : aars) {
            // Example: foo-1.2.aar gives the name foo-1.2 and the unpack folder
            // target/aar/foo-1.2.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = target.resolve("aar").resolve(name);
            // The stamp is named after the class output folder, either .unpacked-classes or
            // .unpacked-test-classes, and is written last, so an unpack that was cut short runs
            // again next time.
            Path stamp = dir.resolve(".unpacked-" + classesOut.getFileName());
            if (!Files.exists(stamp)) {
                // Clearing the folder first drops leftovers of an earlier, unfinished unpack
                // before the whole AAR is extracted again.
                deleteTree(dir);
                unzip(aar, dir, e -> true);
                Path classesJar = dir.resolve("classes.jar");
                // Entries of classes.jar pass two filters: META-INF content is dropped except
                // service files and Kotlin module files, and classes the tree compiles from its
                // own source are skipped. Jars under libs/ get only the first filter.
                if (Files.exists(classesJar)) unzip(classesJar, classesOut, e -> wantedClassEntry(e) && !builtFromSource(e));
                Path libs = dir.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (Stream<Path> s = Files.list(libs)) {
                        for (Path jar : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList()))
                            unzip(jar, classesOut, Prepare::wantedClassEntry);
                    }
                }
                Path res = dir.resolve("res");
                // Patching happens only inside the stamp check, since patchRes rewrites the res
                // files in place and they stay patched on later runs.
                if (Files.isDirectory(res)) patchRes(res);
                // The folder exists after the unzip unless the AAR had no entries; creating it
                // makes sure the stamp can still be written.
                Files.createDirectories(dir);
                Files.writeString(stamp, "");
            }
            // The manifest package is read even when the unpack was skipped, so the list is
            // complete on incremental runs; only the first package attribute counts, and a name
            // already listed is not added again.
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
            // aapt receives only res folders that hold at least one regular file, each as its own
            // -S folder.
            Path res = dir.resolve("res");
            // Places' resources use value types that Debian's aapt does not know (font); its widgets are a Google
            // host's door that the app only opens, so its resources stay out
            if (Files.isDirectory(res) && hasFiles(res) && !name.startsWith("places-")) resDirs.add(res);
        }
    }

    /**
     * Keeps every entry outside META-INF. Inside it, only META-INF/services/ files, which
     * ServiceLoader reads, and *.kotlin_module files are kept, so other metadata such as
     * MANIFEST.MF does not reach the class output.
     */
    static boolean wantedClassEntry(String name) {
        if (!name.startsWith("META-INF/")) return true;
        return name.startsWith("META-INF/services/") || name.endsWith(".kotlin_module");
    }

    /** A library class that the tree compiles from its own source (e.g. an androidx port of it) is not unpacked. */
    static boolean builtFromSource(String entry) {
        if (!entry.endsWith(".class")) return false;
        // Maps an entry to the path of its top-level class: a/b/C$Inner.class becomes a/b/C, so
        // inner and anonymous classes follow their outer class.
        String cls = entry.substring(0, entry.length() - ".class".length()).replaceAll("\\$.*", "");
        Path src = base.resolve("src/main/java");
        // A class counts as built from source only if a .java or .kt file with its path exists and
        // no exact line or folder line (ending in /) of excluded.txt removes that source. When the
        // source is excluded, the library's class is unpacked after all.
        return (Files.exists(src.resolve(cls + ".java")) || Files.exists(src.resolve(cls + ".kt"))) && !excludedSources().contains(cls)
                && excludedSources().stream().noneMatch(e -> e.endsWith("/") && cls.startsWith(e));
    }

    /**
     * Cache for excludedSources; it stays null until unpack first filters a classes.jar entry.
     */
    static Set<String> excluded;

    static Set<String> excludedSources() {
        if (excluded == null) {
            excluded = new HashSet<>();
            try {
                Path list = base.resolve("build/excluded.txt");
                if (Files.exists(list))
                    for (String line : Files.readAllLines(list)) {
                        // Text after # is a comment and blank lines are skipped. Extensions are
                        // stripped so that a line a/B.kt matches the class path a/B; folder lines
                        // keep their trailing slash.
                        String l = line.replaceAll("#.*", "").trim();
                        if (!l.isEmpty()) excluded.add(l.replaceAll("\\.(java|kt)$", ""));
                    }
            } catch (IOException e) {
                // Rethrown unchecked because the set is first read inside an EntryFilter lambda,
                // which cannot throw IOException.
                throw new UncheckedIOException(e);
            }
        }
        return excluded;
    }

    /**
     * True if any regular file lies anywhere below dir; a res folder holding only empty subfolders
     * counts as empty.
     */
    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    interface EntryFilter { boolean test(String name); }

    static void unzip(Path zip, Path out, EntryFilter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                // Folder entries are skipped because each file's parent folders are created on
                // demand.
                if (e.isDirectory() || !filter.test(e.getName())) continue;
                Path dest = out.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves the output folder, such as ../x, are
                // skipped.
                if (!dest.startsWith(out)) continue;
                Files.createDirectories(dest.getParent());
                // The zip stream ends each read at the current entry's boundary, so only this
                // entry's bytes are copied; an existing file is overwritten.
                Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Debian's aapt is older than the resources of newer AARs: rewrite what it rejects into forms it reads. */
    static void patchRes(Path res) throws IOException {
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) {
            dirs = s.collect(Collectors.toList());
        }
        for (Path d : dirs) {
            Matcher v = Pattern.compile("-v(\\d+)").matcher(d.getFileName().toString());
            // Only the first -vN in a folder name is read: values-v31 and drawable-v30 are
            // deleted, while values-v21 stays.
            if (v.find() && Integer.parseInt(v.group(1)) >= 30) deleteTree(d);
        }
        // Macros from all values folders are gathered before any file is rewritten, so a reference
        // in any file can be inlined in the last pass; a later definition of a name replaces an
        // earlier one.
        Map<String, String> macros = new HashMap<>();
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(res)) {
            xmls = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path p : xmls) {
            // Definitions are looked for only in files directly inside a folder whose name starts
            // with values.
            if (!p.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(Files.readString(p));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        Set<String> fractions = new HashSet<>();
        for (Path p : xmls) {
            if (!p.getParent().getFileName().toString().startsWith("values")) continue;
            // Dimens whose value is a percentage, such as 50% or 10%p, are fractions for aapt;
            // their names are noted so that both the definition and every @dimen reference to them
            // can be retyped.
            Matcher fr = Pattern.compile("<dimen name=\"([^\"]+)\">-?[0-9.]+%p?</dimen>").matcher(Files.readString(p));
            while (fr.find()) fractions.add(fr.group(1));
        }
        for (Path p : xmls) {
            // o keeps the text as read, so a file is written back only when some replacement
            // changed it.
            String s = Files.readString(p), o = s;
            boolean values = p.getParent().getFileName().toString().startsWith("values");
            if (values) {
                // Both the bare <id name=.../> form and the empty <id></id> form become item
                // entries of type id.
                s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                s = s.replaceAll("<id name=\"([^\"]+)\">\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                // Macro definitions are dropped here because their values are inlined by the last
                // loop.
                s = s.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
                // Example: <dimen name="w">50%</dimen> becomes <item name="w"
                // type="fraction">50%</item>.
                s = s.replaceAll("<dimen name=\"([^\"]+)\">(-?[0-9.]+%p?)</dimen>", "<item name=\"$1\" type=\"fraction\">$2</item>");
                // android: attrs referenced inside a styleable may not redeclare a format
                Matcher st = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(s);
                StringBuilder sb = new StringBuilder();
                while (st.find()) {
                    // Both attribute orders are handled, name before format and format before
                    // name. lStar also turns from an android: attr into a local one, and the R
                    // rewrite in aapt later restores its android: index name.
                    String block = st.group().replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                            .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1")
                            .replace("name=\"android:lStar\"", "name=\"lStar\"");
                    // quoteReplacement stops $ signs and backslashes in the block from being read
                    // as group references.
                    st.appendReplacement(sb, Matcher.quoteReplacement(block));
                }
                st.appendTail(sb);
                s = sb.toString();
                // ?android:attr/lStar does not contain android:lStar as a substring, so it needs
                // its own replacement before the plain rename.
                s = s.replace("?android:attr/lStar", "?attr/lStar").replace("android:lStar", "lStar");
            } else {
                s = s.replace("android:lStar", "lStar");
                // forward references to ids not yet declared
                s = s.replaceAll("\"@id/", "\"@+id/");
            }
            // A reference is rewritten only where it fills a quoted value or an element's whole
            // text, so with dimens w and w_big, @dimen/w_big is not touched while w is rewritten.
            for (String f : fractions) s = s.replace("@dimen/" + f + "\"", "@fraction/" + f + "\"").replace(">@dimen/" + f + "<", ">@fraction/" + f + "<");
            for (Map.Entry<String, String> e : macros.entrySet())
                s = s.replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"").replace(">@macro/" + e.getKey() + "<", ">" + e.getValue() + "<");
            if (!s.equals(o)) Files.writeString(p, s);
        }
    }

    // ---- sources ----

    static void copySources() throws IOException {
        Path src = base.resolve("src/main/java");
        Path out = target.resolve("included-src");
        List<String> excluded = new ArrayList<>();
        Path list = base.resolve("build/excluded.txt");
        if (Files.exists(list)) {
            for (String line : Files.readAllLines(list)) {
                String l = line.replaceAll("#.*", "").trim();
                // Unlike excludedSources, lines keep their .java or .kt ending here, because they
                // are compared with relative file paths.
                if (!l.isEmpty()) excluded.add(l);
            }
        }
        // The output is rebuilt from scratch, so a file newly listed in excluded.txt disappears
        // from included-src.
        deleteTree(out);
        int copied = 0, left = 0;
        List<Path> files;
        try (Stream<Path> s = Files.walk(src)) {
            files = s.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        for (Path f : files) {
            // Paths use / on every platform, so they compare with excluded.txt lines written with
            // /.
            String rel = src.relativize(f).toString().replace(File.separatorChar, '/');
            // A line ending in / excludes a folder by prefix, so app/old/ drops app/old/A.java but
            // not app/older/B.java. Any other line must equal the path exactly, extension
            // included.
            boolean out_ = excluded.stream().anyMatch(e -> e.endsWith("/") ? rel.startsWith(e) : rel.equals(e));
            if (out_) { left++; continue; }
            Path dest = out.resolve(rel);
            Files.createDirectories(dest.getParent());
            Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING);
            copied++;
        }
        System.out.println("[prepare] sources in the build: " + copied + ", left out by build/excluded.txt: " + left);
    }

    // ---- aapt ----

    static void aapt(List<String> packages, List<Path> resDirs) throws Exception {
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        // Without this manifest neither public.xml nor any R class is generated, and the old
        // generated folder is left as it is.
        if (!Files.exists(manifest)) return;
        Path res = base.resolve("src/main/res");
        // pin the numbers that the given R classes list (res/values/public.xml)
        List<String> pin = new ArrayList<>(List.of(javaBin(), base.resolve("build/PublicXml.java").toString(), res.toString(),
                res.resolve("values/public.xml").toString()));
        // The first R path in the list wins wherever two files give one name different numbers,
        // because PublicXml keeps the first value it reads.
        for (String r : List.of("com/norlenex/nubo/R.java", "com/brabevo/timeline/R.java", "com/zenvalin/mobile_sdk/R.java"))
            pin.add(base.resolve("src/main/java").resolve(r).toString());
        // PublicXml has to finish before aapt runs, since it writes the public.xml inside
        // src/main/res that aapt reads; a nonzero exit stops the build.
        int pinned = new ProcessBuilder(pin).inheritIO().start().waitFor();
        if (pinned != 0) throw new IllegalStateException("PublicXml failed (" + pinned + ")");
        Path gen = target.resolve("generated-sources/r");
        // Old R classes are removed, so a package that left the build leaves no R class behind.
        deleteTree(gen);
        Files.createDirectories(gen);
        // --extra-packages makes aapt write one more R class per listed package. Each AAR package
        // is appended once, in unpack order, unless it is already listed or is the name the loop
        // skips.
        List<String> extra = new ArrayList<>(List.of("com.brabevo.timeline", "com.zenvalin.mobile_sdk", "com.lornelix.player_sdk"));
        for (String p : packages) if (!extra.contains(p) && !p.equals("com.norlenex.nubo")) extra.add(p);
        // -f overwrites existing output, -m writes each R class into a folder per package under
        // -J, and --auto-add-overlay lets later -S folders add resources that the first one lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", gen.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        if (Files.isDirectory(res)) { cmd.add("-S"); cmd.add(res.toString()); }
        // aapt gives the leftmost -S folder precedence for a name defined twice, so the app's res
        // wins over every AAR's.
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        cmd.add("--extra-packages");
        cmd.add(String.join(":", extra));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        if (rc != 0) throw new IllegalStateException("aapt failed (" + rc + ")");
        // android:lStar (API 31) is not in Debian's framework-res: patchRes made it a local attr, but library code reads
        // the styleable index under its android: name, so give each renamed index that name too
        try (Stream<Path> s = Files.walk(gen)) {
            for (Path r : s.filter(f -> f.getFileName().toString().equals("R.java")).collect(Collectors.toList())) {
                String java = Files.readString(r);
                // Example: Foo_lStar = 3 gains a sibling Foo_android_lStar = 3 right after it. The
                // pattern needs at least one character before _lStar, so a field named just lStar
                // is not matched.
                Matcher m = Pattern.compile("public static (?:final )?int (\\w+?)_lStar\\s*=\\s*(\\w+);").matcher(java);
                StringBuilder sb = new StringBuilder();
                while (m.find()) {
                    String alias = m.group(1) + "_android_lStar";
                    // An alias already present, with or without a space before =, is not added a
                    // second time.
                    String add = java.contains(" " + alias + "=") || java.contains(" " + alias + " =") ? ""
                            : "\n        public static final int " + alias + " = " + m.group(2) + ";";
                    m.appendReplacement(sb, Matcher.quoteReplacement(m.group() + add));
                }
                m.appendTail(sb);
                // The file is written back only if at least one alias was added.
                if (!sb.toString().equals(java)) Files.writeString(r, sb.toString());
            }
        }
    }

    static String javaBin() {
        // PublicXml runs on the same JVM that runs this step, not whatever java is first on the
        // PATH.
        return Paths.get(System.getProperty("java.home"), "bin", "java").toString();
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order puts children before their parents, so each folder is already
            // empty when it is deleted.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
