/*
 * Converts an XML tree describing source code into one XHTML page. Each element kind maps to a
 * span class, an anchor or a link, text is escaped, and every source line gets a padded number.
 * main reads the options through checkOption and parses the input with external entities off. It
 * then derives the line count and the relative ../ prefix, writes the header, and lets walk
 * recurse over the tree, appending everything to the shared static buffer sb before it is written
 * in the detected encoding. setType and getType keep a small pending state in the static type
 * fields and hasharray so that the ident after a definition or marker gets its class; walk's
 * document order supplies the call order they rely on.
 */
package DorveDor.jx2html;

import gnu.getopt.Getopt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import sapid.util.SpdEncoding;

/**
 * All state is static and sb, linenum and hasharray are never reset, so the class converts one
 * file per run.
 */
class Jx2Html {

    /**
     * Holds the whole page; every method appends to it and main writes it out only after walk has
     * finished.
     */
    static StringBuffer sb = new StringBuffer();

    /**
     * Maps a definition id to "field", "local" or "param" so a later VarRef identifier can be
     * classed; setType also stores "class" under the key "type". Ids of classes, interfaces and
     * methods are never entered.
     */
    static Hashtable hasharray = new Hashtable();
    /**
     * main appends TRAILING_LINE_NUM - 1 newlines, 99 here, after the last line, since its loop
     * starts at 1.
     */
    private static final int TRAILING_LINE_NUM = 100;

    /**
     * Next line number to print inside multi-line text; getLineNum increments it on every call, so
     * after printing line n it holds n+1.
     */
    static int linenum = 1;
    /**
     * Line number carried by the last nl element, or 1 if there is none; an nl whose following
     * line would exceed it prints nothing.
     */
    static int allline = 0;
    /**
     * Digit count of allline, added once by setAllLine and raised to 5 by getLineNum; it fixes the
     * padding width of line numbers.
     */
    static int alllinelength = 0;
    /**
     * Count of QName elements reached by walkQName from the first Package.
     */
    static int numQName = 0;

    /**
     * Kind and id of the pending definition or reference marker, consumed by getType; typetmp and
     * typeidtmp hold the pair that was pending when a marker arrived so it can be restored.
     */
    static String type = "";
    static String typetmp = "";
    static String typeid = "";
    static String typeidtmp = "";
    static String outfile;
    static String infile;
    static String mode;
    static boolean debug;
    static boolean noheader = false;
    static String encode;
    static String path;
    static boolean jsoutput = false;

    static void setLineNum() {
        linenum ++;
    }

    /**
     * Counts decimal digits with a do-while, so 0 still gives 1; for example allline 1234 adds 4.
     * It adds rather than assigns, so it relies on being called once.
     */
    static void setAllLine() {
        int keta = 0;
        int al = allline;
        do {
            keta++;
            al = al / 10;
        } while (al != 0);
        alllinelength += keta;
    }
    
    /**
     * Left-pads num with alllinelength - digits - 1 spaces: width 5 and num 7 give three spaces, "
     * 7". Numbers with alllinelength - 1 digits or more get no padding. Each call also advances
     * linenum whatever num is.
     */
    static String getLineNum(int num) {
        String str;
        int keta = 0;
        int al = num;
        linenum ++;
        str = Integer.toString(num);
        do {
            keta++;
            al = al / 10;
        } while (al != 0);

        //表示されるalllinelengthが小さすぎたとき, 5に合わせる
        if (alllinelength < 5) {
            alllinelength = 5;
        }

        int length = alllinelength - keta;
        for (int i = 1; i < length; i++) {
            str = " " + str;
        }
        return str;
    }

