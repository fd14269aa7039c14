/*
 * Turns one parsed Java source file into a colored, cross-linked HTML page. The constructor reads
 * the file's text into two buffers and works out where the page goes. analyseFile walks the parsed
 * model from the file down through classes, members, statements and expressions. For each element
 * it queues a SourceChange that swaps the element's escaped text for a styled span, and it records
 * class, method and field details in ClassMoreInfo objects handed to MoreInfoManager. writeToFile
 * must come after analyseFile: it applies the queued changes in sorted order to the working
 * buffer, numbers the lines and writes the result between a fixed HTML header and footer.
 */
package Quarovan.Tools.jspie;

import Quarovan.Freja.FrejaEntry;
import Quarovan.Freja.FrjClass;
import Quarovan.Freja.FrjClassInterface;
import Quarovan.Freja.FrjComment;
import Quarovan.Freja.FrjExpression;
import Quarovan.Freja.FrjFile;
import Quarovan.Freja.FrjInterface;
import Quarovan.Freja.FrjLabel;
import Quarovan.Freja.FrjLiteral;
import Quarovan.Freja.FrjModifier;
import Quarovan.Freja.FrjObject;
import Quarovan.Freja.FrjOperator;
import Quarovan.Freja.FrjQName;
import Quarovan.Freja.FrjRoutine;
import Quarovan.Freja.FrjSBlock;
import Quarovan.Freja.FrjSpecial;
import Quarovan.Freja.FrjStatement;
import Quarovan.Freja.FrjType;
import Quarovan.Freja.FrjVariable;
import Quarovan.Freja.FrjWorld;
import Quarovan.Freja.SortByOffset;
import Quarovan.Freja.VectorSorter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

public class SourceFile {
    
    /**
     * Passed to JspieUtil.error as the name of the reporting source.
     */
    final static String className = "SourceFile" ;
    
    /**
     * Unmodified copy of the file text. getLineNo counts newlines here, so line numbers stay those
     * of the original file while source is being edited.
     */
    ByteBuffer pure_source = null ;
    /**
     * Working copy that flushChange and putLineNum edit in place and writeContent writes out.
     */
    ByteBuffer source = null ;
    
    /**
     * Output root directory, set by the constructor; the page goes in out_dir_dir below it.
     */
    String out_dir_root = "." ;
    String out_dir_dir = "." ;		        // package directory, e.g. "default/sample/source1"
    String out_filename = "somename.java" ;	// WITHOUT ".html"
    
    int depth = 0 ;					// depth : for Link("../")
    /**
     * Relative prefix from this page back to the output root: "./" followed by one "../" per
     * package level, e.g. "./../../" for package a.b.
     */
    String depthString = null ;		
    
    // Referrer : fullpath
    String out_file = "somename.java.html(zettai path)";
    /**
     * Page path relative to the output root; joined with depthString, it builds links to this
     * page's anchors.
     */
    String out_source_file_from_root = 
    								"somename.java.html(soutai path)" ;
    
    /**
     * SourceChange objects queued by the analyse methods, at most one per FrjObject ID.
     */
    Vector changeVector = null ;		// SourceChange Vector
    /**
     * The same changes as a typed array, built and sorted in flushChange.
     */
    SourceChange[] changeArray = null ;
    
    FrejaEntry entry = null ;
    FrjFile f = null ;

    /**
     * Reads the whole file text twice so the two buffers are separate objects: edits to source
     * leave pure_source and its offsets as they were. setOutFile needs f, so it runs after the
     * assignment.
     */
    public SourceFile(FrjFile f, String out_dir_root)	{
    	this.f = f ;
    	entry = f.getFrejaEntry();
    	pure_source = new ByteBuffer(entry.readText(0, entry.getFileSize())) ;
    	source = new ByteBuffer(entry.readText(0, entry.getFileSize())) ;
    	
    	this.out_dir_root = out_dir_root ;
    	setOutFile() ;
    	
    	changeVector = new Vector() ;
    }
    
