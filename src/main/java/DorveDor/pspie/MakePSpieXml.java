/*
 * Converts an XML token tree of a source file, loaded through Repository, into a second XML
 * document written with pw, streaming the output as the tree is walked. ChildAllHandler visits
 * each element recursively and dispatches on its name. Class, Intf, Method and Ctor become
 * elements of their own that hold Head and Body sections, and plain token text is grouped into
 * source runs. The static flags record which of source, Head and Body are open, so every branch
 * checks them before printing a tag to keep the nesting balanced. A comment that comes just before
 * a declaration is held in commentlist and printed inside that declaration's element.
 */
package DorveDor.pspie;

import DorveDor.xsdml.Repository;
import DorveDor.xsdml.SpdElement;
import DorveDor.xsdml.SpdElementHandler;
import DorveDor.xsdml.SpdElementList;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

public class MakePSpieXml
{
	/**
	 * Writer shared by every handler; main must open it before the tree walk starts.
	 */
	static FileOutputStream fos;
	static PrintWriter pw;
	
	/**
	 * True when no source element is open; printing token text sets it false and every closing
	 * step sets it back.
	 */
	static boolean check_source=true;
	/**
	 * Set after an emitted newline so that the sp token right after it is dropped.
	 */
	static boolean check_nl=false;
	static String check_sfl="";
	
	/**
	 * True while a comment is buffered for the next declaration; nl and sp tokens are skipped
	 * meanwhile.
	 */
	static boolean check_comment=false;
	static boolean check_head=false;
	static boolean check_body=false;
	
	/**
	 * Holds the buffered comment followed by the nl and sp tokens that trail it.
	 */
	static SpdElementList commentlist;
	
	static int linenum=1;
	
	public static void main (String[] args)
	{
		// With fewer than two arguments the usage text is printed and the program exits with
		// status 0.
		if(args.length<2){
			System.err.println("usage: [in:JX1.3-xml] [out:pSPIE-xml]");
			System.exit(0);
		}
		
		SpdElement elem = new Repository().loadXSDML(args[0], false).getFileElement();
		
		try {
			fos = new FileOutputStream(args[1]);
			// The declaration names no encoding, so the output is UTF-8.
			pw = new PrintWriter(new OutputStreamWriter(fos, StandardCharsets.UTF_8));
		}catch (FileNotFoundException e) {
			System.err.println("FileNotFound.");
			System.exit(1);
		}
		
		// No newlines are printed here; line breaks in the output come only from nl tokens.
		pw.print("<?xml version='1.0'?>");
		pw.print("<!DOCTYPE File SYSTEM \"pSPIE.dtd\">");
		pw.print("<File>");
		
		elem.getChildren().invokeForEach(new ChildAllHandler());
		
		// Closes whatever the last token left open so that the root element closes cleanly.
		if(!check_source){pw.print("</source>");check_source=true;}
		if(check_body){pw.print("</Body>");check_body=false;}
		pw.print("</File>");
		pw.close();
		
	}
	
