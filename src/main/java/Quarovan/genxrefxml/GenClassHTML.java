/*
 * Reads a cross-reference XML document describing one Java class or interface and prints it as an
 * indented plain-text report on standard output. Control runs main → view → write(String), which
 * reads and parses the file, then write(Document), which resets the shared buffer and chooses
 * writeClass or writeInterface. Those two call the section writers in a fixed order, and each
 * writer appends its lines to the buffer. The hierarchy sections recurse, indenting two more
 * spaces per level. The buffer is per-instance state replaced on each write(Document), so calls on
 * one instance must not overlap.
 */
package Quarovan.genxrefxml;

import java.io.IOException;
import java.util.ArrayList;

import org.jtool.platform.pgstruct.QueryJavaClass;
import org.jtool.platform.pgstruct.QueryJavaElement;
import org.jtool.platform.pgstruct.QueryJavaField;
import org.jtool.platform.pgstruct.QueryJavaMethod;
import org.jtool.platform.util.ReadFile;
import org.jtool.platform.xml.dom.DOMTreeCreator;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GenClassHTML {
	
	/**
	 * Output accumulator shared by every write helper; it is replaced at the start of each
	 * write(Document), so the returned text holds only the latest document.
	 */
	private StringBuffer buf;
	
	/**
	 * Only the first argument is used as the XML file name; with no arguments only a usage line is
	 * printed to standard error.
	 */
	public static void main(String[] args) {
		if (args.length > 0) {
			new GenClassHTML().view(args[0]);
		} else {
			System.err.println("Usage: java GenClassHTML xml_filename");
		}
	}
	
	/**
	 * A null result means the read failed and the error is already printed, so the process exits
	 * with status 1; otherwise the report is framed by two dashed marker lines.
	 */
	public void view(String fileName) {
		String text = write(fileName);
		if (text == null) System.exit(1);
		System.out.println("---- ");
		System.out.print(text);
		System.out.println("----");
	}
	
	/**
	 * Returns null, after printing why, when the file cannot be read; otherwise the parsed
	 * document goes straight to write(Document).
	 */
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
		// The document's root element is taken to describe the class itself, and isInterface
		// decides which set of sections is printed.
		QueryJavaClass qjc = new QueryJavaClass(document.getDocumentElement());
		// Must be reset before dispatch, because both writers append to buf and return its whole
		// content.
		buf = new StringBuffer();
		
		if (qjc.isInterface()) {
			return writeInterface(qjc);
		} else {
			return writeClass(qjc);
		}
	}
	
	/**
	 * The call order fixes the section order in the report, and each section prints nothing when
	 * its list is empty.
	 */
	private String writeClass(QueryJavaClass qjc) {
		writeInfo(qjc, "CLASS: ", "");
		writeSuperClass(qjc, "  ");
		writeSubClass(qjc, "  ");
		writeSuperInterface(qjc, "  ");
		writeConstructor(qjc, "  ");
		writeInnerClass(qjc, "  ");
		writeReference(qjc, "  ");
		writeField(qjc, "  ");
		writeMethod(qjc, "  ");
		return buf.toString();
	}
	
	/**
	 * Unlike writeClass, there are no constructor or inner-class sections; sub-interfaces and
	 * descendant classes are listed instead.
	 */
	public String writeInterface(QueryJavaClass qjc) {
		writeInfo(qjc, "INTERFACE: ", "");
		writeSuperInterface(qjc, "  ");
		writeSubInterface(qjc, "  ");
		writeDescendantClass(qjc, "  ");
		writeReference(qjc, "  ");
		writeField(qjc, "  ");
		writeMethod(qjc, "  ");
		return buf.toString();
	}
	
	/**
	 * Prints a header line of indent, label and name, then six attribute lines two spaces deeper,
	 * then a blank line; a class Foo starts with "CLASS: Foo" and then "  ID = ...".
	 */
	private void writeInfo(QueryJavaClass qjc, String label, String indent) {
		buf.append(indent + label + qjc.getName() +"\n");
		buf.append(indent + "  ID = " + qjc.getId() + "\n");
		buf.append(indent + "  FQN = " + qjc.getFQN() + "\n");
		buf.append(indent + "  MODIFIER = " + qjc.getModifier() + "\n");
		buf.append(indent + "  A = " + qjc.getAnchorText() + "\n");
		buf.append(indent + "  File = " + qjc.getFileName() + "\n");
		buf.append(indent + "  Line = " + qjc.getLine() + "\n");
		buf.append("\n");
	}

	/**
	 * Same block shape as writeInfo but without FQN and MODIFIER, so the caller's label must carry
	 * the kind and name.
	 */
	private void writeElement(QueryJavaElement element, String label, String indent) {
		buf.append(indent + label + "\n");
		buf.append(indent + "  ID = " + element.getId() + "\n");
		buf.append(indent + "  A = " + element.getAnchorText() + "\n");
		buf.append(indent + "  File = " + element.getFileName() + "\n");
		buf.append(indent + "  Line = " + element.getLine() + "\n");
		buf.append("\n");
	}
	
	/**
	 * Recurses upward: each superclass is printed, then its own superclasses two spaces deeper.
	 * For a chain A→B→C seen from A, B appears at "  " and C at "    ". The recursion stops where
	 * a node's list is empty.
	 */
	private void writeSuperClass(QueryJavaClass qjc, String indent) {
		ArrayList<Element> list = qjc.getSuperClassNodes();
		for (Element node : list) {
			QueryJavaClass superClass = new QueryJavaClass(node);
			writeElement(superClass, "SUPER CLASS: " + superClass.getName(), indent);
			writeSuperClass(superClass, indent + "  ");
		}
	}

	/**
	 * Same recursive pattern as writeSuperClass, walking downward through subclasses.
	 */
	private void writeSubClass(QueryJavaClass qjc, String indent) {
		ArrayList<Element> list = qjc.getSubClassNodes();
		for (Element node : list) {
			QueryJavaClass subClass = new QueryJavaClass(node);
			writeElement(subClass, "SUB CLASS: " + subClass.getName(), indent);
			writeSubClass(subClass, indent + "  ");
		}
	}

	/**
	 * Recursive like the superclass walk, applied to the interface hierarchy.
	 */
	private void writeSuperInterface(QueryJavaClass qjc, String indent) {
		ArrayList<Element> list = qjc.getSuperInterfaceNodes();
		for (Element node : list) {
			QueryJavaClass superInterface = new QueryJavaClass(node);
			writeElement(superInterface, "SUPER INTERFACE: " + superInterface.getName(), indent);
			writeSuperInterface(superInterface, indent + "  ");
		}
	}
	
	private void writeSubInterface(QueryJavaClass qjc, String indent) {
		ArrayList<Element> list = qjc.getSubInterfaceNodes();
		for (Element node : list) {
			QueryJavaClass subInterface = new QueryJavaClass(node);
			writeElement(subInterface, "SUB INTERFACE: " + subInterface.getName(), indent);
			writeSubInterface(subInterface, indent + "  ");
		}
	}
	
	/**
	 * Recursion nests each descendant's own descendants two spaces deeper.
	 */
	private void writeDescendantClass(QueryJavaClass qjc, String indent) {
		ArrayList<Element> list = qjc.getDescendantClassNodes();
		for (Element node : list) {
			QueryJavaClass descendantClass = new QueryJavaClass(node);
			writeElement(descendantClass, "DESCENDANT CLASS: " + descendantClass.getName(), indent);
			writeDescendantClass(descendantClass, indent + "  ");
		}
	}

	/**
	 * Constructors are labelled by signature rather than name, so overloads stay distinguishable.
	 */
	private void writeConstructor(QueryJavaClass qjc, String indent) {
		ArrayList<Element> list = qjc.getConstructorNodes();
		for (Element node : list) {
			QueryJavaMethod method = new QueryJavaMethod(node);
			writeElement(method, "CONSTRUCTOR: " + method.getSignature(), indent);
		}
	}

	/**
	 * Lists one level only: inner classes of inner classes are not visited.
	 */
	private void writeInnerClass(QueryJavaClass qjc, String indent) {
		ArrayList<Element> list = qjc.getInnerClassNodes();
		for (Element node : list) {
			QueryJavaClass subClass = new QueryJavaClass(node);
			writeElement(subClass, "INNER CLASS: " + subClass.getName(), indent);
		}
	}

	private void writeField(QueryJavaClass qjc, String indent) {
		ArrayList<Element> list = qjc.getFieldNodes();
		for (Element node : list) {
			QueryJavaField field = new QueryJavaField(node);
			writeElement(field, "FIELD: " + field.getName(), indent);
		}
	}

	private void writeMethod(QueryJavaClass qjc, String indent) {
		ArrayList<Element> list = qjc.getMethodNodes();
		for (Element node : list) {
			QueryJavaMethod method = new QueryJavaMethod(node);
			writeElement(method, "METHOD: " + method.getSignature(), indent);
		}
	}

	/**
	 * Referrers are wrapped as generic elements, so the label carries no name, and only the ID, A,
	 * File and Line lines identify them.
	 */
	private void writeReference(QueryJavaClass qjc, String indent) {
		ArrayList<Element> list = qjc.getReferringNodes();
		for (Element node : list) {
			QueryJavaElement element = new QueryJavaElement(node);
			writeElement(element, "REFER FROM: ", indent);
		}
	}
	
}
