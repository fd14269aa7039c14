/*
 * Carries node ids from an old XML model of a program over to the model of its edited version, so
 * constructs that still match keep their old ids. main compacts the ids of both files with
 * Compactor, passes both trees to replaceId, then writes out the new tree. Packages and imports
 * are matched by flattened name, classes by ident, members by prototype or name, and statement
 * bodies by a diff of flattened tokens. Each match copies the old id through setNodeId, which
 * records the mapping in recHt and updates references queued in suspHt. Comments are collected in
 * visit order during the whole walk and matched by text last.
 */
package DorveDor.renumber;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * document holds the old tree and newdocument the one being rewritten. recHt maps a new-tree id to
 * its assigned id, and suspHt maps an id to the attribute nodes still waiting for it. Both maps
 * are shared by every matching method below, so their results depend on call order.
 */
public class Renumber extends JXModelOperator {
	/**
	 * Text of each comment met in the old tree, in visit order. Every add site also adds to
	 * oldCommentId, so the two stay index-aligned for replaceCommentId.
	 */
	public Vector oldComment = new Vector();

	public Vector oldCommentId = new Vector();

	/**
	 * Same as the old lists, but for the new tree. The node itself is kept, not its id, so
	 * replaceCommentId can overwrite its id attribute; every add here pairs with one to
	 * newCommentNode.
	 */
	public Vector newComment = new Vector();

	public Vector newCommentNode = new Vector();

	/**
	 * Read only by myPrintln, to indent debug output; each increment below is paired with a
	 * decrement.
	 */
	public int nestLevel;

	public Document newdocument;

	/**
	 * Codes 200 to 206 are for token heads that flatStmt builds itself, as opposed to element or
	 * sort names.
	 */
	private static final short Stmt_BOOL = 200;
	private static final short Stmt_SEXPR = 201;
	private static final short Stmt_ROOTBLOCK = 202;
	private static final short Stmt_TRYBLOCK = 203;
	private static final short Stmt_CATCHBLOCK = 204;
	private static final short Stmt_CATCHLocal = 205;
	private static final short Stmt_FINALLYBLOCK = 206;

	static {
		// Registers under these codes the exact strings flatStmt puts first in its tokens, such as
		// ROOTBLOCK, BOOL, SEXPR and the kw-prefixed tryBLOCK, catchBLOCK, catchLocal and
		// finallyBLOCK. These are the codes compareStmt's switch tests.
		hashtable.put("BOOL", new Short(Stmt_BOOL));
		hashtable.put("SEXPR", new Short(Stmt_SEXPR));
		hashtable.put("ROOTBLOCK", new Short(Stmt_ROOTBLOCK));
		hashtable.put("tryBLOCK", new Short(Stmt_TRYBLOCK));
		hashtable.put("catchBLOCK", new Short(Stmt_CATCHBLOCK));
		hashtable.put("catchLocal", new Short(Stmt_CATCHLocal));
		hashtable.put("finallyBLOCK", new Short(Stmt_FINALLYBLOCK));
	}

	Renumber() {
		nestLevel = 0;
	}

	/**
	 * Parses s into document as the old tree and t into newdocument as the new one; t also
	 * supplies outputFilename, systemId and encoding. A t without a DOCTYPE makes getDoctype
	 * return null, so like any parse failure it ends in the catch, which prints the trace and
	 * exits with status 1. main does not use this; it takes both trees from Compactor.
	 */
	public void generateDOMTree(String s, String t) {
		outputFilename = t;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			document = db.parse(new File(s));
			dbf = DocumentBuilderFactory.newInstance();
			db = dbf.newDocumentBuilder();
			newdocument = db.parse(new File(t));
			systemId = newdocument.getDoctype().getSystemId();
			encoding = getEncoding(outputFilename);
		} catch (Exception err) {
			err.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * Top-level pass. It first indexes the old root's children, then walks the new root's children
	 * and looks each one up by the same key. It must end with replaceCommentId, because the
	 * comment lists are filled by every nested call made during the walk.
	 */
	void replaceId() {
		Node root1 = document.getDocumentElement();
		Node root2 = newdocument.getDocumentElement();
		myPrintln("FileId " + getNodeId(root2) + " -> " + getNodeId(root1));
		// The two roots are always taken as matching, so the new file's id becomes the old one.
		setNodeId(root2, getNodeId(root1));

		nestLevel++;
		NodeList m1 = root1.getChildNodes();
		// cHt maps class or interface ident to node, pHt maps flattened package QName to node, and
		// iHt does the same for imports. A class with no ident child gives a null key, which
		// Hashtable.put rejects.
		Hashtable cHt = new Hashtable();
		Hashtable pHt = new Hashtable();
		Hashtable iHt = new Hashtable();
		for (int i = 0; i < m1.getLength(); i++) {
			Node de1 = m1.item(i);
			if (de1.getNodeType() == Node.ELEMENT_NODE) {
				switch (str2hash(de1.getNodeName())) {
					case JX_Package :
						myPrintln(
							"Entry : package "
								+ flatQName(searchChildByName(de1, "QName"))
								+ " => "
								+ getNodeId(de1));
						// Duplicate keys keep only the last node, so two identical entries both
						// map to the later one.
						pHt.put(
							flatQName(searchChildByName(de1, "QName")),
							de1);
						break;
					case JX_Import :
						myPrintln(
							"Entry : import  "
								+ flatQName(searchChildByName(de1, "QName"))
								+ " => "
								+ getNodeId(de1));
						iHt.put(
							flatQName(searchChildByName(de1, "QName")),
							de1);
						break;
					case JX_Class :
					case JX_Intf :
						myPrintln(
							getIdent(de1) + " => " + getNodeId(de1));
						cHt.put(getIdent(de1), de1);
						break;
					case JX_comment :
						oldComment.addElement(getFirstChildValue(de1));
						oldCommentId.addElement(getNodeId(de1));
						break;
					default :
				}
			}
		}

		NodeList m2 = root2.getChildNodes();
		for (int j = 0; j < m2.getLength(); j++) {
			Node de2 = m2.item(j);
			if (de2.getNodeType() == Node.ELEMENT_NODE) {
				Node startNode = null;
				switch (str2hash(de2.getNodeName())) {
					case JX_Package :
						startNode =
							(Node) pHt.get(
								flatQName(searchChildByName(de2, "QName")));
						// An unmatched package or import keeps its new ids and gets no reference
						// resolution, unlike an unmatched class.
						if (startNode != null) {
							myPrintln(
								"Search: package "
									+ getNodeId(de2)
									+ " -> "
									+ getNodeId(startNode));
							replaceQNameId(startNode, de2);
						}
						break;
					case JX_Import :
						startNode =
							(Node) iHt.get(
								flatQName(searchChildByName(de2, "QName")));
						if (startNode != null) {
							myPrintln(
								"Search: import "
									+ getNodeId(de2)
									+ " -> "
									+ getNodeId(startNode));
							replaceQNameId(startNode, de2);
						}
						break;
					case JX_Class :
					case JX_Intf :
						// searchClass handles both outcomes: it renumbers the class and its
						// members on a match, and otherwise only resolves references.
						searchClass(de2, cHt);
						break;
					case JX_comment :
						newComment.addElement(getFirstChildValue(de2));
						newCommentNode.addElement(de2);
						break;
					default :
				}
			}
		}
		nestLevel--;

		// Runs last, when both comment lists are complete for the whole file.
		replaceCommentId();
	}

	/**
	 * Finds the old class with the same ident in cHt, the table for the current scope, and copies
	 * its id. It then walks the children of both classes, dispatching superclass and interface
	 * clauses to replaceFieldId and member lists to compareMember.
	 */
	public void searchClass(Node mClass, Hashtable cHt) {
		Node startNode = (Node) cHt.get(getIdent(mClass));

		if (startNode != null) {
			myPrintln(
				"Search: Class  "
					+ getIdent(mClass)
					+ " "
					+ getNodeId(mClass)
					+ " -> "
					+ getNodeId(startNode));
			setNodeId(mClass, getNodeId(startNode));
			NodeList n1 = startNode.getChildNodes();
			NodeList n2 = mClass.getChildNodes();
			// Pairs children by equal index and stops at the shorter list. A pair is used only
			// when both are elements with the same name, so children sitting at different indexes
			// in the two trees are not paired.
			for (int i = 0; i < n1.getLength() && i < n2.getLength(); i++) {
				Node m1 = n1.item(i);
				Node m2 = n2.item(i);
				if (m1.getNodeType() == Node.ELEMENT_NODE
					&& m2.getNodeType() == Node.ELEMENT_NODE) {
					String name = m1.getNodeName();
					if (name.equals(m2.getNodeName())) {
						switch (str2hash(name)) {
							case JX_ExtdOpt :
								replaceFieldId(m1, m2);
								break;
							case JX_ImplOpt :
								replaceFieldId(m1, m2);
								break;
							case JX_Members :
								compareMember(m1, m2);
								break;
							case JX_ident :
								referenceId("defid", m2);
								break;
							default :
								;
						}
					}
				}
			}
		} else {
			// An unmatched class keeps its new ids, but every ident's defid in it is still
			// resolved against renumbered declarations.
			recursiveReferenceId(mClass);
		}
	}

	/**
	 * Looks only at direct children and returns the first element with that tag, or null. Callers
	 * such as flatQName(searchChildByName(..., "QName")) assume the child exists.
	 */
	public Node searchChildByName(Node root, String mustTag) {
		NodeList tag = root.getChildNodes();
		for (int i = 0; i < tag.getLength(); i++) {
			Node n = tag.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				if (n.getNodeName().equals(mustTag))
					return n;
			}
		}
		return null;
	}