    /**
     * Derives the output names from the file's path string and its package declaration. Example:
     * path src/x/Foo.java in package a.b gives out_filename Foo.java, out_dir_dir a/b, depth 2,
     * depthString ./../../ and a page path of a/b/Foo.java.html under the root.
     */
    public void setOutFile ()	{
    	StringBuffer p = new StringBuffer(f.getStr()) ;
	    int i = p.length() ;
	    // Scans back to the last '/'. With no '/', i reaches 0 and the whole string is kept as the
	    // name.
	    while (i != 0) {
		if (p.charAt(i-1) == '/')
		    break ;
		i-- ;
	    }
	    out_filename = p.substring(i, p.length()) ;
	    
	    FrjQName package_name = f.getDefinedPackage();
	    
	    if (package_name != null)	{
	    	out_dir_dir = package_name.getFullString() ;
	    	// One level for the first name part plus one per dot, so a.b.c gives depth 3.
	    	depth = 1 ;
	    	
	    	for(int k = 0 ; k < out_dir_dir.length(); k++)	{
	    		if (out_dir_dir.charAt(k) == '.') depth ++ ;
	    	}
	    	
	    	out_dir_dir = out_dir_dir.replace('.', '/') ;
	    }
	    else {
	    	// With no package declaration the page goes directly in the root, and depthString
	    	// stays "./".
	    	depth = 0 ;
	    	out_dir_dir = "." ;
	    }
	    
	    depthString = new String("./") ;
	    
	    for(int k = 0 ; k < depth ; k++)	{
	    	depthString += "../" ;
	    }

	    // The path without the root is kept for links; the path with it is kept for writing the
	    // file.
	    File out_file_f = new File(out_dir_dir, out_filename + ".html") ;
	    
	    out_source_file_from_root = new String(out_file_f.getPath()) ;
	    
	    File root_out_file_f = new File(out_dir_root, out_file_f.getPath()) ;
	    
	    out_file = new String(root_out_file_f.getPath()) ;
    }
    
    /**
     * Queues a change unless one for the same FrjObject ID is already queued. An element reached
     * twice during the walk is therefore replaced only once, and the first text given wins. The
     * check scans all queued changes linearly.
     */
    public void addSourceChange(SourceChange c)	{ // For FrjString
	    
	    long id = c.before.getID() ;
	    int i ;
	    boolean flag = false ;
	    
	    for(i = 0 ; i < changeVector.size() ; i++)	{
	    	if (id == ((SourceChange)changeVector.elementAt(i)).before.getID()) {
				flag = true ;
	    	}
	    }
	    
	    if (flag == false) {
	    	changeVector.add(c) ;
	    }
    }
    
    // Applies all collected changes in offset order, then adds line numbers.
    private void flushChange () {
	
		// Copies into a typed array so Arrays.sort can order the changes by SourceChange's natural
		// ordering.
		Object[] objects = changeVector.toArray() ;
		changeArray = new SourceChange[objects.length] ;
		
		int i ;
		for(i = 0 ; i < objects.length ; i++) {
			changeArray[i] = (SourceChange)objects[i] ;
		}
	    
		Arrays.sort(changeArray) ;
	    
	    // offsetKeep is the original-text offset just past the last applied change, and
	    // changePositionKeep is the matching position in source. The text between two changes is
	    // unchanged, so it maps one to one.
	    int offset, changePosition, offsetKeep, changePositionKeep ;
	    offsetKeep = changePositionKeep = 0 ;
	    
	    for(i = 0 ; i < changeArray.length ; i++)	{
	    	
	    	SourceChange change = changeArray[i] ;

			offset = change.before.getStrOffset() ;
			
			// A change that starts before the previous one ended is reported and skipped, leaving
			// both keep values as they were.
			if (offsetKeep > offset) {
			    JspieUtil.error(className ,"Change Strings Overlap in source file " + out_file + " !!") ;
			    JspieUtil.error(className ,"offset : " + offsetKeep + " > changeOffset " + offset) ;
			    JspieUtil.error(className, change.before.getClassName() + " : " + change.before.getStr()) ;
			}
			else	{
			    
			    // Example: a first change at offset 10 that replaces 3 bytes with 20 leaves
			    // offsetKeep 13 and changePositionKeep 30. A next change at offset 15 then lands
			    // at 30 + (15 - 13) = 32.
			    changePosition = changePositionKeep + (offset - offsetKeep) ;
			    
			    // Lengths are encoded byte counts from String.getBytes, not char counts; the two
			    // differ for non-ASCII text.
			    int replaceLength = change.before.getStr().getBytes().length ;
			    int changeLength = change.after.getBytes().length ;
			    
			    source.replace(changePosition, changePosition + replaceLength, change.after) ;
			    
			    // set Right Offsets
			    offsetKeep = offset + replaceLength ;
			    changePositionKeep = changePosition + changeLength ;
			}
	    }
	    
	    // Numbering runs after all replacements, because text inserted earlier would shift the
	    // positions the loop above computes from original offsets.
	    putLineNum() ;
    }
    
