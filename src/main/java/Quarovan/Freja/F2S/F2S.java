/*
 * Prints regenerated source for a class entry: it looks up the entry named by the first argument,
 * exits with status 1 if it is missing, loads it through F2SLoader, then prints each object in the
 * "File" extent via toSource.
 */
package Quarovan.Freja.F2S;

import Quarovan.Freja.Creja;
import Quarovan.Freja.FrejaEntry;
import Quarovan.Freja.FrjExtents;
import Quarovan.Freja.FrjWorld;

import java.util.Enumeration;

public class F2S {



  static public void main(String [] args) {
    if (args.length == 0)
      return;
    
    FrejaEntry entry = Creja.getFrejaEntry(args[0]);
    if (entry == null) {
      FrjWorld.error("No such class \"" + args[0] + "\".");
      System.exit(1);
    }
      

    F2SLoader loader = new F2SLoader();
    loader.load(entry);

    Enumeration enm = FrjExtents.getObjects("File");
    while (enm.hasMoreElements()) {
      F2SFile file = (F2SFile)enm.nextElement();
      System.out.print(file.toSource());
    }
  }
}