	/**
	 * Central renumbering step. For example, with old id "12" and newId "7", recHt gets 12 to 7,
	 * the node's id becomes 7, and every attribute queued under "12" by referenceId is set to 7.
	 * The node must carry an id attribute.
	 */
	public void setNodeId(Node oldNode, String newId) {
		final String nid = "id";

		String oldId = getNodeId(oldNode);

		recHt.put(oldId, newId);
		getAttributeByName(oldNode, nid).setNodeValue(newId);

		// resolve references that were waiting for this id
		Vector v = (Vector) suspHt.get(oldId);
		if (v != null){
			// The first queued node is taken outside the try. The loop ends when remove(0) on the
			// now empty Vector throws ArrayIndexOutOfBoundsException. The emptied Vector stays in
			// suspHt.
			Node n = (Node)v.remove(0);
			while (true) {
				n.setNodeValue((String) recHt.get(oldId));
				try {
					n = (Node)v.remove(0);
				} catch (ArrayIndexOutOfBoundsException e) {
					return;
				}
			}
		}
	}

	public Node getAttributeByName(Node node, String name) {
		// Returns null when the attribute is absent, per NamedNodeMap.getNamedItem; callers that
		// chain getNodeValue need the attribute to be there.
		return node.getAttributes().getNamedItem(name);
	}

	public String getFirstChildValue(Node node) {
		// Value of the first child node, which is the text when that child is a text node. The
		// node must have at least one child.
		return node.getChildNodes().item(0).getNodeValue();
	}

	public String getNodeId(Node oldNode) {
		final String nid = "id";

		return getAttributeByName(oldNode, nid).getNodeValue();
	}

	/**
	 * Text inside the first direct ident child, or null when there is none. Used as the matching
	 * key for classes and fields.
	 */
	public String getIdent(Node root) {
		Node scalar;
		if ((scalar = searchChildByName(root, "ident")) == null)
			return null;
		return scalar.getChildNodes().item(0).getNodeValue();
	}

