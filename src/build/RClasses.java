// RClasses: slims the app R.java that aapt wrote (comments stripped, nested classes made non-final so they can be
// extended) and writes, for each other package, an R whose nested classes extend the app's (shared/toolchain.md §3e).
// Usage: java RClasses.java <aaptGenDir> <appPackage> <otherPackage>...
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

public class RClasses {
    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java RClasses.java <aaptGenDir> <appPackage> <otherPackage>...");
            System.exit(2);
        }
        Path gen = Paths.get(args[0]);
        String app = args[1];
        Path appR = gen.resolve(app.replace('.', '/')).resolve("R.java");
        String src = Files.readString(appR, StandardCharsets.UTF_8)
                .replaceAll("(?s)/\\*.*?\\*/", "")          // R.java has no string literals, so this is safe
                .replaceAll("(?m)^\\s*//.*$", "")
                .replaceAll("(?m)^[ \\t]*\\r?\\n", "")       // blank lines
                .replaceAll("public static final class ", "public static class ");
        Files.writeString(appR, src, StandardCharsets.UTF_8);

        List<String> nested = new ArrayList<>();
        Matcher m = Pattern.compile("(?m)^\\s+public static class (\\w+)").matcher(src);
        while (m.find()) nested.add(m.group(1));

        for (String pkg : new LinkedHashSet<>(Arrays.asList(args).subList(2, args.length))) {
            if (pkg.equals(app)) continue;
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (String n : nested)
                sb.append("    public static final class ").append(n).append(" extends ").append(app).append(".R.").append(n).append(" {}\n");
            Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.append("}\n"), StandardCharsets.UTF_8);
        }
    }
}
