// Minimal "jetifier": rewrites android.support type names to androidx ones in .class files
// (constant-pool Utf8 entries: class refs, descriptors, signatures and string constants),
// in place, under the given directories; also text-rewrites *.xml files (layouts naming
// android.support views) in dotted form.  Usage: java build/Jetify.java MAPFILE DIR...
// MAPFILE lines: "from to" in slash form; a "from" ending in '/' maps a whole package prefix.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

public class Jetify {
  static final List<Pattern> pats = new ArrayList<>();
  static final List<String> reps = new ArrayList<>();

  public static void main(String[] a) throws Exception {
    for (String line : Files.readAllLines(Path.of(a[0]))) {
      line = line.strip();
      if (line.isEmpty() || line.startsWith("#")) continue;
      String[] p = line.split("\\s+");
      for (String sep : new String[] {"/", "."}) {
        String from = p[0].replace("/", sep), to = p[1].replace("/", sep);
        boolean prefix = p[0].endsWith("/");
        pats.add(Pattern.compile(Pattern.quote(from) + (prefix ? "" : "(?![A-Za-z0-9_])")));
        reps.add(Matcher.quoteReplacement(to));
      }
    }
    int changed = 0;
    Set<String> leftovers = new TreeSet<>();
    for (int i = 1; i < a.length; i++) {
      if (!Files.isDirectory(Path.of(a[i]))) continue;
      try (var s = Files.walk(Path.of(a[i]))) {
        for (Iterator<Path> it = s.iterator(); it.hasNext(); ) {
          Path f = it.next();
          if (!f.toString().endsWith(".class") && !f.toString().endsWith(".xml")) continue;
          byte[] b = Files.readAllBytes(f);
          if (f.toString().endsWith(".xml")) {
            String x = new String(b, java.nio.charset.StandardCharsets.UTF_8), y = x;
            if (!x.contains("android.support.")) continue;
            for (int k = 0; k < pats.size(); k++) y = pats.get(k).matcher(y).replaceAll(reps.get(k));
            if (!y.equals(x)) { Files.writeString(f, y); changed++; }
            continue;
          }
          if (!new String(b, "ISO-8859-1").contains("android")) continue;
          // androidx itself keeps a few android.support names on purpose (AIDL, extras keys)
          boolean report = !f.toString().contains("/androidx/");
          byte[] out = rewrite(b, report ? leftovers : new TreeSet<>(), f);
          if (out != null) { Files.write(f, out); changed++; }
        }
      }
    }
    System.out.println("Jetify: rewrote " + changed + " files");
    // names that exist as classes in the given dirs are real (androidx.core keeps android.support.v4.os.ResultReceiver etc.)
    for (Iterator<String> it = leftovers.iterator(); it.hasNext(); ) {
      String n = it.next();
      for (int i = 1; i < a.length; i++)
        if (Files.exists(Path.of(a[i], n.replace('.', '/') + ".class"))) { it.remove(); break; }
    }
    if (!leftovers.isEmpty()) System.out.println("Jetify: WARNING unmapped android.support refs: " + leftovers);
  }

  static byte[] rewrite(byte[] b, Set<String> leftovers, Path f) throws IOException {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
    ByteArrayOutputStream bo = new ByteArrayOutputStream(b.length + 256);
    DataOutputStream out = new DataOutputStream(bo);
    out.writeInt(in.readInt()); out.writeShort(in.readUnsignedShort()); out.writeShort(in.readUnsignedShort());
    int n = in.readUnsignedShort(); out.writeShort(n);
    boolean changed = false;
    for (int i = 1; i < n; i++) {
      int tag = in.readUnsignedByte(); out.writeByte(tag);
      switch (tag) {
        case 1: {
          String s = in.readUTF(), t = s;
          for (int k = 0; k < pats.size(); k++) t = pats.get(k).matcher(t).replaceAll(reps.get(k));
          Matcher m = Pattern.compile("android[/.]support[/.][A-Za-z0-9_/.$]*").matcher(t);
          if (!t.equals(s)) changed = true;
          while (m.find()) leftovers.add(m.group());
          out.writeUTF(t);
          break;
        }
        case 3: case 4: out.writeInt(in.readInt()); break;
        case 5: case 6: out.writeLong(in.readLong()); i++; break;
        case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
        case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
        case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
        default: throw new IOException("bad constant tag " + tag + " in " + f);
      }
    }
    if (!changed) return null;
    in.transferTo(out);
    out.flush();
    return bo.toByteArray();
  }
}