	/**
	 * Matches the members of two member lists. Old classes are keyed by ident, constructors and
	 * methods by getMethodPrototype, fields by ident, and static initializers are queued in order.
	 * The new members are then looked up with the same keys.
	 */
	public void compareMember(Node oldNode1, Node oldNode2) {
		NodeList m1 = oldNode1.getChildNodes();
		NodeList m2 = oldNode2.getChildNodes();

		Hashtable clsHt = new Hashtable();
		Hashtable funHt = new Hashtable();
		Hashtable valHt = new Hashtable();
		Vector iniVc = new Vector();
		nestLevel++;
		for (int i = 0; i < m1.getLength(); i++) {
			Node de1 = m1.item(i);
			if (de1.getNodeType() == Node.ELEMENT_NODE) {
				switch (str2hash(de1.getNodeName())) {
					case JX_Class :
					case JX_Intf :
						myPrintln(
							"Entry : Class  "
								+ getIdent(de1)
								+ " => "
								+ getNodeId(de1));
						clsHt.put(getIdent(de1), de1);
						break;
					case JX_Ctor :
					case JX_Method :

						// Parameter names are part of the key: foo(int a, String b) gives "foo(int
						// a,String b)", so renaming a parameter leaves the method unmatched.
						String s = getMethodPrototype(de1);
						myPrintln(
							"Entry : " + de1.getNodeName() + " " + s);
						funHt.put(s, de1);
						break;
					case JX_SInit :
						// Static initializers have no name, so they are kept in document order for
						// positional pairing below.
						iniVc.addElement(de1);
						break;
					case JX_Field :
						myPrintln(
							"Entry : Field  " + getIdent(de1));
						valHt.put(getIdent(de1), de1);
						break;
					case JX_comment :
						oldComment.addElement(getFirstChildValue(de1));
						oldCommentId.addElement(getNodeId(de1));
						break;
					default :
				}
			}
		}
		for (int i = 0; i < m2.getLength(); i++) {
			Node de2 = m2.item(i);
			if (de2.getNodeType() == Node.ELEMENT_NODE) {
				Node startNode = null;
				switch (str2hash(de2.getNodeName())) {
					case JX_Class :
					case JX_Intf :
						// Nested types are matched only against the old nested types of this same
						// member list.
						searchClass(de2, clsHt);
						break;
					case JX_Ctor :
						myPrintln(getMethodPrototype(de2));
						startNode =
							(Node) funHt.get(getMethodPrototype(de2));
						if (startNode != null) {
							myPrintln(
								"Search: Ctor  "
									+ getMethodPrototype(de2)
									+ " "
									+ getNodeId(de2)
									+ " -> "
									+ getNodeId(startNode));
							replaceMethodId(startNode, de2);
						} else {
							// An unmatched constructor or method keeps its new ids, but its
							// identifiers still get their defid resolved.
							recursiveReferenceId(de2);
						}
						break;
					case JX_Method :
						myPrintln(getMethodPrototype(de2));

						startNode =
							(Node) funHt.get(getMethodPrototype(de2));
						if (startNode != null) {
							myPrintln(
								"Search: Method "
									+ getMethodPrototype(de2)
									+ " "
									+ getNodeId(de2)
									+ " -> "
									+ getNodeId(startNode));
							replaceMethodId(startNode, de2);
						} else {
							recursiveReferenceId(de2);
						}
						break;
					case JX_SInit :
						// The nth new initializer pairs with the nth old one, since each match
						// removes the head. New initializers beyond the old count fall to
						// recursiveReferenceId.
						startNode = iniVc.isEmpty() ? null : (Node) iniVc.remove(0);
						if (startNode != null) {
							setNodeId(de2, getNodeId(startNode));
							// Both bodies are compared through their Stmt children with the
							// statement diff.
							compareStmt(
								searchChildByName(startNode, "Stmt"),
								searchChildByName(de2, "Stmt"));
						} else {
							recursiveReferenceId(de2);
						}
						break;
					case JX_Field :
						Node ids = searchChildByName(de2, "ident");

						startNode =
							(Node) valHt.get(getFirstChildValue(ids));
						if (startNode != null) {
							myPrintln(
								"Search: Field  "
									+ getIdent(de2)
									+ " "
									+ getNodeId(de2)
									+ " -> "
									+ getNodeId(startNode));
							referenceId("defid", ids);
							replaceFieldId(startNode, de2);
						}
						break;
					case JX_comment :
						newComment.addElement(getFirstChildValue(de2));
						newCommentNode.addElement(de2);
						break;
					default :
				}
			}
		}
		nestLevel--;
	}