    private void putLineNum ()	{
		
		// count Lines
		int i, lineAmount = 0, arrayLength = 0 ;
		
		// First pass only counts lines, as the first byte plus each '\n' after it. The count sets
		// only the width of the numbers.
		for(i = 0 ; i < source.length() ; i++)	{
	
			lineAmount ++ ;

			while (i+1 < source.length() && source.charAt(i+1) != '\n') {
				i++ ;
			}
		}
		
		// Digit count of lineAmount: 120 gives 3. The do-while yields 1 even for an empty buffer.
		int keta = lineAmount ;
		
		do	{
	    	arrayLength ++ ;
	    	keta = keta / 10 ;
		} while (keta != 0) ;
		
		lineAmount = 0 ;
		
		// Second pass: i is at a line's first byte when the number is inserted. After skipping the
		// inserted text, i walks to the '\n', and the loop's i++ steps onto the next line's first
		// byte.
		for(i = 0 ; i < source.length() ; i++)	{
	    	
			lineAmount ++ ;
	    	
	    	String tmp = String.valueOf(lineAmount) ;
	    	// Pads on the left to the common width so the colons line up.
	    	if (tmp.length() != arrayLength) {
	    		StringBuffer space = new StringBuffer(tmp) ;
	    		int k = tmp.length() ;
	    		
	    		while (k < arrayLength) {
	    			space.insert(0, " ") ;
	    			k ++ ;
	    		}
	    		tmp = space.toString() ;
	    	}
	    	
	    	String lineNumTmp = " " + tmp + " :\t" ;
	    	
	    	lineNumTmp = coloring(lineNumTmp, "linenumColor") ;
	    	
	    	source.insert(i, lineNumTmp) ;
	    	
	    	i = i + lineNumTmp.length() ;
	    	
	    	while (i < source.length() && source.charAt(i) != '\n') {
				i++ ;
			}
		}
    }
    
    /**
     * Must follow analyseFile and run only once: flushChange edits source in place, so a second
     * call would apply the changes and numbers to already edited text. FileWriter does not create
     * directories, so the package directory under the root must already exist.
     */
    public void writeToFile () throws IOException {
	
		flushChange() ;
	
		System.out.println("Now Making SourceFileHTML for [ " + out_file + " ]") ;
		FileWriter swriter = new FileWriter(out_file) ;
		
		writeHeader(swriter) ;
		writeContent(swriter) ;
		writeFooter(swriter) ;
		
		swriter.close() ;
    }
    
    private void writeHeader (FileWriter swriter) throws IOException {
		
		swriter.write("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 3.2//EN\">\n") ;
		swriter.write("\n") ;
		swriter.write("<HTML>\n") ;
		swriter.write("<HEAD>\n") ;
		swriter.write("<TITLE></TITLE>\n") ;
		// The stylesheet is found through depthString, so a page in a/b links ./../../jspie.css,
		// the copy at the root.
		swriter.write("<LINK REL = \"stylesheet\" TYPE = \"text/css\" HREF = \"") ;
		swriter.write(depthString) ;
		swriter.write("jspie.css\">") ;
		swriter.write("</HEAD>\n") ;
		swriter.write("\n") ;
		swriter.write("<BODY BGCOLOR=\"white\">\n") ;
		swriter.write("\n") ;
		swriter.write("<PRE>\n") ;
		swriter.write("\n") ;
    }
    
    private void writeContent (FileWriter swriter) throws IOException {
		
		// source already holds the HTML spans and line numbers; the PRE wrapper from the header
		// keeps its spacing and newlines.
		swriter.write(source.toString()) ;
    }
    
    private void writeFooter (FileWriter swriter) throws IOException {
		
		swriter.write("\n") ;
		swriter.write("</PRE>\n") ;
		swriter.write("\n") ;
		swriter.write("</BODY>\n") ;
		swriter.write("\n") ;
		swriter.write("</HTML>\n") ;
    }
    
    HtmlColor c = new HtmlColor() ;
    // CONTENT
    ClassMoreInfo class_moreinfo = null ;
    MethodMoreInfo method_moreinfo = null ;
    FieldMoreInfo field_moreinfo = null ;
    
    /**
     * Walks the whole file model and queues changes. Order matters because addSourceChange keeps
     * the first change per element: file comments come first, then classes, interfaces, imported
     * package names and finally the package name.
     */
    public void analyseFile ()	{
    
		// FrjFile
		first_move(f) ;
		// CLASS
		Enumeration en ;
		en = f.getClasses() ;
		while (en.hasMoreElements()) {
	    	analyseClass((FrjClass)en.nextElement()) ;
		}
		
		// INTERFACE
		en = f.getInterfaces() ;
		while (en.hasMoreElements()) {
	    	analyseInterface((FrjInterface)en.nextElement()) ;
		}
	
		// IMPORTED PACKAGE
		en = f.getImportedPackages() ;
		while (en.hasMoreElements()) {
	    	analyseQName((FrjQName)en.nextElement()) ;
		}
		
		// DEFINED PACKAGE
		FrjQName packageQName = f.getDefinedPackage() ;
		if (packageQName != null) {
	   		analyseQName(packageQName) ;
		}		
    }
    
