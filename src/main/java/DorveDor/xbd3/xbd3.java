/*
 * Rebuilds an XML document from a plain source file and a tab-separated element table that gives,
 * for each element, a byte offset, a length, a weight and a name with attributes. main has
 * parse_param set the static option flags and paths. load_metainfo_file then builds an XMLNODE and
 * one or two INSPTR insertion points per table line and sorts the points. Unless -n is given,
 * merge_text_node adds "T" elements for gaps between neighbouring points. process_main copies the
 * source up to each point's offset, writes its tag and escapes characters as it goes. Table lines
 * starting with "!" are written during loading, so they come before the body.
 */
package DorveDor.xbd3;

import gnu.getopt.Getopt;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class xbd3
{
	/* Data structure for each XML element. */
	class XMLNODE
	{
		String	name;
		/**
		 * Either empty or starting with a space, so it can follow the name directly in a tag; null
		 * for generated text nodes.
		 */
		String	attrs;
		/**
		 * Number of source bytes the element encloses; zero yields one empty tag instead of a
		 * start and end pair.
		 */
		long	length;
		/**
		 * Tie-breaker when offset, type and length match; read from the table and narrowed to
		 * short.
		 */
		short	weight;
		int	order;	/* Line order in the element table */
	}
	/* Data structure for Insertion types. */
	class INSTYPE
	{
		final int T_END   = 1;
		final int T_EMPTY = 2;
		final int T_START = 3;
	}
	/**
	 * One point where a tag is written: the source offset it goes before, whether it opens, closes
	 * or is empty, and the element it names.
	 */
	class INSPTR implements Cmp
	{
		long offset;	/* Insertion offset */
		int type;	/* Insertion type */
		/**
		 * The start and end points of one element share this node.
		 */
		XMLNODE lpnode;	/* Pointer to XMLNODE */
		/**
		 * Orders by offset, then by type, so at one offset end tags come before empty tags, which
		 * come before start tags. Equal starts put the longer element first and equal ends put the
		 * shorter first. For example, an element at 0 with length 10 opens before one at 0 with
		 * length 4 and closes after it, at 10. Weight breaks the remaining ties, and then the
		 * order in the element table: starts in that order, ends in reverse.
		 */
		public boolean cmp(Object o1, Object o2)
		{
			INSPTR p1 = (INSPTR)o1;
			INSPTR p2 = (INSPTR)o2;
			if (p1.offset == p2.offset) {
				if (p1.type == p2.type) {
					long  len1 = p1.lpnode.length;
					long  len2 = p2.lpnode.length;
					short wgt1 = p1.lpnode.weight;
					short wgt2 = p2.lpnode.weight;
					int   ord1 = p1.lpnode.order;
					int   ord2 = p2.lpnode.order;
					if (p1.type == T_START) {
						if (len1 == len2) {
							if (wgt1 == wgt2) return ord1 < ord2;
							// At one offset and length, a heavier element opens first and, by the
							// end-tag rule below, closes last, so it encloses the lighter one.
							return wgt1 > wgt2 ? true : false;
						} else {
							return len1 > len2 ? true : false;
						}
					} else if (p1.type == T_END) {
						if (len1 == len2) {
							if (wgt1 == wgt2) return ord1 > ord2;
							return wgt1 < wgt2 ? true : false;
						} else {
							return len1 < len2 ? true : false;
						}
					} else if (p1.type == T_EMPTY) {
						// Empty tags at one offset put the lighter weight first, unlike start
						// tags.
						if (wgt1 == wgt2) return ord1 < ord2;
						return wgt1 < wgt2 ? true : false;
					}
				} else {
					return p1.type < p2.type ? true : false;
				}
			} else {
				return p1.offset < p2.offset ? true : false;
			}
			// Reached only when both points share a type other than the three constants.
			return false; /* Never come here */
		}
	}
	/**
	 * Its swap casts to INSPTR, so the vectors it handles must hold only INSPTR objects.
	 */
	class Sorting implements sorting
	{
		public void swap(Vector v, int i, int j)
		{
			INSPTR o = (INSPTR)v.get(i);
			v.set(i,v.get(j));
			v.set(j,o);
		}
		/* quick sort */
		public void sort(Vector v, int lower, int upper, Cmp obj)
		{
			int i, last;
			if (lower >= upper) {
				return;
			}
			// Moves the middle element to lower to use it as pivot, so input that is already
			// sorted still splits near the middle.
			swap(v, lower, (lower + upper) / 2);
			last = lower;
			// Elements that cmp places before the pivot are gathered at lower+1..last; the rest
			// stay after last.
			for (i = lower + 1; i <= upper; i++) {
				if (obj.cmp(v.get(i), v.get(lower))) {
					last++;
					swap(v, last, i);
				}
			}
			// Puts the pivot at last, its final place between the two groups, so neither recursive
			// call includes it; ties not broken by cmp may end in any order.
			swap(v, lower, last);
			sort(v, lower, last - 1, obj);
			sort(v, last+1, upper, obj);
		}
		/**
		 * Appends all of v1 and v2 to v3 in cmp order, assuming each input is already sorted. Both
		 * must be non-empty, since the first comparison reads element 0 of each. When cmp is false
		 * for a pair, the v2 element goes first.
		 */
		public void merge(Vector v1,Vector v2,Vector v3,Cmp obj)
		{
			int i, j;
			int size1, size2;
			boolean end;
			end   = true;
			size1 = v1.size();
			size2 = v2.size();
			i     = 0;
			j     = 0;
			while (end) {
				if (obj.cmp(v1.get(i), v2.get(j))) {
					v3.add(v1.get(i));
					i++;
					// Once one input is used up, the rest of the other is copied as is and the
					// loop stops.
					if (i >= size1) {
						for (int k = j; k < size2; k++) {
							v3.add(v2.get(k));
						}
						end = false;
					}
				} else {
					v3.add(v2.get(j));
					j++;
					if (j >= size2) {
						for (int k = i; k < size1; k++) {
							v3.add(v1.get(k));
						}
						end = false;
					}
				}
			}
		}
	}
	private PrintStream _ps;	/* Error Stream */
	private byte[]      _src;	/* Source byte align */
	/**
	 * Name given to the elements generated for text between tags.
	 */
	static String _textnode_name = "T";
	private static String  _fileid;
	private static String  program_name;
	/* Option flag */
	private static boolean _opt_no_textnode = false;
	private static boolean _opt_entityref1  = false;
	private static boolean _opt_entityref2  = false;
	private static boolean _opt_linenumout  = false;
	/* File out flag */
	private static boolean _is_out_to_file  = false;
	/* Verbose flags */
	private static boolean _is_verbose      = false;
	private static boolean _is_Verbose      = false;
	private static String  _src_path;
	private static String  _meta_path;
	/**
	 * Number of CR and LF characters written so far; a CRLF pair counts twice.
	 */
	private static int     _linecount       = 0;
	final private static int T_END          = 1;
	final private static int T_EMPTY        = 2;
	final private static int T_START        = 3;
	/**
	 * Value Reader.read returns at end of stream.
	 */
	final private static int EOF            = -1;
	final private static int FILENAME_MAX   = 255;
	/**
	 * Reads the element table line by line, filling strings with XMLNODEs in table order and inss
	 * with their insertion points, then sorts inss. Returns false only when no valid element line
	 * was found.
	 */
	private boolean load_metainfo_file(
		BufferedReader src,
		PrintWriter dst,
		ArrayList strings,
		Vector inss
	) {
		int linecount = 0;
		if (_is_verbose) {
			System.out.println("Loading element table.");
		}
		for (;;) {
			String node = new String();
			try {
				if ((node = src.readLine()) != null) {
					/* Count line */
					linecount++;
				} else {
					break;
				}
				/* Ignoring a "#*" line. */
				if (node.startsWith("#")) {
					continue;
				}
				/* "!*" XML declaration and processing instructions */
				if (node.startsWith("!")) {
					// Written at once, so these lines precede all body text in the output.
					dst.println(node.substring(1));
					continue;
				}
			} catch(Exception e) {
				System.out.println("Error"+e);
			}
			/* Get 5 types of data. */
			String name      = new String();
			String attrs     = new String();
			// A missing field keeps its default, so a short line reaches the check below.
			String data[]    = {"0", "0", "0", "", ""};
			int    offset    = 0;
			int    length    = 0;
			int    weight    = 0;
			int    index     = 0;
			StringTokenizer st = new StringTokenizer(node, "\t");
			// Only the first four tab-separated fields are read; a line with fewer leaves index
			// below 4.
			for (; st.hasMoreTokens() && (index != 4); index++) {
				data[index] = new String(st.nextToken());
			}
			offset = Integer.parseInt(data[0]);
			length = Integer.parseInt(data[1]);
			weight = new Integer(data[2]).shortValue();
			// The fourth field holds the name and its attributes separated by whitespace.
			StringTokenizer staname=new StringTokenizer(data[3]);
			int number=0;
			while (staname.hasMoreTokens()) {
				if (number==0) {
					name=staname.nextToken();
				} else if (number==1) {
					attrs=" "+staname.nextToken();
				} else {
					// From the third token on, the delimiter is a comma for the rest of the field.
					// For "a x="1" y="2"" this call returns " y="2"" with its leading space,
					// giving attrs " x="1" y="2""; commas are dropped.
					attrs= attrs+(staname.nextToken(","));
				}
				number++;
			}
			if (_is_Verbose) {
				System.out.println(
					"line"+linecount+":"+
					offset+        ","+
					length+        ","+
					weight+        ",\""+
					name  +        "\""
				);
			}
			// Lines with fewer than four fields or a negative length are reported on stderr and
			// skipped.
			if (((index >= 4) && (length >= 0))) {
				/* Make single structure for each instance. */
				XMLNODE lpnode=new XMLNODE();
				lpnode.name = new String(name);
				lpnode.length = length;
				lpnode.weight = (short)weight;
				lpnode.attrs = new String(attrs);
				// Position among accepted elements, the last tie-breaker in INSPTR.cmp.
				lpnode.order = strings.size();
				strings.add(lpnode);
				/* Make two position structure for each instance. */
				INSPTR i_start = new INSPTR();
				INSPTR i_end   = new INSPTR();
				// Finds the node just added by identity, since XMLNODE does not override equals,
				// so both points share that one XMLNODE.
				int strptr_ret = strings.lastIndexOf(lpnode);
				i_start.lpnode = (XMLNODE)strings.get(strptr_ret);
				i_end.lpnode   = (XMLNODE)strings.get(strptr_ret);
				i_start.offset = offset;
				// For offset 5 and length 3, the start tag goes before byte 5 and the end tag
				// before byte 8.
				if (length > 0) {
					i_start.type = T_START;
					inss.add(i_start);
					i_end.offset   = offset+length;
					i_end.type     = T_END;
					inss.add(i_end);
				} else {
					i_start.type   = T_EMPTY;
					inss.add(i_start);
				}
			} else {
				System.err.println(
					offset		+","+
					length		+","+
					weight		+",\""+
					name		+"\","+
					": Invalid format in l."+linecount+"."
				);
			}
		}
		if (strings.size() == 0) {
			System.err.println("No elements in element table.");
			return false;
		}
		if (_is_verbose) {
			System.out.println(
				"Number of nodes in input file ="+
				strings.size()+"."
			);
		}
		/* Sort the position table. */
		Sorting obj = new Sorting();
		// This INSPTR only supplies cmp; its own fields are not read.
		INSPTR insptr = new INSPTR();
		// inss is not empty here, since each accepted element added at least one point.
		obj.sort(inss, 0, inss.size()-1, insptr);
		/* Check sorted position table. */
		Iterator iter = inss.iterator();
		insptr = (INSPTR)iter.next();
		// Only a warning: bytes before the first point are later copied as plain text outside any
		// element.
		if (insptr.offset != 0) {
			System.err.println(
				"The first tag position isn't zero."+insptr.offset
			);
		}
		return true;
	}
	/**
	 * Wraps the bytes between neighbouring insertion points in generated "T" elements, except
	 * where a start is followed directly by an end, which is bare element text. Example: A start
	 * 0, B start 2, B end 5 and A end 10 give T over 0-2 and 5-10, while 2-5 stays B's bare text.
	 */
	private void merge_text_node(ArrayList strings, Vector inss)
	{
		if (_is_verbose) {
			System.out.println("Merging text node.");
		}
		Vector v_src;
		Vector v_tex = new Vector();
		Vector v_mer;
		/* Merge_text_node */
		ListIterator  i1 = inss.listIterator(0);
		// i2 stays one step ahead of i1, so each pass compares consecutive points.
		ListIterator  i2 = inss.listIterator(1);
		while(i2.hasNext()) {
			INSPTR insptr1 = (INSPTR)i1.next();
			INSPTR insptr2 = (INSPTR)i2.next();
			long offset1   = insptr1.offset;
			long offset2   = insptr2.offset;
			if (
				(offset1 < offset2) &&
				(
					(insptr1.type != T_START) ||
					(insptr2.type != T_END)
				)
			) {
				// Generated nodes keep weight and order 0 and null attrs, which output_xml_tag
				// writes as nothing.
				XMLNODE lpnode = new XMLNODE();
				lpnode.name    = new String(_textnode_name);
				lpnode.length  = offset2 - offset1;
				strings.add(lpnode);
				INSPTR i_start = new INSPTR();
				INSPTR i_end   = new INSPTR();
				int strptr_ret = strings.lastIndexOf(lpnode);
				i_start.lpnode = (XMLNODE)strings.get(strptr_ret);
				i_end.lpnode   = (XMLNODE)strings.get(strptr_ret);
				i_start.offset = offset1;
				i_start.type   = T_START;
				// v_tex comes out already in cmp order, because each gap begins at or after the
				// previous gap's end, and at an equal offset an end sorts before a start.
				v_tex.add(i_start);
				i_end.offset   = offset2;
				i_end.type     = T_END;
				v_tex.add(i_end);
			}
		}
		if (_is_verbose) {
			System.out.println(
				"Number of nodes after text node merging ="+
				strings.size()+"."
			);
		}
		if (0 < v_tex.size()) {
			// Snapshot first, because v_mer is inss itself and is cleared to receive the merged
			// result.
			v_src = (Vector)inss.clone();
			int key = v_src.size()+v_tex.size();
			v_mer = inss;
			v_mer.clear();
			v_mer.ensureCapacity(key);
			Sorting obj = new Sorting();
			INSPTR insptr = new INSPTR();
			obj.merge(v_src, v_tex, v_mer, insptr);
		}
	}
	/**
	 * Escapes <, > and & always, tab and space only with -r1, and CR and LF only with -r2. With
	 * -l, each CR or LF is preceded by a comment holding the updated count, so the first newline
	 * gets <!--1-->.
	 */
	private void output_xml_char(PrintWriter dst, int c)
	{
		if ((c == '\n') || (c == '\r')) {
			_linecount++;
			if (_opt_linenumout) {
 				dst.print("<!-"+"-"+_linecount+"-"+"->");
			}
		}
		String str = new String(String.valueOf((char)c));
		switch (c) {
		case '\t': if (_opt_entityref1) { str = new String("&#x9;" ); } break;
		case '\n': if (_opt_entityref2) { str = new String("&#xA;" ); } break;
		case '\r': if (_opt_entityref2) { str = new String("&#xD;" ); } break;
		case ' ':  if (_opt_entityref1) { str = new String("&#x20;"); } break;
		case '<':  str = new String("&lt;"); break;
		case '>':  str = new String("&gt;"); break;
		case '&':  str = new String("&amp;"); break;
		}
		dst.print(str);
	}
	private void output_xml_tag(PrintWriter dst, XMLNODE lpnode, int type)
	{
		String name  = lpnode.name;
		String attrs = null;
		if(lpnode.attrs!=null) {
			attrs = lpnode.attrs;
		} else {
			attrs = "";
		}
		switch (type) {
		case T_START: dst.print("<"   +name+attrs+   ">"); break;
		case T_EMPTY: dst.print("<"   +name+attrs+"/"+">"); break;
		case T_END:   dst.print("</"  +name+         ">"); break;
		}
	}
	/**
	 * Writes each point's tag after copying the bytes from the previous point's offset up to its
	 * own; sorted inss keeps offsets from decreasing. Returns false if the source ends before the
	 * last point's offset.
	 */
	private boolean process_main(
		BufferedReader src,
		PrintWriter    dst,
		Vector         inss
	) {
		long lastpos = 0;
		int c = 0;
		INSPTR insptr;
		Iterator i = inss.iterator();
		while (i.hasNext()) {
			insptr = (INSPTR)i.next();
			// The source is read as ISO-8859-1, so each character read is one byte and offsets
			// count bytes. Equal offsets give a difference of zero, so their tags are written
			// back to back.
			long diff = insptr.offset - lastpos;
			for (int k = 0; k < diff; k++) {
				try{
					if ((c = src.read()) == EOF) {
						System.err.println(
							"Detect the end of file before the last tag"+
							" position."
						);
						return false;
					}
				} catch(Exception e) {
					System.out.println("e"+e);
				}
				output_xml_char(dst, c);
			}
			lastpos = insptr.offset;
			output_xml_tag(dst, insptr.lpnode, insptr.type);
		}
		try{
			// A byte left after the last point only triggers a warning with its code, and the rest
			// is not written: last offset 10 in a 12-byte source leaves 2 bytes out.
			if ((c = src.read()) != EOF) {
				System.err.println(
					"The last tag position isn't the end of file."+c
				);
			}
		} catch(Exception e) { }
		if (_is_verbose) {
			System.out.println("Line counter ="+_linecount+".");
		}
		return true;
	}
	/**
	 * Sets the static flags and takes the two remaining arguments as source and table paths; argc
	 * is argv's length. Always returns true, since invalid input goes through print_usage, which
	 * exits.
	 */
	private boolean parse_param(String[] argv, int argc)
	{
		int opt;
		Getopt g = new Getopt("xbd3", argv, "d:flnr:vV");
		while ((opt = g.getopt()) != -1) {
			switch (opt) {
			case 'n': _opt_no_textnode = true; break;
			case 'l': _opt_linenumout  = true; break;
			case 'f': _is_out_to_file  = true; break;
			case 'r':
				String value = g.getOptarg();
				// -r may be given twice to enable both escaping sets.
				if (value.equals("1")) {
					_opt_entityref1 = true;
				} else if (value.equals("2")) {
					_opt_entityref2 = true;
				} else {
					System.err.println("Invalid \"-r\" option.");
					print_usage(program_name);
				}
				break;
			// Getopt consumes the argument of -d, and it is not used.
			case 'd': break;
			case 'v': _is_verbose      = true; break;
			case 'V': _is_Verbose      = true; break;
			default:
				System.err.println("'"+opt+"': Invalid option.");
				print_usage(program_name);
				break;
			}
		}
		// Exactly two non-option arguments are required.
		if ((argc - g.getOptind()) != 2) {
			System.err.println("No arguments.");
			print_usage(program_name);
		}
		_src_path  = new String(argv[0+g.getOptind()]);
		_meta_path = new String(argv[1+g.getOptind()]);
		return true;
	}
	public static void main(String[] argv)
	{
		xbd3 obj = new xbd3();
		PrintWriter dst;
		BufferedReader src;
		BufferedReader mdt;
		// Fewer than two arguments exits before any option parsing.
		if (argv.length < 2) {
			print_usage(new String("xbd3"));
			System.exit(1);
		}
		program_name = new String("xbd3");
		if (obj.parse_param(argv, argv.length) == false) {
			obj.print_usage(program_name);
		}
		/* Open the source, the element table and the output, byte for byte. */
		try {
			src = new BufferedReader(
				new InputStreamReader(new FileInputStream(_src_path), "ISO-8859-1")
 			);
			mdt = new BufferedReader(
				new InputStreamReader(new FileInputStream(_meta_path), "ISO-8859-1")
 			);
			if (_is_out_to_file) {
				// With -f the output goes to the source path plus ".xml" instead of standard
				// output.
				String bs = new String(_src_path+".xml");
				dst = new PrintWriter(
					new BufferedWriter(
						new OutputStreamWriter(new FileOutputStream(bs), "ISO-8859-1")
					)
				);
			} else {
				dst = new PrintWriter(
					new OutputStreamWriter(System.out, "ISO-8859-1"),true
				);
			}
			ArrayList strings=new ArrayList();
			Vector inss = new Vector();
			boolean ret_main;
			// Loading comes first, since it writes the "!" lines and builds the sorted points that
			// the later steps read.
			boolean ret = obj.load_metainfo_file(mdt, dst, strings, inss);
			if (ret == false) {
				System.err.println(
					"load_metainfo_file(): "+ret+": Failed."
				);
				System.exit(1);
			}
			if (_opt_no_textnode == false) {
				obj.merge_text_node(strings, inss);
			}
			ret_main = obj.process_main(src, dst, inss);
			if (ret_main == false) {
				System.err.println(
					"process_main(): "+ret_main+": Failed."
				);
				System.exit(1);
			}
			src.close();
			mdt.close();
			dst.close();
		} catch(Exception e) {
			System.err.println(
				"open: \""+
				program_name+"\": "+
				"Can't open file"+
				e
			);
			System.exit(1);
		}
	}
	/**
	 * Prints usage to stderr and exits with status 1, so calls to it never return.
	 */
	static void print_usage(String program_name)
	{
		System.err.println();
		System.err.println("NAME");
		System.err.println("    "+program_name);
		System.err.println("SYNOPSIS");
		System.err.println(
			"    java JXModel.xbd3."+
			program_name+
			" [-fln][-r1][-r2]"+
			" <targetJavafile> <elementTable>"
		);
		System.err.println("DESCRIPTION");
		System.err.println("    ");
		System.err.println("NOTE");
		System.err.println("    elementTable format is:");
		System.err.println(
			"    offset:%d length:%d weight:%d name:%d name:%s [attrs:%s]"
		);
		System.exit(1);
	}
}
