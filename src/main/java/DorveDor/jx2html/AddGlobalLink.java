/*
 * Reads a source XML document and a PST XML document named on the command line, adds file and
 * defid attributes to some ident elements, and writes the result to the output file. The
 * constructor parses the options into inxml, pstxml and outxml, and then addLink parses both files
 * and hands the input root to walk. walk descends depth-first. At each Type, QName, or Expr of
 * sort VarRef or MethodCall, it calls setLinkData, which searches the PST for the matching
 * reference and leaves defid, linkfile and flag_ident set. These fields, with the three marker
 * flags, carry state forward so that the next attribute-less ident in document order receives the
 * link.
 */
package DorveDor.jx2html;

import gnu.getopt.Getopt;

import java.io.File;
import java.io.FileOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import sapid.util.SpdEncoding;

/**
 * jx2htmlで作られたXdochtmlにidentの属性を追加するクラス。
 * 
 */
public class AddGlobalLink {
	String inxml;							// 入力ファイル(xdoc.xml)
	String pstxml;							// PST
	String outxml;							// 出力ファイル(result.xml)
	
	/**
	 * Parsed PST; it is set in addLink before walk runs, because setLinkData reads it.
	 */
	Document pstdoc = null;

	/**
	 * Set when a Type, QName or linking Expr is seen, and cleared when an attribute-less ident
	 * consumes it; a kw element clears only flag_type.
	 */
	boolean flag_type = false;
	boolean flag_qname = false;
	boolean flag_expr = false;

