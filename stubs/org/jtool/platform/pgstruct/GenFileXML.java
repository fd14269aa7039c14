/*
 * Stand-in for org.jtool.platform, outside code that cannot be had: writes one XML per class or
 * interface of resolveAccess's structure, xml/FQN.xml in the working directory, with that type as
 * the root element and its related nodes as direct children; related classes nest their own
 * relations of the same kind.
 */
package org.jtool.platform.pgstruct;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.jtool.platform.pgstruct.ProgramStructure.JavaClass;
import org.jtool.platform.pgstruct.ProgramStructure.JavaMember;
import org.jtool.platform.pgstruct.ProgramStructure.Place;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GenFileXML {

    public static void write(ArrayList structure) {
        for (Object o : structure) {
            JavaClass c = (JavaClass)o;
            Document document = ProgramStructure.newDocument();
            Element root = place(document, c.isInterface ? "interface" : "class", c);
            root.setAttribute("name", c.name);
            root.setAttribute("fqn", c.id);
            root.setAttribute("modifier", c.modifier);
            document.appendChild(root);
            Function<JavaClass, List<JavaClass>> superClass =
                s -> s.superClass == null ? List.of() : List.of(s.superClass);
            nest(root, "superclass", superClass.apply(c), superClass);
            nest(root, "subclass", c.subclasses, s -> s.subclasses);
            nest(root, "superinterface", c.interfaces, s -> s.interfaces);
            nest(root, "subinterface", c.subinterfaces, s -> s.subinterfaces);
            nest(root, "descendant", c.implementers(), s -> s.subclasses);
            for (JavaMember m : c.constructors) {
                root.appendChild(member(document, "constructor", m));
            }
            for (JavaClass inner : c.inner) {
                Element e = place(document, "inner", inner);
                e.setAttribute("name", inner.name);
                root.appendChild(e);
            }
            places(root, "referrer", c.referrers);
            for (JavaMember m : c.fields) {
                Element e = member(document, "field", m);
                e.setAttribute("name", m.name);
                root.appendChild(e);
            }
            for (JavaMember m : c.methods) {
                Element e = member(document, "method", m);
                places(e, "throws", m.throwsTypes);
                places(e, "overriding", m.overriding);
                places(e, "overloading", m.overloading);
                places(e, "implementing", m.implementing);
                places(e, "overridden", m.overridden);
                places(e, "overloaded", m.overloaded);
                places(e, "implemented", m.implemented);
                root.appendChild(e);
            }
            ProgramStructure.save(document, c.id + ".xml");
        }
    }

    static Element place(Document document, String tag, Place p) {
        Element e = document.createElement(tag);
        e.setAttribute("id", p.id);
        e.setAttribute("file", p.file);
        e.setAttribute("line", Integer.toString(p.line));
        if (p.read) e.setAttribute("read", "yes");
        if (p.write) e.setAttribute("write", "yes");
        return e;
    }

    private static void places(Element parent, String tag, List<? extends Place> places) {
        for (Place p : places) {
            parent.appendChild(place(parent.getOwnerDocument(), tag, p));
        }
    }

    /** The related classes, each holding its own related classes of the same kind. */
    private static void nest(Element parent, String tag, List<JavaClass> related,
                             Function<JavaClass, List<JavaClass>> next) {
        for (JavaClass r : related) {
            Element e = place(parent.getOwnerDocument(), tag, r);
            e.setAttribute("name", r.name);
            nest(e, tag, next.apply(r), next);
            parent.appendChild(e);
        }
    }

    /** A field, constructor or method element with its referrers; fqn is its type. */
    private static Element member(Document document, String tag, JavaMember m) {
        Element e = place(document, tag, m);
        if (m.signature != null) e.setAttribute("signature", m.signature);
        e.setAttribute("fqn", m.type);
        e.setAttribute("modifier", m.modifier);
        places(e, "referrer", m.referrers);
        return e;
    }
}