    /**
     * Registers a ClassMoreInfo whose definition link points at this page's anchor named by the
     * full class name. It then queues the class name as colored, linked text and walks the fields,
     * routines, modifiers and initializer blocks. The new ClassMoreInfo becomes class_moreinfo for
     * the members walked after it.
     */
    private void analyseClass (FrjClass c) {
    	
    	class_moreinfo = new ClassMoreInfo(c) ;
    	
    	String link = "<A HREF = \"" + depthString + out_source_file_from_root + "#" +
    		c.getFullClassName() + "\">" +
    		out_filename + "(line : " + getLineNo(c) + ")</A>" ;
		
    	class_moreinfo.setDef(link) ;
    	class_moreinfo.setCommonName(c.getFullClassName()) ;
    	
    	MoreInfoManager.setClassMoreInfo(class_moreinfo) ;
    	
    	first_move(c) ;
		
		String colorText = coloring(getHtmlString(c), "classColor") ;
		
		String s = linkToInfo(c, colorText) ;
		
		SourceChange sc = new SourceChange(c, s) ;
		
		addSourceChange(sc) ;
		
		// VARIABLES
		Enumeration en = c.getMembers() ;
		while (en.hasMoreElements()) {
	    	analyseVariable((FrjVariable)en.nextElement()) ;
		}
	
		// ROUTINES
		en = c.getRoutines() ;
		while (en.hasMoreElements()) {
	    	analyseRoutine((FrjRoutine)en.nextElement()) ;
		}
		
		// MODIFIERs
		en = c.getModifiers() ;
		while (en.hasMoreElements()) {
	    	analyseModifier((FrjModifier)en.nextElement()) ;
		}
		
		// static and instance initializers
		en = c.getSBlocks() ;
		while (en.hasMoreElements()) {
	    	analyseSBlock((FrjSBlock)en.nextElement()) ;
		}
    }
    
    /**
     * Same steps as analyseClass but with interfaceColor; initializer blocks are not walked here.
     */
    private void analyseInterface (FrjInterface i)	{
    	
    	// ClassMoreInfo set
    	class_moreinfo = new ClassMoreInfo(i) ;
    	
    	String link = "<A HREF = \"" + depthString + out_source_file_from_root + "#" +
    		i.getFullClassName() + "\">" +
    		out_filename + "(line : " + getLineNo(i) + ")</A>" ;
		
    	class_moreinfo.setDef(link) ;
    	
    	class_moreinfo.setCommonName(i.getFullClassName()) ;
    	MoreInfoManager.setClassMoreInfo(class_moreinfo) ;
    	
    	first_move(i) ;
		
		String colorText = coloring(getHtmlString(i), "interfaceColor") ;
		
		String s = linkToInfo(i, colorText) ;
		
		SourceChange sc = new SourceChange(i, s) ;
		
		addSourceChange(sc) ;
	
		// VARIABLES
		Enumeration en = i.getMembers() ;
		while (en.hasMoreElements()) {
	    	analyseVariable((FrjVariable)en.nextElement()) ;
		}
	
		// ROUTINES
		en = i.getRoutines() ;
		while (en.hasMoreElements()) {
	    	analyseRoutine((FrjRoutine)en.nextElement()) ;
		}
		
		// MODIFIERs
		en = i.getModifiers() ;
		while (en.hasMoreElements()) {
	    	analyseModifier((FrjModifier)en.nextElement()) ;
		}
    }	
	    
	/**
	 * Records a MethodMoreInfo under the current class_moreinfo, with an anchor named by
	 * getRoutineFullName such as put(java.lang.String, int). It then colors the name as a method
	 * or, for any other sort, as a constructor.
	 */
	private void analyseRoutine (FrjRoutine r) {
		
		// routine name followed by its parameter type list
		String routineFullName = getRoutineFullName(r) ;
    	
    	method_moreinfo = new MethodMoreInfo(r) ;
    	
    	String link = "<A HREF = \"" + depthString + out_source_file_from_root + "#" +
    		routineFullName + "\">" +
    		out_filename + "(line : " + getLineNo(r) + ")</A>" ;
		
    	method_moreinfo.setDef(link) ;
    	method_moreinfo.setCommonName(routineFullName) ;
    	
    	class_moreinfo.setMethodMoreInfo(method_moreinfo) ;
		
		first_move(r) ;
	
		FrjType returnType = null ;
		String s = null ;
		String colorText = null ;
		int sort = r.getSort() ;
		
		colorText = getHtmlString(r) ;
		
		// Only methods have a return type to walk; constructors skip it.
		if (sort == FrjRoutine.METHOD) {
	    
			colorText = coloring(colorText, "methodColor") ;
	    
			s = linkToInfo(r, colorText) ;
			
			// Return Type
			if (sort == FrjRoutine.METHOD) {
		    	returnType = r.getReturnType() ;
		    	analyseType(returnType) ;
			}
		} else {
	    	
			colorText = coloring(colorText, "constructorColor") ;
			
			s = linkToInfo(r, colorText) ;
		}
		SourceChange sc = new SourceChange(r, s) ;
		addSourceChange(sc) ;
	
		// PARAMETERs
		Enumeration en = r.getParameters() ;
		while (en.hasMoreElements()) {
	    	analyseVariable((FrjVariable)en.nextElement()) ;
		}
		
		// MODIFIERs
		en = r.getModifiers() ;
		while (en.hasMoreElements()) {
	    	analyseModifier((FrjModifier)en.nextElement()) ;
		}
		
		// THROWs
		en = r.getThrowTypes() ;
		while (en.hasMoreElements()) {
	    	analyseType((FrjType)en.nextElement()) ;
		}
		
		// body is bloctype; an abstract routine has none
		if (r.getBody() != null) {
	    	analyseStatement(r.getBody()) ;
		}
    }
    
