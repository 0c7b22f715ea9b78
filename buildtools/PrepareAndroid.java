/*
 * Prepares an Android build that has no Gradle step. Each AAR under target/aars/main is unpacked
 * into target/aars/exploded, and its jar classes are copied into target/classes. The resource
 * folders and manifest packages of the non-androidx libraries are collected along the way. After
 * that, one aapt run makes the R classes and the resources.ap_ archive, and a Robolectric config
 * file is written into target/test-classes. The order of steps matters: AARs are handled
 * support-first, because the first copy of a class wins in extractJars, and aapt can only run once
 * every resource folder is known. Test AARs add classes only.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven in generate-sources (plain JDK, no compile step): puts the classes of the
 * AARs that maven-dependency-plugin copied under target/aars on the class path, runs aapt over the
 * app's and the libraries' resources, and tells Robolectric where the manifest and resources are.
 * Arguments: project base dir, build (target) dir.
 */
public class PrepareAndroid {
    static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";
    static final String APP_PACKAGE = "dalrilin.tattoo.ideas.forgirls";

    public static void main(String[] args) throws Exception {
        File base = new File(args[0]);
        File target = new File(args[1]);
        File exploded = new File(target, "aars/exploded");
        List<File> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();

        for (File aar : sortedAars(new File(target, "aars/main"))) {
            File dir = explode(aar, exploded);
            extractJars(dir, new File(target, "classes"));
            // androidx resources clash with the support set, which holds every name they define
            File res = new File(dir, "res");
            File rTxt = new File(dir, "R.txt");
            // A missing R.txt also has length 0, so only libraries that declare resource symbols
            // get a -S folder and an R class.
            if (!aar.getName().startsWith("androidx") && res.isDirectory() && rTxt.length() > 0) {
                resDirs.add(res);
                String manifest = Files.readString(new File(dir, "AndroidManifest.xml").toPath());
                // Only the first package attribute in the library manifest is taken, and a package
                // already listed is skipped, so --extra-packages names each package once.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
        }
        for (File aar : sortedAars(new File(target, "aars/test"))) {
            extractJars(explode(aar, exploded), new File(target, "test-classes"));
        }

        File manifest = new File(base, "src/main/AndroidManifest.xml");
        File resourceApk = new File(target, "resources.ap_");
        File rDir = new File(target, "generated-sources/r");
        rDir.mkdirs();
        // Here -m makes aapt put R.java in package folders under -J, and --auto-add-overlay lets
        // later -S folders add resources the app lacks. The app's own res is the first -S, so aapt
        // gives it precedence over the library folders.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.getPath(), "-I", FRAMEWORK_RES, "-S", new File(base, "src/main/res").getPath()));
        for (File res : resDirs) {
            cmd.add("-S");
            cmd.add(res.getPath());
        }
        cmd.addAll(Arrays.asList("-A", new File(base, "src/main/assets").getPath(), "-J", rDir.getPath(),
                "-F", resourceApk.getPath(), "--extra-packages", String.join(":", packages)));
        // inheritIO sends aapt's output to the Maven log; a nonzero exit stops the build and
        // reports the full command.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed: " + cmd);

        // Robolectric looks for com/android/tools/test_config.properties on the test class path;
        // the paths are absolute so they hold whatever the working directory is.
        File config = new File(target, "test-classes/com/android/tools/test_config.properties");
        config.getParentFile().mkdirs();
        Files.writeString(config.toPath(), "android_merged_manifest=" + manifest.getAbsolutePath() + "\n"
                + "android_resource_apk=" + resourceApk.getAbsolutePath() + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    /** The support AARs come before androidx ones, so their classes win where both hold a class. */
    static List<File> sortedAars(File dir) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".aar"));
        // listFiles gives null when the folder is missing, for example when there are no test
        // AARs, and that becomes an empty list.
        List<File> result = new ArrayList<>(files == null ? List.of() : Arrays.asList(files));
        result.sort((a, b) -> {
            boolean ax = a.getName().startsWith("androidx"), bx = b.getName().startsWith("androidx");
            // Example: appcompat-v7.aar against androidx-core.aar gives ax false and bx true, so
            // the result is -1 and the support AAR comes first; two names of the same kind sort
            // alphabetically.
            return ax == bx ? a.getName().compareTo(b.getName()) : (ax ? 1 : -1);
        });
        return result;
    }

    static File explode(File aar, File into) throws IOException {
        // For example, foo.aar unpacks into exploded/foo; only a trailing .aar is stripped.
        File dir = new File(into, aar.getName().replaceAll("\\.aar$", ""));
        try (ZipFile zip = new ZipFile(aar)) {
            for (ZipEntry entry : zip.stream().toList()) {
                Path out = dir.toPath().resolve(entry.getName()).normalize();
                // An entry name with .. that normalizes to a path outside the target folder is
                // skipped.
                if (!out.startsWith(dir.toPath())) continue;
                if (entry.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zip.getInputStream(entry)) {
                        // REPLACE_EXISTING lets a rerun of the build overwrite what an earlier run
                        // unpacked.
                        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        return dir;
    }

    /** Unpacks classes.jar and libs/*.jar, leaving classes that are already there in place. */
    static void extractJars(File dir, File classes) throws IOException {
        List<File> jars = new ArrayList<>();
        // classes.jar is always listed; the isFile check below skips it when the AAR has none.
        jars.add(new File(dir, "classes.jar"));
        File[] libs = new File(dir, "libs").listFiles((d, name) -> name.endsWith(".jar"));
        if (libs != null) jars.addAll(Arrays.asList(libs));
        for (File jar : jars) {
            if (!jar.isFile()) continue;
            try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar.toPath()))) {
                for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                    // META-INF entries are skipped, since every jar brings its own manifest and
                    // they would collide.
                    if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) continue;
                    Path out = classes.toPath().resolve(entry.getName()).normalize();
                    // An existing file is never overwritten, so the class from the earlier jar in
                    // sort order stays. Files left by an earlier build run are kept as well.
                    if (!out.startsWith(classes.toPath()) || Files.exists(out)) continue;
                    Files.createDirectories(out.getParent());
                    // Files.copy reads only the current entry, because the ZipInputStream ends at
                    // the entry's end.
                    Files.copy(in, out);
                }
            }
        }
    }
}
