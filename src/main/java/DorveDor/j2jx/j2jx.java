/*
 * Reads a parsed Java program model named on the command line and writes an element table: one
 * tab-separated line per syntactic element, giving its byte offset and length in the source, a
 * weight, an element name and XML-style attributes. main parses the options, then init opens the
 * output file and loads the model and its source bytes into _src. main then runs one pass per
 * model kind (files, classes, interfaces, static initializers, routines, variables, statements,
 * labels, types, expressions, qualified names, literals, comments), and each extract method takes
 * one object from the pass's enumeration. Spans the model does not store, such as keywords,
 * commas, braces and colons, are recovered by byte searches in _src. Model objects get "s" ids and
 * extra elements get "d" ids from a shared counter; cross-references use defid, typefirst,
 * typenext and qname attributes.
 */
package DorveDor.j2jx;

import Quarovan.Freja.FrejaEntry;
import Quarovan.Freja.FrjClass;
import Quarovan.Freja.FrjClassInterface;
import Quarovan.Freja.FrjComment;
import Quarovan.Freja.FrjExpression;
import Quarovan.Freja.FrjExtents;
import Quarovan.Freja.FrjFile;
import Quarovan.Freja.FrjInterface;
import Quarovan.Freja.FrjLabel;
import Quarovan.Freja.FrjLiteral;
import Quarovan.Freja.FrjModifier;
import Quarovan.Freja.FrjOperator;
import Quarovan.Freja.FrjQName;
import Quarovan.Freja.FrjRoutine;
import Quarovan.Freja.FrjSBlock;
import Quarovan.Freja.FrjStatement;
import Quarovan.Freja.FrjType;
import Quarovan.Freja.FrjVariable;
import Quarovan.Freja.FrjWorld;
import Quarovan.util.Stopwatch;

import gnu.getopt.Getopt;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;

/**
 * j2jx Main Class.
 *
 */
public class j2jx {
    /**
     * Set by parse_options from the first positional argument and used by main to build the
     * FrejaEntry; outpath, the second positional argument, names the output file.
     */
    private String targetClassName;
    private String outpath;
    /**
     * Set by the -i option; when true, makeIDAttr shifts every model id before printing it.
     */
    private boolean isIntegerObjId=false;

    /**
     * Opened by init; putElementSpec writes every output line here.
     */
    private PrintStream _outetb;
    /**
     * The whole source entry, read once by init; all offsets and every search index into this
     * array, so init must run before any extract method.
     */
    private byte[] _src;

    /**
     * A span of source bytes from sp up to, but not including, ep, used to merge a type chain,
     * modifiers and an initializer into one element.
     */
    class Range {
        public int sp;
        public int ep;

        public Range(int sp, int ep) {
            this.sp = sp;
            this.ep = ep;
        }

        /**
         * For example, sp 14 and ep 26 give a length of 12.
         */
        public int len() {
            return ep - sp;
        }
    }

    /**
     * Static and never reset: each makeIDAttrDerived call takes the next value, so "d" ids are
     * unique within a run and follow the order of main's passes.
     */
    private static long derivedId = 0;

    public static void main(String[] args) {
        // Times the whole run; the result is printed at the end under the label "j2jx".
        Stopwatch s=new Stopwatch().start();

        // This counts all arguments, options included; parse_options then checks that exactly two
        // positional arguments remain.
        if (args.length < 2 ) {
            FrjWorld.errorExit("java DorveDor.j2jx.j2jx <targetClassName> <elementTable>");
        }

        j2jx prog = new j2jx();

        if ( prog.parse_options(args, args.length) == false )
            FrjWorld.error("Invalid option or argument.");

        // The entry is named by the target argument and looked up under FrjWorld.J_MODEL_PATH.
        FrejaEntry fe = new FrejaEntry(FrjWorld.J_MODEL_PATH,prog.targetClassName);

        if ( !fe.exists() )
            FrjWorld.errorExit("\"" + prog.targetClassName + "\": No such SDB.");

        // If the output file cannot be opened, the run ends with an error.
        try {
            // Must come first: it opens the output and fills _src, which every extract method
            // reads.
            prog.init(prog.outpath, fe);

            // Each extract method calls nextElement exactly once, so every loop iteration handles
            // one object. When a method reassigns its parameter to walk a nested enumeration, it
            // changes only its own copy and does not disturb the loop here. The order of the
            // passes fixes the order of output lines and of "d" ids.
            Enumeration e;

            // files
            prog.extractFile(FrjExtents.getObjects(FrjFile.getClassNameStatically()));

            // class
            for (e=FrjExtents.getObjects(FrjClass.getClassNameStatically()); e.hasMoreElements(); )
                prog.extractClass(e);

            // interface
            for (e=FrjExtents.getObjects(FrjInterface.getClassNameStatically()); e.hasMoreElements(); )
                prog.extractInterface(e);

            // static initializers
            for (e=FrjExtents.getObjects(FrjSBlock.getClassNameStatically()); e.hasMoreElements(); )
                prog.extractSBlock(e);

            // routine
            for (e=FrjExtents.getObjects(FrjRoutine.getClassNameStatically()); e.hasMoreElements(); )
                prog.extractRoutine(e);

            // variable
            for (e=FrjExtents.getObjects(FrjVariable.getClassNameStatically()); e.hasMoreElements(); )
                prog.extractVariable(e);

            // statement
            for (e=FrjExtents.getObjects(FrjStatement.getClassNameStatically()); e.hasMoreElements(); )
                prog.extractStatement(e);

            // label
            for (e=FrjExtents.getObjects(FrjLabel.getClassNameStatically()); e.hasMoreElements(); )
                prog.extractLabel(e);

            // type
            for (e=FrjExtents.getObjects(FrjType.getClassNameStatically()); e.hasMoreElements(); )
                prog.extractType(e);

            // expression
            for (e=FrjExtents.getObjects(FrjExpression.getClassNameStatically()); e.hasMoreElements(); )
                prog.extractExpression(e);

            // qualified name
            for (e=FrjExtents.getObjects(FrjQName.getClassNameStatically()); e.hasMoreElements(); )
                prog.extractQName(e);

            // literal
            for (e=FrjExtents.getObjects(FrjLiteral.getClassNameStatically()); e.hasMoreElements(); )
                prog.extractLiteral(e);

            // comment
            for (e=FrjExtents.getObjects(FrjComment.getClassNameStatically()); e.hasMoreElements(); )
                prog.extractComment(e);
        }
        catch (FileNotFoundException e) {FrjWorld.errorExit(e.getMessage());}

        // Reached only if no errorExit ended the run earlier.
        s.printTimeProf("j2jx");
    }