    /**
     * Fields of classes and interfaces get a link, an anchor and a FieldMoreInfo keyed by the bare
     * name. Parameters and locals only get variableColor. The initializer, modifiers and type are
     * walked after the name is queued.
     */
    private void analyseVariable(FrjVariable v)	{
    	
    	String colorText = getHtmlString(v) ;
    	String s = null ;
    	
    	int sort = v.getSort() ;
    	
    	if (sort == FrjVariable.CLASS_MEM || sort == FrjVariable.INTERFACE_MEM) {
	    	
    		colorText = coloring(colorText, "memberVariableColor") ;
	    	
			s = linkToInfo(v, colorText) ;
			
			// moreInfo
			String fieldFullName = v.getStr() ;
			
			field_moreinfo = new FieldMoreInfo(v) ;
			
			String link = "<A HREF = \"" + depthString + out_source_file_from_root + "#" +
				fieldFullName + "\">" +
				out_filename + "(line : " + getLineNo(v) + ")</A>" ;
			
			field_moreinfo.setDef(link) ;
			field_moreinfo.setCommonName(fieldFullName) ;
			
			class_moreinfo.setFieldMoreInfo(field_moreinfo) ;
	    	
	    	
		} else {
	    	
	    	colorText = coloring(colorText, "variableColor") ;
	    	
	    	s = colorText ;
		}
	
		SourceChange sc = new SourceChange(v, s) ;
		addSourceChange(sc) ;
	
		FrjExpression init = v.getInitializer() ;
		if (init != null) {
	    	analyseExpression(init) ;
	    }
	
		// MODIFIERs
		Enumeration en = v.getModifiers() ;
		while (en.hasMoreElements()) {
	    	analyseModifier((FrjModifier)en.nextElement()) ;
		}
	
		FrjType type = v.getType() ;
		analyseType(type) ;
    }
    
    /**
     * Object types are not colored as a whole: their qualified name is walked, so name parts and
     * dots get their own spans. Other types get one typeColor span, and array types also walk
     * their element type.
     */
    private void analyseType (FrjType t) {
	
		first_move(t) ;
		if (t.getSort() == FrjType.OBJECT) {
	    	FrjQName name = t.getQName() ;
	    	if (name != null) {
	    	    analyseQName(name) ;
	    	}
		}
		else {
	    	
			String colorText = coloring(getHtmlString(t), "typeColor") ;
	    	
			SourceChange sc = new SourceChange(t, colorText) ;
			addSourceChange(sc) ;
	    	
	    	if (t.getSort() == FrjType.ARRAY) {
	    		FrjType childType = t.getChildType() ;
	    		analyseType(childType) ;
	    	}
		}
    }
    
    private void analyseModifier(FrjModifier m) {
	
		first_move(m) ;
	
		String colorText = coloring(getHtmlString(m), "modifierColor") ;
		
		SourceChange sc = new SourceChange(m, colorText) ;
		addSourceChange(sc) ;
    }

    /**
     * Initializer blocks have no colored text of their own; only their comments and body statement
     * are walked.
     */
    private void analyseSBlock(FrjSBlock sb) {
	
		first_move(sb) ;

		analyseStatement(sb.getBody()) ;
    }
    
    /**
     * Statements themselves are not colored. The walk reaches the nested statements, expressions,
     * local variables and labels inside them.
     */
    private void analyseStatement(FrjStatement s)	{
    	
		first_move(s) ;
	
		Enumeration en = s.getChildStatements() ;
		while (en.hasMoreElements()) {
	    	analyseStatement((FrjStatement)en.nextElement()) ;
		}
		
		en = s.getExpressions() ;
		while (en.hasMoreElements()) {
	    	analyseExpression((FrjExpression)en.nextElement()) ;
		}
		
		en = s.getLocalVariables() ;
		while (en.hasMoreElements()) {
	    	analyseVariable((FrjVariable)en.nextElement()) ;
		}
		
		en = s.getLabels() ;
		while (en.hasMoreElements()) {
	    	analyseLabel((FrjLabel)en.nextElement()) ;
		}
    }
    
