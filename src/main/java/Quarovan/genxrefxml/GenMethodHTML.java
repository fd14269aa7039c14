/*
 * Reads a class's cross-reference XML and prints, for each method, a header block followed by its
 * related elements in eight labelled categories: throws, overriding, overloading, implementing,
 * overridden, overloaded, implemented and referring. write(Document) resets the shared buffer and
 * loops over the method nodes. writeMethod fixes the category order, and the list overload of
 * writeElement turns each raw node into a labelled block. Entry and error handling match the class
 * and field reports.
 */
package Quarovan.genxrefxml;

import java.io.IOException;
import java.util.ArrayList;

import org.jtool.platform.pgstruct.QueryJavaClass;
import org.jtool.platform.pgstruct.QueryJavaElement;
import org.jtool.platform.pgstruct.QueryJavaMethod;
import org.jtool.platform.util.ReadFile;
import org.jtool.platform.xml.dom.DOMTreeCreator;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GenMethodHTML {
	
	private StringBuffer buf;

	public static void main(String[] args) {
		if (args.length > 0) {
			new GenMethodHTML().view(args[0]);
		} else {
			System.err.println("Usage: java GenMethodHTML xml_filename");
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
		QueryJavaClass qjc = new QueryJavaClass(document.getDocumentElement());
		buf = new StringBuffer();
		ArrayList<Element> list = qjc.getMethodNodes();

		for (Element node : list) {
			QueryJavaMethod method = new QueryJavaMethod(node);
			writeMethod(method);
		}

		return buf.toString();
	}
	
	private void writeMethod(QueryJavaMethod method) {
		writeInfo(method, "");
		// The eight relation lists print in this fixed order, and an empty list prints nothing, so
		// missing categories leave no heading.
		writeElement(method.getThrowsNodes(), "THROWS: ", "  ");
		writeElement(method.getOverridingNodes(), "OVERRIDING: ", "  ");
		writeElement(method.getOverloadingNodes(), "OVERLOADING: ", "  ");
		writeElement(method.getImplementingNodes(), "IMPLEMENTING: ", "  ");
		writeElement(method.getOverriddenNodes(), "OVERRIDDEN: ", "  ");
		writeElement(method.getOverloadedNodes(), "OVERLOADED: ", "  ");
		writeElement(method.getImplementedNodes(), "IMPLEMENTED: ", "  ");
		writeElement(method.getReferringNodes(), "REFER FROM:", "  ");
	}

	private void writeInfo(QueryJavaMethod method, String indent) {
		buf.append(indent + "METHOD: " + method.getSignature() + "\n");
		buf.append(indent + "  ID = " + method.getId() + "\n");
		// The value of the FQN accessor appears under the RETURN TYPE label.
		buf.append(indent + "  RETURN TYPE = " + method.getFQN() + "\n");
		buf.append(indent + "  MODIFIER = " + method.getModifier() + "\n");
		buf.append(indent + "  A = " + method.getAnchorText() + "\n");
		buf.append(indent + "  File = " + method.getFileName() + "\n");
		buf.append(indent + "  Line = " + method.getLine() + "\n");
		buf.append("\n");
	}

	private void writeElement(QueryJavaElement element, String label, String indent) {
		// Labels passed here carry no element name, so each related element is identified only by
		// its ID, A, File and Line lines.
		buf.append(indent + label + "\n");
		buf.append(indent + "  ID = " + element.getId() + "\n");
		buf.append(indent + "  A = " + element.getAnchorText() + "\n");
		buf.append(indent + "  File = " + element.getFileName() + "\n");
		buf.append(indent + "  Line = " + element.getLine() + "\n");
		buf.append("\n");
	}
	
	/**
	 * Overload for the raw lists that the getters return. Every entry is cast to Element, so any
	 * other object throws ClassCastException, and all entries share one label; three overloads
	 * give three "OVERLOADING: " blocks.
	 */
	private void writeElement(ArrayList list, String label, String indent) {
		for (Object obj : list) {
			Element node = (Element)obj;
			QueryJavaElement element = new QueryJavaElement(node);
			writeElement(element, label, indent);
		}
	}

}