	static class ChildAllHandler implements SpdElementHandler {
		public void action (SpdElement child){
			if(child.getName().equals("kw")){
				check_nl=false;
				if(!check_source){pw.print("</source>");check_source=true;}
				// A Body opens only when neither Head nor Body is open, and it takes the line of
				// the token that opens it.
				if(!check_body&!check_head){
					linenum = child.getLine();
					pw.print("<Body line=\""+linenum+"\">");
					check_body=true;
				}
				pw.print("<kw>");
				pw.print(escapeString(child.getText()));
				pw.print("</kw>");
			}else if(child.getName().equals("comment")){
				check_nl=false;
				if(!check_source){pw.print("</source>");check_source=true;}
				
				// The lookahead skips nl, sp and Members; if a declaration follows, the comment
				// and its trailing whitespace are buffered instead of printed.
				check_comment = checkCommentNextElement(child);
				if(check_comment){
					commentlist = new SpdElementList();
					commentlist.add(child);
					commentlist = getCommentNextList(child, commentlist);
				}else{
					// A standalone comment closes the current Body, so it sits between Body
					// elements rather than inside one.
					if(check_body){pw.print("</Body>");check_body=false;}
					linenum = child.getLine();
					pw.print("<comment line=\""+linenum+"\">");
					pw.print(escapeString(child.getText()));
					pw.print("</comment>");
				}
			}else if(child.getName().equals("nl")){
				if(!check_comment){
					check_nl=true;
					// newlines adjacent to declarations or comments produce no output
					if(checkPreNl(child) || checkNextNl(child)){
					}else{
						if(!check_source){pw.print("</source>");check_source=true;}
						if(!check_body&!check_head){
							linenum = child.getLine();
							pw.print("<Body line=\""+linenum+"\">");
							check_body=true;
						}else{
							linenum = child.getLine()+1;
							pw.print("\n<linenum line=\""+linenum+"\""+"/>");
						}
					}
				}
			}else if(child.getName().equals("sp")){
				if(!check_comment){
					// Only the first sp after a newline is dropped, since this branch clears check_nl
					// again.
					if(!check_nl){
						if(!check_body&!check_head){
							linenum = child.getLine();
							pw.print("<Body line=\""+linenum+"\">");
							check_body=true;
						}
						if(check_source){pw.print("<source>");check_source=false;}
						pw.print(escapeString(child.getText()));
					}
					check_nl=false;
				}
			}else if(child.getName().equals("ident")|child.getName().equals("literal")){
				if(!check_body&!check_head){
					linenum = child.getLine();
					pw.print("<Body line=\""+linenum+"\">");
					check_body=true;
				}
				check_nl=false;
				if(check_source){pw.print("<source>");check_source=false;}
				pw.print(escapeString(child.getText()));
			}else if(child.getName().equals("op")){
				if(!check_body&!check_head){
					linenum = child.getLine();
					pw.print("<Body line=\""+linenum+"\">");
					check_body=true;
				}
				check_nl=false;
				if(check_source){pw.print("<source>");check_source=false;}
				pw.print(escapeString(child.getText()));
				
				// When check_sfl names an element, this operator also closes the source run and
				// that element.
				if(!check_sfl.equals("")){
					pw.print("</source>");
					pw.print("</"+check_sfl+">");
					check_body=false;
					check_source=true;
					check_sfl="";
				}

			}else if(child.getName().equals("Stmt")|
					 child.getName().equals("Members")){
				if(!check_source){pw.print("</source>");check_source=true;}
				if(check_head){
					pw.print("</Head>");
					check_head=false;
					check_body=false;
				}
				child.getChildren().invokeForEach(new ChildAllHandler());
			}else if(child.getName().equals("Package")|
					 child.getName().equals("Import")|
					 child.getName().equals("Type")|
					 child.getName().equals("QName")|
					 child.getName().equals("Expr")|
					 child.getName().equals("Label")|
					 child.getName().equals("SInit")|
					 child.getName().equals("Field")|
					 child.getName().equals("Local")){
				child.getChildren().invokeForEach(new ChildAllHandler());
			}else if(child.getName().equals("Class")|
					 child.getName().equals("Intf")|
					 child.getName().equals("Method")|
					 child.getName().equals("Ctor")){
				if(!check_source){pw.print("</source>");check_source=true;}
				if(check_body){pw.print("</Body>");check_body=false;}
				
				linenum = child.getLine();
				pw.print("<"+child.getName()+" line=\""+linenum+"\">");
				// Buffered comments go inside the declaration element, ahead of its Head.
				if(check_comment){
					commentlist.invokeForEach(new CommentHandler());
					check_comment=false;
				}
				if(check_body){pw.print("</Body>");check_body=false;}
				pw.print("<Head>");
				check_head=true;
				
				// Keywords and parentheses are taken out before the walk, so the Head keeps names,
				// types and other tokens.
				SpdElementList templist = child.getChildren();
				removeOpKw(templist);
				templist.invokeForEach(new ChildAllHandler());
				

				if(!check_source){pw.print("</source>");check_source=true;}
				if(check_body){pw.print("</Body>");check_body=false;}
				if(check_head){pw.print("</Head>");check_head=false;}
				pw.print("</"+child.getName()+">");
			}else{
				if(!check_source){pw.print("</source>");check_source=true;}
				if(check_body){pw.print("</Body>");check_body=false;}
				pw.print("<"+child.getName()+">");
				// Setting check_body here keeps children from opening a <Body> inside this tag.
				// It is cleared below without printing </Body>, because none was written.
				check_body=true;
				
				child.getChildren().invokeForEach(new ChildAllHandler());

				if(!check_source){pw.print("</source>");check_source=true;}
				check_body=false;
				pw.print("</"+child.getName()+">");
			}
		}
		