    /**
     * Only literals, type references, special references, operators and qualified names produce
     * changes here. Every sort, including calls, then goes on to its child expressions at the end.
     */
    private void analyseExpression(FrjExpression expression) {
	
		first_move(expression) ;
	
		int sort = expression.getSort() ;
		
			// nothing is done for EMPTY, REF-VAR, REF-ARRAY 
		if (sort == FrjExpression.EMPTY
	    	|| sort == FrjExpression.REF_VAR
	    	|| sort == FrjExpression.REF_ARRAY) {
			
			//Do Nothing
		}
		
		else if (sort == FrjExpression.REF_LITERAL) {
	    	analyseLiteral((FrjLiteral)expression.getReferree()) ;
		}
		else if (sort == FrjExpression.REF_TYPE) {	
	    	analyseType((FrjType)expression.getReferree()) ;
		}
		else if (sort == FrjExpression.REF_SPECIAL) {
	    	analyseSpecial((FrjSpecial)expression.getReferree()) ;
		}
		else if (sort == FrjExpression.METHOD_CALL 
	    	|| sort == FrjExpression.CONSTRUCTOR_CALL) {
	    	// nothing is done
		}
		else if (sort == FrjExpression.OPERATION) {
	    	
			// An operation queues its operator and walks its operands here, then walks its child
			// expressions below like every other sort.
			analyseOperator(expression.getOperator()) ;
	    	
			Enumeration en = expression.getOperands() ;
	    	while (en.hasMoreElements()) {
				analyseExpression((FrjExpression)en.nextElement());
	    	}
		}	
		else if (sort == FrjExpression.REF_QNAME) {
	    	analyseQName((FrjQName)expression.getReferree()) ;
		}
		// DIM_EXPRESSION goes on to Child Expressions
		else if (sort == FrjExpression.LISTED 
	    	|| sort == FrjExpression.DIM_EXPRESSION) {
	    	// nothing is done
		}
	
		// every expression moves on to its child expressions
		Enumeration en = expression.getChildExpressions() ;
		while (en.hasMoreElements()) {
	    	analyseExpression((FrjExpression)en.nextElement());
		}
    }
    
    private void analyseLiteral(FrjLiteral l) {
	
		first_move(l) ;
		String colorText = coloring(getHtmlString(l), "literalColor") ;
		
		SourceChange sc = new SourceChange(l, colorText) ;
		addSourceChange(sc) ;
    }
    
    /**
     * Operator text is escaped too, so a < operator reaches the page as &lt; inside a textColor
     * span.
     */
    private void analyseOperator(FrjOperator o) {
	
		first_move(o) ;
		String c = getHtmlString(o) ;
		String colorText = coloring(c, "textColor") ;
		SourceChange sc = new SourceChange(o, colorText) ;
		addSourceChange(sc) ;
    }
    
    /**
     * A name with child names is not queued itself: its children are walked and its dot is colored
     * as an operator. Only names without children get qnameColor. Queuing the parent's text as
     * well would overlap its parts, which flushChange reports and skips.
     */
    private void analyseQName(FrjQName qname) {
    	
	    first_move(qname) ;
	
		Enumeration en = qname.getChildQNames() ;
		if (en.hasMoreElements()) {
	    	while (en.hasMoreElements()) {
				analyseQName((FrjQName)en.nextElement()) ;
	    	}
	    	
	    	FrjOperator o = qname.getDot() ;
	    	analyseOperator(o) ;
		} else {
	    	String colorText = coloring(getHtmlString(qname), "qnameColor") ;
			SourceChange sc = new SourceChange(qname, colorText) ;
			addSourceChange(sc) ;
		}
    }
    
    private void analyseSpecial(FrjSpecial s) {
	
		first_move(s) ;
	
		String colorText = coloring(getHtmlString(s), "specialColor") ;
		SourceChange sc = new SourceChange(s, colorText) ;
		addSourceChange(sc) ;
    }
    
    /**
     * Colors the label text, then walks the label's case value expression when there is one.
     */
    private void analyseLabel(FrjLabel label) {
	
		first_move(label) ;
	
		String colorText = coloring(getHtmlString(label), "labelColor") ;
		SourceChange sc = new SourceChange(label, colorText) ;
		addSourceChange(sc) ;
	
		FrjExpression e = label.getCaseValue() ;
		if (e != null) {
	    	analyseExpression(e) ;
		}
    }
    
    private void analyseComment(FrjComment comment) {
	
		first_move(comment) ;
		
		String colorText = coloring(getHtmlString(comment), "commentColor") ;
		SourceChange sc = new SourceChange(comment, colorText) ;
		addSourceChange(sc) ;
    }
    
