/*
 * Command-line tool that writes each class stored for a package back out as Java source files in
 * the working directory. convert handles one class entry at a time. It loads the entry, renders
 * every loaded File object with toSource, writes the text under the file's base name, and then
 * clears FrjExtents. flist remembers the file names already written, so a file reached from
 * several classes is written only once.
 */
package Quarovan.Freja.F2S;

import Quarovan.Freja.Creja;
import Quarovan.Freja.FrejaEntry;
import Quarovan.Freja.FrjExtents;
import Quarovan.Freja.FrjWorld;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

public class F2SPackage {
  String pkgName = null;
  /**
   * debug is fixed to true, so each class name, skipped-file notices and the final memory and
   * count figures are always printed.
   */
  static final boolean debug = true;

  F2SPackage(String pkgName) {
    this.pkgName = pkgName;
  }

  void convert() {
    Runtime r = Runtime.getRuntime();

    Dictionary flist = new Hashtable();

    String className;
    F2SLoader loader = null;
    Enumeration e = Creja.getClasses(pkgName);
    while (e.hasMoreElements()) {
      className = (String) e.nextElement();
      FrejaEntry entry = Creja.getFrejaEntry(pkgName, className);
      // A missing or nonexistent entry is reported and skipped, and the remaining classes are
      // still converted.
      if (entry == null || !entry.exists()) {
        FrjWorld.error("No such SDB: " + pkgName + "." + className);
        continue;
      }

      if (debug)
		System.err.println(pkgName + "." + className);

      loader = new F2SLoader();
      loader.load(entry);
      F2SFile f2sfile = null;
      Enumeration files = FrjExtents.getObjects("File");
      while (files.hasMoreElements()) {
        f2sfile = (F2SFile) files.nextElement();
        if (flist.get(f2sfile.getStr()) != null) {
	  if (debug)
	    System.err.println("already writtern " + className);
	  continue;
	}
        String s = f2sfile.toSource();
        flist.put(f2sfile.getStr(), f2sfile);
        File srcfile = new File(f2sfile.getStr());
        // Only the last path component is kept, so a stored name such as src/a/Foo.java is written
        // as Foo.java in the working directory.
        File f = new File(srcfile.getName());
        try {
          FileOutputStream fos = new FileOutputStream(f);
          PrintStream ps = new PrintStream(fos);
          ps.print(s);
          ps.close();
        } catch (IOException ex) {
          // On a write failure the stack trace is printed, and the loop goes on with the next
          // file.
          ex.printStackTrace();
        }
	s = null;
        f2sfile = null;
      } // end of while loop
      // The extents are cleared after each class, before the next class's objects and relations
      // are loaded.
      FrjExtents.clear();
    }
    FrjWorld.debug(debug, "Total: " + r.totalMemory() + " Free: " + r.freeMemory());
    FrjWorld.debug(debug, "Object: " + FrjExtents.getObjectNums() +
	" Relation: " + FrjExtents.getRelationNums());
  }

  public static void main(String args[]) {
    // args[0] is the package name; with no argument the usage line is printed and the process
    // exits with status 1.
    if (args.length < 1) {
      System.err.println("Usage: java Quarovan.Tools.F2SPackage packageName");
      System.exit(1);
    }
    F2SPackage p = new F2SPackage(args[0]);
    p.convert();
  }
}
