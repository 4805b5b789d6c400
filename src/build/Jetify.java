/*
 * Copies a jar's entries into memory, passing each class file through rewrite, and overwrites the
 * jar only when some class changed. rewrite walks the constant pool entry by entry, swaps
 * support-library prefixes in its UTF-8 strings using the ordered MAP, and copies the rest
 * verbatim, so no pool index moves. An unchanged class comes back as the same array.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.zip.*;

/**
 * Build helper (run by aars.sh on AARs published against the old support library, such as SmartRefreshLayout
 * from io.github.scwang90): rewrites the support-library class names in a jar's class files to their androidx
 * names, as Android's jetifier does. Only the UTF-8 entries of each constant pool change.
 * Usage: java Jetify.java classes.jar
 */
public class Jetify {
    /**
     * Order matters because each pair is applied in turn: if android/support/v4/view/ came first,
     * ViewPager would become androidx/core/view/ViewPager.
     */
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/v4/view/animation/FastOutSlowInInterpolator", "androidx/interpolator/view/animation/FastOutSlowInInterpolator"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
    };

    public static void main(String[] args) throws IOException {
        File jar = new File(args[0]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean changed = false;
        // Both streams close at the end of this block, which finishes the zip before its bytes
        // replace the jar.
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(jar)); ZipOutputStream zo = new ZipOutputStream(out)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] b = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    byte[] r = rewrite(b);
                    // A reference comparison, which works because rewrite returns its input array
                    // when nothing changed.
                    changed |= r != b;
                    b = r;
                }
                // A new entry that carries only the name avoids reusing the old compressed size,
                // which no longer fits a rewritten class.
                zo.putNextEntry(new ZipEntry(e.getName()));
                zo.write(b);
                zo.closeEntry();
            }
        }
        if (changed) try (FileOutputStream fo = new FileOutputStream(jar)) { out.writeTo(fo); }
    }

    static byte[] rewrite(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bo = new ByteArrayOutputStream(b.length + 256);
        DataOutputStream out = new DataOutputStream(bo);
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        // Pool indexes run from 1 to count-1.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: {
                    String s = in.readUTF(), t = s;
                    // readUTF and writeUTF use the class file's length-prefixed modified UTF-8.
                    if (t.contains("android/support/")) for (String[] m : MAP) t = t.replace(m[0], m[1]);
                    changed |= !t.equals(s);
                    out.writeUTF(t);
                    break;
                }
                // Long and double take two pool slots, hence the extra i++.
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                default: throw new IOException("constant pool tag " + tag);
            }
        }
        if (!changed) return b;
        // Only pool strings changed, so everything after the pool is copied byte for byte.
        out.write(in.readAllBytes());
        return bo.toByteArray();
    }
}