    private  boolean parse_options(String[] args, int nargs) {
        // parse options
        Getopt g = new Getopt("j2jx", args, "d:iv");
        int c;

        // The option string "d:iv" makes -d take a value, while -i and -v are flags; Getopt
        // returns -1 once the options are used up.
        while ((c = g.getopt()) != -1) {
            switch (c) {
                case 'd':
                    // Applied during parsing, before main builds the FrejaEntry.
                    FrjWorld.spdSetSDBDir(g.getOptarg());
                    break;
                case 'i':
                    isIntegerObjId=true;
                    break;
                // Accepted; there is no verbose output.
                case 'v':
                    break;
                default:
                    // c is an int, so the option is printed as a number; Getopt reports an unknown
                    // option as '?', which appears as '63'. Parsing then continues.
                    System.err.println("'" + c + "': Invalid option.");
                    break;
            }
        }

        // For example, "-i -d dir Foo out" has 5 arguments and the first positional one is at
        // index 3, so 2 remain and the check passes. One or three remaining arguments end the run.
        if (((nargs - g.getOptind())) != 2) {
            FrjWorld.errorExit("No arguments.");
        }

        // Positional order is the target name first, then the output path.
        targetClassName = new String(args[g.getOptind() + 0]);
        outpath = new String(args[g.getOptind() + 1]);

        return true;
    }

    /**
     * Opens the output before loading the model, so a bad output path ends the run through main's
     * catch before any loading is done.
     */
    private void init(String otn, FrejaEntry fe) throws FileNotFoundException {
        // initialization for output files
        _outetb = new PrintStream(new FileOutputStream(otn));

        FrjWorld.load(fe);
        // Reads the entry from byte 0 through its full size, so every offset the model reports can
        // be looked up directly.
        _src = fe.readBytes(0, fe.getFileSize());
    }

    /**
     * Writes one tab-separated line: offset, length, weight, element name, then attributes.
     * Offsets index into _src.
     */
    private void putElementSpec(String elm, int ofs, int len, int weight, String attr) {
        // The numbers are formatted before the -1 check, but nothing is written when either value
        // is -1, which is what the search helpers return on a miss.
        String sofs = Integer.toString(ofs);
        String slen = Integer.toString(len);
        String sweight = Integer.toString(weight);
        String at;

        // Adds a separating space when the attributes don't already start with one, so
        // "sort=\"NULL\"" becomes " sort=\"NULL\"". Empty attributes stay empty, leaving the
        // element name last on the line.
        if ( 0 < attr.length() && attr.charAt(0) != ' ' )
            at = " " + attr;
        else
            at = attr;
        if (ofs == -1 || len == -1)
            return;
        // For example: "120\t5\t4\tExpr id=\"s7\" sort=\"VarRef\"".
        _outetb.println(sofs + "\t" + slen + "\t" + sweight + "\t" + elm + at);
    }

    // To search ascii-coded substrings in the target source code.
    // The substring must be within the region between ofs and eofs.
    private int searchOffsetFW(int ofs, int eofs, String str) {
        // Encodes the pattern with the platform default charset and compares it byte by byte. The
        // start m goes no further than eofs minus the pattern length, so a match must end at or
        // before eofs. For example, ";" searched from 8 with eofs 20 tries starts 8 through 19 and
        // returns the first hit.
        byte[] metastr = str.getBytes();
        for (int m = ofs; m <= (eofs - metastr.length); m++) {
            int i = 0;
            for (; i < metastr.length; i++) {
                if (_src[m + i] != metastr[i])
                    break;
            }
            // The inner loop ran to the end without a mismatch, so the whole pattern matched at m.
            if (i == metastr.length)
                return m;
        }

        return -1;
    }

