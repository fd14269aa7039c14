package Quarovan.Freja;

import java.util.Enumeration;

/**
 * Loader for classes defined in Quarovan.Freja.* package
 * and the other classes, using reflection.
 */
public class DefaultLoader implements Loader {
	/**
	 * if prefix is null, no prefix is used
	 * @param cNames	Enumeration of class names
	 * @param prefix	class name prefix before cname i.e. full class name is 
	 *	prefix + cname
	 * @param primaryEntry	primary freja entry 
	 */
	public static void load(Enumeration cNames, String prefix,
			FrejaEntry primaryEntry) {
		// A null prefix means the names are used as full class names.
		if (prefix == null)
			prefix = "";
		while (cNames.hasMoreElements()){
			String frjClassName = (String)cNames.nextElement();
			try {
				// Each name must denote a Loadable class with a public no-argument constructor. A
				// missing class only warns; other failures print a stack trace, and the remaining
				// names are still loaded.
				Loadable loader = (Loadable)Class.forName(prefix +
					frjClassName).newInstance();
				loader.load(primaryEntry, frjClassName);
			} catch (ClassNotFoundException ex) {
				FrjWorld.warning("Java class " + 
					prefix + frjClassName + " is not defined");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	public static void load(Loadable loader, Enumeration iter,  
		String prefix, FrejaEntry primaryEntry){
		if (loader == null) {
			load(iter, prefix, primaryEntry);
		}
		if (prefix == null)
			prefix = "";
		while (iter.hasMoreElements()) {
			loader.load(primaryEntry, (String)iter.nextElement());
		}
	}
	public void load(FrejaEntry primaryEntry){
		// Each name gets the prefix "Quarovan.Freja.Frj", e.g. "X" loads Quarovan.Freja.FrjX.
		load(FrjExtents.getClassNames(), 
			"Quarovan.Freja.Frj", primaryEntry); 
		load(new FrjRelation(), FrjExtents.getRelationNames(),
			null, primaryEntry);
		//compute inverse relations
		Enumeration iter = FrjExtents.getAllObjects(primaryEntry.getFrejaID());
		while(iter.hasMoreElements()) {
			((FrjObject)iter.nextElement()).setRelatedObjects();
		}
	}
}