    /**
     * Queues the comments attached to an element. Every analyse method starts with this call, so
     * comments attached to any walked element get commentColor.
     */
    private void first_move(FrjObject f) {
	
		Enumeration en = f.getComments() ;
		while (en.hasMoreElements()) {
	    	analyseComment((FrjComment)en.nextElement()) ;
		}
    }
    
    // cssClass: class name defined in jspie.css
    private String coloring(String s, String cssClass) {
	
		// Example: coloring("x", "literalColor") gives <SPAN CLASS = "literalColor">x</SPAN>.
		String gen = "<SPAN CLASS = \"" + cssClass +"\">" + s + "</SPAN>" ;
		return new String(gen) ;
    }
    
    /**
     * Prepends an empty named anchor so links ending in #label land on this text; linkToInfo uses
     * it for class, field and routine names.
     */
    private String labeling(String label, String s)	{
    	
    	String gen = "<A NAME=\"" + label + "\"></A>" + s ;
    	return new String(gen) ;
    }
	
	
    private String getHtmlString(FrjObject fo)	{
    	
    	// Works on the element's own source text. Only text covered by some SourceChange passes
    	// through here; the bytes between changes reach the page as they are.
    	StringBuffer s = new StringBuffer(fo.getStr()) ;
    	
    	int j ;
    	
    	// After a replacement, j is moved to the last character of the inserted entity, so the
    	// loop's j++ resumes after it and the '&' of an entity is never escaped again. Example:
    	// "a<b" becomes "a&lt;b".
    	for(j = 0 ; j < s.length() ; j++)	{
    		
    		char tmp = s.charAt(j) ;
    		
    		if (tmp == '<') {
    			s.replace(j, j+1, "&lt;") ;
    			j = j + "&lt;".length() ;
    			j -- ;
    		}
    		else if (tmp == '>') {
    			s.replace(j, j+1, "&gt;") ;
    			j = j + "&gt;".length() ;
    			j -- ;
    		}
    		else if (tmp == '"') {
    			s.replace(j, j+1, "&quot;") ;
    			j = j + "&quot;".length() ;
    			j -- ;
    		}
    		else if (tmp == '&'){
    			s.replace(j, j+1, "&amp;") ;
    			j = j + "&amp;".length() ;
    			j -- ;
    		}
    	}
    	
    	return s.toString() ;
    }
    
    // set InfoLink ( Class Var Routine )
    private String linkToInfo(FrjObject fo, String text) {
	
		// Links point to the definer's doc page in this page's package directory, reached from the
		// root through depthString, e.g. ./../../a/b/Outer.Inner.html. An element with no definer
		// links to error!!.html in that directory.
		String result = null, link = null, definerPath = null ;
		
		FrjClassInterface ci = fo.getDefinerClassInterface() ;
		
		File definer_f = null ;
		if (ci != null) {
		    definer_f = new File(out_dir_dir, getDocName(ci) + ".html") ;
		}
		else {
		    definer_f = new File(out_dir_dir, "error!!.html") ;
		}
		
		definerPath = new String(definer_f.getPath()) ;	    
		
		// classInterface Link
		if (fo.getClassName().equals("Class") || fo.getClassName().equals("Interface")) {
	    	
			// Class and interface names link to the page itself with no fragment, and get an
			// anchor named by the definer's full class name.
			link = new String("<A HREF=\"" + depthString + definerPath + "\">" +
					  	text + "</A>") ;
			
			result = labeling(ci.getFullClassName(), link) ;
	    	
		} else if (fo.getClassName().equals("Variable")) {
		    
			FrjVariable v = (FrjVariable)fo ;
	    	
			// Only fields get a link, to #name on the doc page. Parameters and locals fall through
			// to the plain text at the end.
			if (v.getSort() == FrjVariable.CLASS_MEM || v.getSort() == FrjVariable.INTERFACE_MEM) {
		    	// member Field
		    	
				link = new String("<A HREF=\"" + depthString + definerPath + "#" + v.getStr() + "\">" +
							  text + "</A>") ;
		   		result = labeling(v.getStr(), link) ;
			    }
		} else if (fo.getClassName().equals("Routine")) {
		    
			String routineName = getRoutineFullName((FrjRoutine)fo) ;
			
			// The doc page names a method name(type,type) and a constructor <init>(type,type).
			String docName = routineName.replace(", ", ",") ;
			// Any sort other than METHOD is treated as a constructor. The leading name is cut off
			// by its length and replaced by %3Cinit%3E, the URL-encoded form of <init>. Example:
			// Foo(int, long) becomes %3Cinit%3E(int,long).
			if (((FrjRoutine)fo).getSort() != FrjRoutine.METHOD) {
				docName = "%3Cinit%3E" + docName.substring(fo.getStr().length()) ;
			}
	    	
			link = new String("<A HREF=\"" + depthString + definerPath + "#" + docName 
				      + "\">" + text + "</A>") ;
	    	
			result = labeling(routineName, link) ;
		}
	
		// Other elements, and variables that are not fields, come back unlinked.
		if (result == null) {
	    	result = text ;
		}
	
		return result ;
    }
    
    
    /**
     * The name of a class's doc page: Outer.Inner for a nested class.
     */
    private String getDocName(FrjClassInterface ci) {
    	String name = ci.getStr() ;
    	FrjClassInterface outer = ci ;
    	// Each step goes to the enclosing class if there is one, otherwise to the enclosing
    	// interface, and stops when both are null; Inner inside Outer gives Outer.Inner.
    	while ((outer = (outer.getOuterClass() != null) ?
    			(FrjClassInterface)outer.getOuterClass() : outer.getOuterInterface()) != null) {
    		name = outer.getStr() + "." + name ;
    	}
    	return name ;
    }
    