    /**
     * Backward counterpart: the first start tried is ofs minus the pattern length, so the match
     * ends at or before ofs, and the scan moves down to eofs. It returns the nearest match before
     * ofs, or -1.
     */
    private int searchOffsetBW(int ofs, int eofs, String str) {
        byte[] metastr = str.getBytes();
        // For example, "package" (7 bytes) searched back from 8 starts at 1 and stops at 0, the
        // lower bound.
        for (int m = ofs - metastr.length; eofs <= m; m--) {
            int i = 0;
            for (; i < metastr.length; i++) {
                if (_src[m + i] != metastr[i])
                    break;
            }
            if (i == metastr.length)
                return m;
        }

        return -1;
    }

    /**
     * Walks the chain of child types from rt, widening the span to cover each child, then extends
     * the start back to the last type's qualified name if that name begins earlier. For example, a
     * type at [20,26) with a child at [20,24) and a final name at offset 14 gives [14,26). The
     * result is the full text of a declared type.
     */
    private Range getTypeFamily(FrjType rt) {
        int sp = rt.getOffset();
        int ep = sp + rt.getLength();

        while (true) {
            // A null child ends the walk; the qualified name is consulted only for that last type.
            FrjType ct = rt.getChildType(); // not necessarily a child type exists

            if (ct == null) {
                FrjQName qn = rt.getQName();
                if (qn != null && qn.getOffset() < sp) {
                    sp = qn.getOffset();
                }
                return new Range(sp, ep);
            }
            int csp = ct.getOffset();
            int cep = csp + ct.getLength();
            if (csp < sp) sp = csp;
            if (ep < cep) ep = cep;

            rt = ct;
        }
    }

    /**
     * Turns the modifiers into attributes by exact string match; unknown strings add nothing, a
     * repeated modifier repeats its attribute, and an empty enumeration gives "". Only the three
     * access keywords map to an access value.
     */
    private String makeModAttr(Enumeration modifiers) {
        String a = "";

        while ( modifiers.hasMoreElements() ) {
            FrjModifier md = (FrjModifier)modifiers.nextElement();
            String s = md.getStr();

            if ( s.equals("abstract") )     a = a + " abstract=\"yes\"";
            if ( s.equals("final") )        a = a + " final=\"yes\"";
            if ( s.equals("transient") )    a = a + " transient=\"yes\"";
            if ( s.equals("volatile") )     a = a + " volatile=\"yes\"";
            if ( s.equals("static") )       a = a + " static=\"yes\"";
            if ( s.equals("synchronized") ) a = a + " synchro=\"yes\"";
            if ( s.equals("native") )       a = a + " native=\"yes\"";
            if ( s.equals("strictfp") )     a = a + " strictfp=\"yes\"";
            if ( s.equals("public") )       a = a + " access=\"Public\"";
            if ( s.equals("protected") )    a = a + " access=\"Protected\"";
            if ( s.equals("private") )      a = a + " access=\"Private\"";
        }

        return a;
    }

