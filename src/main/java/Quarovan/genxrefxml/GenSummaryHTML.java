/*
 * Reads a project-level cross-reference XML and prints a flat summary: package names first, then
 * classes, interfaces, fields and methods, each with the file that holds it. Every section is
 * wrapped as "KIND {" … "} KIND", and the entry lines are indented two spaces. write(Document)
 * treats the root element as the project, resets the buffer and calls the section writers in that
 * order.
 */
package Quarovan.genxrefxml;

import java.io.IOException;
import java.util.ArrayList;

import org.jtool.platform.pgstruct.QueryJavaClass;
import org.jtool.platform.pgstruct.QueryJavaElement;
import org.jtool.platform.pgstruct.QueryProject;
import org.jtool.platform.util.ReadFile;
import org.jtool.platform.xml.dom.DOMTreeCreator;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GenSummaryHTML {
	
	private StringBuffer buf;

	public static void main(String[] args) {
		if (args.length > 0) {
			new GenSummaryHTML().view(args[0]);
		} else {
			System.err.println("Usage: java GenSummaryHTML xml_filename");
		}
	}
	
	public void view(String fileName) {
		String text = write(fileName);
		if (text == null) System.exit(1);
		System.out.println("---- ");
		System.out.print(text);
		System.out.println("----");
	}
	
	public String write(String fileName) {
		String text;
		try {
			text = ReadFile.read(fileName);
		} catch (IOException e) {
			System.err.println(e);
			return null;
		}
		Document document = DOMTreeCreator.create(text);
		return write(document);
	}

	public String write(Document document) {
		// The root is read as a project here, not as a single class as in the other reports.
		QueryProject project = new QueryProject(document.getDocumentElement());
		buf = new StringBuffer();
		writePackage(project);
		writeClass(project.getClassNodes(), "CLASS");
		writeClass(project.getInterfaceNodes(), "INTERFACE");
		writeMember(project.getFieldNodes(), "FIELD");
		writeMember(project.getMethodNodes(), "METHOD");
		return buf.toString();
	}
	
	private void writePackage(QueryProject project) {
		buf.append("PACKAGE {\n");
		ArrayList<String> list = project.getPackageNames();
		for (String name : list) {
			buf.append("  " + name + "\n");
		}
		buf.append("} PACKAGE\n");
	}
	
	private void writeClass(ArrayList list, String kind) {
		buf.append("\n");
		buf.append(kind + " {\n");
		for (Object obj : list) {
			Element node = (Element)obj;
			QueryJavaClass qjc = new QueryJavaClass(node);
			// Each entry line reads as the name followed by the file in square brackets, for
			// example "  Foo [ path ]".
			buf.append("  " + qjc.getName());
			buf.append(" [ " + qjc.getFileName() + " ]\n");
		}
		buf.append("} " + kind + "\n");
	}
	
	private void writeMember(ArrayList list, String kind) {
		buf.append("\n");
		buf.append(kind + " {\n");
		for (Object obj : list) {
			Element node = (Element)obj;
			QueryJavaElement element = new QueryJavaElement(node);
			// The file is taken from the member's parent element, read as a class; this relies on
			// each field or method node being a direct child of its class element.
			QueryJavaClass qjc = new QueryJavaClass((Element)node.getParentNode()); 
			buf.append("  " + element.getText());
			buf.append(" [ " + qjc.getFileName() + " ]\n");
		}
		buf.append("} " + kind +  "\n");
	}
	
	/**
	 * Replaces everything from the last dot with ".html", so "a/B.java" becomes "a/B.html"; with
	 * no dot, lastIndexOf returns -1 and substring throws.
	 */
	private String getPath(String path) {
		return path.substring(0, path.lastIndexOf(".")) + ".html";
	}

}
