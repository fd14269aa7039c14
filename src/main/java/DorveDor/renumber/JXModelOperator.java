/*
 * Base for tools that edit an XML document: it parses a file into a DOM Document, maps element
 * names to short codes that callers switch on, and writes the Document back out. generateDOMTree
 * must run before any outputXML, because it captures the encoding and DOCTYPE system id that each
 * output reapplies. Subclasses share document and the recHt and suspHt tables. Parse and output
 * failures print a stack trace and end the process with status 1.
 */
package DorveDor.renumber;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class JXModelOperator {
	/** JXModel一般構文 node type */
	public final static short
		JX_File=0,
		JX_Package=1,
		JX_Import=2,
		JX_Class=3,
		JX_Intf=4,
		JX_Ctor=5,
		JX_Method=6,
		JX_SInit=7,
		JX_Field=8,
		JX_Param=9,
		JX_Local=10,
		JX_ExtdOpt=11,
		JX_ImplOpt=12,
		JX_ThrwOpt=13,
		JX_Members=14,
		JX_QName=15,
		JX_Type=16,
		JX_Stmt=17,
		JX_Label=18,
		JX_Expr=19,
		JX_ident=20,
		JX_literal=21,
		JX_comment=22,
		JX_kw=23,
		JX_op=24,
		JX_sp=25,
		JX_nl=26;
	/** Stmt */
	public final static short
		Stmt_EMPTY=101,
		Stmt_EXPR=102,
		Stmt_BLOCK=103,
		Stmt_DOWHILE=104,
		Stmt_WHILE=105,
		Stmt_FOR=106,
		Stmt_IFELSE=107,
		Stmt_SWITCH=108,
		Stmt_BREAK=109,
		Stmt_CONT=110,
		Stmt_RETURN=111,
		Stmt_SYNC=112,
		Stmt_THROW=113,
		Stmt_TRY=114,
		Stmt_ASSERT=115;
	/** ノード名から node type を引くハッシュテーブル */
	static Hashtable hashtable = new Hashtable();
	static {
		// Element names map to the JX_ codes 0 to 26 and the upper-case statement names to the
		// Stmt_ codes 101 to 115, so the two ranges never collide in one switch.
		hashtable.put("File", new Short(JX_File));
		hashtable.put("Package", new Short(JX_Package));
		hashtable.put("Import", new Short(JX_Import));
		hashtable.put("Class", new Short(JX_Class));
		hashtable.put("Intf", new Short(JX_Intf));
		hashtable.put("Ctor", new Short(JX_Ctor));
		hashtable.put("Method", new Short(JX_Method));
		hashtable.put("SInit", new Short(JX_SInit));
		hashtable.put("Field", new Short(JX_Field));
		hashtable.put("Param", new Short(JX_Param));
		hashtable.put("Local", new Short(JX_Local));
		hashtable.put("ExtdOpt", new Short(JX_ExtdOpt));
		hashtable.put("ImplOpt", new Short(JX_ImplOpt));
		hashtable.put("ThrwOpt", new Short(JX_ThrwOpt));
		hashtable.put("Members", new Short(JX_Members));
		hashtable.put("QName", new Short(JX_QName));
		hashtable.put("Type", new Short(JX_Type));
		hashtable.put("Stmt", new Short(JX_Stmt));
		hashtable.put("Label", new Short(JX_Label));
		hashtable.put("Expr", new Short(JX_Expr));
		hashtable.put("ident", new Short(JX_ident));
		hashtable.put("literal", new Short(JX_literal));
		hashtable.put("comment", new Short(JX_comment));
		hashtable.put("kw", new Short(JX_kw));
		hashtable.put("op", new Short(JX_op));
		hashtable.put("sp", new Short(JX_sp));
		hashtable.put("nl", new Short(JX_nl));
		hashtable.put("EMPTY", new Short(Stmt_EMPTY));
		hashtable.put("EXPR", new Short(Stmt_EXPR));
		hashtable.put("BLOCK", new Short(Stmt_BLOCK));
		hashtable.put("DOWHILE", new Short(Stmt_DOWHILE));
		hashtable.put("WHILE", new Short(Stmt_WHILE));
		hashtable.put("FOR", new Short(Stmt_FOR));
		hashtable.put("IFELSE", new Short(Stmt_IFELSE));
		hashtable.put("SWITCH", new Short(Stmt_SWITCH));
		hashtable.put("BREAK", new Short(Stmt_BREAK));
		hashtable.put("CONT", new Short(Stmt_CONT));
		hashtable.put("RETURN", new Short(Stmt_RETURN));
		// Here the key SYNCHRO maps to Stmt_SYNC; the key and the constant name differ.
		hashtable.put("SYNCHRO", new Short(Stmt_SYNC));
		hashtable.put("THROW", new Short(Stmt_THROW));
		hashtable.put("TRY", new Short(Stmt_TRY));
		hashtable.put("ASSERT", new Short(Stmt_ASSERT));
	}
	protected Hashtable recHt = new Hashtable(); //変換記録用ハッシュテーブル(旧id → 新id)
	/**
	 * Each key is an id value that has not yet been renumbered; its value is a Vector of attribute
	 * nodes that still hold that id and wait to be rewritten.
	 */
	protected Hashtable suspHt = new Hashtable(); //未変換ノード記録用ハッシュテーブル
	
	protected Document document;
	protected String encoding;
	protected boolean debug = false;
	protected String outputFilename;
	protected String systemId;
	
	JXModelOperator(){}
	/** XMLファイルからDOMツリーを構築する.*/
	protected void generateDOMTree(String filename){
		outputFilename = filename;
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			document = builder.parse(new File(filename));
			// For a file without a DOCTYPE, getDoctype returns null, so this line throws and the
			// catch ends the process.
			systemId = document.getDoctype().getSystemId();
			encoding = getEncoding( filename );
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	};
	
	/** エンコーディング情報を得る */
	protected String getEncoding( String filename )throws Exception{
		// Only the first line is read, so the declaration must sit there and use double quotes.
		BufferedReader in = new BufferedReader(new FileReader( filename ));
		String firstline = in.readLine();
		// Adding 10 skips the nine characters of encoding= and the opening quote. When the text is
		// missing, indexOf gives -1, begin is 9 and null is returned. For the line <?xml
		// version="1.0" encoding="UTF-8"?> the scan stops at the closing quote and gives UTF-8.
		int begin = firstline.indexOf("encoding=") + 10, i = begin;
		if( begin < 10 ) return null;
		else{
			while( firstline.charAt( i ) != '"' ) i++;
		}
		return( firstline.substring(begin, i) );
	}
	
	/** Transformer を作り, documentを標準出力に出力する.*/
	protected void outputXML( Document document ){
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// Reapplies the encoding and DOCTYPE system id captured by generateDOMTree, so the
			// output keeps the input's declaration.
			transformer.setOutputProperty("encoding", encoding);
			transformer.setOutputProperty( "doctype-system", systemId );
			Source source = new DOMSource(document);
			PrintWriter pw = new PrintWriter( System.out ) ;
			Result result = new StreamResult( pw );
			transformer.transform(source, result);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}
	/** Transformer を作り, documentを標準出力に出力する.*/
	protected void outputXML(){
		outputXML(document);
	};
	
	/** Transformer を作り, documentを指定ファイルに出力する.*/
	protected void outputXML( String filename ){
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty( "encoding", encoding );
			transformer.setOutputProperty( "doctype-system", systemId );
			Source source = new DOMSource(document);
			// Creates or overwrites the named file.
			File result = new File( filename );
			FileOutputStream fo = new FileOutputStream(result);
			Result output = new StreamResult( fo );
			transformer.transform(source, output);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}		
	}
	
	/** Transformer を作り, documentを拡張子の前に"_"+xmlnumを付けたファイルに出力する.*/
	protected void outputXML( String filename, String xmlnum ){
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty( "encoding", encoding );
			transformer.setOutputProperty( "doctype-system", systemId );
			Source source = new DOMSource(document);
			// Splitting on dots and suffixing the second-to-last piece turns "model.xml" with
			// xmlnum "3" into "model_3.xml", and "a.b.xml" into "a.b_3.xml". A name with no dot
			// leaves one piece, so the index becomes -1 and the catch ends the process.
			String[] file = filename.split("\\.");
			file[file.length -2]=file[file.length -2]+"_"+xmlnum;
			filename = file[0];
			for( int i=1; i<file.length; i++ ){
				filename = filename + "."+file[i];
			}
			File result = new File( filename );
			FileOutputStream fo = new FileOutputStream(result);
			Result output = new StreamResult( fo );
			transformer.transform(source, output);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}
		
	/** 入力された文字列をハッシュに通してnode typeを返す.
	 * 入力文字列が定義されてないnode typeだった場合にはNullPointerExceptionが発生する.*/
	public short str2hash(String s){
		return ((Short)hashtable.get(s)).shortValue();
	}

	protected void myPrintln(String s){
		// Debug text goes to standard error, apart from the XML that outputXML writes to standard
		// output.
		if(debug) System.err.println(s);
	};
	protected void myPrintln(){
		if(debug) System.err.println();
	}
	protected void setDebug(boolean flag){
		debug = flag;
	}
	/**	outputするxmlの名前を変更する.
	 * @param outputFilename 出力するファイル名*/
	protected void setOutputFilename(String outputFilename){
		this.outputFilename = outputFilename;
	}
	protected static void errMsg(int option_index){
		// Only index 0 prints a usage line, but every call exits with status 1.
		switch(option_index){
		case 0:
			System.err.println("Usage: command [-d] Filename");
			break;
		}
		System.exit(1);
	}
}