    /**
     * Turns an operator into a sort attribute, or returns "" when nothing matches.
     */
    private String makeOpAttr(FrjOperator op)  {
        String opstr = op.getStr();
        int sort = op.getSort();
        String a = "";

        // Dot and the assignment operators are matched by their text before the operator's sort is
        // checked, so for example "+=" is AssignADD whatever its sort. Every other case is picked
        // by sort first, then by text.
        if (opstr.equals(".")) 	            a = a + " sort=\"DOT\"";
        else if (opstr.equals("=")) 	    a = a + " sort=\"Assign\"";
        else if (opstr.equals("+=")) 	        a = a + " sort=\"AssignADD\"";
        else if (opstr.equals("-=")) 	        a = a + " sort=\"AssignSUB\"";
        else if (opstr.equals("*=")) 	        a = a + " sort=\"AssignMUL\"";
        else if (opstr.equals("/=")) 	        a = a + " sort=\"AssignDIV\"";
        else if (opstr.equals("%=")) 	        a = a + " sort=\"AssignMOD\"";
        else if (opstr.equals("&=")) 	        a = a + " sort=\"AssignAND\"";
        else if (opstr.equals("|=")) 	        a = a + " sort=\"AssignOR\"";
        else if (opstr.equals("^=")) 	        a = a + " sort=\"AssignXOR\"";
        else if (opstr.equals("<<=")) 	    a = a + " sort=\"AssignSHL\"";
        else if (opstr.equals(">>=")) 	    a = a + " sort=\"AssignSHR\"";
        else if (opstr.equals(">>>=")) 	a = a + " sort=\"AssignSHRZ\"";
        else if (sort == FrjOperator.REFER_DIM)   a = a + " sort=\"ArrayAccess\"";
        else if (sort == FrjOperator.NEW_OBJECT)  a = a + " sort=\"InstanceCreation\"";
        else if (sort == FrjOperator.NEW_ARRAY)   a = a + " sort=\"ArrayCreation\"";
        else if (sort == FrjOperator.CAST)        a = a + " sort=\"Cast\"";
        else if (sort == FrjOperator.PAREN)       a = a + " sort=\"Paren\"";
        else if (sort == FrjOperator.POSTFIX) {
            // The same text means different things under different sorts: "++" is PostINC here but
            // PreINC under PREFIX, and "+" is Plus under PREFIX but ADD under BINARY.
            if (opstr.equals("++")) a = a + " sort=\"PostINC\"";
            if (opstr.equals("--")) a = a + " sort=\"PostDEC\"";
        }
        else if (sort == FrjOperator.PREFIX) {
            if (opstr.equals("++"))  a = a + " sort=\"PreINC\"";
            if (opstr.equals("--"))  a = a + " sort=\"PreDEC\"";
            if (opstr.equals("!"))   a = a + " sort=\"LogicalNOT\"";
            if (opstr.equals("~"))   a = a + " sort=\"NOT\"";
            if (opstr.equals("+"))   a = a + " sort=\"Plus\"";
            if (opstr.equals("-"))   a = a + " sort=\"Minus\"";
        }
        else if (sort == FrjOperator.BINARY) {
            // Text not listed for this sort, for example an unexpected string under BINARY, leaves
            // the result empty.
            if (opstr.equals("instanceof")) a = a + " sort=\"InstanceOf\"";
            if (opstr.equals("&"))  a = a + " sort=\"AND\"";
            if (opstr.equals("^"))  a = a + " sort=\"XOR\"";
            if (opstr.equals("|"))  a = a + " sort=\"OR\"";
            if (opstr.equals("*"))  a = a + " sort=\"MUL\"";
            if (opstr.equals("/"))  a = a + " sort=\"DIV\"";
            if (opstr.equals("%"))  a = a + " sort=\"MOD\"";
            if (opstr.equals("+"))  a = a + " sort=\"ADD\"";
            if (opstr.equals("-"))  a = a + " sort=\"SUB\"";
            if (opstr.equals("<<")) a = a + " sort=\"SHL\"";
            if (opstr.equals(">>")) a = a + " sort=\"SHR\"";
            if (opstr.equals(">>>")) a = a + " sort=\"SHRZ\"";
            if (opstr.equals("<"))  a = a + " sort=\"CondLT\"";
            if (opstr.equals(">"))  a = a + " sort=\"CondGT\"";
            if (opstr.equals("<=")) a = a + " sort=\"CondLE\"";
            if (opstr.equals("==")) a = a + " sort=\"CondEQ\"";
            if (opstr.equals("!=")) a = a + " sort=\"CondNE\"";
            if (opstr.equals(">=")) a = a + " sort=\"CondGE\"";
            if (opstr.equals("&&")) a = a + " sort=\"LogicalAND\"";
            if (opstr.equals("||")) a = a + " sort=\"LogicalOR\"";
        }
        else if (sort == FrjOperator.TERNARY) {
            // The conditional operator gets one attribute whatever its text.
            a = a + " sort=\"Selection\"";
        }

        // An empty result makes extractExpression write nothing for that expression.
        return a;
    }

    /**
     * Builds an attribute such as " id=\"s42\"" from a model id.
     */
    private String makeIDAttr(String tag, long id) {
        if(isIntegerObjId){
            // With -i, 0x100000000 is subtracted first, so an id of 4294967301 prints as "s5".
            id=id-0x100000000L;
        }

        return " " + tag + "=\"s" + Long.toString(id) + "\"";
    }

    /**
     * Takes the next value of the static counter, giving " id=\"d0\"", then " id=\"d1\"" and so
     * on, for elements the model has no object for.
     */
    private String makeIDAttrDerived(String tag) {
        long id = derivedId++;
        return " " + tag + "=\"d" + Long.toString(id) + "\"";
    }

    /**
     * Consumes only the first object of the enumeration it is given, then writes the package and
     * import lines.
     */
    private void extractFile(Enumeration e) {
        FrjFile f = (FrjFile) e.nextElement();
        String x = makeIDAttr("id", f.getID());

        // The file element always covers the source from offset 0 for the file's length, with the
        // highest weight, 10.
        putElementSpec("File", 0, f.getLength(), 10, x);

        FrjQName pn = f.getDefinedPackage();


        if ( pn != null ) {
            // The element runs from the "package" keyword before the name to the ";" after it,
            // including the semicolon. For example, in "package a.b;" the name is at 8, the
            // keyword at 0 and the ";" at 11, giving length 11 - 0 + 1 = 12.
            int sp = searchOffsetBW(pn.getOffset(), 0, "package");
            int ep = searchOffsetFW(pn.getOffset(), _src.length, ";");

            putElementSpec("Package", sp, ep - sp + 1, 10, makeIDAttrDerived("id"));
        }

        // Each import is spanned the same way, from the "import" keyword before its name to the
        // next ";".
        for (e = f.getImportedPackages(); e.hasMoreElements();) {
            pn = (FrjQName) e.nextElement();
            int sp = searchOffsetBW(pn.getOffset(), 0, "import");
            int ep = searchOffsetFW(pn.getOffset(), _src.length, ";");

            putElementSpec("Import", sp, ep - sp + 1, 10, makeIDAttrDerived("id"));
        }
    }

