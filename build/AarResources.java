// AGP's resource step for plain Maven, with Debian's aapt 10: (1) extract res/ of each AAR in a dependency:build-classpath
// file, rewriting what old aapt rejects; (2) aapt package app res + AAR res (overlays) -> <work>/resources.ap_ + R.txt + app R.java;
// (3) one R class per AAR package (symbols of its R.txt, values from the app's R.txt, as AGP does), compiled into <classes>;
// (4) <test-classes>/com/android/tools/test_config.properties for Robolectric.
// Usage: java AarResources.java <aar-list> <AndroidManifest.xml> <app-res> <framework-res.apk> <work> <classes> <test-classes>
import java.io.*; import java.nio.charset.StandardCharsets; import java.nio.file.*; import java.util.*; import java.util.regex.*; import java.util.zip.*;

public class AarResources {
    public static void main(String[] a) throws Exception {
        Path manifest = Path.of(a[1]).toAbsolutePath(), work = Path.of(a[4]).toAbsolutePath(), gen = work.resolve("gen");
        if (Files.exists(work)) try (var s = Files.walk(work)) { for (Path f : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(f); }
        Files.createDirectories(gen);
        String appPackage = packageOf(Files.readString(manifest));
        Set<String> fwAttrs = new HashSet<>();   // attrs the framework apk given to aapt knows
        Matcher fm = Pattern.compile("android:attr/([A-Za-z_]+)").matcher(run(List.of("aapt", "dump", "resources", a[3])));
        while (fm.find()) fwAttrs.add(fm.group(1));
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id", "-M", manifest.toString(),
                "-I", a[3], "-F", work.resolve("resources.ap_").toString(), "-J", gen.toString(), "--output-text-symbols", work.toString(), "-S", a[2]));
        Map<String, List<String>> symbols = new TreeMap<>();   // AAR package -> lines of its R.txt
        for (String p : Files.readString(Path.of(a[0])).trim().split(File.pathSeparator)) {
            if (!p.trim().endsWith(".aar")) continue;
            Path res = work.resolve("aar").resolve(Path.of(p.trim()).getFileName().toString().replaceAll("\\.aar$", "")).resolve("res");
            String pkg = null; List<String> rtxt = List.of(); boolean hasRes = false;
            try (ZipFile z = new ZipFile(p.trim())) { for (ZipEntry e : Collections.list(z.entries())) {
                    String n = e.getName();
                    if (n.equals("AndroidManifest.xml")) pkg = packageOf(read(z, e));
                    else if (n.equals("R.txt")) rtxt = read(z, e).lines().filter(l -> !l.isBlank()).toList();
                    else if (n.startsWith("res/") && !e.isDirectory()) {
                        Path t = res.resolve(n.substring(4)).normalize();
                        if (!t.startsWith(res)) continue; Files.createDirectories(t.getParent());
                        if (n.endsWith(".xml")) Files.writeString(t, forOldAapt(read(z, e), fwAttrs));
                        else try (InputStream in = z.getInputStream(e)) { Files.copy(in, t); }
                        hasRes = true;
                    }
            } }
            if (hasRes) { cmd.add("-S"); cmd.add(res.toString()); }
            if (pkg != null && !rtxt.isEmpty() && !pkg.equals(appPackage)) symbols.computeIfAbsent(pkg, k -> new ArrayList<>()).addAll(rtxt);
        }
        run(cmd).lines().filter(l -> !l.isBlank() && !l.contains("nothing matches overlay file") && !l.contains("libpng warning"))
                .forEach(l -> System.out.println("aapt: " + l));
        if (!Files.exists(work.resolve("R.txt")) || !Files.exists(work.resolve("resources.ap_"))) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        Map<String, String> ids = new HashMap<>();   // "type name" -> value (an int, or an int[] initialiser)
        for (String l : Files.readAllLines(work.resolve("R.txt"))) { String[] f = l.split(" ", 4); if (f.length == 4) ids.put(f[1] + " " + f[2], f[3]); }
        List<String> javac = new ArrayList<>(List.of("-d", Path.of(a[5]).toAbsolutePath().toString(), "-nowarn", "--release", "17", "-implicit:none"));
        // the app's own R is src/main/java/app/friends/R.java, whose ids res/values/public.xml pins: aapt's copy is not compiled
        int missing = 0;
        for (var e : symbols.entrySet()) {
            Map<String, StringBuilder> byType = new TreeMap<>(); Set<String> seen = new HashSet<>();
            for (String l : e.getValue()) {
                String[] f = l.split(" ", 4);   // int|int[] type name value
                if (f.length < 4 || !seen.add(f[1] + " " + f[2])) continue;
                String v = ids.get(f[1] + " " + f[2]);
                if (v == null) { missing++; v = f[0].equals("int[]") ? "{ }" : "0"; }   // e.g. symbols of a newer dependency than resolved
                byType.computeIfAbsent(f[1], k -> new StringBuilder()).append("public static ").append(f[0]).append(' ').append(f[2]).append(" = ").append(v).append(";\n");
            }
            StringBuilder src = new StringBuilder("package " + e.getKey() + ";\npublic final class R {\n");
            byType.forEach((type, body) -> src.append("public static final class ").append(type).append(" {\n").append(body).append("}\n"));
            Path f = work.resolve("rsrc").resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent()); Files.writeString(f, src.append("}\n")); javac.add(f.toString());
        }
        if (javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(String[]::new)) != 0) throw new IllegalStateException("javac failed on R");
        Path cfg = Path.of(a[6]).toAbsolutePath().resolve("com/android/tools/test_config.properties"); Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + work.resolve("resources.ap_") + "\nandroid_custom_package=" + appPackage + "\n");
        System.out.println("AarResources: R classes for " + symbols.size() + " AAR packages + " + appPackage + " (" + missing + " symbols not in the table); " + cfg);
    }

    // aapt 10 knows no aapt2 `<id name=..>` and only API 29's attrs (-I framework-res.apk): a newer android:x in a styleable becomes a
    // local attr android_x (same R field name Foo_android_x, never set); newer attrs in styles or on elements are dropped.
    static String forOldAapt(String xml, Set<String> fwAttrs) {
        xml = xml.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        Matcher m = Pattern.compile("(?:name=\"|\\s)android:([A-Za-z_]+)[\"=]").matcher(xml);
        Set<String> unknown = new TreeSet<>();
        while (m.find()) if (!fwAttrs.contains(m.group(1))) unknown.add(m.group(1));
        for (String x : unknown) {
            System.out.println("AarResources: android:" + x + " is newer than aapt's framework; rewritten");
            xml = xml.replaceAll("<attr\\s+name=\"android:" + x + "\"\\s*/>", "<attr name=\"android_" + x + "\" format=\"reference|string|color|dimension|boolean|integer|float\"/>")
                     .replaceAll("<item\\s+name=\"android:" + x + "\"[^>]*>[^<]*</item>", "").replaceAll("\\sandroid:" + x + "=\"[^\"]*\"", "");
        }
        return xml;
    }
    static String run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8); p.waitFor(); return out;
    }
    static String packageOf(String xml) { Matcher m = Pattern.compile("<manifest[^>]*?\\spackage=\"([^\"]+)\"").matcher(xml); return m.find() ? m.group(1) : null; }
    static String read(ZipFile z, ZipEntry e) throws IOException { try (InputStream in = z.getInputStream(e)) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); } }
}
