// Build step run by exec-maven-plugin: Maven puts no AAR on a class path, so this unpacks each
// AAR, copies its classes onto the class path and has Debian's aapt build R and the resources apk.
// Arguments: project dir, build dir, framework-res.apk, compile-scope AARs, test-scope AARs (path lists).
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AarSetup {
    public static void main(String[] args) throws Exception {
        // args[0] is the project directory and args[1] the build directory; every AAR is unpacked
        // under the build directory's aars folder.
        Path base = Paths.get(args[0]);
        Path target = Paths.get(args[1]);
        Path work = target.resolve("aars");
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        // n runs across both scopes, so every AAR gets its own numbered folder (0, 1, 2, ...) and
        // two AARs with the same file name never share one.
        int n = 0;
        // Scope 0 reads the compile-scope list in args[3] into classes, and scope 1 reads the
        // test-scope list in args[4] into test-classes. A missing argument becomes an empty
        // string, whose single blank entry the next check skips.
        for (int scope = 0; scope < 2; scope++) {
            String list = args.length > 3 + scope ? args[3 + scope] : "";
            Path classes = target.resolve(scope == 0 ? "classes" : "test-classes");
            for (String aar : list.split(File.pathSeparator)) {
                // Entries that are not .aar files, such as plain jars in the same path list, are
                // left to Maven.
                if (aar.isBlank() || !aar.endsWith(".aar")) continue;
                Path dir = work.resolve(String.valueOf(n++));
                unzip(Paths.get(aar), dir);
                // The AAR's own classes.jar and any jars under libs are spread onto the class
                // path; copyClasses does nothing when a jar is absent.
                copyClasses(dir.resolve("classes.jar"), classes);
                Path libs = dir.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (DirectoryStream<Path> jars = Files.newDirectoryStream(libs, "*.jar")) {
                        for (Path jar : jars) copyClasses(jar, classes);
                    }
                }
                // Test-scope AARs stop here: only compile-scope AARs give aapt resources and extra
                // R packages.
                if (scope != 0) continue;
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                // The first package attribute in the library manifest names its R package; with no
                // match, the package is empty.
                String pkg = m.find() ? m.group(1) : "";
                // AndroidX (brought by firebase-messaging) redefines the support library's attributes
                // in other formats, which aapt refuses: its classes stay, its resources are left out.
                if (pkg.startsWith("androidx.")) continue;
                // LinkedHashSet drops duplicate packages and keeps the first-seen order for
                // --extra-packages.
                packages.add(pkg);
                Path res = dir.resolve("res");
                // A res folder is passed to aapt only when it holds at least one entry.
                if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) {
                    resDirs.add(res.toString());
                }
            }
        }
        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        // -m writes R.java under package folders in the -J directory, and -F writes the compiled
        // resources. -I compiles against the framework apk in args[2], and --auto-add-overlay lets
        // later -S folders add resources that earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", args[2],
                "-J", rDir.toString(), "-F", target.resolve("resources.ap_").toString()));
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        Path appRes = base.resolve("src/main/res");
        // The app's own res comes before the library folders. aapt gives the leftmost -S folder
        // precedence, so an app resource overrides a library resource with the same name.
        if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
        for (String res : resDirs) cmd.addAll(List.of("-S", res));
        // The app's own package already gets its R class from -M, so it is dropped from the extra
        // list.
        packages.remove("com.telderia.foodz");
        // Extra packages are joined with colons (for example, a.b and c.d give a.b:c.d), and aapt
        // writes an R class in each.
        if (!packages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO sends aapt's output to the build log, and a nonzero exit fails the build with
        // the full command.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                // Entries whose normalized path would fall outside dir are skipped. Directory
                // entries are skipped too, since parent folders are created for each file.
                if (!out.startsWith(dir) || e.isDirectory()) continue;
                Files.createDirectories(out.getParent());
                // Files.copy reads only the current entry from the ZipInputStream, and
                // REPLACE_EXISTING lets a second run overwrite the previous unpack.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copyClasses(Path jar, Path classes) throws IOException {
        if (!Files.exists(jar)) return;
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // META-INF entries such as manifests and signatures stay out of the class path; a
                // later jar overwrites an earlier jar's class of the same name.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path out = classes.resolve(e.getName()).normalize();
                if (!out.startsWith(classes)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