    /**
     * Writes the class element, its name, its member body, and one element per extends or
     * implements type.
     */
    private void extractClass(Enumeration e) {
        FrjClass c = (FrjClass) e.nextElement();

        String x = makeIDAttr("id", c.getID());
        x += makeModAttr(c.getModifiers());

        putElementSpec("Class", c.getOffset(), c.getLength(), 10, x);

        // Only a positive name offset counts as a known name, so no ident is written when the name
        // offset is 0 or less.
        if (0 < c.getStrOffset()) {
            x = makeIDAttr("defid", c.getID());
            putElementSpec("ident", c.getStrOffset(), c.getStrLength(), 0, x);
        }

        // The member body runs from the first "{" inside the class span to the class's end; if no
        // brace is found, the -1 offset suppresses the line.
        int ofs = searchOffsetFW(c.getOffset(), c.getOffset() + c.getLength(), "{");
        putElementSpec("Members", ofs, c.getLength() + c.getOffset() - ofs, 8, "");

        FrjType st = c.getSuperClassType();

        if (st != null) {
            // The clause covers the whole type chain found by getTypeFamily; typefirst points at
            // the outermost type element that extractType writes.
            Range r = getTypeFamily(st);
            x = makeIDAttrDerived("id");
            x = x + makeIDAttr("typefirst", st.getID());
            putElementSpec("ExtdOpt", r.sp, r.len(), 4, x);
        }

        // Each implemented type gets its own derived id.
        for (e = c.getInterfaceTypes(); e.hasMoreElements();) {
            FrjType it = (FrjType) e.nextElement();
            Range r = getTypeFamily(it);
            x = makeIDAttrDerived("id");
            x = x + makeIDAttr("typefirst", it.getID());
            putElementSpec("ImplOpt", r.sp, r.len(), 4, x);
        }
    }

    /**
     * Same layout as extractClass, without a superclass.
     */
    private void extractInterface(Enumeration e) {
        FrjInterface i = (FrjInterface) e.nextElement();
        String x = makeIDAttr("id", i.getID());
        String m = makeModAttr(i.getModifiers());

        putElementSpec("Intf", i.getOffset(), i.getLength(), 10, x + m);

        if ( 0 < i.getStrOffset() ) {
            x = makeIDAttr("defid", i.getID());
            putElementSpec("ident", i.getStrOffset(), i.getStrLength(), 0, x);
        }

        // As for classes, the member body starts at the first "{" within the interface span.
        int ofs = searchOffsetFW(i.getOffset(), i.getLength() + i.getOffset(), "{");
        putElementSpec("Members", ofs, i.getLength() + i.getOffset() - ofs, 8, "");

        // Super-interfaces are written with the same ImplOpt name that classes use for implemented
        // interfaces.
        for (e = i.getSuperInterfaceTypes(); e.hasMoreElements();) {
            FrjType st = (FrjType) e.nextElement();
            Range r = getTypeFamily(st);
            x = makeIDAttrDerived("id");
            x = x + makeIDAttr("typefirst", st.getID());
            putElementSpec("ImplOpt", r.sp, r.len(), 4, x);
        }
    }

    /**
     * Writes methods and constructors, with their names and their throws clauses.
     */
    private void extractRoutine(Enumeration e) {
        FrjRoutine r = (FrjRoutine) e.nextElement();

        String name;
        int sort = r.getSort();

        // Routines of any other sort produce no output at all.
        if (sort == FrjRoutine.METHOD)
            name = "Method";
        else if (sort == FrjRoutine.CONSTRUCTOR)
            name = "Ctor";
        else
            return;

        String x = makeIDAttr("id", r.getID());

        // Only methods have a return type to reference.
        if (sort == FrjRoutine.METHOD)
            x += makeIDAttr("typefirst", r.getReturnType().getID());

        x += makeModAttr(r.getModifiers());

        putElementSpec(name, r.getOffset(), r.getLength(), 10, x);

        // The stored name span is used only for methods; constructors are handled below.
        if (0 < r.getStrOffset() && sort == FrjRoutine.METHOD) {
            x = makeIDAttr("defid", r.getID());
            putElementSpec("ident", r.getStrOffset(), r.getStrLength(), 0, x);
        }

        // A constructor's name is located by searching for its class name.
        if (sort == FrjRoutine.CONSTRUCTOR) {
            x = makeIDAttr("defid", r.getID());
            // For example, for a constructor of class Foo, the first "Foo" inside the
            // constructor's span becomes the ident, 3 bytes long. If there is none, the -1 offset
            // drops the line.
            String cname = r.getDefinerClassInterface().getStr();
            putElementSpec("ident",
                           searchOffsetFW(r.getOffset(), r.getOffset() + r.getLength(), cname),
                           cname.length(), 0, x);
        }
        // Each thrown type becomes its own clause element spanning its full type chain.
        for (e = r.getThrowTypes(); e.hasMoreElements();) {
            FrjType t = (FrjType) e.nextElement();
            Range rg = getTypeFamily(t);
            x = makeIDAttrDerived("id");
            x = x + makeIDAttr("typefirst", t.getID());
            putElementSpec("ThrwOpt", rg.sp, rg.len(), 4, x);
        }
    }

