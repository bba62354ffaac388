// Build step (exec-maven-plugin, generate-sources): what the Android Gradle plugin would do here.
// Unpacks each aar's classes into target/classes, and builds src/main/res with the aars' res into
// target/resources.ap_ with Debian's aapt, writing the libraries' R classes into
// target/generated-sources/r. The app's own R.java and androidx.navigation.common's stay in src.
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Order matters in main: lStar() runs while the aapt command is built, so its apk exists first.
 * Each aar is then unpacked and adds its -S folder and package, one aapt run builds the package
 * and every R class, and the R classes are copied last.
 */
public class Resources {
    static final Path TARGET = Paths.get("target");
    /**
     * These packages get no R class from aapt, because theirs is kept in src; each aar's manifest
     * package is checked against this list.
     */
    static final List<String> OWN_R = List.of("fenvinor.enterprises.casino", "androidx.navigation.common");

    public static void main(String[] args) throws Exception {
        Path classes = TARGET.resolve("classes"), libRes = TARGET.resolve("aar-res");
        Path rTmp = TARGET.resolve("r-tmp"), rOut = TARGET.resolve("generated-sources/r");
        // -m puts each R.java under its package's folders in the -J output. aapt gives the first
        // -S precedence, so the app's src/main/res wins over a library resource of the same name.
        // --auto-add-overlay lets the later folders add resources the app lacks.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-I", lStar().toString(),
                "-F", TARGET.resolve("resources.ap_").toString(), "-J", rTmp.toString()));
        TreeSet<String> packages = new TreeSet<>();
        List<Path> aars;
        try (Stream<Path> s = Files.list(TARGET.resolve("aars"))) {
            // Sorting keeps the -S order, and so which library wins on a duplicate resource, the
            // same on every run; files not ending in .aar are ignored.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().toList();
        }
        for (Path aar : aars) {
            // Each aar gets its own folder, e.g. target/aars/foo.aar gives target/aar-res/foo.
            Path res = libRes.resolve(aar.getFileName().toString().replace(".aar", ""));
            boolean hasR = false;
            String pkg = null;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    // && binds tighter than ||, so this matches classes.jar at the top or any .jar
                    // under libs/. All of them unpack into one classes folder, so a class path
                    // present twice keeps the copy unpacked last.
                    if (n.equals("classes.jar") || n.startsWith("libs/") && n.endsWith(".jar")) {
                        unjar(zip.getInputStream(e), classes);
                    } else if (n.startsWith("res/")) {
                        // substring(4) drops "res/", so res/layout/x.xml lands at <aar
                        // folder>/layout/x.xml.
                        Path out = res.resolve(n.substring(4));
                        Files.createDirectories(out.getParent());
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        // Every values folder, qualified ones like values-v21 included, is
                        // rewritten; layouts, drawables and other files are copied unchanged.
                        if (n.startsWith("res/values")) data = aaptV1(new String(data, "UTF-8")).getBytes("UTF-8");
                        Files.write(out, data);
                    } else if (n.equals("R.txt")) {
                        // A size of zero or unknown (-1) counts as no R.
                        hasR = e.getSize() > 0;
                    } else if (n.equals("AndroidManifest.xml")) {
                        // The manifest is read as text; with no package attribute pkg stays null,
                        // and the library gets no R class.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                                .matcher(new String(zip.getInputStream(e).readAllBytes(), "UTF-8"));
                        if (m.find()) pkg = m.group(1);
                    }
                }
            }
            // The folder exists only if the aar had at least one res/ file.
            if (Files.isDirectory(res)) aapt.addAll(List.of("-S", res.toString()));
            if (hasR && pkg != null && !OWN_R.contains(pkg)) packages.add(pkg);
        }
        // For example, packages {androidx.appcompat, androidx.core} give --extra-packages
        // androidx.appcompat:androidx.core, one extra R class per package.
        aapt.addAll(List.of("--extra-packages", String.join(":", packages)));
        Files.createDirectories(rTmp);
        // A nonzero exit throws, so nothing is copied from a failed run.
        run(aapt);
        try (Stream<Path> s = Files.walk(rTmp)) {
            for (Path r : s.filter(p -> p.toString().endsWith("R.java")).toList()) {
                Path rel = rTmp.relativize(r);
                // rel is e.g. androidx/core/R.java, also its place under generated-sources/r.
                // Path.startsWith compares whole name elements, so only the app's own package tree
                // is skipped.
                if (rel.startsWith(Paths.get("fenvinor"))) continue;
                Files.createDirectories(rOut.resolve(rel).getParent());
                Files.copy(r, rOut.resolve(rel), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // aapt v1 knows neither aapt2's <id name=".."/> nor a format on a framework attr.
    static String aaptV1(String xml) {
        // For example, <id name="a" /> becomes <item type="id" name="a"/>, and <attr
        // format="float" name="android:lStar"/> becomes <attr name="android:lStar"/>. The second
        // pattern matches only when format is the first attribute.
        return xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                .replaceAll("<attr format=\"[^\"]*\" (name=\"android:)", "<attr $1");
    }

    // framework-res.apk is API 29; core 1.9.0 uses android:lStar (API 31).
    static Path lStar() throws Exception {
        // Builds a tiny package named android that declares lStar public with a fixed id. Its apk
        // is returned for use as a second -I, so android:lStar references resolve; -f overwrites
        // the apk on each run.
        Path dir = TARGET.resolve("lstar"), apk = TARGET.resolve("lstar.apk");
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>");
        Files.writeString(dir.resolve("res/values/public.xml"), "<resources><attr name=\"lStar\" format=\"float\"/>"
                + "<public type=\"attr\" name=\"lStar\" id=\"0x0101063f\"/></resources>");
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    /**
     * Copies each file entry of a jar stream under the target folder, skipping manifest entries.
     * Files.copy reads only to the end of the current entry, and closing the ZipInputStream closes
     * the aar entry's stream too.
     */
    static void unjar(InputStream in, Path to) throws Exception {
        try (ZipInputStream jar = new ZipInputStream(in)) {
            for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/MANIFEST")) continue;
                Path out = to.resolve(e.getName());
                Files.createDirectories(out.getParent());
                Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void run(List<String> cmd) throws Exception {
        // inheritIO sends aapt's output to the build console; a nonzero exit fails the step and
        // names the full command.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }
}
