/*
 * Analyses a Java project directory and writes its cross-reference XML, both per file and for the
 * whole project, then exits.
 */
package Quarovan.genxrefxml;

import java.util.ArrayList;

import org.jtool.platform.pgstruct.GenFileXML;
import org.jtool.platform.pgstruct.GenProjectXML;
import org.jtool.platform.pgstruct.ProgramStructure;

public class GenXrefXML {
    
	private static final String SAPID_DIR = "/usr/local/Sapid";
	
	public static void main(String[] args) {
		if (args.length > 0) {
			run(args[0]);
		} else {
			System.err.println("Usage: java GenXML project_dir");
		}
	}
	
	public static void run(String projectDir) {
		// Both directories are set before resolveAccess builds the structure; that one list feeds
		// both writers, and terminated runs before the forced exit.
		ProgramStructure.setSapidDir(SAPID_DIR);
		ProgramStructure.setProjectTopDir(projectDir);
		ArrayList structure = ProgramStructure.resolveAccess();
		GenFileXML.write(structure);
		GenProjectXML.write(structure);
		ProgramStructure.terminated();
		System.exit(0);
	}
	
}