    /**
     * Writes one element for a field, local or parameter, stretched to cover its modifiers, type
     * and initializer, plus an ident for its name.
     */
    private void extractVariable(Enumeration e) {
        FrjVariable v = (FrjVariable) e.nextElement();

        String n;
        int sort = v.getSort();

        // Class and interface members share the same name, Field; any other sort is skipped.
        if (sort == FrjVariable.CLASS_MEM)
            n = "Field";
        else if (sort == FrjVariable.INTERFACE_MEM)
            n = "Field";
        else if (sort == FrjVariable.LOCAL_VAR)
            n = "Local";
        else if (sort == FrjVariable.PARAMETER)
            n = "Param";
        else
            return;

        String x = makeIDAttr("id", v.getID());

        x += makeIDAttr("typefirst", v.getType().getID());

        // Starts from the name's span and merges in the type chain's span, taking the smaller
        // start and the larger end.
        Range r = new Range(v.getOffset(), v.getOffset() + v.getLength());
        Range rt = getTypeFamily(v.getType());
        if (rt.sp < r.sp) r.sp = rt.sp;
        if (r.ep < rt.ep) r.ep = rt.ep;

        // A modifier that begins before the current start moves the start back to include it.
        Enumeration em = v.getModifiers();
        while (em.hasMoreElements()) {
            FrjModifier m = (FrjModifier) em.nextElement();
            if (m.getOffset() < r.sp)
                r.sp = m.getOffset();
        }

        // An initializer moves the end to the initializer's end, even past the name.
        FrjExpression ie = v.getInitializer();
        if (ie != null)
            r.ep = ie.getOffset() + ie.getLength();

        // In a multiple declaration, a variable preceded by a comma shares the
        // type and modifiers of the first one; its element starts from its name.

        int ofs = searchOffsetBW(v.getOffset(), r.sp, ",");
        // A comma between the span's start and the name marks a later variable in a shared
        // declaration. In "int a, b = 2;" for b, the span starts at 0 and the name is at 7; the
        // comma at 5 lies after 0, so the start moves to 7 and the element covers "b = 2" with
        // omitted="yes". For a, there is no comma before its name, so the full span is kept.
        if (r.sp < ofs) {
            r.sp = v.getOffset();
            x = x + " omitted=\"yes\"";
        }
        // Modifier attributes go after the omitted flag.
        x += makeModAttr(v.getModifiers());

        putElementSpec(n, r.sp, r.len(), 10, x);

        // The ident covers exactly the variable's own span and points back to its element through
        // defid.
        x = makeIDAttr("defid", v.getID());
        putElementSpec("ident", v.getOffset(), v.getLength(), 0, x);
    }

    /**
     * Writes a type element with its sort and links, plus an ident for object types.
     */
    private void extractType(Enumeration e) {
        FrjType t = (FrjType) e.nextElement();
        String x = makeIDAttr("id", t.getID());
        int sort = t.getSort();

        if (sort == FrjType.ARRAY)
            x += " sort=\"Array\"";
        if (sort == FrjType.PRIMITIVE)
            x += " sort=\"Primitive\"";

        // An object type links to its qualified-name element only when that name has a valid id.
        if (sort == FrjType.OBJECT) {
            x += " sort=\"Object\"";
            FrjQName qn = t.getQName();
            if (qn != null && qn.hasValidID())
                x += makeIDAttr("qname", qn.getID());
        }

        // An array type links through typenext to its element type, which is how getTypeFamily's
        // chain appears in the output.
        if (sort == FrjType.ARRAY) {
            FrjType ct = t.getChildType();
            if (ct != null && ct.hasValidID())
                x += makeIDAttr("typenext", ct.getID());
        }

        putElementSpec("Type", t.getOffset(), t.getLength(), 2, x);

        // The ident spans the whole type text; defid is added only when the type resolves to a
        // class or interface with a valid id, otherwise it has no attributes.
        if (sort == FrjType.OBJECT) {
            String m = "";
            FrjClassInterface ci = t.getReferringClassInterface();
            if (ci != null && ci.hasValidID())
                m = makeIDAttr("defid", ci.getID());

            putElementSpec("ident", t.getOffset(), t.getLength(), 0, m);
        }
    }