	/**
	 * Flattens a statement tree into two index-aligned vectors. w[0] holds token strings whose
	 * first word names the kind, such as "RETURN x" or "Local i", and w[1] holds the node each
	 * token stands for. Every branch adds to both together, which compareStmt relies on when it
	 * walks them with one cursor. flag picks the old or new comment lists, and label prefixes only
	 * this call's BLOCK token. A non-Stmt node or an unlisted sort yields two empty vectors.
	 */
	public Vector[] flatStmt(Node node, boolean flag, String label) {
		Vector v = new Vector();
		Vector vn = new Vector();
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			String ident;
			switch (str2hash(node.getNodeName())) {
				case JX_Stmt :
					// Every Stmt element must carry a sort attribute; its value is both the
					// dispatch key and the token head.
					String sort =
						node.getAttributes().getNamedItem("sort").getNodeValue();
					switch (str2hash(sort)) {
						case Stmt_EMPTY :
							v.addElement("EMPTY");
							vn.addElement(node);
							break;
						case Stmt_EXPR :
						case Stmt_THROW :
							myPrintln(
								sort
									+ " "
									+ flatExpr(
										searchChildByName(node, "Expr")));
							v.addElement(
								sort
									+ " "
									+ flatExpr(
										searchChildByName(node, "Expr")));
							vn.addElement(node);
							break;
						// compareStmt passes "ROOT", giving ROOTBLOCK for a body's outer block.
						// Nested calls pass "" except under TRY, so ordinary nested blocks read
						// just "BLOCK".
						case Stmt_BLOCK :
							myPrintln(label + "BLOCK");
							v.addElement(label + "BLOCK");
							vn.addElement(node);
							NodeList stmlist = node.getChildNodes();
							for (int l = 0; l < stmlist.getLength(); l++) {
								Node n1 = stmlist.item(l);
								if (n1.getNodeType() == Node.ELEMENT_NODE) {
									switch (str2hash(n1.getNodeName())) {
										case JX_Class :
										case JX_Intf :
											ident = getIdent(n1);
											myPrintln(
												n1.getNodeName()
													+ " "
													+ ident);
											v.addElement(
												n1.getNodeName()
													+ " "
													+ ident);
											vn.addElement(n1);
											break;
										// Only the local's name goes into the token; its
										// initializer is compared later by compareStmt when the
										// tokens match.
										case JX_Local :
											myPrintln(
												"Local " + getIdent(n1));
											v.addElement(
												"Local " + getIdent(n1));
											vn.addElement(n1);
											break;
										// Nested statements follow their parent's token, so the
										// result is a preorder listing of the whole body.
										case JX_Stmt :
											Vector[] r0 =
												flatStmt(n1, flag, "");
											v.addAll(r0[0]);
											vn.addAll(r0[1]);
											break;
										case JX_Label :
											// A label token carries the text under the label's
											// first child, plus the value from getLabelValue when
											// there is one.
											String t =
												getFirstChildValue(
													n1.getChildNodes().item(
														0));
											String le = getLabelValue(n1);
											if (le != null)
												t += " " + le;
											myPrintln("Label " + t);
											v.addElement("Label " + t);
											vn.addElement(n1);
											break;
										case JX_Expr :
											myPrintln(
												"EXPR " + flatExpr(n1));
											v.addElement(
												"EXPR " + flatExpr(n1));
											vn.addElement(n1);
											break;
										case JX_comment :
											if (flag) {
												oldComment.addElement(
													getFirstChildValue(n1));
												oldCommentId.addElement(
													getNodeId(n1));
											} else {
												newComment.addElement(
													getFirstChildValue(n1));
												newCommentNode.addElement(n1);
											}
											break;
										default :
											;
									}
								}
							}
							break;
						case Stmt_DOWHILE :
						case Stmt_WHILE :
						// Conditions of loops and if statements become BOOL tokens, whose nodes
						// are the Expr elements themselves.
						case Stmt_IFELSE :
							v.addElement(sort);
							vn.addElement(node);
							myPrintln(sort);
							NodeList stmlist2 = node.getChildNodes();
							for (int l = 0; l < stmlist2.getLength(); l++) {
								Node n1 = stmlist2.item(l);
								if (n1.getNodeType() == Node.ELEMENT_NODE) {
									switch (str2hash(n1.getNodeName())) {
										case JX_Stmt :
											Vector[] r0 =
												flatStmt(n1, flag, "");
											v.addAll(r0[0]);
											vn.addAll(r0[1]);
											break;
										case JX_Expr :
											myPrintln(
												"BOOL " + flatExpr(n1));
											v.addElement(
												"BOOL " + flatExpr(n1));
											vn.addElement(n1);
											break;
										case JX_comment :
											if (flag) {
												oldComment.addElement(
													getFirstChildValue(n1));
												oldCommentId.addElement(
													getNodeId(n1));
											} else {
												newComment.addElement(
													getFirstChildValue(n1));
												newCommentNode.addElement(n1);
											}
											break;
										default :
											;
									}
								}
							}
							break;
						case Stmt_SWITCH :
						case Stmt_SYNC :
							myPrintln(sort);
							v.addElement(sort);
							vn.addElement(node);
							NodeList stmlist3 = node.getChildNodes();
							for (int l = 0; l < stmlist3.getLength(); l++) {
								Node n1 = stmlist3.item(l);
								if (n1.getNodeType() == Node.ELEMENT_NODE) {
									switch (str2hash(n1.getNodeName())) {
										case JX_Stmt :
											Vector[] r0 =
												flatStmt(n1, flag, "");
											v.addAll(r0[0]);
											vn.addAll(r0[1]);
											break;
										case JX_Expr :
											// The switch or synchronized operand becomes an SEXPR
											// token; unlike the other branches it is not logged.
											v.addElement(
												"SEXPR " + flatExpr(n1));
											vn.addElement(n1);
											break;
										case JX_comment :
											if (flag) {
												oldComment.addElement(
													getFirstChildValue(n1));
												oldCommentId.addElement(
													getNodeId(n1));
											} else {
												newComment.addElement(
													getFirstChildValue(n1));
												newCommentNode.addElement(n1);
											}
											break;
										default :
											;
									}
								}
							}
							break;
						case Stmt_FOR :
						case Stmt_ASSERT :
							myPrintln(sort);
							v.addElement(sort);
							vn.addElement(node);
							boolean cont = false;
							if (sort.equals("FOR")) {
								cont = true;
							}
							NodeList stmlist4 = node.getChildNodes();
							// the condition is the expression after the first separator in FOR, the first one otherwise
							int semicolon = 0;
							for (int l = 0; l < stmlist4.getLength(); l++) {
								Node n1 = stmlist4.item(l);
								if (n1.getNodeType() == Node.ELEMENT_NODE) {
									switch (str2hash(n1.getNodeName())) {
										case JX_Local :
											myPrintln(
												"Local " + getIdent(n1));
											v.addElement(
												"Local " + getIdent(n1));
											vn.addElement(n1);
											break;
										case JX_Stmt :
											Vector[] r0 =
												flatStmt(n1, flag, "");
											v.addAll(r0[0]);
											vn.addAll(r0[1]);
											break;
										case JX_Expr :
											// For "for (i = 0; i < n; i++)", "i = 0" is seen at
											// count 0 (EXPR), "i < n" at count 1 (BOOL) and "i++"
											// at count 2 (EXPR). In an assert, the expression
											// before ":" is the BOOL one.
											if (semicolon == (cont ? 1 : 0)) {
												myPrintln(
													"BOOL "
														+ flatExpr(n1));
												v.addElement(
													"BOOL " + flatExpr(n1));
												vn.addElement(n1);
											} else {
												myPrintln(
													"EXPR "
														+ flatExpr(n1));
												v.addElement(
													"EXPR " + flatExpr(n1));
												vn.addElement(n1);
											}
											break;
										case JX_comment :
											if (flag) {
												oldComment.addElement(
													getFirstChildValue(n1));
												oldCommentId.addElement(
													getNodeId(n1));
											} else {
												newComment.addElement(
													getFirstChildValue(n1));
												newCommentNode.addElement(n1);
											}
											break;
										case JX_op :
											if (getFirstChildValue(n1)
												.equals(";")
												|| getFirstChildValue(n1)
													.equals(":")) {
												// Both ";" and ":" count as separators, so the count
												// also advances in an assert's message part.
												semicolon++;
											}
										default :
											;
									}
								}
							}
							break;
						case Stmt_BREAK :
						case Stmt_CONT :
							myPrintln(sort);
							Node laNode = searchChildByName(node, "ident");
							if (laNode != null) {
								// A labelled break or continue includes the label text, so "BREAK
								// outer" and "BREAK" never match each other in the diff.
								v.addElement(
									sort
										+ " "
										+ getFirstChildValue(laNode));
							} else
								v.addElement(sort);
							vn.addElement(node);
							break;
						case Stmt_RETURN :
							// The token is "RETURN" alone when there is no expression, a fact
							// compareStmt later reads from the token's length.
							Node pNode = searchChildByName(node, "Expr");
							if (pNode != null) {
								myPrintln("RETURN " + flatExpr(pNode));
								v.addElement(
									"RETURN " + flatExpr(pNode));
							} else {
								myPrintln("RETURN");
								v.addElement("RETURN");
							}
							vn.addElement(node);
							break;
						case Stmt_TRY :
							myPrintln("TRY");
							v.addElement("TRY");
							vn.addElement(node);
							NodeList stmlist7 = node.getChildNodes();
							// keyword holds the text of the last kw element and labels the nested
							// blocks after it. A block seen before any such element is labelled
							// "BLOCK" alone, and text "catch" makes the next block "catchBLOCK".
							String keyword = "";
							for (int l = 0; l < stmlist7.getLength(); l++) {
								Node n1 = stmlist7.item(l);
								if (n1.getNodeType() == Node.ELEMENT_NODE) {
									switch (str2hash(n1.getNodeName())) {
										case JX_Stmt :
											Vector[] r0 =
												flatStmt(n1, flag, keyword);
											v.addAll(r0[0]);
											vn.addAll(r0[1]);
											break;
										case JX_kw :
											keyword = getFirstChildValue(n1);
											break;
										case JX_Local :
											// The catch parameter token includes its type text and
											// name, for example "catchLocal Exception e", so a
											// changed exception type breaks the match.
											myPrintln(
												keyword
													+ "Local "
													+ getIdent(
														searchChildByName(n1, "Type"))
													+ " "
													+ getIdent(n1));
											v.addElement(
												keyword
													+ "Local "
													+ getIdent(
														searchChildByName(n1, "Type"))
													+ " "
													+ getIdent(n1));
											vn.addElement(n1);
											break;
										case JX_comment :
											if (flag) {
												oldComment.addElement(
													getFirstChildValue(n1));
												oldCommentId.addElement(
													getNodeId(n1));
											} else {
												newComment.addElement(
													getFirstChildValue(n1));
												newCommentNode.addElement(n1);
											}
											break;
										default :
											;
									}
								}
							}
							break;

						default :
					}
			}
		}
		Vector[] w = new Vector[2];
		w[0] = v;
		w[1] = vn;
		return w;
	}

	public void compareStmt(Node oldStmt, Node newStmt) {
		myPrintln("@@@@OldFile@@@@");
		final boolean OLD = true;
		final boolean NEW = false;
		Vector[] r1 = flatStmt(oldStmt, OLD, "ROOT");
		myPrintln("@@@@NewFile@@@@");
		Vector[] r2 = flatStmt(newStmt, NEW, "ROOT");
		myPrintln("---------------");
		// The diff runs on token strings only; the node vectors are then indexed with separate
		// cursors s1 and s2, one per side.
		Diff diff = new Diff(r1[0].toArray(), r2[0].toArray());
		String map = diff.makeMap();
		int s1 = 0;
		int s2 = 0;
		// map: '0' = in both, '1' = only in new, '2' = only in old
		for (int i = 0; i < map.length(); i++) {
			switch (map.charAt(i)) {
				case '0' :
					Node node1 = (Node) r1[1].get(s1);
					Node node2 = (Node) r2[1].get(s2);
					nestLevel++;
					myPrintln(
						"@" + r1[0].get(s1) + " " + r2[0].get(s2));
					String s =
						((String) r1[0].get(s1)).split(" ", 2)[0];
					switch (str2hash(s)) {
						case JX_Local :
						case Stmt_CATCHLocal :
							// A local or catch parameter has its declaration and type renumbered.
							// Its name references are resolved, too.
							replaceFieldId(node1, node2);
							referenceId("typefirst", node2);
							referenceId(
								"defid",
								searchChildByName(node2, "ident"));
							Node exprnode1 = searchChildByName(node1, "Expr");
							Node exprnode2 = searchChildByName(node2, "Expr");
							if (exprnode1 != null
								&& exprnode2 != null) {
								// An initializer keeps its old ids only when both flatten to the
								// same text; otherwise its nodes keep their new ids.
								if (flatExpr(exprnode1).equals(
									flatExpr(exprnode2)))
									replaceExprId(exprnode1, exprnode2);
							}
							break;
						case Stmt_ROOTBLOCK :
						case Stmt_DOWHILE :
						case Stmt_WHILE :
						case Stmt_FOR :
						case Stmt_IFELSE :
						case Stmt_SWITCH :
						case Stmt_SYNC :
							// Container statements take only their own id; their contents arrive
							// as separate tokens in the same walk.
							setNodeId(node2, getNodeId(node1));
							break;
						case Stmt_EXPR :
						case Stmt_THROW :
						case Stmt_BOOL :
						case Stmt_SEXPR :
							// For EXPR and THROW the node is the whole Stmt; for BOOL and SEXPR it
							// is the Expr element.
							replaceExprId(node1, node2);
							break;
						case Stmt_RETURN :
							setNodeId(node2, getNodeId(node1));
							// "RETURN" has 6 characters, so a longer token means the matched
							// return has an expression on both sides.
							if ((((String) r1[0].get(s1)).length()) > 6) {
								replaceExprId(
									searchChildByName(node1, "Expr"),
									searchChildByName(node2, "Expr"));
							}
							break;
						case Stmt_BREAK :
						case Stmt_CONT :
							setNodeId(node2, getNodeId(node1));
							// After taking the old id, the label ident's defid is resolved.
							recursiveReferenceId(node2);
							break;
						case JX_Label :
							setNodeId(node2, getNodeId(node1));
							Node exprc1 =
								searchChildByName(node1, "Expr");
							if (exprc1 != null)
								replaceExprId(
									exprc1,
									searchChildByName(node2, "Expr"));
							break;
						case Stmt_TRYBLOCK :
						case Stmt_FINALLYBLOCK :
						case Stmt_TRY :
						case Stmt_BLOCK :
						case Stmt_ASSERT :
						case Stmt_CATCHBLOCK :
							setNodeId(node2, getNodeId(node1));
							break;
						default :
							;
					}
					nestLevel--;
					s1++;
					s2++;
					break;
				case '1' :
					Node node3 = (Node) r2[1].get(s2);
					// A statement only in the new tree keeps its ids, but its identifiers are
					// resolved.
					recursiveReferenceId(node3);
					s2++;
					break;
				case '2' :
					s1++;
					break;
			}
		}
	}

	// returns the index of the first node that is not a kw, nl, sp or op element, or -1 at the end
	public int skipString(Node node, NodeList nl, int i) {
		// i must be the index of node in nl. Text nodes are named #text and never match, so only
		// kw, nl, sp and op elements are skipped; running past the end makes item return null and
		// gives -1.
		while (true) {
			if ((node.getNodeType() == Node.ELEMENT_NODE
					&& node.getNodeName().equals("kw"))
				|| (node.getNodeName().equals("nl"))
				|| (node.getNodeName().equals("sp"))
				|| (node.getNodeName().equals("op"))) {
				i++;
				node = nl.item(i);
				if (node == null)
					return -1;
			} else
				return i;
		}
	}

	/**
	 * Copies the old declaration's id onto the new one, then walks both child lists with separate
	 * cursors. Keywords, spacing, operators and comments are skipped, comments being recorded on
	 * the way. It stops as soon as either side runs out. Used for fields, locals, parameters,
	 * extends and implements clauses, and method headers.
	 */
	public void replaceFieldId(Node startNode, Node mynode) {
		myPrintln(getNodeId(mynode) + " -> " + getNodeId(startNode));
		setNodeId(mynode, getNodeId(startNode));

		referenceId("typefirst", mynode);
		NodeList n1 = startNode.getChildNodes();
		NodeList n2 = mynode.getChildNodes();
		// Until one Type pair has matched text, unequal Types are skipped; after the first match,
		// every later Type pair takes the old id without a text check.
		boolean flag = true;
		for (int i = 0, j = 0; i < n1.getLength()
			&& j < n2.getLength(); i++, j++) {
			Node m1 = n1.item(i);
			Node m2 = n2.item(j);
			if (m1.getNodeType() == Node.ELEMENT_NODE) {
				i = skipString(m1, n1, i);
				j = skipString(m2, n2, j);
				if (i == -1 || j == -1)
					return;
				m1 = n1.item(i);
				m2 = n2.item(j);
				myPrintln("--" + m1.getNodeName());
				if (m1.getNodeName().equals("comment")) {
					oldComment.addElement(getFirstChildValue(m1));
					oldCommentId.addElement(getNodeId(m1));
					i++;
					m1 = n1.item(i);
					if (m1 == null)
						return;
					else {
						i = skipString(m1, n1, i);
						if (i != -1)
							m1 = n1.item(i);
						else
							return;
					}
				}
				if (m2.getNodeName().equals("comment")) {
					newComment.addElement(getFirstChildValue(m2));
					newCommentNode.addElement(m2);
					j++;
					m2 = n2.item(j);
					if (m2 == null)
						return;
					else {
						j = skipString(m2, n2, j);
						if (j != -1)
							m2 = n2.item(j);
						else
							return;
					}
				}
				// Types are compared by the text under their first child, such as the type name.
				if (m1.getNodeName().equals("Type")) {
					if (flag) {
						if (getFirstChildValue(
							m1.getChildNodes().item(0))
							.equals(
								getFirstChildValue(
									m2.getChildNodes().item(0)))) {
							myPrintln(
								getNodeId(m2) + " -> " + getNodeId(m1));
							setNodeId(m2, getNodeId(m1));
							referenceId("typenext", m2);
							referenceId("qname", m2);
							referenceId(
								"defid",
								m2.getChildNodes().item(0));
							flag = false;
						}
					} else {
						setNodeId(m2, getNodeId(m1));
						referenceId("typenext", m2);
					}

				} else if (m1.getNodeName().equals("ident")) {
					// A declared name gets its defid resolved, without an id copy.
					referenceId("defid", m2);
				}
			}
		}
	}

	/**
	 * Renumbers a constructor or method. The header goes through replaceFieldId first; a second
	 * walk over the same children then handles parameters, the body and the throws clause.
	 */
	public void replaceMethodId(Node startNode, Node mynode) {
		replaceFieldId(startNode, mynode);
		NodeList n1 = startNode.getChildNodes();
		NodeList n2 = mynode.getChildNodes();
		referenceId("typefirst", mynode);

		for (int i = 0, j = 0; i < n1.getLength()
			&& j < n2.getLength(); i++, j++) {
			Node m1 = n1.item(i);
			Node m2 = n2.item(j);
			if (m1.getNodeType() == Node.ELEMENT_NODE) {
				i = skipString(m1, n1, i);
				j = skipString(m2, n2, j);
				if (i == -1 || j == -1)
					return;
				m1 = n1.item(i);
				m2 = n2.item(j);
				// Comments are skipped without recording, because the first pass in replaceFieldId
				// already recorded those at this level.
				if (m1.getNodeName().equals("comment")) {
					i++;
					m1 = n1.item(i);
					if (m1 == null)
						return;
					else {
						i = skipString(m1, n1, i);
						if (i != -1)
							m1 = n1.item(i);
						else
							return;
					}
				}
				if (m2.getNodeName().equals("comment")) {
					j++;
					m2 = n2.item(j);
					if (m2 == null)
						return;
					else {
						j = skipString(m2, n2, j);
						if (j != -1)
							m2 = n2.item(j);
						else
							return;
					}
				}
				if (m1.getNodeName().equals("Param")) {
					replaceFieldId(m1, m2);
					recursiveOldCommentAdd(m1);
					recursiveNewCommentAdd(m2);
				} else if (m1.getNodeName().equals("Stmt")) {
					// The body is matched statement by statement through the token diff.
					compareStmt(m1, m2);
				} else if (m1.getNodeName().equals("ThrwOpt")) {
					// The throws clause's comments are recorded even when the new side has no
					// matching clause.
					recursiveOldCommentAdd(m1);
					if (m2.getNodeType() == Node.ELEMENT_NODE
						&& m1.getNodeName().equals(m2.getNodeName())) {
						recursiveNewCommentAdd(m2);
						myPrintln(
							getNodeId(m2) + " -> " + getNodeId(m1));
						setNodeId(m2, getNodeId(m1));
						referenceId("typefirst", m2);
						Node sType1 = searchChildByName(m1, "Type");
						Node sType2 = searchChildByName(m2, "Type");
						// Only the first Type of each throws clause is compared; it is renumbered
						// when its text is equal.
						if (getFirstChildValue(
							sType1.getChildNodes().item(0))
							.equals(
								getFirstChildValue(
									sType2.getChildNodes().item(0)))) {
							myPrintln(
								getNodeId(sType2)
									+ " -> "
									+ getNodeId(sType1));
							setNodeId(sType2, getNodeId(sType1));
							referenceId("typenext", sType2);
							referenceId("qname", sType2);
						}
					}
				}
			}
		}
	}

	/**
	 * Renumbers a qualified name and its nested parts pairwise by position. Nested QName elements
	 * recurse, and literal children take the old id; ident children are not renumbered here.
	 */
	public void replaceQNameId(Node startNode, Node mynode) {
		myPrintln(
			getNodeId(mynode) + " -> " + getNodeId(startNode));
		setNodeId(mynode, getNodeId(startNode));
		NodeList n1 = startNode.getChildNodes();
		NodeList n2 = mynode.getChildNodes();
		for (int i = 0, j = 0; i < n1.getLength()
			&& j < n2.getLength(); i++, j++) {
			Node m1 = n1.item(i);
			Node m2 = n2.item(j);
			if (m1.getNodeType() == Node.ELEMENT_NODE) {
				i = skipString(m1, n1, i);
				j = skipString(m2, n2, j);
				if (i == -1 || j == -1)
					return;
				m1 = n1.item(i);
				m2 = n2.item(j);
				if (m1.getNodeName().equals("comment")) {
					oldComment.addElement(getFirstChildValue(m1));
					oldCommentId.addElement(getNodeId(m1));
					i++;
					m1 = n1.item(i);
					if (m1 == null)
						return;
					else {
						i = skipString(m1, n1, i);
						if (i != -1)
							m1 = n1.item(i);
						else
							return;
					}
				}
				if (m2.getNodeName().equals("comment")) {
					newComment.addElement(getFirstChildValue(m2));
					newCommentNode.addElement(m2);
					j++;
					m2 = n2.item(j);
					if (m2 == null)
						return;
					else {
						j = skipString(m2, n2, j);
						if (j != -1)
							m2 = n2.item(j);
						else
							return;
					}
				}
				if (m1.getNodeName().equals("QName")) {
					nestLevel++;
					replaceQNameId(m1, m2);
					nestLevel--;
				} else if (m1.getNodeName().equals("literal")) {
					myPrintln(
						getNodeId(m2) + " -> " + getNodeId(m1));
					setNodeId(m2, getNodeId(m1));
				}
			}
		}
	}

	/**
	 * Renumbers an expression pairwise by position after its own id is copied. Sub-expressions and
	 * qualified names recurse, literals and equal Types take old ids, and idents get their defid
	 * resolved.
	 */
	public void replaceExprId(Node expr1, Node expr2) {
		myPrintln(
			getNodeId(expr2) + " -> " + getNodeId(expr1));
		setNodeId(expr2, getNodeId(expr1));
		referenceId("typefirst", expr2);
		NodeList n1 = expr1.getChildNodes();
		NodeList n2 = expr2.getChildNodes();
		for (int i = 0, j = 0; i < n1.getLength()
			&& j < n2.getLength(); i++, j++) {
			Node m1 = n1.item(i);
			Node m2 = n2.item(j);
			if (m1.getNodeType() == Node.ELEMENT_NODE) {
				i = skipString(m1, n1, i);
				j = skipString(m2, n2, j);
				if (i == -1 || j == -1)
					return;
				m1 = n1.item(i);
				m2 = n2.item(j);
				if (m1.getNodeName().equals("comment")) {
					oldComment.addElement(getFirstChildValue(m1));
					oldCommentId.addElement(getNodeId(m1));
					i++;
					m1 = n1.item(i);
					if (m1 == null)
						return;
					else {
						i = skipString(m1, n1, i);
						if (i != -1)
							m1 = n1.item(i);
						else
							return;
					}
				}
				if (m2.getNodeName().equals("comment")) {
					newComment.addElement(getFirstChildValue(m2));
					newCommentNode.addElement(m2);
					j++;
					m2 = n2.item(j);
					if (m2 == null)
						return;
					else {
						j = skipString(m2, n2, j);
						if (j != -1)
							m2 = n2.item(j);
						else
							return;
					}
				}
				if (m1.getNodeName().equals("Expr")) {
					nestLevel++;
					replaceExprId(m1, m2);
					nestLevel--;
				} else if (m1.getNodeName().equals("literal")) {
					String val = getFirstChildValue(m1);
					// The literals null, true and false keep their new ids.
					if (val.equals("null")
						|| val.equals("true")
						|| val.equals("false")) {
					} else {
						myPrintln(
							getNodeId(m2) + " -> " + getNodeId(m1));
						setNodeId(m2, getNodeId(m1));
					}
				} else if (m1.getNodeName().equals("Type")) {
					recursiveOldCommentAdd(m1);
					if (getFirstChildValue(m1.getChildNodes().item(0))
						.equals(
							getFirstChildValue(
								m2.getChildNodes().item(0)))) {
						myPrintln(
							getNodeId(m2) + " -> " + getNodeId(m1));
						setNodeId(m2, getNodeId(m1));
						referenceId("typenext", m2);
						referenceId("qname", m2);
						referenceId("defid", m2.getChildNodes().item(0));
						recursiveNewCommentAdd(m2);
					}
				} else if (m1.getNodeName().equals("QName")) {
					nestLevel++;
					replaceQNameId(m1, m2);
					nestLevel--;
				} else if (m2.getNodeName().equals("ident")) {
					referenceId("defid", m2);
				}
			}
		}
	}

	/**
	 * Copies the Vector into a String array, logging each entry and then a blank line; every entry
	 * must be a String.
	 */
	public String[] vectorToString(Vector vc) {
		String[] s = new String[vc.size()];
		for (int i = 0; i < vc.size(); i++) {
			s[i] = (String) vc.get(i);
			myPrintln(s[i]);
		}
		myPrintln("");
		return s;
	}

	/**
	 * Concatenates ident and op text in order, recursing into nested QName, so the parts java, .,
	 * util give "java.util". Spacing is dropped, so differently spaced names get the same key.
	 */
	public String flatQName(Node root) {
		String s = "";
		NodeList n = root.getChildNodes();
		for (int i = 0; i < n.getLength(); i++) {
			Node n2 = n.item(i);
			if (n2.getNodeType() == Node.ELEMENT_NODE) {
				if (n2.getNodeName().equals("QName"))
					s += flatQName(n2);
				else if (
					n2.getNodeName().equals("ident")
						|| n2.getNodeName().equals("op")) {
					s += getFirstChildValue(n2);
				}
			}
		}
		return s;
	}

	/**
	 * Concatenates ident, literal and op text, recursing into Expr and QName, and drops spacing
	 * and kw elements. Thus "a + b" and "a+b" both give "a+b" and compare equal.
	 */
	public String flatExpr(Node root) {
		String s = "";
		NodeList n = root.getChildNodes();
		for (int i = 0; i < n.getLength(); i++) {
			Node n2 = n.item(i);

			if (n2.getNodeType() == Node.ELEMENT_NODE) {
				if (n2.getNodeName().equals("Expr")) {
					s += flatExpr(n2);
				} else if (
					n2.getNodeName().equals("ident")
						|| n2.getNodeName().equals("literal")
						|| n2.getNodeName().equals("op")) {
					s += n2.getChildNodes().item(0).getNodeValue();
				} else if (n2.getNodeName().equals("QName")) {
					s += flatQName(n2);
				}
			}
		}
		return s;
	}

	public String getLabelValue(Node laNode) {
		// Returns the text under the first child of the label's Expr, or null when there is none.
		Node pNode = searchChildByName(laNode, "Expr");
		if (pNode == null) {
			return null;
		} else
			return getFirstChildValue(pNode.getChildNodes().item(0));
	}

	public String getMethodPrototype(Node root) {
		// Builds name(decl,decl) from getIdent and each Param's getDecl, with no spaces after the
		// commas; with no parameters it gives "name()".
		String s = getIdent(root) + "(";
		boolean isFirst = true;
		NodeList n = root.getChildNodes();
		for (int i = 0; i < n.getLength(); i++) {
			Node n2 = n.item(i);
			if (n2.getNodeType() == Node.ELEMENT_NODE
				&& n2.getNodeName().equals("Param")) {
				String s2 = getDecl(n2);
				if (isFirst) {
					s += s2;
					isFirst = false;
				} else
					s += "," + s2;
			}
		}
		s += ")";
		return s;
	}

	public String getDecl(Node root) {
		// Type text, then a space and the ident, for example "int a"; a Param without a Type gives
		// just " a".
		String s = "";
		NodeList n = root.getChildNodes();
		for (int i = 0; i < n.getLength(); i++) {
			Node n2 = n.item(i);

			if (n2.getNodeType() == Node.ELEMENT_NODE) {
				if (n2.getNodeName().equals("Type")) {
					s +=
						getFirstChildValue(
							n2.getChildNodes().item(0));
				} else if (n2.getNodeName().equals("ident")) {
					s += " " + getFirstChildValue(n2);
				}
			}
		}
		return s;
	}

	// rewrites the attribute to its new id, or queues it until that id is known
	public void referenceId(String key, Node m2) {

		// Example: defid="12" when 12 is not yet in recHt is queued in suspHt under "12"; a later
		// setNodeId from 12 to 7 sets it to 7. An id that is never renumbered leaves the attribute
		// as it is. An absent attribute is ignored.
		Node m = getAttributeByName(m2, key);
		if (m != null) {
			String tt = (String) recHt.get(m.getNodeValue());
			if (tt != null) {
				m.setNodeValue(tt);
			} else {
				String s = m.getNodeValue();
				Vector v = (Vector) suspHt.get(s);
				if (v == null) {
					v = new Vector();
					v.addElement(m);
					suspHt.put(m.getNodeValue(), v);
				} else {
					v.addElement(m);
				}
			}
		}
	}

	/**
	 * Resolves defid on every ident element below m and does not descend into ident elements
	 * themselves.
	 */
	public void recursiveReferenceId(Node m) {

		final String id = "defid";
		NodeList n0 = m.getChildNodes();
		for (int k = 0; k < n0.getLength(); k++) {
			Node l = n0.item(k);
			if (l.getNodeType() == Node.ELEMENT_NODE) {
				if (l.getNodeName().equals("ident"))
					referenceId(id, l);
				else
					recursiveReferenceId(l);
			}
		}
	}

	/**
	 * Records every comment below startNode in document order; comment elements are not descended
	 * into.
	 */
	public void recursiveOldCommentAdd(Node startNode) {
		NodeList n = startNode.getChildNodes();
		for (int k = 0; k < n.getLength(); k++) {
			Node m = n.item(k);
			if (m.getNodeType() == Node.ELEMENT_NODE) {
				if (m.getNodeName().equals("comment")) {
					oldComment.addElement(getFirstChildValue(m));
					oldCommentId.addElement(getNodeId(m));
				} else
					recursiveOldCommentAdd(m);
			}
		}
	}

	/**
	 * Same as the old-tree collector, but keeps the node so its id can later be overwritten.
	 */
	public void recursiveNewCommentAdd(Node startNode) {
		NodeList n = startNode.getChildNodes();

		for (int k = 0; k < n.getLength(); k++) {
			Node m = n.item(k);
			if (m.getNodeType() == Node.ELEMENT_NODE) {
				if (m.getNodeName().equals("comment")) {
					newComment.addElement(getFirstChildValue(m));
					newCommentNode.addElement(m);
				} else
					recursiveNewCommentAdd(m);
			}
		}
	}

	/**
	 * Matches comments across the whole file by their text through Diff, cursor-walking the
	 * index-aligned lists as compareStmt does. A matched new comment gets the old id written
	 * directly, so no recHt entry is made and no queued references are resolved.
	 */
	public void replaceCommentId() {
		myPrintln("--- comment id ---");
		Diff diff = new Diff(oldComment.toArray(), newComment.toArray());
		String map = diff.makeMap();
		int s1 = 0;
		int s2 = 0;
		// map: '0' = in both, '1' = only in new, '2' = only in old
		for (int i = 0; i < map.length(); i++) {
			switch (map.charAt(i)) {
				case '0' :
					myPrintln(
						getFirstChildValue(
							((Node) newCommentNode.get(s2))));
					myPrintln(
						getAttributeByName(
							(Node) newCommentNode.get(s2),
							"id")
							.getNodeValue()
							+ " -> "
							+ oldCommentId.get(s1));
					getAttributeByName(
						(Node) newCommentNode.get(s2),
						"id")
						.setNodeValue((String) oldCommentId.get(s1));

					s1++;
					s2++;
					break;
				case '1' :
					s2++;
					break;
				case '2' :
					s1++;
					break;
			}
		}
	}

	protected void myPrintln(String s) {
		// Indents by two spaces per nestLevel and writes to standard error, only when debug is
		// set.
		int i = nestLevel;
		if (debug) {
			while (i > 0) {
				System.err.print("  ");
				i--;
			}
			System.err.println(s);
		}
	}

	/**
	 * Expects 6 positional arguments, optionally preceded by -d for debug output, -m to also write
	 * each compacted tree with "com", or two flags for both.
	 */
	public static void main(String[] args) {

		boolean debugmode = false;
		boolean comoutput = false;

		int addnum = 0;
		switch (args.length) {
			case 6 :
				break;
			case 7 :
				if (args[0].equals("-d")) {
					debugmode = true;
				} else if (args[0].equals("-m")) {
					comoutput = true;
				} else {
					errMsg(0);
				}
				// addnum shifts every positional index past the flags. With seven arguments and -d
				// first, the old file is args[5] and the new file args[6].
				addnum = 1;
				break;
			case 8 :
				// With eight arguments both modes are set without checking what the first two
				// arguments say.
				debugmode = true;
				comoutput = true;
				addnum = 2;
				break;
			default :
				errMsg(0);
		}

		try {
			Renumber oldre = new Renumber();
			Compactor oldc = new Compactor();
			Compactor newc = new Compactor();

			// The old file is loaded and its ids compacted under the prefix args[1 + addnum]; the
			// new file below uses args[3 + addnum].
			oldc.generateDOMTree(args[4 + addnum]);
			oldc.setDebug(debugmode);
			oldc.setPrefix(args[1 + addnum]);
			oldc.compactId();
			if (comoutput)
				oldc.outputXML(args[4 + addnum], "com");
			// The Renumber instance never parses; it takes both compacted trees straight from the
			// Compactors.
			oldre.document = oldc.document;

			newc.generateDOMTree(args[5 + addnum]);
			newc.setDebug(debugmode);
			newc.setPrefix(args[3 + addnum]);
			newc.compactId();
			if (comoutput)
				newc.outputXML(args[5 + addnum], "com");
			oldre.newdocument = newc.document;
			// The DOCTYPE system id and encoding of the new file are used when writing the result.
			oldre.systemId = newc.systemId;
			oldre.encoding = newc.encoding;
			oldre.setDebug(debugmode);

			// Renumbering and comment matching run before output, so the written tree carries the
			// old ids.
			oldre.replaceId();
			oldre.outputXML(oldre.newdocument);
		} catch (Exception err) {
			err.printStackTrace();
			System.exit(1);
		}

	}

}
