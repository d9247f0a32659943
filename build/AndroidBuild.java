// Build step run by the pom (JDK only): puts each AAR's classes on the class path (support and Bugly AARs in
// target/classes, the androidx test AARs that Robolectric brings in target/test-classes), then runs aapt to make
// R (package cn.langrui.okscreen, plus the support packages' own R) and the resource package that Robolectric reads.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AndroidBuild {
    public static void main(String[] args) throws Exception {
        // args[0] is the folder of AAR files, args[1] the build output folder, and args[2] goes to
        // aapt's -I as the base package that resources compile against.
        Path aars = Paths.get(args[0]), target = Paths.get(args[1]);
        // -f overwrites old outputs, -m writes R.java into package folders under the -J directory,
        // and --auto-add-overlay lets the AAR -S folders added later bring resources the app's own
        // res folder lacks.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res", "-A", "src/main/assets", "-I", args[2],
                "-J", target.resolve("generated-sources/r").toString(), "-F", target.resolve("app.ap_").toString()));
        List<String> packages = new ArrayList<>();
        File[] files = aars.toFile().listFiles();
        // Sorting by name keeps the order of the -S folders and of the extra package list the same
        // from run to run.
        Arrays.sort(files);
        for (File aar : files) {
            // AARs named androidx.* only supply test classes, so their resources and manifest are
            // skipped.
            boolean test = aar.getName().startsWith("androidx.");
            Path classes = target.resolve(test ? "test-classes" : "classes");
            Path res = target.resolve("aar-res").resolve(aar.getName());
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    if (e.getName().equals("classes.jar")) {
                        // classes.jar is itself a zip, so it is read as a nested stream and
                        // unpacked straight into the class folder.
                        unzip(new ZipInputStream(zip.getInputStream(e)), classes);
                    } else if (!test && e.getName().startsWith("res/") && !e.isDirectory()) {
                        // Each file keeps its res/... path, which makes res.resolve("res") the
                        // resource folder later handed to aapt.
                        copy(zip.getInputStream(e), res.resolve(e.getName()));
                    } else if (!test && e.getName().equals("AndroidManifest.xml")) {
                        String manifest = new String(readAll(zip.getInputStream(e)), "UTF-8");
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                        // The package counts only if its res folder already exists at the moment
                        // this manifest entry is read.
                        if (m.find() && Files.isDirectory(res.resolve("res"))) {
                            packages.add(m.group(1));
                        }
                    }
                }
            }
            if (Files.isDirectory(res.resolve("res"))) {
                cmd.add("-S");
                cmd.add(res.resolve("res").toString());
            }
        }
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            // aapt takes the extra packages colon-separated, e.g. a:b, and also writes an R class
            // for each of them.
            cmd.add(String.join(":", packages));
        }
        Files.createDirectories(target.resolve("generated-sources/r"));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // aapt's exit status becomes this program's, so a failure in aapt ends the program with
        // the same non-zero code.
        System.exit(p.waitFor());
    }

    static void unzip(ZipInputStream in, Path dir) throws IOException {
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            // Only .class files are written; reads from the ZipInputStream stop at the end of the
            // current entry, so copy takes just that entry's bytes.
            if (!e.isDirectory() && e.getName().endsWith(".class")) {
                copy(in, dir.resolve(e.getName()));
            }
        }
    }

    static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        Files.write(to, readAll(in));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
