/*
 * Reads a class's cross-reference XML and prints, for each of its fields, a header block followed
 * by every reference to that field, marked as a read, a write or both. The flow matches the class
 * report: main → view → write(String), which reads and parses the file, then write(Document),
 * which resets the shared buffer and loops over the field nodes. Output is plain indented text
 * framed by dashed lines.
 */
package Quarovan.genxrefxml;

import java.io.IOException;
import java.util.ArrayList;

import org.jtool.platform.pgstruct.QueryJavaClass;
import org.jtool.platform.pgstruct.QueryJavaElement;
import org.jtool.platform.pgstruct.QueryJavaField;
import org.jtool.platform.util.ReadFile;
import org.jtool.platform.xml.dom.DOMTreeCreator;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GenFieldHTML {
	
	private StringBuffer buf;

	public static void main(String[] args) {
		if (args.length > 0) {
			new GenFieldHTML().view(args[0]);
		} else {
			System.err.println("Usage: java GenFieldHTML xml_filename");
		}
	}
	
	public void view(String fileName) {
		String text = write(fileName);
		// A null text means the read failed and was already reported, so the process exits with
		// status 1.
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
		ArrayList<Element> list = qjc.getFieldNodes();

		for (Element node : list) {
			QueryJavaField field = new QueryJavaField(node);
			writeField(field);
		}
		return buf.toString();
	}
	
	private void writeField(QueryJavaField field) {
		writeInfo(field, "");
		writeReference(field, "  ");
	}

	private void writeInfo(QueryJavaField field, String indent) {
		buf.append(indent + "FIELD: " + field.getName() + "\n");
		buf.append(indent + "  ID = " + field.getId() + "\n");
		// The value of the FQN accessor is printed under the TYPE label in this report.
		buf.append(indent + "  TYPE = " + field.getFQN() + "\n");
		buf.append(indent + "  MODIFIER = " + field.getModifier() + "\n");
		buf.append(indent + "  A = " + field.getAnchorText() + "\n");
		buf.append(indent + "  File = " + field.getFileName() + "\n");
		buf.append(indent + "  Line = " + field.getLine() + "\n");
		buf.append("\n");
	}

	/**
	 * No trailing blank line here; writeReference appends it after the READ and WRITE marks so
	 * that they stay inside the same block.
	 */
	private void writeElement(QueryJavaElement element, String label, String indent) {
		buf.append(indent + label + "\n");
		buf.append(indent + "  ID = " + element.getId() + "\n");
		buf.append(indent + "  A = " + element.getAnchorText() + "\n");
		buf.append(indent + "  File = " + element.getFileName() + "\n");
		buf.append(indent + "  Line = " + element.getLine() + "\n");
	}

	private void writeReference(QueryJavaField field, String indent) {
		ArrayList<Element> list = field.getReferringNodes();
		
		for (Element node : list) {
			QueryJavaElement element = new QueryJavaElement(node);
			// writeField already passes two spaces, so each reference block sits four spaces under
			// its field.
			writeElement(element, "REFER FROM:", indent + "  ");
			writeReadOrWriteAttribute(node, indent + "  ");
			buf.append("\n");
		}
	}

	/**
	 * Reads raw DOM attributes, and only the exact value "yes" counts. An absent attribute gives
	 * an empty string from getAttribute, so no mark is printed for it, and one reference may print
	 * both marks.
	 */
	private void writeReadOrWriteAttribute(Element element, String indent) {
		if (element.getAttribute("read").equals("yes")) {
			buf.append(indent + "  READ" + "\n");
		}
		if (element.getAttribute("write").equals("yes")) {
			buf.append(indent + "  WRITE" + "\n");
		}
	}

}
