/*
 * Stand-in for org.jtool.platform, outside code that cannot be had: the program structure of a
 * Java source tree, with the members that GenXrefXML calls. Parsing and resolving are handed on to
 * JavaParser and its symbol solver; an expression that cannot be resolved is passed over.
 */
package org.jtool.platform.pgstruct;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

import com.github.javaparser.JavaParser;
import com.github.javaparser.ParserConfiguration;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.Modifier;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.ConstructorDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.expr.AssignExpr;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.FieldAccessExpr;
import com.github.javaparser.ast.expr.MethodCallExpr;
import com.github.javaparser.ast.expr.NameExpr;
import com.github.javaparser.ast.expr.ObjectCreationExpr;
import com.github.javaparser.ast.expr.UnaryExpr;
import com.github.javaparser.ast.stmt.ExplicitConstructorInvocationStmt;
import com.github.javaparser.ast.type.ClassOrInterfaceType;
import com.github.javaparser.ast.type.Type;
import com.github.javaparser.resolution.declarations.ResolvedValueDeclaration;
import com.github.javaparser.resolution.types.ResolvedType;
import com.github.javaparser.symbolsolver.JavaSymbolSolver;
import com.github.javaparser.symbolsolver.resolution.typesolvers.CombinedTypeSolver;
import com.github.javaparser.symbolsolver.resolution.typesolvers.JavaParserTypeSolver;
import com.github.javaparser.symbolsolver.resolution.typesolvers.ReflectionTypeSolver;

public class ProgramStructure {

    /** Where GenFileXML and GenProjectXML write, in the working directory. */
    static final File XML_DIR = new File("xml");

    private static String sapidDir;
    private static Path topDir;
    private static Map<String, JavaClass> classes;
    private static Map<String, JavaMember> members;

    public static void setSapidDir(String dir) {
        sapidDir = dir;
    }

    public static void setProjectTopDir(String dir) {
        topDir = Paths.get(dir);
    }

    public static void terminated() {
        classes = null;
        members = null;
    }

    /** A place in the source: who (id), in which file, on which line. */
    static class Place {
        String id;
        String file;
        int line;
        boolean read, write;

        Place(String id, String file, Node node) {
            this.id = id;
            this.file = file;
            this.line = node.getBegin().map(p -> p.line).orElse(0);
        }
    }

    static class JavaClass extends Place {
        String name, modifier, pkg;
        boolean isInterface;
        JavaClass superClass;
        List<JavaClass> interfaces = new ArrayList<>(), subclasses = new ArrayList<>(),
            subinterfaces = new ArrayList<>(), inner = new ArrayList<>();
        List<JavaMember> fields = new ArrayList<>(), constructors = new ArrayList<>(),
            methods = new ArrayList<>();
        List<Place> referrers = new ArrayList<>();
        ClassOrInterfaceDeclaration declaration;

        JavaClass(String file, ClassOrInterfaceDeclaration d) {
            super(d.getFullyQualifiedName().orElse(d.getNameAsString()), file, d.getName());
            declaration = d;
            name = d.getNameAsString();
            modifier = modifiers(d.getModifiers());
            isInterface = d.isInterface();
            pkg = d.findCompilationUnit().flatMap(CompilationUnit::getPackageDeclaration)
                .map(p -> p.getNameAsString()).orElse("");
        }

        /** The project supertypes, transitively, each once however many paths reach it. */
        List<JavaClass> supertypes() {
            List<JavaClass> all = new ArrayList<>();
            List<JavaClass> direct = new ArrayList<>(interfaces);
            if (superClass != null) direct.add(0, superClass);
            for (JavaClass s : direct) {
                all.add(s);
                all.addAll(s.supertypes());
            }
            return all.stream().distinct().collect(Collectors.toList());
        }

        /**
         * For an interface, the classes that implement it, directly or through a sub-interface,
         * and whose superclass does not: those nest under their superclass.
         */
        List<JavaClass> implementers() {
            return classes.values().stream().filter(d -> isInterface && !d.isInterface
                    && d.supertypes().contains(this)
                    && (d.superClass == null || !d.superClass.supertypes().contains(this)))
                .collect(Collectors.toList());
        }
    }

    /** A field, constructor or method; type is the field's type or the method's return type. */
    static class JavaMember extends Place {
        String name, signature, type, modifier;
        boolean isAbstract;
        List<Place> referrers = new ArrayList<>(), throwsTypes = new ArrayList<>();
        List<JavaMember> overriding = new ArrayList<>(), overridden = new ArrayList<>(),
            implementing = new ArrayList<>(), implemented = new ArrayList<>(),
            overloading = new ArrayList<>(), overloaded = new ArrayList<>();