		public void removeOpKw(SpdElementList list){
			// The loop runs backwards so that removing an element does not shift the ones still to
			// be checked. Matching is by text alone, so any token whose text is "(" is removed
			// whatever its kind.
			for(int i=list.count()-1;i>=0;i--){
				SpdElement elem = list.getElementAt(i);
				String ops = elem.getText();
				if(ops.equals("class") ||
				   ops.equals("interface") ||
				   ops.equals("(") || 
				   ops.equals(")") || 
				   ops.equals("extends") ||
				   ops.equals("implements") ||
				   ops.equals("throws") ){
					list.remove(elem);
				}
			}
		}
	}
	
	static class CommentHandler implements SpdElementHandler {
		public void action (SpdElement child){
			// Only the comment entries of the buffered list are printed; its nl and sp entries are
			// passed over.
			if(child.getName().equals("comment")){
				check_nl=false;
				if(!check_source){pw.print("</source>");check_source=true;}
				if(check_body){pw.print("</Body>");check_body=false;}
				linenum = child.getLine();
				pw.print("<"+child.getName()+" line=\""+linenum+"\">");
				pw.print(escapeString(child.getText()));
				pw.print("</"+child.getName()+">");
			}
		}
	}
	
	/**
	 * Replaces & first so the entities added for < and > are not escaped again: "a<b&c" becomes
	 * "a&lt;b&amp;c". Quotes are left as they are.
	 */
	static String escapeString(String str){
		String pre = str.replaceAll("&", "&amp;");
		String middle = pre.replaceAll("<", "&lt;");
		String result = middle.replaceAll(">", "&gt;");
		return result;
	}
	
	/**
	 * Walks back over sp and nl siblings. It returns true on reaching the start of the list or a
	 * Class, Ctor, comment, Intf or Method, so an nl after whitespace that follows a Method is
	 * suppressed.
	 */
	static boolean checkPreNl(SpdElement elem){
		SpdElement pelem = elem.getPreviousSibling();
		if(pelem==null)return true;
		if(pelem.getName().equals("sp") | pelem.getName().equals("nl")){
			return checkPreNl(pelem);
		}else if(pelem.getName().equals("Class")|
				 pelem.getName().equals("Ctor")  |
				 pelem.getName().equals("comment")|
				 pelem.getName().equals("Intf")|
				 pelem.getName().equals("Method")){
			return true;
		}else{
			return false;
		}
	}
	
	static boolean checkNextNl(SpdElement elem){
		SpdElement nelem = elem.getFollowing();
		// Running off the end counts as adjacent, so trailing newlines are suppressed.
		if(nelem==null)return true;
		if(nelem.getName().equals("sp") | nelem.getName().equals("nl")){
			return checkNextNl(nelem);
		}else if(nelem.getName().equals("Class")|
				 nelem.getName().equals("Ctor")  |
				 nelem.getName().equals("comment")|
				 nelem.getName().equals("Intf")|
				 nelem.getName().equals("Method")){
			return true;
		}else{
			return false;
		}
	}
	
	static boolean checkCommentNextElement(SpdElement elem){
		boolean rc = false;
		SpdElement nelem=elem.getFollowing();
		// Unlike the newline checks, reaching the end returns false, so the comment is printed at
		// once.
		if(nelem==null)return rc;
		if(nelem.getName().equals("nl")|nelem.getName().equals("sp")|
		  nelem.getName().equals("Members")){
			rc = checkCommentNextElement(nelem);
		
		}else if(nelem.getName().equals("Class")|nelem.getName().equals("Ctor")|
		         nelem.getName().equals("Intf")|nelem.getName().equals("Method")){
			rc=true;
			
		}else{
			rc=false;
		}
		return rc;
	}
	
	static SpdElementList getCommentNextList(SpdElement elem, SpdElementList list){
		// Collects the unbroken run of nl and sp after the comment and stops at the first other
		// element, adding to the list it was given.
		SpdElement nelem = elem.getFollowing();
		if(nelem==null)return list;
		if(nelem.getName().equals("nl")|nelem.getName().equals("sp")){
			list.add(nelem);
			list = getCommentNextList(nelem, list);
		}
		return list;
	}
}