    /**
     * Handles -a (mode "A"), -v, -o (script output), -t dir (script path with a slash appended)
     * and -n (no header); other letters fall through the switch. The first operand after the
     * options is the input file and the second, if present, the output file; with no operands
     * infile stays null and new File(null) in main throws NullPointerException.
     */
    static void checkOption(String args[], int length) {
        Getopt g;
        int opt;
        g = new Getopt("Jx2Html", args, "avot:n");
        while ((opt = g.getopt()) != -1) {
            switch (opt) {
              case 'a':
                mode = "A";
                break;
              case 'v':
                debug = true;
                break;
              case 'o':
                jsoutput = true;
                break;
              case 't':
                path = g.getOptarg();
                path += "/";
                break;
              case 'n':
                noheader = true;
                break;
            }
        }
        // Defaulting to "noA" means the later mode.equals checks never see null.
        if (mode == null) {
            mode = "noA";
        }
        if (debug == true) {
            System.out.println("Jx2Html Mode: " + mode);
        }
        int length1 = (length - g.getOptind());
        if (length1 >= 1) {
            infile = args[0 + g.getOptind()];
            if (length1 >= 2) {
                outfile = args[1 + g.getOptind()];
            } else {
                outfile = null;
            }
        }
    }
    
    public static void main(String args[]) throws Exception {
        // Set before option parsing so -t can replace it; without -t the script URLs get no extra
        // segment.
        path = "";
        checkOption(args, args.length);

        Element root = null;

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // External entities are not resolved from the input document
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.parse(new File(infile));
        NodeList nl = null;
        // The last nl element's line attribute is taken as the line count; it must exist and be
        // numeric or the lookup or parseInt fails.
        nl = doc.getElementsByTagName("nl");
        int last = nl.getLength() -1;
        if (last > -1) {
            allline = Integer.parseInt(nl.item(last).getAttributes().getNamedItem("line").getNodeValue());
        } else {
            allline = 1;
        }
        setAllLine();
        root = doc.getDocumentElement();

        NodeList pkg = root.getElementsByTagName("Package");
        // The prefix gets numQName/2 + 1 levels, e.g. 4 nested QName elements give "../../../";
        // without a Package it stays empty.
        int count = 0;
        if (pkg.getLength() > 0) {
            Node pack = pkg.item(0);
            walkQName(pack);
            count = numQName/2 +1;
        }
        String prefix = "";
        for (int i = 0; i < count; i++) {
            prefix += "../";
        }

        // The same encoding string goes into the XML declaration, the meta tag and the output
        // writer, so all three agree.
        encode = SpdEncoding.getEncoding(infile).toString();
        if (noheader != true) {
	        sb.append("<?xml version=\"1.0\" encoding=\"" + encode + "\" ?>\n");
    	    sb.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n");
        	sb.append("<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"ja\" lang=\"ja\">\n");
        	sb.append("<head>\n");
        	// Drops the last four characters of the input name, e.g. "a/B.xml" becomes "a/B"; a
        	// name shorter than four characters throws StringIndexOutOfBoundsException.
        	sb.append("<title>" + infile.substring(0, infile.length()-4) + "</title>\n");
	        sb.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=" + encode + "\" />\n");
	        sb.append("<meta http-equiv=\"Content-Style-Type\" content=\"text/css\" />\n");
            if (jsoutput == true) {
        	    sb.append("<meta http-equiv=\"Content-Script-Type\" content=\"text/javascript\" />\n");
            }
	        // The stylesheet path uses only the prefix, while the script paths also add the -t
	        // path.
	        sb.append("<link rel=\"stylesheet\" href=\"" + prefix + "Jx2Html.css\" type=\"text/css\" />\n");
        	if (jsoutput == true) {
	        	sb.append("<script src=\"" + prefix + path + "js/display.js\" type=\"text/javascript\"></script>\n");
    	    	sb.append("<script src=\"" + prefix + path + "js/deploy.js\" type=\"text/javascript\"></script>\n");
	        	sb.append("<script src=\"" + prefix + path + "js/ref.js\" type=\"text/javascript\"></script>\n");
    	    	sb.append("<script src=\"" + prefix + path + "js/scroll.js\" type=\"text/javascript\"></script>\n");
	        	sb.append("<script src=\"" + prefix + path + "js/drag.js\" type=\"text/javascript\"></script>\n");
    	    }

			sb.append("</head>\n");
	        sb.append("<body>\n");
	    }

        sb.append("<pre>\n");

        if (mode.equals("A")) {
            sb.append("<a " + (jsoutput == true ? "id" : "name") + "=\"l" + linenum + "\"></a>");
        }
        sb.append("<span class=\"linenum\">" + getLineNum(1) + ": </span>");
        
