/*
 * Reads the dependency list, extracts each library once, then feeds the collected res directories
 * (the app's own first) through patchValues before a single aapt run. The shared state is the
 * `defined` set of attr names, filled in res-directory order, so an attr defined twice keeps the
 * first definition and later ones become plain references or are dropped. frameworkAttrs supplies
 * the attr names the framework apk declares, which decides what happens to android: attrs. All
 * edits are made in place under target/aars and reapplied on every run.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by exec-maven-plugin at generate-sources (java src/build/PrepareAars.java, no compile step).
 * Maven puts no AAR on a class path: this unzips each AAR (class-path order, from the file that
 * dependency:build-classpath wrote) into target/aars, puts its classes.jar and libs/*.jar into
 * target/classes, patches the values XML that aapt v1 can't read, and runs aapt once to make R
 * (final ints) and the resources apk that Robolectric loads.
 *
 * args: aarListFile baseDir
 */
public class PrepareAars {
    /**
     * Group 1 holds the tag's attributes and group 3 the body of a non-self-closing attr (null for
     * `<attr .../>`); matching is lazy, so each match ends at the first closing `/>` or `</attr>`.
     */
    static final Pattern ATTR = Pattern.compile("<attr\\b([^>]*?)(/>|>(.*?)</attr>)", Pattern.DOTALL);
    static final Pattern NAME = Pattern.compile("name=\"([^\"]+)\"");

    /**
     * Returns "" when the attr has no name attribute.
     */
    static String name(Matcher attr) {
        Matcher n = NAME.matcher(attr.group(1));
        return n.find() ? n.group(1) : "";
    }