	/**
	 * True only after setLinkData finds a RefTgt marked InPrj with a non-empty id and href; the
	 * ident that receives the attributes resets it.
	 */
	boolean flag_ident = false;				// ファイル名と定義idが必要なidentにtrueを返す
	boolean flag_ident2 = false;			// ファイル名と定義idが必要なident2
	String defid;							// 定義のid
	String linkfile;						// ファイル名

/**
 * コンストラクタ
 * 
 * パラメタにraw.xmlと、それに対するPSTを指定する。
 * @param args コマンドライン引数
 */
	public AddGlobalLink(String[] args) throws Exception{
		// Options must be parsed first, because addLink opens the files they name.
		checkOption(args,args.length);
		addLink();
	}

/**
 * コマンドライン引数の解析を行う
 * 
 */
	public void checkOption(String[] args, int argc){

	    //
	    // 情報の収集
	    //

	    Getopt opt = new Getopt("AddGlobalLink", args, "i:p:o:");
	    int c;
		// Any option other than -i, -p or -o falls through the switch unhandled, and an option
		// that is not given leaves its field null.
		while((c = opt.getopt()) != -1) {
			switch (c) {
			case 'i':			// 変換される元ファイル名(xml)
				inxml = opt.getOptarg();
				break;
			case 'p':			// PST(xml)
				pstxml = opt.getOptarg();
				break;
			case 'o':			// 出力ファイル名(xml)
				outxml = opt.getOptarg();
				break;
			}
		}
	}

/**
 * conformしていないxmlにPSTを参考にしながらidentの属性分程を追加する。
 * 
 */
	public void addLink() throws Exception{
		DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		Document inputDoc = docBuilder.parse(new File(inxml));
		pstdoc = docBuilder.parse(new File(pstxml));
		
		String enc = SpdEncoding.getEncoding(inxml).toString();
		
		// walk changes inputDoc in place, so the transform below writes out the annotated tree.
		walk(inputDoc.getDocumentElement());
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		try (FileOutputStream out = new FileOutputStream(new File(outxml))) {
			transformer.transform(new DOMSource(inputDoc), new StreamResult(out));
		}
	}

/**
 * xmlの階層を調べながら、linkが必要なら、定義のidとファイル名を取り出す
 * 
 */
	public void walk(Node curNode){
		Node childNode = curNode.getFirstChild();
		for(;childNode != null ;childNode = childNode.getNextSibling()){
			if(childNode.getNodeType() == Node.ELEMENT_NODE){

				// The element's id attribute keys the PST lookup, so Type, QName and linking Expr
				// elements are expected to carry one.
				if(childNode.getNodeName().equals("Type")){
					// Type の場合
					NamedNodeMap attr = childNode.getAttributes();
					Node idNode = attr.getNamedItem("id");
					String ident_id = idNode.getNodeValue();
					setLinkData(ident_id);
					flag_type = true;
				}else if(childNode.getNodeName().equals("QName")){
					// QName の場合
					NamedNodeMap attr = childNode.getAttributes();
					Node idNode = attr.getNamedItem("id");
					String ident_id = idNode.getNodeValue();
					setLinkData(ident_id);
					flag_qname = true;
				}else if(childNode.getNodeName().equals("Expr")){
					// Expr の場合
					NamedNodeMap attr = childNode.getAttributes();
					Node sortNode = attr.getNamedItem("sort");
					// Other Expr sorts set no flag and start no lookup.
					if(sortNode.getNodeValue().equals("VarRef") || sortNode.getNodeValue().equals("MethodCall")) {
						Node idNode = attr.getNamedItem("id");
						String ident_id = idNode.getNodeValue();
						setLinkData(ident_id);
						flag_expr = true;
					}
				}else if(childNode.getNodeName().equals("ident")){
					if(flag_type||flag_qname||flag_expr){
						// An ident that already has attributes is left alone, and the flags stay
						// set for a later ident.
						if(!childNode.hasAttributes()){
							flag_type = false;
							flag_qname = false;
							flag_expr = false;
							if(flag_ident){
								Element ident = (Element)childNode;
								ident.setAttribute("file",linkfile);
								ident.setAttribute("defid",defid);
								flag_ident = false;
							}
						}
					}
				}else if(childNode.getNodeName().equals("kw")){
					if(flag_type){
						flag_type = false;
					}
				}
				// Recursion comes after the element itself is handled, so flags set by a Type,
				// QName or Expr reach idents nested inside it, and they also persist across
				// siblings.
				walk(childNode);
			}
		}
	}

/**
 * 定義のidとファイル名が必要な場合の処理
 * 
 */
	public void setLinkData(String id){
		// Only direct children of the PST root are searched, and every matching reference and
		// RefTgt is processed, so the last match determines the fields.
		NodeList nodes = pstdoc.getDocumentElement().getChildNodes();
		if(nodes.getLength() > 0){
			Node curNode;
			for(int i=0;i<nodes.getLength();i++){
				curNode = nodes.item(i);
				// 対象を　FieldRef と ClassRef と MethodRefに限定
				boolean tmp_current_ref = false;
				if(curNode.getNodeName().equals("FieldRef")){
					tmp_current_ref = true;
				}else if(curNode.getNodeName().equals("ClassRef")){
					tmp_current_ref = true;
				}else if(curNode.getNodeName().equals("MethodRef")){
					tmp_current_ref = true;
				}
				if(curNode.getNodeType() == Node.ELEMENT_NODE && tmp_current_ref){
					NamedNodeMap attr = curNode.getAttributes();
					Node tmp_id = attr.getNamedItem("id");
					String ref_id = tmp_id.getNodeValue();
					if(ref_id.equals(id)){
						NodeList snodes = curNode.getChildNodes();
						for(int j=0;j<snodes.getLength();j++){
							Node curNode2 = snodes.item(j);
							if(curNode2.getNodeType() == Node.ELEMENT_NODE && curNode2.getNodeName().equals("RefTgt")){
								NamedNodeMap tgtattr = curNode2.getAttributes();
								NodeList tsnodes = curNode2.getChildNodes();
								Node tmp_id_tgt = tgtattr.getNamedItem("id");
								defid = tmp_id_tgt.getNodeValue();
								Node tmp_ext_tgt = tgtattr.getNamedItem("exists");
								// With exists="InPrj", id="d5" and a child with href="A.html",
								// flag_ident becomes true, and the next qualifying ident gets
								// file="A.html" and defid="d5". Any other exists value, or an
								// empty href or id, makes it false.
								if(tmp_ext_tgt.getNodeValue().equals("InPrj")){
									flag_ident2 = true;
								}else{
									flag_ident2 = false;
								}
								for(int k=0;k<tsnodes.getLength();k++){
									Node curNode3 = tsnodes.item(k);
									if(curNode3.getNodeType() == Node.ELEMENT_NODE){
										NamedNodeMap tgtattr2 = curNode3.getAttributes();
										Node tmp_file_tgt = tgtattr2.getNamedItem("href");
										linkfile = tmp_file_tgt.getNodeValue();
										if(linkfile.equals("") || defid.equals("")){
											flag_ident = false;
										}else if(flag_ident2){
											flag_ident = true;
											// Clearing flag_ident2 here means a second element
											// child in the same RefTgt sets flag_ident back to
											// false.
											flag_ident2 = false;
										}else{
											flag_ident = false;
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

/**
 * mainメソッド
 * 
 */
	public static void main(String[] args) throws Exception {
		new AddGlobalLink(args);
	}
}
