// FixAarRes: rewrites the XML of unpacked AARs (<aarsDir>/*/res) in place so that Debian's aapt v1 accepts
// resources packed for aapt2 (shared/toolchain.md §3d). Idempotent. Optionally writes the app's @+id list too.
// Usage: java FixAarRes.java <framework-res.apk> <aarsDir> [<appResDir> <appIdsOutDir>]
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.function.Function;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Works on XML as text with regexes rather than parsing it, so everything outside the matched
 * tags, formatting and comments included, is written back as it was.
 */
public class FixAarRes {
    /**
     * readXml skips this file, so ids it declared on an earlier run are not counted as declared on
     * the next run; otherwise the next run would write an empty list.
     */
    static final String IDS_FILE = "aapt1_ids.xml";
    /**
     * Group 1 is the bare attr name: a dump line such as "spec resource 0x...
     * android:attr/textColor" adds textColor to fwAttrs.
     */
    static final Pattern FW_ATTR = Pattern.compile("spec resource 0x\\w+ android:attr/(\\w+)");
    /**
     * Group 2 is null for a self-closing macro, and fixAar stores that as an empty expansion; the
     * leading \s* takes the indentation along when the tag is removed.
     */
    static final Pattern MACRO_DEF = Pattern.compile("\\s*<macro\\s+name=\"([^\"]+)\"\\s*(?:/>|>(.*?)</macro>)", Pattern.DOTALL);
    static final Pattern MACRO_REF = Pattern.compile("@macro/([\\w.]+)");
    /**
     * Group 1 keeps the tag's attributes with their leading space, so <id name="x"/> or <id
     * name="x"></id> becomes <item type="id" name="x"/>.
     */
    static final Pattern ID_TAG = Pattern.compile("<id(\\s[^>]*?)\\s*(?:/>|>[^<]*</id>)");
    /**
     * Only percentage values match: <dimen name="w">50%p</dimen> becomes <item type="dimen"
     * name="w" format="fraction">50%p</item>, while a 16dp dimen stays as it is.
     */
    static final Pattern PCT_DIMEN = Pattern.compile("<dimen(\\s[^>]*)>\\s*(-?[\\d.]+%p?)\\s*</dimen>");
    static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable\\b[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
    static final Pattern ATTR = Pattern.compile("<attr\\b([^>]*?)(?:/>|>(.*?)</attr>)", Pattern.DOTALL);
    /**
     * Takes the leading whitespace with the item, so a dropped item leaves no blank line behind.
     */
    static final Pattern STYLE_ITEM = Pattern.compile("\\s*<item\\s+name=\"android:(\\w+)\"[^>]*?(?:/>|>.*?</item>)", Pattern.DOTALL);
    static final Pattern XML_ATTR = Pattern.compile("\\s+android:(\\w+)\\s*=\\s*\"[^\"]*\"");
    static final Pattern UNKNOWN_TAGS = Pattern.compile( // aapt2-only declarations, dropped
            "\\s*<(public|public-group|staging-public-group|staging-public-group-final|overlayable)\\b[^>]*?(?:/>|>.*?</\\1>)", Pattern.DOTALL);
    static final Pattern NEW_ID = Pattern.compile("@\\+id/([\\w.]+)");
    /**
     * The lookahead lets type="id" stand either before or after name inside the same tag.
     */
    static final Pattern ITEM_ID = Pattern.compile("<item\\b(?=[^>]*\\btype=\"id\")[^>]*\\bname=\"([^\"]+)\"");
    /**
     * This runs over text with the styleables cut out, so only attrs declared at the top level are
     * collected.
     */
    static final Pattern TOP_ATTR = Pattern.compile("<attr\\b[^>]*\\bname=\"([^\"]+)\"");

    /**
     * main fills this once from the framework dump before any AAR is fixed; fixAar and
     * fixStyleable only read it.
     */
    static Set<String> fwAttrs = new HashSet<>();

    public static void main(String[] args) throws Exception {
        if (args.length != 2 && args.length != 4) {
            System.err.println("usage: java FixAarRes.java <framework-res.apk> <aarsDir> [<appResDir> <appIdsOutDir>]");
            System.exit(2);
        }
        // stderr is merged so that a failure message ends up in dump; all output is read before
        // waitFor so a full pipe cannot stall the child process.
        Process p = new ProcessBuilder("aapt", "dump", "resources", args[0]).redirectErrorStream(true).start();
        String dump = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("aapt dump resources failed: " + dump);
        Matcher fm = FW_ATTR.matcher(dump);
        while (fm.find()) fwAttrs.add(fm.group(1));

        try (Stream<Path> aars = Files.list(Paths.get(args[1]))) {
            // AARs without a res directory are skipped, and sorting fixes the order in which they
            // are processed.
            for (Path res : aars.map(a -> a.resolve("res")).filter(Files::isDirectory).sorted().toList()) fixAar(res);
        }
        if (args.length == 4) {
            Path appRes = Paths.get(args[2]);
            // The app's own resources are only read here and never rewritten; its id list goes to
            // <appIdsOutDir>/values.
            writeIds(readXml(appRes), Paths.get(args[3]).resolve("values"));
        }
    }

    /** All res/<dir>/*.xml files (except our generated one), path -> text. */
    static Map<Path, String> readXml(Path res) throws IOException {
        Map<Path, String> files = new TreeMap<>();
        try (Stream<Path> s = Files.walk(res, 2)) {
            // A name count of 2 keeps files that sit directly inside res/<dir>/, such as
            // res/layout/main.xml, and drops res/foo.xml.
            for (Path f : s.filter(f -> f.toString().endsWith(".xml") && !f.getFileName().toString().equals(IDS_FILE)
                    && res.relativize(f).getNameCount() == 2).toList())
                files.put(f, Files.readString(f, StandardCharsets.UTF_8));
        }
        return files;
    }

    /**
     * True for values and for qualified variants such as values-v21 or values-night.
     */
    static boolean isValues(Path f) { return f.getParent().getFileName().toString().startsWith("values"); }

    static void fixAar(Path res) throws IOException {
        Map<Path, String> files = readXml(res);
        // macros: collect definitions, resolve references inside them recursively
        Map<String, String> macros = new HashMap<>();
        Set<String> topAttrs = new HashSet<>();
        for (Map.Entry<Path, String> e : files.entrySet()) {
            if (!isValues(e.getKey())) continue;
            Matcher m = MACRO_DEF.matcher(e.getValue());
            while (m.find()) macros.put(m.group(1), m.group(2) == null ? "" : m.group(2).trim());
            Matcher a = TOP_ATTR.matcher(STYLEABLE.matcher(e.getValue()).replaceAll(""));
            while (a.find()) topAttrs.add(a.group(1));
        }
        // This is an anonymous class rather than a lambda because apply calls itself on each
        // macro's own text; a reference whose name has no definition stays as written.
        Function<String, String> expand = new Function<>() {
            public String apply(String s) {
                return replace(MACRO_REF, s, m -> macros.containsKey(m.group(1)) ? apply(macros.get(m.group(1))) : m.group());
            }
        };
        for (Map.Entry<Path, String> e : files.entrySet()) {
            String s = e.getValue(), t = s;
            // Expansion covers every file, layouts included, before the values-only edits below.
            if (!macros.isEmpty()) t = expand.apply(t);
            if (isValues(e.getKey())) {
                t = MACRO_DEF.matcher(t).replaceAll("");
                t = UNKNOWN_TAGS.matcher(t).replaceAll("");
                t = ID_TAG.matcher(t).replaceAll("<item type=\"id\"$1/>");
                t = PCT_DIMEN.matcher(t).replaceAll("<item type=\"dimen\"$1 format=\"fraction\">$2</item>");
                // A style item survives only when the framework-res given to main defines its
                // attribute.
                t = replace(STYLE_ITEM, t, m -> fwAttrs.contains(m.group(1)) ? m.group() : "");
                t = replace(STYLEABLE, t, m -> fixStyleable(m, topAttrs));
            } else {
                // Outside values, android: attributes that this framework does not know are cut
                // from the tags.
                t = replace(XML_ATTR, t, m -> fwAttrs.contains(m.group(1)) ? m.group() : "");
            }
            // Writing only text that changed means a second run touches no files.
            if (!t.equals(s)) Files.writeString(e.getKey(), t, StandardCharsets.UTF_8);
            // The map keeps the fixed text, so writeIds also sees ids that came from expanded
            // macros.
            e.setValue(t);
        }
        // The AAR's undeclared ids go into its own res/values, where readXml skips them on a
        // rerun.
        writeIds(files, res.resolve("values"));
    }

    /** Styleable body: framework attrs lose their format, unknown framework attrs become app attrs, no duplicates. */
    static String fixStyleable(Matcher sm, Set<String> topAttrs) {
        Set<String> seen = new HashSet<>();
        StringBuilder decls = new StringBuilder();
        String body = replace(ATTR, sm.group(2), m -> {
            // format is read from the original tag, before any renaming.
            String name = attrValue(m.group(1), "name"), format = attrValue(m.group(1), "format");
            // An attr with no name is kept as it is and is not checked for duplicates.
            if (name == null) return m.group();
            String out = m.group();
            if (name.startsWith("android:")) {
                // Strips the 8 characters of "android:".
                String bare = name.substring(8);
                if (fwAttrs.contains(bare)) {
                    out = "<attr name=\"" + name + "\"/>";
                } else {
                    // An attr the framework lacks becomes an app attr: android:foo is referenced
                    // as android_foo.
                    name = "android_" + bare;
                    out = "<attr name=\"" + name + "\"/>";
                    // topAttrs is shared by all styleables of one AAR, so each android_ attr is
                    // declared once; when no format is given, every format is allowed.
                    if (topAttrs.add(name)) decls.append("<attr name=\"").append(name).append("\" format=\"")
                            .append(format != null ? format : "reference|string|integer|boolean|color|float|dimension|fraction")
                            .append("\"/>\n    ");
                }
            }
            // A second attr with the same final name in this styleable is dropped, for example
            // android:foo listed twice.
            return seen.add(name) ? out : "";
        });
        // The collected declarations are placed just before the styleable's opening tag, at the
        // resources level.
        return decls + sm.group(1) + body + sm.group(3);
    }

    /** Writes <valuesDir>/aapt1_ids.xml declaring every @+id used in files that their values/ dir does not declare. */
    static void writeIds(Map<Path, String> files, Path valuesDir) throws IOException {
        // used is sorted, so the same ids always produce the same text, and the comparison below
        // relies on that.
        Set<String> used = new TreeSet<>(), declared = new HashSet<>();
        for (Map.Entry<Path, String> e : files.entrySet()) {
            Matcher m = NEW_ID.matcher(e.getValue());
            while (m.find()) used.add(m.group(1));
            // Only the unqualified values dir counts as declaring ids; declarations in values-v21
            // are not subtracted.
            if (e.getKey().getParent().getFileName().toString().equals("values")) {
                Matcher d = ITEM_ID.matcher(e.getValue());
                while (d.find()) declared.add(d.group(1));
            }
        }
        used.removeAll(declared);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : used) sb.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        String text = sb.append("</resources>\n").toString();
        Path out = valuesDir.resolve(IDS_FILE);
        // Identical content is left on disk untouched.
        if (Files.exists(out) && Files.readString(out, StandardCharsets.UTF_8).equals(text)) return;
        Files.createDirectories(valuesDir);
        Files.writeString(out, text, StandardCharsets.UTF_8);
    }

    static String attrValue(String attrs, String key) {
        // key goes into the regex unquoted; the first match wins, and \b keeps xname= from
        // matching name.
        Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(attrs);
        return m.find() ? m.group(1) : null;
    }

    static String replace(Pattern p, String s, Function<Matcher, String> f) {
        Matcher m = p.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m)));
        return m.appendTail(sb).toString();
    }
}