        JavaMember(String id, String file, Node node) {
            super(id, file, node);
        }
    }

    private static String modifiers(NodeList<Modifier> modifiers) {
        return modifiers.stream().map(m -> m.getKeyword().asString()).collect(Collectors.joining(" "));
    }

    /**
     * Parses every .java under the top folder and resolves its types, members, supertypes,
     * overriding, implementing and overloading, and the references to them.
     */
    public static ArrayList resolveAccess() {
        classes = new LinkedHashMap<>();
        members = new LinkedHashMap<>();
        CombinedTypeSolver solver = new CombinedTypeSolver(
            new ReflectionTypeSolver(), new JavaParserTypeSolver(topDir));
        JavaParser parser = new JavaParser(new ParserConfiguration()
            .setLanguageLevel(ParserConfiguration.LanguageLevel.JAVA_17)
            .setSymbolResolver(new JavaSymbolSolver(solver)));
        Map<String, CompilationUnit> units = new LinkedHashMap<>();
        try (Stream<Path> paths = Files.walk(topDir)) {
            for (Path path : paths.filter(p -> p.toString().endsWith(".java")).sorted()
                     .collect(Collectors.toList())) {
                parser.parse(path).getResult().ifPresent(unit ->
                    units.put(topDir.relativize(path).toString().replace(File.separatorChar, '/'), unit));
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }

        units.forEach((file, unit) -> {
            for (ClassOrInterfaceDeclaration d : unit.findAll(ClassOrInterfaceDeclaration.class)) {
                declare(file, d);
            }
        });
        for (JavaClass c : classes.values()) {
            extend(c, c.declaration.getExtendedTypes(), !c.isInterface);
            extend(c, c.declaration.getImplementedTypes(), false);
            c.declaration.getParentNode().filter(p -> p instanceof ClassOrInterfaceDeclaration)
                .ifPresent(p -> classes.get(fqn((ClassOrInterfaceDeclaration)p)).inner.add(c));
        }
        units.forEach(ProgramStructure::refer);
        for (JavaClass c : classes.values()) {
            relateMethods(c);
        }
        return new ArrayList<>(classes.values());
    }

    private static String fqn(ClassOrInterfaceDeclaration d) {
        return d.getFullyQualifiedName().orElse(d.getNameAsString());
    }

    private static void declare(String file, ClassOrInterfaceDeclaration d) {
        JavaClass c = new JavaClass(file, d);
        classes.put(c.id, c);
        for (FieldDeclaration f : d.getFields()) {
            for (VariableDeclarator v : f.getVariables()) {
                JavaMember m = new JavaMember(c.id + "." + v.getNameAsString(), file, v.getName());
                m.name = v.getNameAsString();
                m.type = describe(v.getType());
                m.modifier = modifiers(f.getModifiers());
                c.fields.add(m);
                members.put(m.id, m);
            }
        }
        for (ConstructorDeclaration k : d.getConstructors()) {
            c.constructors.add(callable(c, file, k, ""));
        }
        for (MethodDeclaration k : d.getMethods()) {
            JavaMember m = callable(c, file, k, describe(k.getType()));
            m.isAbstract = k.getBody().isEmpty();
            c.methods.add(m);
        }
    }

    /** The type, qualified; as written when it cannot be resolved. */
    private static String describe(Type type) {
        try {
            return type.resolve().describe();
        } catch (RuntimeException e) {
            return type.asString();
        }
    }

    private static JavaMember callable(JavaClass c, String file, CallableDeclaration<?> k, String type) {
        String signature = signature(k);
        JavaMember m = new JavaMember(c.id + "." + signature, file, k.getName());
        m.name = k.getNameAsString();
        m.signature = signature;
        m.type = type;
        m.modifier = modifiers(k.getModifiers());
        for (var thrown : k.getThrownExceptions()) {
            m.throwsTypes.add(new Place(describe(thrown), file, thrown));
        }
        members.put(m.id, m);
        return m;
    }

    /** name(type, type) with qualified types; unqualified when they cannot be resolved. */
    private static String signature(CallableDeclaration<?> k) {
        try {
            return (k instanceof MethodDeclaration ? ((MethodDeclaration)k).resolve()
                    : ((ConstructorDeclaration)k).resolve()).getSignature();
        } catch (RuntimeException e) {
            return k.getSignature().asString();
        }
    }

    /** Records the project supertypes named in an extends or implements clause. */
    private static void extend(JavaClass c, NodeList<ClassOrInterfaceType> types, boolean isSuperClass) {
        for (ClassOrInterfaceType t : types) {
            JavaClass s = classes.get(qualifiedName(t::resolve));
            if (s == null) {
                continue;
            }
            if (isSuperClass) {
                c.superClass = s;
                s.subclasses.add(c);
            } else {
                c.interfaces.add(s);
                if (c.isInterface) s.subinterfaces.add(c);
            }
        }
    }

    private static String qualifiedName(Supplier<ResolvedType> type) {
        try {
            return type.get().asReferenceType().getQualifiedName();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Who refers: the enclosing constructor or method, else the field, else the class. */
    private static String referrer(Node node) {
        var callable = node.findAncestor(CallableDeclaration.class);
        var type = node.findAncestor(ClassOrInterfaceDeclaration.class);
        String owner = type.map(ProgramStructure::fqn).orElse("");
        if (callable.isPresent()) {
            return owner + "." + signature((CallableDeclaration<?>)callable.get());
        }
        return node.findAncestor(FieldDeclaration.class)
            .map(f -> owner + "." + f.getVariable(0).getNameAsString()).orElse(owner);
    }

    private static void refer(String file, CompilationUnit unit) {
        for (ClassOrInterfaceType t : unit.findAll(ClassOrInterfaceType.class)) {
            referClass(qualifiedName(t::resolve), file, t);
        }
        for (Expression e : unit.findAll(Expression.class)) {
            String target;
            try {
                if (e instanceof NameExpr || e instanceof FieldAccessExpr) {
                    ResolvedValueDeclaration v = e instanceof NameExpr
                        ? ((NameExpr)e).resolve() : ((FieldAccessExpr)e).resolve();
                    if (!v.isField()) continue;
                    target = v.asField().declaringType().getQualifiedName() + "." + v.getName();
                } else if (e instanceof MethodCallExpr) {
                    target = ((MethodCallExpr)e).resolve().getQualifiedSignature();
                } else if (e instanceof ObjectCreationExpr) {
                    target = ((ObjectCreationExpr)e).resolve().getQualifiedSignature();
                } else {
                    continue;
                }
            } catch (RuntimeException unresolved) {
                // A name that is no value may be a class, named as the scope of Type.member.
                if (e instanceof NameExpr || e instanceof FieldAccessExpr) {
                    referClass(qualifiedName(e::calculateResolvedType), file, e);
                }
                continue;
            }
            addReferrer(target, file, e);
        }
        for (ExplicitConstructorInvocationStmt s : unit.findAll(ExplicitConstructorInvocationStmt.class)) {
            try {
                addReferrer(s.resolve().getQualifiedSignature(), file, s);
            } catch (RuntimeException unresolved) {
                // passed over
            }
        }
    }

    private static void referClass(String name, String file, Node node) {
        JavaClass c = classes.get(name);
        if (c != null) {
            c.referrers.add(new Place(referrer(node), file, node));
        }
    }

    private static void addReferrer(String target, String file, Node node) {
        JavaMember m = members.get(target);
        if (m == null) {
            return;
        }
        Place p = new Place(referrer(node), file, node);
        m.referrers.add(p);
        // A field is read or written, or both; a call is neither.
        if (m.signature != null) {
            return;
        }
        Node parent = node.getParentNode().orElse(null);
        if (parent instanceof AssignExpr && ((AssignExpr)parent).getTarget() == node) {
            p.write = true;
            p.read = ((AssignExpr)parent).getOperator() != AssignExpr.Operator.ASSIGN;
        } else if (parent instanceof UnaryExpr
                   && ((UnaryExpr)parent).getOperator().name().endsWith("CREMENT")) {
            p.read = true;
            p.write = true;
        } else {
            p.read = true;
        }
    }

    /** Overriding, implementing and overloading between the methods of a class and its supertypes. */
    private static void relateMethods(JavaClass c) {
        for (JavaMember m : c.methods) {
            for (JavaMember n : c.methods) {
                if (n != m && n.name.equals(m.name)) m.overloaded.add(n);
            }
            for (JavaClass s : c.supertypes()) {
                for (JavaMember n : s.methods) {
                    if (!n.name.equals(m.name)) continue;
                    if (!n.signature.equals(m.signature)) {
                        m.overloaded.add(n);
                        n.overloading.add(m);
                    } else if (n.modifier.contains("private") || n.modifier.contains("static")) {
                        // Not overridden: a private method is not inherited, a static one is hidden.
                    } else if (n.isAbstract) {
                        m.implemented.add(n);
                        n.implementing.add(m);
                    } else {
                        m.overridden.add(n);
                        n.overriding.add(m);
                    }
                }
            }
        }
    }

    static Document newDocument() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes the document, in UTF-8, to the file under XML_DIR. */
    static void save(Document document, String fileName) {
        try {
            XML_DIR.mkdirs();
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(new DOMSource(document),
                                  new StreamResult(new File(XML_DIR, fileName)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