        walk(root);

        for (int i = 1; i < TRAILING_LINE_NUM; i++) {
			sb.append("\n");
        }
        sb.append("\n</pre>\n");

        if (noheader != true) {
			sb.append("\n</body>\n</html>\n");
        }

        // Without an output argument the page goes to standard output, in the same encoding.
        if (outfile != null) {
            FileOutputStream out = new FileOutputStream(new File(outfile));
            // The writer applies the same encoding as the header, and close flushes it.
            OutputStreamWriter ow = new OutputStreamWriter(out, encode);
            ow.write(sb.toString());
            ow.close();
        } else {
            // Autoflush is on, and println adds a line separator after the page.
            new PrintStream(System.out, true, encode).println(sb);
        }

    }

    /**
     * s is a kind and s1 an id or one of the markers "type", "expr_method", "expr_var". For a
     * marker the pending pair is saved for getType to restore, so a marker inside a definition
     * does not lose it; a second marker before getType overwrites that save. Field, local and
     * param ids are recorded in hasharray: Field f1 stores f1 -> field and makes (field, f1)
     * pending.
     */
    static void setType(String s, String s1) {
        if (s1.equals("type") || s1.equals("expr_method") || s1.equals("expr_var")) {
            typetmp = type;
            typeidtmp = typeid;
            if (s1.equals("type")) {
                hasharray.put(s1, s);
            }
        } else if (s.equals("field") || s.equals("local") || s.equals("param")) {
            hasharray.put(s1, s);
        }
        type = s;
        typeid = s1;
    }
    
    /**
     * s1 equal to the pending id returns its kind and clears the state; a "type" marker looks s1
     * up with default "class"; "expr_method" returns the pending kind, "method"; "expr_var" looks
     * s1 up with default "field". These three restore the saved pair, anything else returns
     * "other" and changes nothing. Example: a VarRef marker then an ident with defid f1 (a field)
     * gives "field".
     */
    static String getType(String s1) {
        if (s1.equals(typeid)) {
            String tmp = type;
            type = "";
            typeid = "";
            return tmp;
        } else if (typeid.equals("type")) {
            String tmp = (String)hasharray.get(s1);
            if (tmp == null) {
                tmp = "class";
            }
            type = typetmp;
            typeid = typeidtmp;
            return tmp;
        } else if (typeid.equals("expr_method")) {
            String tmp = type;
            type = typetmp;
            typeid = typeidtmp;
            return tmp;
        } else if (typeid.equals("expr_var")) {
            String tmp = (String)hasharray.get(s1);
            if (tmp == null) {
                tmp = "field";
            }
            type = typetmp;
            typeid = typeidtmp;
            return tmp;
        } else {
            return "other";
        }
    }

    /**
     * In mode A returns an empty anchor named by id, using the id attribute when script output is
     * on and name otherwise; elsewhere an empty string, so callers can append it unconditionally.
     */
    static String checkAnchor(String mode, String id) {
        String tmp;
        if (mode.equals("A")) {
            tmp = "<a " + (jsoutput == true ? "id" : "name") + "=\"" + id + "\"></a>";
        } else {
            tmp = "";
        }
        return tmp;
    }

    /**
     * Only QName children are counted and descended into, so QName elements below other element
     * kinds are not counted.
     */
    static void walkQName(Node node) {
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeName().equals("QName")) {
                numQName++;
                walkQName(n);
            }
        }
    }

    /**
     * Recurses over children in document order, so each setType runs before the getType of the
     * ident that follows it. Definition elements call setType and then write an anchor with their
     * id; Expr and Type only set markers; kw, literal, op and comment wrap their content in styled
     * spans.
     */
    static void walk(Node node) {
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                if (n.getNodeName().equals("Class")) {
                    Node id = n.getAttributes().getNamedItem("id");
                    // Class, Intf, Ctor, Field, Local, Method and Param need an id attribute;
                    // without it getNamedItem returns null and getNodeValue throws.
                    setType("class", id.getNodeValue());
                    sb.append(checkAnchor(mode, id.getNodeValue()));
                    walk(n);
                    sb.append("");
                } else if (n.getNodeName().equals("Package")) {
                    Node id = n.getAttributes().getNamedItem("id");
                    sb.append(checkAnchor(mode, id.getNodeValue()));
                    walk(n);
                    sb.append("");
                } else if (n.getNodeName().equals("Intf")) {
                    Node id = n.getAttributes().getNamedItem("id");
                    setType("intf", id.getNodeValue());
                    sb.append(checkAnchor(mode, id.getNodeValue()));
                    walk(n);
                    sb.append("");
                } else if (n.getNodeName().equals("Import")) {
                    Node id = n.getAttributes().getNamedItem("id");
                    sb.append(checkAnchor(mode, id.getNodeValue()));
                    walk(n);
                    sb.append("");
                } else if (n.getNodeName().equals("ImplOpt")) {
                    sb.append("");
                    walk(n);
                    sb.append("");
                } else if (n.getNodeName().equals("ExtdOpt")) {
                    sb.append("");
                    walk(n);
                    sb.append("");
                } else if (n.getNodeName().equals("ThrwOpt")) {
                    sb.append("");
                    walk(n);
                    sb.append("");
                } else if (n.getNodeName().equals("Ctor")) {
                    Node id = n.getAttributes().getNamedItem("id");
                    setType("method", id.getNodeValue());
                    sb.append(checkAnchor(mode, id.getNodeValue()));
                    walk(n);
                    sb.append("");
                } else if (n.getNodeName().equals("SInit")) {
                    sb.append("");
                    walk(n);
                    sb.append("");
                } else if (n.getNodeName().equals("Field")) {
                    Node id = n.getAttributes().getNamedItem("id");
                    setType("field", id.getNodeValue());
                    sb.append(checkAnchor(mode, id.getNodeValue()));
                    walk(n);
                    sb.append("");
                } else if (n.getNodeName().equals("Local")) {
                    Node id = n.getAttributes().getNamedItem("id");
                    setType("local", id.getNodeValue());
                    sb.append(checkAnchor(mode, id.getNodeValue()));
                    walk(n);
                    sb.append("");
                } else if (n.getNodeName().equals("literal")) {
                    sb.append("<span class=\"literal\">");
                    walk(n);
                    sb.append("</span>");
                } else if (n.getNodeName().equals("kw")) {
                    sb.append("<span class=\"keyword\">");
                    walk(n);
                    sb.append("</span>");
                } else if (n.getNodeName().equals("Members")) {
                    sb.append("");
                    walk(n);
                    sb.append("");
                } else if (n.getNodeName().equals("Method")) {
                    Node id = n.getAttributes().getNamedItem("id");
                    setType("method", id.getNodeValue());
                    sb.append(checkAnchor(mode, id.getNodeValue()));
                    walk(n);
                    sb.append("");
                } else if (n.getNodeName().equals("Param")) {
                    Node id = n.getAttributes().getNamedItem("id");
                    setType("param", id.getNodeValue());
                    sb.append(checkAnchor(mode, id.getNodeValue()));
                    walk(n);
                    sb.append("");
                } else if (n.getNodeName().equals("Stmt")) {
                    sb.append("");
                    walk(n);
                    sb.append("");
                } else if (n.getNodeName().equals("Expr")) {
                    if (n.hasAttributes()) {
                        // An Expr with attributes needs a sort attribute; MethodCall and VarRef
                        // set the markers getType reads at the next identifier, and other sorts
                        // leave the state as it is.
                        Node id = n.getAttributes().getNamedItem("sort");
                        if (id.getNodeValue().equals("MethodCall")) {
                            setType("method", "expr_method");
                        } else if (id.getNodeValue().equals("VarRef")) {
                            setType("hoge", "expr_var");
                        }
                    }
                    sb.append("");
                    walk(n);
                    sb.append("");
                } else if (n.getNodeName().equals("Label")) {
                    sb.append("");
                    walk(n);
                    sb.append("");
                } else if (n.getNodeName().equals("comment")) {
                    sb.append("<span class=\"comment\">");
                    walk(n);
                    sb.append("</span>");
                } else if (n.getNodeName().equals("Type")) {
                     if (n.hasAttributes()) {
                        // An Object type sets the "type" marker, so the next identifier is looked
                        // up in hasharray, falling back to "class".
                        Node id = n.getAttributes().getNamedItem("sort");
                        if (id.getNodeValue().equals("Object")) {
                            setType("class", "type");
                        }
                    }
                    sb.append("");
                    walk(n);
                    sb.append("");
                } else if (n.getNodeName().equals("QName")) {
                    sb.append("");
                    walk(n);
                    sb.append("");
                } else if (n.getNodeName().equals("op")) {
                    sb.append("<span class=\"op\">");
                    walk(n);
                    sb.append("</span>");
                } else if (n.getNodeName().equals("sp")) {
                    sb.append("");
                    walk(n);
                    sb.append("");
                } else if (n.getNodeName().equals("nl")) {
                    int num;
                    num = Integer.parseInt(n.getAttributes().getNamedItem("line").getNodeValue()) + 1;
                    if (num < allline+1) {
                        sb.append("\n");
                        if (mode.equals("A")) {
                            sb.append("<a " + (jsoutput == true ? "id" : "name") + "=\"l" + num + "\"></a>");
                        }
                        sb.append("<span class=\"linenum\">" + getLineNum(num) + ": </span>");
                    }
                } else if (n.getNodeName().equals("ident")) {
                    Node id;
                    if (n.hasAttributes()) {
                        // An attributed ident needs defid; getType runs before walk(n), so the
                        // pending state is consumed before any nested element can change it.
                        id = n.getAttributes().getNamedItem("defid");
                        if (mode.equals("A")) {
                            if (jsoutput == true) {
                            	// With script output the link calls ref with the id; otherwise it
                            	// jumps to the anchor checkAnchor wrote for that id.
                            	sb.append("<a href=\"javascript:ref('" + id.getNodeValue() + "')");
                            } else {
                            	sb.append("<a href=\"#" + id.getNodeValue());
                            }
                            sb.append("\" class=\"" + getType(id.getNodeValue()) + "\">");
                            walk(n);
                            sb.append("</a>");
                        } else {
                            sb.append("<span class=\"" + getType(id.getNodeValue()) + "\">");
                            walk(n);
                            sb.append("</span>");
                        }
                    } else {
                        // An unattributed ident still calls getType, so a pending marker is
                        // consumed and the saved pair restored; "foo" only matters if it equals
                        // the pending id.
                        getType("foo");
                        walk(n);
                    }
                }
            } else if (n.getNodeType() == Node.TEXT_NODE) {    
                String str = n.getNodeValue();
                // & must be escaped first, or the ampersands of &lt; and &gt; would be escaped
                // again.
                str = str.replaceAll("&", "&amp;");
                str = str.replaceAll("<", "&lt;");
                str = str.replaceAll(">", "&gt;");
                // Pattern.split keeps a leading empty piece but drops trailing ones, so "a\n"
                // gives one piece and numbers no new line, while "\na" gives two.
                Pattern p = Pattern.compile("\n");
                String[] tmp = p.split(str);
                //改行があった場合の処理
                str = tmp[0];
                if (tmp.length > 1) {
                    str += "</span>\n";                    
                    if (mode.equals("A")) {
                        str += "<a " + (jsoutput == true ? "id" : "name") + "=\"l" + linenum + "\"></a>";
                    }
                    str += "<span class=\"linenum\">";
                    str += getLineNum(linenum) + ": </span><span class=\"comment\">";                    
                }
                // The first break is handled above; the loop adds the others, and the last piece
                // gets no break after it.
                for (int i = 1; i < tmp.length; i++) {
                    if (i == tmp.length -1) {
                        str += tmp[i];
                    } else {
                        str += tmp[i] + "</span>\n";
                        if (mode.equals("A")) {
                            str += "<a " + (jsoutput == true ? "id" : "name") + "=\"l" + linenum + "\"></a>";
                        }
                        str += "<span class=\"linenum\">";
                        str += getLineNum(linenum) + ": </span><span class=\"comment\">";                    
                    }
                }
                sb.append(str);
            }
        } 
    }

}
