/*
 * Lists the class names in a package by asking the class loader for every class-path root that
 * holds the package's directory. Directory roots are walked recursively, jar roots are scanned
 * entry by entry, and each .class path becomes a dotted binary name. Results from all roots go
 * into one set, so a class present in several roots appears once.
 */
package com.cyletra.xhrm.testing;

import android.content.Context;
import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ARouter finds its generated route classes by opening the APK's dex files
 * (ClassUtils.getFileNameByPackageName). Under Robolectric there is no dex: list the classes of
 * that package from the test class path instead. Registered in robolectric.properties
 * (shadows=..., instrumentedPackages=com.alibaba.android.arouter.utils).
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils", isInAndroidSdk = false)
public class ShadowARouterClassUtils {

  @Implementation
  public static Set<String> getFileNameByPackageName(Context context, String packageName)
      throws IOException {
    String dir = packageName.replace('.', '/');
    Set<String> names = new HashSet<>();
    // getResources returns each root that contains the directory, so classes split across build
    // output and jars are all found.
    Enumeration<URL> roots = ShadowARouterClassUtils.class.getClassLoader().getResources(dir);
    while (roots.hasMoreElements()) {
      URL url = roots.nextElement();
      if ("file".equals(url.getProtocol())) {
        // URL paths are percent-encoded, so decoding turns sequences such as %20 back into the
        // characters of the real file path.
        Path base = new File(URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8)).toPath();
        try (Stream<Path> files = Files.walk(base)) {
          for (Iterator<Path> it = files.iterator(); it.hasNext(); ) {
            // Files.walk includes subfolders, so with dir "com/x" the file "sub/A$1.class" becomes
            // "com/x/sub/A$1.class", and nested classes keep their $.
            String p = base.relativize(it.next()).toString().replace(File.separatorChar, '/');
            if (p.endsWith(".class")) names.add(toClassName(dir + "/" + p));
          }
        }
      } else if ("jar".equals(url.getProtocol())) {
        JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
          String n = e.nextElement().getName();
          // The trailing slash keeps a sibling package such as com/xy out of a search for com/x,
          // while subpackage entries still match.
          if (n.startsWith(dir + "/") && n.endsWith(".class")) names.add(toClassName(n));
        }
      }
    }
    return names;
  }

  private static String toClassName(String path) {
    // "com/x/A.class" loses its six-character suffix and becomes "com.x.A".
    return path.substring(0, path.length() - ".class".length()).replace('/', '.');
  }
}