    /**
     * An attr counts as a definition, not a reference, when it carries format= or its body holds a
     * child tag such as an enum or flag.
     */
    static boolean hasFormat(Matcher attr) {
        return attr.group(1).contains("format=") || (attr.group(3) != null && attr.group(3).contains("<"));
    }

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[1]).toAbsolutePath();
        Path target = base.resolve("target");
        Path classes = target.resolve("classes");
        Path aarRoot = target.resolve("aars");
        Files.createDirectories(classes);
        // The list is read in the platform charset and trimmed so a trailing newline does not end
        // up in the last path.
        String list = new String(Files.readAllBytes(Paths.get(args[0]))).trim();
        List<Path> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        for (String entry : list.split(File.pathSeparator)) {
            boolean apklib = entry.endsWith(".apklib");
            if (!entry.endsWith(".aar") && !apklib) continue;
            Path aar = Paths.get(entry);
            String name = aar.getFileName().toString().replaceAll("\\.(aar|apklib)$", "");
            Path dir = aarRoot.resolve(name);
            // The marker is written only after every unzip has succeeded, so a run that failed
            // midway extracts again next time, while later runs skip extraction but still patch
            // and package.
            if (!Files.exists(dir.resolve(".done"))) {
                unzip(aar, dir);
                Path jar = dir.resolve("classes.jar");
                // Class files land in target/classes in class-path order, and unzip replaces
                // existing files, so a class present in two jars keeps the copy from the later
                // one.
                if (Files.exists(jar)) unzip(jar, classes);
                Path libs = dir.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (DirectoryStream<Path> ds = Files.newDirectoryStream(libs, "*.jar")) {
                        for (Path j : ds) unzip(j, classes);
                    }
                }
                Files.write(dir.resolve(".done"), new byte[0]);
            }
            // the support library lends its classes only (to SmartRefreshLayout's kernel): the app is androidx
            if (entry.contains("/com/android/support/")) continue;
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) resDirs.add(res);
            if (apklib) {
                // an apklib is sources + res: its sources join the build (target/generated-sources/apklib)
                copySources(dir.resolve("src"), target.resolve("generated-sources/apklib"));
                String manifest = new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), "UTF-8");
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
            Path rtxt = dir.resolve("R.txt");
            // Only libraries that ship a non-empty R.txt contribute a package to --extra-packages;
            // the list stays free of duplicates so aapt gets each package once.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                String manifest = new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), "UTF-8");
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
        }
        List<Path> allRes = new ArrayList<>();
        // The app's res must stay at index 0: patchValues treats index 0 as the app's own files,
        // leaving them unpatched but recording their attr definitions first.
        allRes.add(base.resolve("src/main/res"));
        allRes.addAll(resDirs);
        patchValues(allRes);

        Path rOut = target.resolve("generated-sources/r");
        Files.createDirectories(rOut);
        Files.createDirectories(target.resolve("robolectric"));
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk"));
        for (Path r : allRes) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A");
            cmd.add(base.resolve("src/main/assets").toString());
        }
        // --extra-packages joins the package names with colons, so aapt writes the same R class
        // into each library package as well as the app's.
        cmd.addAll(Arrays.asList("-J", rOut.toString(), "--extra-packages", String.join(":", packages),
                "-F", target.resolve("robolectric/resources.ap_").toString()));
        // The full command is saved next to the build output so the aapt run can be repeated by
        // hand.
        Files.write(target.resolve("aapt-command.txt"), cmd);
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        // Any non-zero exit fails the build before the generated Manifest.java is removed.
        if (rc != 0) throw new IllegalStateException("aapt failed: " + rc);
        // the app keeps its own Manifest.permission class (com/cyderix/qctt/Manifest.java)
        Files.deleteIfExists(rOut.resolve("com/cyderix/qctt/Manifest.java"));
    }

    /** aapt v1 can't read some values XML of newer AARs: mend those files in place (in target/aars only). */
    static void patchValues(List<Path> resDirs) throws IOException {
        Set<String> framework = frameworkAttrs();
        Set<String> defined = new HashSet<>();
        for (int i = 0; i < resDirs.size(); i++) {
            Path res = resDirs.get(i);
            if (!Files.isDirectory(res)) continue;
            // Only the app's own directory is left unedited; its values still go through collect.
            boolean own = i == 0;
            if (!own) patchLayouts(res);
            List<Path> files = new ArrayList<>();
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(res, "values*")) {
                for (Path d : ds) try (DirectoryStream<Path> xs = Files.newDirectoryStream(d, "*.xml")) {
                    for (Path x : xs) files.add(x);
                }
            }
            // Sorting gives a fixed order across directory listings, which matters because the
            // first file to define an attr keeps that definition.
            Collections.sort(files);
            for (Path f : files) {
                String s = new String(Files.readAllBytes(f), "UTF-8");
                String out = s;
                if (!own) {
                    // Both the self-closing and the empty-body forms of `<id name="x">` become
                    // `<item type="id" name="x"/>`.
                    out = out.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    out = out.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                    out = patchAttrs(out, defined, framework);
                }
                // Collecting after patching records only the definitions that survived, so a
                // definition removed here never counts as one.
                collect(out, defined);
                if (!out.equals(s)) Files.write(f, out.getBytes("UTF-8"));
            }
        }
    }

    static void collect(String s, Set<String> defined) {
        Matcher m = ATTR.matcher(s);
        while (m.find()) if (hasFormat(m)) defined.add(name(m));
    }

    static String patchAttrs(String s, Set<String> defined, Set<String> framework) {
        StringBuffer sb = new StringBuffer();
        Matcher m = ATTR.matcher(s);
        while (m.find()) {
            String name = name(m);
            String repl = m.group(0);
            // Inside a styleable when the nearest `<declare-styleable` before the match comes
            // after the nearest closing tag; when neither is found both indices are -1 and the
            // result is false.
            boolean inStyleable = s.lastIndexOf("<declare-styleable", m.start()) > s.lastIndexOf("</declare-styleable>", m.start());
            boolean hasFormat = hasFormat(m);
            if (name.startsWith("android:")) {
                // substring(8) strips "android:". Example: `<attr name="android:lStar"
                // format="float"/>` in a styleable, with lStar unknown to the framework, becomes
                // `<attr name="lStar"/>`; at top level it is removed.
                if (!framework.contains(name.substring(8))) repl = inStyleable ? "<attr name=\"" + name.substring(8) + "\"/>" : "";
                else if (hasFormat) repl = inStyleable ? "<attr name=\"" + name + "\"/>" : "";
            } else if (hasFormat && defined.contains(name)) {
                // A later redefinition of an attr already in defined becomes a bare reference
                // inside a styleable and is dropped elsewhere, so aapt sees one definition.
                repl = inStyleable ? "<attr name=\"" + name + "\"/>" : "";
            }
            // quoteReplacement keeps any $ or backslash in the XML text literal instead of being
            // read as group references.
            m.appendReplacement(sb, Matcher.quoteReplacement(repl));
        }
        m.appendTail(sb);
        String out = dropRepeatsInStyleables(sb.toString());
        // a reference to an android: attribute the framework lacks, as a style item or a value
        for (String a : new String[] {"lStar"}) {
            // Rewrites both `?android:attr/lStar` references and `name="android:lStar"` style
            // items to the app-level attr of the same name.
            out = out.replace("android:attr/" + a, "attr/" + a).replace("name=\"android:" + a + "\"", "name=\"" + a + "\"");
        }
        return out;
    }

    /** a declare-styleable that names one attribute twice (constraintlayout) */
    static String dropRepeatsInStyleables(String s) {
        // Each styleable is handled on its own with a fresh seen set, so the same attr may still
        // appear once in each of two styleables.
        Matcher m = Pattern.compile("<declare-styleable[^>]*>(.*?)</declare-styleable>", Pattern.DOTALL).matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Set<String> seen = new HashSet<>();
            Matcher a = ATTR.matcher(m.group(0));
            StringBuffer body = new StringBuffer();
            while (a.find()) a.appendReplacement(body, Matcher.quoteReplacement(seen.add(name(a)) ? a.group(0) : ""));
            a.appendTail(body);
            m.appendReplacement(sb, Matcher.quoteReplacement(body.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** aapt v1 wants an id defined before a layout names it with @id/ (newer AARs rely on aapt2's forward references) */
    static void patchLayouts(Path res) throws IOException {
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(res, "layout*")) {
            for (Path d : ds) try (DirectoryStream<Path> xs = Files.newDirectoryStream(d, "*.xml")) {
                for (Path x : xs) {
                    String s = new String(Files.readAllBytes(x), "UTF-8");
                    // Every quoted "@id/ reference becomes "@+id/, which makes aapt create the id
                    // on first use whatever the file order; other references such as @android:id/
                    // are not matched.
                    String out = s.replace("\"@id/", "\"@+id/");
                    if (!out.equals(s)) Files.write(x, out.getBytes("UTF-8"));
                }
            }
        }
    }

    static Set<String> frameworkAttrs() throws IOException {
        Set<String> set = new HashSet<>();
        // stderr is merged into stdout so a single reader drains the process output and it cannot
        // stall on a full pipe.
        Process p = new ProcessBuilder("aapt", "dump", "resources", "/usr/share/android-framework-res/framework-res.apk")
                .redirectErrorStream(true).start();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        // Only "spec resource" lines in the android:attr type are taken, giving bare attr names
        // such as "textColor".
        Pattern pat = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/(\\w+)");
        String line;
        while ((line = r.readLine()) != null) {
            Matcher m = pat.matcher(line);
            if (m.find()) set.add(m.group(1));
        }
        return set;
    }

    /** copies an apklib's sources; android.util.FloatMath left the platform in API 23 */
    static void copySources(Path from, Path to) throws IOException {
        try (java.util.stream.Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                if (!f.toString().endsWith(".java")) continue;
                // The relative path from src is kept, so package directories are preserved under
                // the output root.
                Path out = to.resolve(from.relativize(f).toString());
                Files.createDirectories(out.getParent());
                String s = new String(Files.readAllBytes(f), "UTF-8");
                // Only the import line and FloatMath.floor calls are rewritten, the result cast
                // back to float to keep the original type.
                s = s.replace("import android.util.FloatMath;", "").replace("FloatMath.floor(", "(float) Math.floor(");
                Files.write(out, s.getBytes("UTF-8"));
            }
        }
    }

    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                Path out = dest.resolve(e.getName()).normalize();
                // Entries whose normalized path falls outside dest (for example "../x") are
                // skipped.
                if (!out.startsWith(dest)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    // Signature (.SF) files under META-INF are not copied; other META-INF entries
                    // are.
                    if (e.getName().startsWith("META-INF/") && e.getName().endsWith(".SF")) continue;
                    Files.createDirectories(out.getParent());
                    // Files.copy reads from the stream only up to the end of the current entry,
                    // which lets the loop move on to the next one.
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