    /**
     * Static initializer blocks are written whole, with weight 10 and no further detail.
     */
    private void extractSBlock(Enumeration e) {
        FrjSBlock s = (FrjSBlock) e.nextElement();
        String x = makeIDAttr("id", s.getID());

        putElementSpec("SInit", s.getOffset(), s.getLength(), 10, x);
    }

    /**
     * Maps each statement sort to one sort attribute; the IF sort is written as IFELSE and
     * EXCEPTION as TRY.
     */
    private void extractStatement(Enumeration e) {
        FrjStatement s = (FrjStatement) e.nextElement();
        String x = makeIDAttr("id", s.getID());
        String st = " ";
        int sort = s.getSort();

        if (sort == FrjStatement.EMPTY) 	st = st + "sort=\"EMPTY\"";
        if (sort == FrjStatement.EXPRESSION) st = st + "sort=\"EXPR\"";
        if (sort == FrjStatement.BLOCK) 	st = st + "sort=\"BLOCK\"";
        if (sort == FrjStatement.DO) 	    st = st + "sort=\"DOWHILE\"";
        if (sort == FrjStatement.WHILE) 	st = st + "sort=\"WHILE\"";
        if (sort == FrjStatement.FOR) 	    st = st + "sort=\"FOR\"";
        if (sort == FrjStatement.IF) 	    st = st + "sort=\"IFELSE\"";
        if (sort == FrjStatement.SWITCH)     st = st + "sort=\"SWITCH\"";
        if (sort == FrjStatement.BREAK)      st = st + "sort=\"BREAK\"";
        if (sort == FrjStatement.CONTINUE)   st = st + "sort=\"CONT\"";
        if (sort == FrjStatement.RETURN)     st = st + "sort=\"RETURN\"";
        if (sort == FrjStatement.THROW)      st = st + "sort=\"THROW\"";
        if (sort == FrjStatement.SYNCHRONIZED) st = st + "sort=\"SYNCHRO\"";
        if (sort == FrjStatement.EXCEPTION)  st = st + "sort=\"TRY\"";
        if (sort == FrjStatement.ASSERT)     st = st + "sort=\"ASSERT\"";

        // st is still the initial literal only when no sort matched, so statements of other sorts
        // produce no line.
        if (st == " ") return;

        x += st;

        putElementSpec("Stmt", s.getOffset(), s.getLength(), 8, x);
    }

    /**
     * Writes one expression element, plus an ident or literal element where needed, with the
     * attributes built in s (id and typefirst) and a (sort and read/write flags).
     */
    private void extractExpression(Enumeration e) {
        FrjExpression x = (FrjExpression) e.nextElement();
        String s = makeIDAttr("id", x.getID());
        String a = "";
        int sort = x.getSort();

        if (sort == FrjExpression.EMPTY) a = a + " sort=\"Empty\"";
        if (sort == FrjExpression.REF_LITERAL) a = a + " sort=\"Literal\"";

        if (sort == FrjExpression.REF_TYPE) a = a + " sort=\"TypeRef\"";

        if (sort == FrjExpression.REF_VAR) a = a + " sort=\"VarRef\"";
        if (sort == FrjExpression.CONSTRUCTOR_CALL) a = a + " sort=\"CtorCall\"";
        if (sort == FrjExpression.METHOD_CALL) a = a + " sort=\"MethodCall\"";

        if (sort == FrjExpression.LISTED) a = a + " sort=\"Listed\"";

        if (sort == FrjExpression.OPERATION) {
            FrjOperator op = x.getOperator();
            a += makeOpAttr(op);
        }

        if (sort == FrjExpression.REF_SPECIAL) {
            // Special references are told apart by their first two source bytes, so the expression
            // must be at least two bytes long.
            byte head0 = _src[x.getOffset()];
            byte head1 = _src[x.getOffset() + 1];

            // An expression starting with "su" produces no output at all.
            if (head0 == 's' && head1 == 'u') {
                // super
                return;
            } else if (head0 == 'c' && head1 == 'l') {
                a = a + " sort=\"Class\"";
            } else if (head0 == 't' && head1 == 'h') {
                a = a + " sort=\"This\"";
            } else {
                // Expressions starting with "nu", "tr" or "fa" also get a weight-0 literal element
                // over the same span.
                if (head0 == 'n' && head1 == 'u') {
                    putElementSpec("literal", x.getOffset(), x.getLength(), 0, "sort=\"NULL\"");
                } else if ((head0 == 't' && head1 == 'r') ||
                        (head0 == 'f' && head1 == 'a')) {
                    putElementSpec("literal", x.getOffset(), x.getLength(), 0, "sort=\"BOOL\"");
                } else {
                    FrjWorld.message("Notice: id " + x.getID() +
                            ", offset " + x.getOffset() + ": Invalid REF_SPECIAL.");
                }

                // Every special reference not matched above, including ones reported as invalid,
                // is still written as a Literal expression.
                a = a + " sort=\"Literal\"";
            }
        }

        // Sorts with no mapping, and operators makeOpAttr doesn't recognise, end here, before any
        // ident is written.
        if (a.equals("")) {
            return;
        }

        if (sort == FrjExpression.REF_TYPE) {
            FrjType rt = x.getType();

            if (rt != null)
                s += makeIDAttr("typefirst", rt.getID());
        }

        // A variable reference gets an ident that points to the variable when it resolved to one
        // with a valid id.
        if (sort == FrjExpression.REF_VAR) {
            String m = "";

            FrjVariable v = (FrjVariable) x.getReferree();
            int lrt = x.getLRSort();

            if (v != null && v.hasValidID())
                m = makeIDAttr("defid", v.getID());
            // A value that is both read and written, such as x in "x += 1" if the model marks it
            // LR_VALUE, gets both flags.
            if (lrt == FrjExpression.R_VALUE || lrt == FrjExpression.LR_VALUE)
                a += " read=\"yes\"";
            if (lrt == FrjExpression.L_VALUE || lrt == FrjExpression.LR_VALUE)
                a += " write=\"yes\"";

            putElementSpec("ident", x.getOffset(), x.getLength(), 0, m);
        }

        // The ident for a call covers only the method-name span, not the whole call.
        if (sort == FrjExpression.METHOD_CALL) {
            String m = "";
            FrjRoutine r = x.getRoutine();


            if (r != null && r.hasValidID())
                m = makeIDAttr("defid", r.getID());

            putElementSpec("ident", x.getStrOffset(), x.getStrLength(), 0, m);
        }
        // The weight is 4 for expressions and 5 for LISTED ones.
        int weight = 4;

        // Listed expressions get weight 5, one more than the 4 used for other expressions.
        if (sort == FrjExpression.LISTED)
            weight = 5;

        putElementSpec("Expr", x.getOffset(), x.getLength(), weight, s + a);
    }

