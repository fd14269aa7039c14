/*
 * Renumbers each id attribute in a parsed XML document to a prefix plus a running counter, walking
 * the tree depth-first, and rewrites the reference attributes that name those ids. Old-to-new
 * pairs go into recHt. A reference to an id not yet reached is parked in suspHt and filled in when
 * compactId meets that id. main parses the file, walks from the root and prints the result.
 */
package DorveDor.renumber;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Compactor extends JXModelOperator {
	public int n = 0;
	public String idPrefix = "s";
	public void compactId(){
		compactId(document.getDocumentElement());
	};
	public void compactId(Node node){
		Node att_id = node.getAttributes().getNamedItem("id");
		if(att_id != null){
			String old_name = att_id.getNodeValue();
			myPrintln( node.getNodeName()+" "+ att_id.getNodeName() +" "+  old_name );
			// With prefix "s" and n at 0 this maps the old id to "s0", and the next line writes
			// the same "s0" before n becomes 1.
			recHt.put( att_id.getNodeValue(), idPrefix+Integer.toString(n) );
			att_id.setNodeValue( idPrefix+Integer.toString(n++) );
			myPrintln( att_id.getNodeName()+" "+ att_id.getNodeValue() );
			Vector suspNodeVec = (Vector)suspHt.get(old_name);
			if( suspNodeVec != null ){
				Node suspNode =(Node)suspNodeVec.remove(0);
				// Rewrites each reference parked earlier for this id; the loop ends when remove on
				// the emptied Vector throws.
				do{
					myPrintln( "  "+suspNode.getNodeName()+" "+ suspNode.getNodeValue() );
					suspNode.setNodeValue( (String) recHt.get(old_name) );
					myPrintln( "  "+suspNode.getNodeName()+" "+ suspNode.getNodeValue() );
					try{
						suspNode = (Node)suspNodeVec.remove(0);
					}
					catch( ArrayIndexOutOfBoundsException e ){
						break;
					}
				}while( true );
			}
		}
		switch( str2hash(node.getNodeName()) ){
		case JX_Method:
		case JX_Field:
		case JX_Param:
		case JX_Local:
		case JX_ExtdOpt:
		case JX_ImplOpt:
		case JX_ThrwOpt:
		case JX_Expr:
			referenceId( "typefirst", node );
			break;
		case JX_Type:
			referenceId( "typenext", node );
			referenceId( "qname", node );
			break;
		case JX_ident:
			referenceId( "defid", node );
			break;
		}
		NodeList childs = node.getChildNodes();
		for( int i=0; i<childs.getLength(); i++ ){
			Node child = childs.item(i);
			// Children are visited in order only until the first text node; siblings after it are
			// not walked.
			if( child.getNodeType() == Node.TEXT_NODE ) break;
			else compactId( child );
		}
	};
	public void referenceId( String ref_name, Node node ){
		Node att_id = node.getAttributes().getNamedItem(ref_name);
		if( att_id != null ){
			myPrintln( "  "+att_id.getNodeName()+" "+ att_id.getNodeValue() );
			// A hit means the target id was already renumbered; a miss queues the attribute under
			// its old value so compactId can rewrite it later.
			String changed = (String)recHt.get( att_id.getNodeValue() );
			if( changed != null ){
				att_id.setNodeValue( (String)recHt.get( att_id.getNodeValue() ) );
			}
			else{
				String name = att_id.getNodeValue();
				Vector nodes = (Vector)suspHt.get(name);
				if( nodes == null ){
					Vector v = new Vector();
					v.add( att_id );
					suspHt.put( att_id.getNodeValue(), v );
				}
				else nodes.add(att_id);
			}
			myPrintln( "  "+att_id.getNodeName()+" "+ att_id.getNodeValue() );
		}
	};
	public void setPrefix(String s){
		idPrefix = s;
	};
	public void setN(int m){
		n = m;
	};
	
	public static void main(String[] args) throws Exception {
		String filename = "";
		boolean debugmode = false;
		switch( args.length ){
		case 1:
			filename = args[0];
			break;
		case 2:
			if( args[0].equals("-d") ){
				filename = args[1];
				debugmode = true;
			}
			else errMsg(0);
			break;
		default:
			errMsg(0);
		}
		Compactor cp = new Compactor();
		cp.generateDOMTree(filename);
		cp.setDebug(debugmode);
		cp.compactId();
		cp.outputXML();
	}

}