    /**
     * Builds name(type, type) from the routine name and its parameter types in full form, sorted
     * by source offset so they follow the declaration. put(String s, int n) gives
     * put(java.lang.String, int) when String resolves, and a routine with no parameters gives
     * name().
     */
    public String getRoutineFullName(FrjRoutine r)	{
    	
    	// default
    	StringBuffer result = new StringBuffer(r.getStr()) ;
    	
    	result.append("(") ;
    	
    	Enumeration en = r.parameter2TypeList().elements() ;
    	
    	if (en.hasMoreElements()) {
    		
    		VectorSorter sorter = new SortByOffset(en) ;
    		sorter.sort() ;
    		Vector vector = sorter.getVector() ;
    		en = vector.elements() ;
    			
    		while (en.hasMoreElements()) {
    			
    			FrjType t = (FrjType)en.nextElement() ;
    			result.append(getfullName(t)) ;
    			
    			result.append(", ") ;
    		}
    		// Removes the trailing ", " left after the last type; this is only reached when there
    		// was at least one type.
    		result.delete(result.length()-2, result.length()) ;
    	}
    	
    	result.append(")") ;
    	
    	return result.toString() ;
    }
    
    
    // Quarovan.Freja.FrjType
    
    public String getfullName(FrjType t) {
		
    	StringBuffer result = null ;
    	int dimension = 0 ;
    	
    	// Peels array layers off down to the element type and counts them. String[][] gives
    	// element String and dimension 2, and the [] appended below turn it into
    	// java.lang.String[][].
    	while (t.getSort() == FrjType.ARRAY) {
    		t = t.getChildType() ;
    		dimension ++ ;
    	}
    	
    	if (t.getSort() == FrjType.PRIMITIVE) {
    		result = new StringBuffer(t.getStr()) ;
    	}
    	else if (t.getSort() == FrjType.OBJECT) {
    		
    		String fullName = getfullPath(t) ;
    		
    		if (fullName != null) {
    			result = new StringBuffer(fullName) ;
    		}
    		else {
    			result = new StringBuffer(t.getStr()) ;
    		}
    	}
    	
    	// array dimensions
    	while (dimension > 0) {
    		dimension -- ;
    		result.append("[]") ;
    	}
    	
    	return result.toString() ;
    }
    
    /**
     * Resolves the class an object type refers to, with FrjWorld auto-loading switched on for the
     * lookup. Afterwards auto-loading is left off, whatever it was before. Returns null when
     * nothing resolves.
     */
    public String getfullPath(FrjType t) {
	
    	String result = null ;
    	FrjClassInterface ci = null ;
    	
    	if (FrjWorld.isAutoLoading() == false) {
    		FrjWorld.setAutoLoading(true) ;
    	}
    	
    	ci = t.getReferringClassInterface() ;
    	
    	FrjWorld.setAutoLoading(false) ;
    	
    	if (ci != null) {
    		
    		result = ci.getFullClassName() ;
    	}
    	
    	return result ;
    }


    
    private String linkToDef(FrjObject f, String text) {
	
		return null ;
    }
    
    private void printFrjObjectInfo(FrjObject fo)	{
    	
    	System.out.println("------------------------------") ;
    	System.out.println("ID : " + fo.getID()) ;
    	System.out.println("String : " + fo.getStr()) ;
    	System.out.println("Offset : " + fo.getOffset()) ;
    	System.out.println("Length : " + fo.getLength()) ;
    }
    
    /**
     * Gives the 1-based line of an element by counting the newlines before its offset in
     * pure_source, so it stays right after source is edited. Offset 0 gives 1, and an offset just
     * after the first newline gives 2.
     */
    private int getLineNo(FrjObject fo)	{
    	
    	int offset = fo.getOffset() ;
    	int lineNo = 1 ;
    	
    	int i ;
    	
    	for(i = 0 ; i < offset ; i++)	{
    		if (pure_source.charAt(i) == '\n') {
    			lineNo ++ ;
    		}
    	}
    	
    	return lineNo ;
    }
}
