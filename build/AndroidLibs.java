import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The build's Android library step. Served Android libraries are AARs whose POMs name their
 * dependencies without a type, so plain Maven neither resolves them transitively nor puts them on
 * a class path.
 *
 * "fetch" (run once before Maven; README and .ci/run do): asks Maven for the whole graph of the
 * libraries in build/libraries/pom.xml (POMs only), fetches every AAR of it, and lays each one's
 * classes (classes.jar and libs/*.jar) as a plain jar into target/android-libs/repo, a file
 * repository that pom.xml names, beside the groups local:android-libs and local:android-test-libs
 * that list the whole graph, flattened, for pom.xml to depend on. It also keeps each AAR's resources, filtered to what
 * Debian's aapt and framework-res (API 29) read, with its package.
 *
 * "aapt" (run by pom.xml at generate-sources): compiles src/main/res with the libraries'
 * resources into the R classes of the app and of each library, and into the resource package
 * and merged manifest that Robolectric loads.
 */
public class AndroidLibs {
    static final Path OUT = Paths.get("target/android-libs");
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        if (args.length > 0 && args[0].equals("aapt")) {
            aapt(Arrays.copyOfRange(args, 1, args.length));
        } else {
            fetch();
        }
    }

    // ---- fetch -----------------------------------------------------------------------------

    static void fetch() throws Exception {
        Files.createDirectories(OUT);
        Path tree = OUT.resolve("tree.tgf").toAbsolutePath();
        mvn(Paths.get("build/libraries/pom.xml"), "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree", "-DoutputType=tgf", "-DoutputFile=" + tree);
        Path repo = Paths.get(mvnOutput("help:evaluate", "-Dexpression=settings.localRepository", "-q", "-DforceStdout").replaceAll("\\u001B\\[[0-9;]*m", "").trim());
        // Maven keeps a library twice when POMs name it as jar and as aar: keep its highest
        // version, as Android's own build does, in the widest scope it has.
        Map<String, String[]> nodes = new TreeMap<>();
        for (String line : Files.readAllLines(tree)) {
            if (line.startsWith("#")) break;
            String[] p = line.split(" ", 2)[1].split(":");
            if (p.length < 5) continue;
            String[] seen = nodes.get(p[0] + ":" + p[1]);
            String version = seen == null || compareVersions(p[3], seen[0]) > 0 ? p[3] : seen[0];
            String scope = seen == null || SCOPES.indexOf(p[4]) < SCOPES.indexOf(seen[1]) ? p[4] : seen[1];
            nodes.put(p[0] + ":" + p[1], new String[] {version, scope});
        }
        // The root module of a Kotlin multiplatform library takes the version of its -android module.
        nodes.forEach((ga, vs) -> { if (nodes.containsKey(ga + "-android")) vs[0] = nodes.get(ga + "-android")[0]; });
        Map<String, String> scopes = new TreeMap<>();
        nodes.forEach((ga, vs) -> scopes.put(ga + ":" + vs[0], vs[1]));
        List<String> aars = new ArrayList<>();
        StringBuilder deps = new StringBuilder();
        StringBuilder group = new StringBuilder(), testGroup = new StringBuilder();
        for (Map.Entry<String, String> node : scopes.entrySet()) {
            String gav = node.getKey();
            String[] p = gav.split(":");
            String coords = "<groupId>" + p[0] + "</groupId><artifactId>" + p[1] + "</artifactId><version>" + p[2] + "</version>";
            String none = "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>";
            // Maven drops a test scope from a dependency's graph: those go in a group of their own.
            boolean test = node.getValue().equals("test");
            (test ? testGroup : group).append("<dependency>").append(coords).append("<scope>").append(test ? "compile" : node.getValue())
                .append("</scope>").append(none).append("</dependency>\n");
            if (isAar(repo, gav)) {
                aars.add(gav);
                deps.append("<dependency>").append(coords).append("<type>aar</type>").append(none).append("</dependency>\n");
            }
        }
        Path fetchPom = OUT.resolve("fetch-pom.xml");
        Files.writeString(fetchPom, project("android-libs-fetch", deps));
        for (String missing : resolveAll(fetchPom)) aars.remove(missing);
        for (String name : List.of("android-libs", "android-test-libs")) {
            Path groupPom = OUT.resolve("repo/local/" + name + "/1/" + name + "-1.pom");
            Files.createDirectories(groupPom.getParent());
            Files.writeString(groupPom, project(name, name.equals("android-libs") ? group : testGroup));
            deleteTree(repo.resolve("local/" + name)); // Maven's copy of an earlier group
            if (System.getProperty("maven.repo.local") != null) deleteTree(Paths.get(System.getProperty("maven.repo.local"), "local", name)); // and the checkout's own copy
        }
        Set<String> frameworkAttrs = frameworkAttrs();
        for (String gav : scopes.keySet()) {
            Path jar = artifact(OUT.resolve("repo"), gav, "jar");
            if (!aars.contains(gav) && isAar(repo, gav) && !Files.exists(jar)) {
                Files.createDirectories(jar.getParent());
                new ZipOutputStream(Files.newOutputStream(jar)).close();
            }
        }
        StringBuilder libs = new StringBuilder();
        for (String gav : aars) {
            String[] p = gav.split(":");
            Path jar = artifact(OUT.resolve("repo"), gav, "jar");
            Path res = OUT.resolve("res").resolve(p[0] + "_" + p[1]);
            String pkg = unpack(artifact(repo, gav, "aar"), jar, res, frameworkAttrs);
            if (pkg != null) libs.append(pkg).append('\t').append(res.toAbsolutePath()).append('\n');
        }
        Files.writeString(OUT.resolve("libs.txt"), libs.toString());
        System.out.println("android-libs: " + scopes.size() + " libraries, " + aars.size() + " AARs laid as jars in " + OUT.resolve("repo"));
    }

    static final List<String> SCOPES = List.of("compile", "runtime", "test");

    static int compareVersions(String a, String b) {
        String[] x = a.split("[.-]"), y = b.split("[.-]");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            if (i >= x.length) return y[i].matches("\\d+") ? -1 : 1;
            if (i >= y.length) return x[i].matches("\\d+") ? 1 : -1;
            boolean nx = x[i].matches("\\d+"), ny = y[i].matches("\\d+");
            int c = nx && ny ? Long.compare(Long.parseLong(x[i]), Long.parseLong(y[i])) : nx ? 1 : ny ? -1 : x[i].compareTo(y[i]);
            if (c != 0) return c;
        }
        return 0;
    }

    /**
     * Resolves the AARs of the fetch POM; returns those that have a POM but no AAR (the root
     * modules of Kotlin multiplatform libraries, whose classes are in their -android module).
     */
    static Set<String> resolveAll(Path fetchPom) throws Exception {
        Set<String> missing = new HashSet<>();
        while (true) {
            List<String> cmd = List.of("mvn", "-B", "-f", fetchPom.toString(), "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:resolve");
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() == 0) return missing;
            Matcher m = Pattern.compile("([\\w.\\-]+):([\\w.\\-]+):aar:([\\w.\\-]+) (?:was not found|\\(absent\\))").matcher(out);
            Set<String> now = new HashSet<>();
            while (m.find()) now.add(m.group(1) + ":" + m.group(2) + ":" + m.group(3));
            if (now.isEmpty() || !missing.addAll(now)) {
                System.out.println(out);
                throw new IllegalStateException("failed: " + cmd);
            }
            String pom = Files.readString(fetchPom);
            for (String gav : now) {
                String[] g = gav.split(":");
                pom = pom.replace("<dependency><groupId>" + g[0] + "</groupId><artifactId>" + g[1] + "</artifactId><version>" + g[2] + "</version><type>aar</type>"
                    + "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>\n", "");
            }
            Files.writeString(fetchPom, pom);
        }
    }

    static String project(String artifactId, CharSequence dependencies) {
        return "<project><modelVersion>4.0.0</modelVersion><groupId>local</groupId><artifactId>" + artifactId + "</artifactId>"
            + "<version>1</version><packaging>pom</packaging><dependencies>\n" + dependencies + "</dependencies></project>\n";
    }

    static boolean isAar(Path repo, String gav) throws IOException {
        Path pom = artifact(repo, gav, "pom");
        return Files.exists(pom) && Files.readString(pom).contains("<packaging>aar</packaging>");
    }

    static Path artifact(Path repo, String gav, String ext) {
        String[] p = gav.split(":");
        return repo.resolve(p[0].replace('.', '/')).resolve(p[1]).resolve(p[2]).resolve(p[1] + "-" + p[2] + "." + ext);
    }

    /** Writes the AAR's classes as one jar; extracts its filtered res/. Returns its package if it has resources. */
    static String unpack(Path aar, Path jar, Path res, Set<String> frameworkAttrs) throws IOException {
        Files.createDirectories(jar.getParent());
        String pkg = null;
        boolean hasRes = false;
        Map<String, String> xmls = new TreeMap<>();
        deleteTree(res);
        try (ZipFile zip = new ZipFile(aar.toFile());
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(jar))) {
            Set<String> seen = new HashSet<>();
            for (ZipEntry e : Collections.list(zip.entries())) {
                String name = e.getName();
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    try (ZipInputStream in = new ZipInputStream(zip.getInputStream(e))) {
                        for (ZipEntry c; (c = in.getNextEntry()) != null; ) {
                            if (c.isDirectory() || !seen.add(c.getName())) continue;
                            out.putNextEntry(new ZipEntry(c.getName()));
                            in.transferTo(out);
                        }
                    }
                } else if (name.equals("AndroidManifest.xml")) {
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                    if (m.find()) pkg = m.group(1);
                } else if (name.startsWith("res/") && !e.isDirectory() && !NEWER_THAN_FRAMEWORK.matcher(name.substring(4)).find()) {
                    byte[] bytes = zip.getInputStream(e).readAllBytes();
                    if (name.endsWith(".xml")) xmls.put(name.substring(4), new String(bytes, StandardCharsets.UTF_8));
                    else {
                        Path target = res.resolve(name.substring(4));
                        Files.createDirectories(target.getParent());
                        Files.write(target, bytes);
                    }
                    hasRes = true;
                }
            }
        }
        Map<String, String> macros = new HashMap<>();
        for (String xml : xmls.values()) {
            Matcher m = MACRO.matcher(xml);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        Set<String> later = new TreeSet<>();
        for (Map.Entry<String, String> file : xmls.entrySet()) {
            String xml = filter(file.getKey(), file.getValue(), frameworkAttrs, macros, later);
            if (xml == null) continue;
            Path target = res.resolve(file.getKey());
            Files.createDirectories(target.getParent());
            Files.writeString(target, xml);
        }
        if (!later.isEmpty()) {
            // The library's code reads these styleable indexes (R.styleable.X_android_lStar, ...):
            // an attribute of the library's own under the same field name keeps them in R
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
            for (String a : later) sb.append("    <attr name=\"android_").append(a).append("\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>\n");
            Path target = res.resolve("values/android_attrs_newer_than_framework.xml");
            Files.createDirectories(target.getParent());
            Files.writeString(target, sb.append("</resources>\n").toString());
        }
        return hasRes ? pkg : null;
    }

    static final Pattern ANDROID_ATTR = Pattern.compile("\\sandroid:([A-Za-z_]+)=\"[^\"]*\"");
    static final Pattern ANDROID_REF = Pattern.compile("<(attr|item|public)\\s+(?:format=\"[^\"]*\"\\s+)?name=\"android:([A-Za-z_]+)\"[^>]*?(/>|>[\\s\\S]*?</\\1>)");
    static final Pattern FRAMEWORK_ATTR_FORMAT = Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+name=\"android:");
    static final Pattern ID_REF = Pattern.compile("\"@id/");
    // Layouts pass: their version qualifier is one that aapt v1 reads, and Glance's generated layouts for API 31+ are read by its runtime
    static final Pattern NEWER_THAN_FRAMEWORK = Pattern.compile("^(?!layout)[^/]*-v(3[0-9]|[4-9][0-9])\\b");
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([\\s\\S]*?)</macro>");
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\">\\s*(-?[0-9.]+)(%?)\\s*</dimen>");
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    static final Pattern STYLEABLE = Pattern.compile("<declare-styleable[\\s\\S]*?</declare-styleable>");
    static final Pattern STYLEABLE_ANDROID_ATTR = Pattern.compile("<attr\\s+name=\"android:([A-Za-z_]+)\"\\s*/>");
    static final Pattern STYLEABLE_ATTR = Pattern.compile("\\s*<attr\\s+name=\"([^\"]+)\"[^>]*?(/>|>[\\s\\S]*?</attr>)");

    /**
     * Turns aapt2's resource forms into aapt v1's, and drops what aapt v1 with the API 29
     * framework can't read: resources and framework attributes newer than it, an attribute that a
     * styleable names twice; a drawable that uses aapt2's inline resources becomes a plain shape.
     * A styleable's framework attribute newer than it becomes the library's own android_<name>
     * (listed in later), so that R keeps the index field that the library's code reads.
     * Returns null for a file to leave out.
     */
    static String filter(String name, String xml, Set<String> frameworkAttrs, Map<String, String> macros, Set<String> later) {
        if (NEWER_THAN_FRAMEWORK.matcher(name).find()) return null;
        if (xml.contains("http://schemas.android.com/aapt")) {
            return name.startsWith("drawable") ? "<shape xmlns:android=\"http://schemas.android.com/apk/res/android\"/>\n" : null;
        }
        if (!name.startsWith("values")) xml = replace(xml, ID_REF, m -> "\"@+id/");
        xml = replace(xml, FRAMEWORK_ATTR_FORMAT, m -> "<attr name=\"android:");
        xml = replace(xml, STYLEABLE, s -> replace(s.group(), STYLEABLE_ANDROID_ATTR, a -> {
            if (frameworkAttrs.contains(a.group(1))) return a.group();
            later.add(a.group(1));
            return "<attr name=\"android_" + a.group(1) + "\"/>";
        }));
        xml = replace(xml, ANDROID_ATTR, m -> frameworkAttrs.contains(m.group(1)) ? m.group() : "");
        xml = replace(xml, ANDROID_REF, m -> frameworkAttrs.contains(m.group(2)) ? m.group() : "");
        xml = replace(xml, MACRO, m -> "");
        for (int i = 0; i < 5 && xml.contains("@macro/"); i++) xml = replace(xml, MACRO_REF, m -> macros.getOrDefault(m.group(1), m.group()));
        xml = replace(xml, FRACTION_DIMEN, m -> "<item name=\"" + m.group(1) + "\" type=\"dimen\" format=\"" + (m.group(3).isEmpty() ? "float" : "fraction") + "\">" + m.group(2) + m.group(3) + "</item>");
        xml = replace(xml, ID_TAG, m -> "<item type=\"id\" name=\"" + m.group(1) + "\"/>");
        return replace(xml, STYLEABLE, s -> {
            Set<String> names = new HashSet<>();
            return replace(s.group(), STYLEABLE_ATTR, a -> names.add(a.group(1)) ? a.group() : "");
        });
    }

    static String replace(String text, Pattern pattern, java.util.function.Function<Matcher, String> with) {
        StringBuilder sb = new StringBuilder();
        Matcher m = pattern.matcher(text);
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(with.apply(m)));
        m.appendTail(sb);
        return sb.toString();
    }

    static Set<String> frameworkAttrs() throws Exception {
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        Set<String> attrs = new HashSet<>();
        Pattern spec = Pattern.compile("spec resource 0x0101[0-9a-f]{4} android:attr/([A-Za-z_]+)");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = spec.matcher(line);
                if (m.find()) attrs.add(m.group(1));
            }
        }
        p.waitFor();
        if (attrs.isEmpty()) throw new IllegalStateException("aapt read no attributes from " + FRAMEWORK + ": install aapt and android-framework-res");
        return attrs;
    }

    // ---- aapt ------------------------------------------------------------------------------

    /** args: extra R packages of the app's own code, colon-separated (may be empty). */
    static void aapt(String[] args) throws Exception {
        Path gen = Paths.get("target/generated-sources/r");
        Path apk = Paths.get("target/android/resources.ap_");
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(apk.getParent());
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
            "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-J", gen.toString(), "-F", apk.toString(), "-S", "src/main/res"));
        Set<String> packages = new LinkedHashSet<>();
        if (args.length > 0) for (String s : args[0].split(":")) if (!s.isBlank()) packages.add(s);
        Path libs = OUT.resolve("libs.txt");
        if (!Files.exists(libs)) throw new IllegalStateException("run 'java build/AndroidLibs.java' first (README)");
        for (String line : Files.readAllLines(libs)) {
            String[] p = line.split("\t");
            packages.add(p[0]);
            cmd.add("-S");
            cmd.add(p[1]);
        }
        if (Files.isDirectory(Paths.get("src/main/assets"))) { cmd.add("-A"); cmd.add("src/main/assets"); }
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        run(new ProcessBuilder(cmd));
        swapAnimAndAttr(apk, gen);
        Path config = Paths.get("target/test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + apk.toAbsolutePath() + "\n"
            + "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath() + "\n"
            + "android_merged_assets=" + Paths.get("src/main/assets").toAbsolutePath() + "\n"
            + "android_custom_package=com.samsung.android.app.spage\n");
    }

    // ---- anim and attr ---------------------------------------------------------------------

    /*
     * The app's id tables (AnimResources, AttrStyleableIds, ...) come from a build that gave anim
     * type 1 and attr type 4, but aapt v1 stops unless attr is type 1. So res/values/public.xml
     * pins attr at type 1 and anim at type 4, and this swaps the two types in what aapt wrote:
     * the resource table, every compiled XML file of the package and the R classes.
     */
    static final int TYPE_A = 0x01, TYPE_B = 0x04;

    static int swapId(int id) {
        if (id >>> 24 != 0x7f) return id;
        int type = (id >> 16) & 0xff;
        return type == TYPE_A ? (id & 0xff00ffff) | TYPE_B << 16 : type == TYPE_B ? (id & 0xff00ffff) | TYPE_A << 16 : id;
    }

    static void swapAnimAndAttr(Path apk, Path gen) throws IOException {
        Path tmp = Paths.get(apk + ".tmp");
        try (ZipFile in = new ZipFile(apk.toFile()); ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
            for (ZipEntry e : Collections.list(in.entries())) {
                byte[] data = in.getInputStream(e).readAllBytes();
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                if (e.getName().equals("resources.arsc")) data = swapTable(b);
                else if (data.length >= 8 && b.getShort(0) == 0x0003) swapXml(b, 0, data.length);
                ZipEntry o = new ZipEntry(e.getName());
                o.setMethod(e.getMethod());
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    o.setSize(data.length);
                    o.setCompressedSize(data.length);
                    o.setCrc(crc.getValue());
                }
                out.putNextEntry(o);
                out.write(data);
                out.closeEntry();
            }
        }
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
        Pattern ref = Pattern.compile("0x7f0[0-9a-f]{5}");
        try (Stream<Path> walk = Files.walk(gen)) {
            for (Path r : walk.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList())) {
                String text = Files.readString(r);
                Matcher m = ref.matcher(text);
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, String.format("0x%08x", swapId((int) Long.parseLong(m.group().substring(2), 16))));
                m.appendTail(sb);
                Files.writeString(r, sb.toString());
            }
        }
    }

    /** Res_value at off: a reference or attribute gets its id swapped. */
    static void swapValue(ByteBuffer b, int off) {
        int type = b.get(off + 3) & 0xff;
        if (type == 1 || type == 2 || type == 7 || type == 8) b.putInt(off + 4, swapId(b.getInt(off + 4)));
    }

    static void swapXml(ByteBuffer b, int start, int end) {
        int pos = start + (b.getShort(start + 2) & 0xffff);
        while (pos < end) {
            int type = b.getShort(pos) & 0xffff, header = b.getShort(pos + 2) & 0xffff, size = b.getInt(pos + 4);
            if (type == 0x0180) {
                for (int i = pos + header; i < pos + size; i += 4) b.putInt(i, swapId(b.getInt(i)));
            } else if (type == 0x0102) {
                int ext = pos + header, attrStart = b.getShort(ext + 8) & 0xffff, attrSize = b.getShort(ext + 10) & 0xffff, count = b.getShort(ext + 12) & 0xffff;
                for (int i = 0; i < count; i++) swapValue(b, ext + attrStart + i * attrSize + 12);
            } else if (type == 0x0104) {
                swapValue(b, pos + header + 4);
            }
            pos += size;
        }
    }

    /** Swaps the two types in resources.arsc: ids, references, type names and chunk order. */
    static byte[] swapTable(ByteBuffer b) {
        int pos = b.getShort(2) & 0xffff;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(b.array(), 0, pos);
        while (pos < b.limit()) {
            int size = b.getInt(pos + 4);
            if ((b.getShort(pos) & 0xffff) == 0x0200) {
                byte[] pkg = swapPackage(ByteBuffer.wrap(Arrays.copyOfRange(b.array(), pos, pos + size)).order(ByteOrder.LITTLE_ENDIAN));
                out.write(pkg, 0, pkg.length);
            } else {
                out.write(b.array(), pos, size);
            }
            pos += size;
        }
        return out.toByteArray();
    }

    static byte[] swapPackage(ByteBuffer p) {
        int header = p.getShort(2) & 0xffff, typeStrings = p.getInt(268);
        // type names: the string offsets of types A and B trade places
        int pool = typeStrings, poolHeader = p.getShort(pool + 2) & 0xffff;
        int offA = pool + poolHeader + (TYPE_A - 1) * 4, offB = pool + poolHeader + (TYPE_B - 1) * 4;
        int a = p.getInt(offA);
        p.putInt(offA, p.getInt(offB));
        p.putInt(offB, a);
        // chunks after the header and the two string pools, regrouped by their new type id
        int pos = header;
        List<int[]> chunks = new ArrayList<>();
        while (pos < p.limit()) {
            int type = p.getShort(pos) & 0xffff, size = p.getInt(pos + 4);
            if (type == 0x0201 || type == 0x0202) {
                int id = p.get(pos + 8) & 0xff;
                int swapped = id == TYPE_A ? TYPE_B : id == TYPE_B ? TYPE_A : id;
                p.put(pos + 8, (byte) swapped);
                if (type == 0x0201) swapEntries(p, pos);
                chunks.add(new int[] {swapped, pos, size});
            } else {
                chunks.add(new int[] {type == 0x0001 ? -1 : 0x100, pos, size});
            }
            pos += size;
        }
        chunks.sort(Comparator.comparingInt(c -> c[0]));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(p.array(), 0, header);
        for (int[] c : chunks) out.write(p.array(), c[1], c[2]);
        return out.toByteArray();
    }

    static void swapEntries(ByteBuffer p, int chunk) {
        int header = p.getShort(chunk + 2) & 0xffff, count = p.getInt(chunk + 12), entriesStart = p.getInt(chunk + 16);
        for (int i = 0; i < count; i++) {
            int offset = p.getInt(chunk + header + i * 4);
            if (offset == -1) continue;
            int e = chunk + entriesStart + offset, size = p.getShort(e) & 0xffff, flags = p.getShort(e + 2) & 0xffff;
            if ((flags & 0x0001) != 0) {
                p.putInt(e + 8, swapId(p.getInt(e + 8)));
                int n = p.getInt(e + 12);
                for (int j = 0; j < n; j++) {
                    int m = e + size + j * 12;
                    p.putInt(m, swapId(p.getInt(m)));
                    swapValue(p, m + 4);
                }
            } else {
                swapValue(p, e + size);
            }
        }
    }

    // ---- helpers ---------------------------------------------------------------------------

    static void mvn(Path pom, String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of("mvn", "-B", "-q"));
        if (pom != null) { cmd.add("-f"); cmd.add(pom.toString()); }
        cmd.addAll(List.of(args));
        run(new ProcessBuilder(cmd));
    }

    static String mvnOutput(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of("mvn", "-B"));
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + cmd);
        return out;
    }

    static void run(ProcessBuilder pb) throws Exception {
        int rc = pb.inheritIO().start().waitFor();
        if (rc != 0) throw new IllegalStateException("failed (" + rc + "): " + String.join(" ", pb.command()));
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> walk = Files.walk(dir)) {
            for (Path p : walk.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