    /**
     * Writes a weight-0 literal element whose sort comes from the literal kind.
     */
    private void extractLiteral(Enumeration e) {
        FrjLiteral l = (FrjLiteral) e.nextElement();
        String x = makeIDAttr("id", l.getID());
        int sort = l.getSort();

        // Both CHAR and UNICODE literals are written as CHAR, and DOUBLE as FLOAT.
        if (sort == FrjLiteral.CHAR)
            x += " sort=\"CHAR\"";
        else if (sort == FrjLiteral.STRING)
            x += " sort=\"STR\"";
        else if (sort == FrjLiteral.UNICODE)
            x += " sort=\"CHAR\"";
        else if (sort == FrjLiteral.INT)
            x += " sort=\"INT\"";
        else if (sort == FrjLiteral.DOUBLE)
            x += " sort=\"FLOAT\"";
        else {
            // An unknown literal sort ends the whole run, not just this element.
            FrjWorld.errorExit(sort + ": Invalid literal sort.");
        }

        putElementSpec("literal", l.getOffset(), l.getLength(), 0, x);
    }

    /**
     * Every qualified name gets a weight-2 element; only a simple name also gets an ident.
     */
    private void extractQName(Enumeration e) {
        FrjQName qn = (FrjQName) e.nextElement();
        String x = makeIDAttr("id", qn.getID());

        putElementSpec("QName", qn.getOffset(), qn.getLength(), 2, x);

        FrjOperator op = qn.getDot();

        // A name starting with '*', or one joined by a dot that has a valid id, gets no ident.
        if (_src[qn.getOffset()] == '*' || (op != null && op.hasValidID())) return;

        putElementSpec("ident", qn.getOffset(), qn.getLength(), 0, "");
    }

    /**
     * A label use becomes an ident pointing to its definition; any other label becomes a Label
     * element that runs to the colon.
     */
    private void extractLabel(Enumeration e) {
        FrjLabel l = (FrjLabel) e.nextElement();
        int sort = l.getSort();
        int offset = l.getOffset();
        // A referred label takes its defid from the label it refers to, not from itself.
        if (sort == FrjLabel.REFERRED) {
            String m = makeIDAttr("defid", l.getReferree().getID());
            putElementSpec("ident", offset, l.getLength(), 0, m);
        } else {
            String x = makeIDAttr("id", l.getID());
            // Searches from the label to the end of the source for the colon that ends the label.
            int colonOffset = searchOffsetFW(l.getOffset(), _src.length, ":");
            if (sort == FrjLabel.DEFINED) {
                String m = makeIDAttr("defid", l.getID());
                // The ident is one byte shorter than the label's stored length.
                putElementSpec("ident", offset, l.getLength() - 1, 0, m);
            }
            // For example, a label at 40 whose colon is at 45 gives a length of 45 - 40 + 1 = 6,
            // colon included.
            putElementSpec("Label", offset, colonOffset - offset + 1, 8, x);
        }
    }

    /**
     * Comments are written as weight-0 elements carrying only their id.
     */
    private void extractComment(Enumeration e) {
        FrjComment cmt = (FrjComment) e.nextElement();
        String x = makeIDAttr("id", cmt.getID());

        putElementSpec("comment", cmt.getOffset(), cmt.getLength(), 0, x);
    }
}
