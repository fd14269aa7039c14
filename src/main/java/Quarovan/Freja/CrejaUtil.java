package Quarovan.Freja;

import java.util.Enumeration;

/**
 * This is a utility to find Hirio/Java either SDB class or directory for 
 * specified package name or class name.
 * Classes must have been loaded to find.
 * <P>
 * e.g. Quarovan.Freja.CrejaUtil -w Quarovan.Freja.HirioStatement<BR>
 *	 => returns path name of SDB for class HirioStatement.<BR>
 * e.g. Quarovan.Freja.CrejaUtil -w Quarovan.Freja.HirioRelations.METHOD<BR>
 *	 => returns path name of SDB for HirioRelations.<BR>
 * e.g. Quarovan.Freja.CrejaUtil -classes Quarovan.Freja<BR>
 *	 => returns class names in the specified package.
 *	 Package name must be fully qualified.
 * e.g. Quarovan.Freja.CrejaUtil -subpkg Quarovan<BR>
 *	 => returns sub package names in the specified package.
 *	 Package name must be fully qualified.
 */
public class CrejaUtil {
	static boolean debug = false;

	/**
	 * Options are handled in order, and each takes the next argument. A missing argument throws,
	 * is caught below, prints usage and exits with 1; so does an unknown option.
	 */
	public static void main(String[] args) {
		try {
			for (int i=0; i<args.length; i++) {
				if (args[i].equals("-w") || args[i].equals("-which") ) {
					which(args[++i]);
				} else if (args[i].equals("-classes") ) {
					classes(args[++i]);
				} else if (args[i].equals("-subpkg")) {
					subPackages(args[++i]);
				} else {
					usage(); 
					System.exit(1);
				}
			}
		} catch (Exception ex) {
			System.err.println("Error: " + ex.getMessage());
			usage();
			System.exit(1);
		}
	}

	static void which(String className) {
		if (className == null) {
			usage();
			System.exit(1);
		}
		// Same lookup as a qualified or plain name, including the java.lang fallback.
		FrejaEntry entry = Creja.getFrejaEntry(className);
		if (entry != null && entry.exists()) 
			System.out.println(className+ ": " + 
				entry.getFrejaPath());
		else
			FrjWorld.error("No such SDB " + className);
	}
	static void classes(String pName) {
		if (pName == null) {
			usage();
			System.exit(1);
		}
		System.out.println(pName +":");
		Enumeration iter = Creja.getClasses(pName);
		while (iter.hasMoreElements()) {
			String className = (String)iter.nextElement();
			// getClasses yields bare names, so the package prefix is added back for output.
			System.out.println(pName + "." + className);
		}
	}
	static void subPackages(String pName) {
		if (pName == null) {
			usage();
			System.exit(1);
		}
		System.out.println(pName + ":");
		// Sub package names already carry the pName prefix.
		Enumeration iter = Creja.getSubPackages(pName);
		while (iter.hasMoreElements()) {
			String pkgName = (String)iter.nextElement();
			System.out.println(pkgName);
		}
	}

	static void usage() {
		System.err.println("Usage: java Quarovan.Freja.Creja [options]\n" +
		"options:\n"+
		"-w/-which className:  shows Freja\n"+
		"-classes pkgName:     shows classes in pkgName\n"+
		"-subpkg pkgName:      shows sub packages in pkgName");
	}

}
