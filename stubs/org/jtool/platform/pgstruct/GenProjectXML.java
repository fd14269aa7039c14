/*
 * Stand-in for org.jtool.platform, outside code that cannot be had: writes the project XML,
 * xml/project.xml in the working directory: its packages, and its classes and interfaces holding
 * their fields and methods, each with its name or signature as text.
 */
package org.jtool.platform.pgstruct;

import java.util.ArrayList;
import java.util.TreeSet;

import org.jtool.platform.pgstruct.ProgramStructure.JavaClass;
import org.jtool.platform.pgstruct.ProgramStructure.JavaMember;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GenProjectXML {

    public static void write(ArrayList structure) {
        Document document = ProgramStructure.newDocument();
        Element root = document.createElement("project");
        document.appendChild(root);
        TreeSet<String> packages = new TreeSet<>();
        for (Object o : structure) {
            packages.add(((JavaClass)o).pkg);
        }
        for (String name : packages) {
            Element e = document.createElement("package");
            e.setAttribute("name", name);
            root.appendChild(e);
        }
        for (Object o : structure) {
            JavaClass c = (JavaClass)o;
            Element e = GenFileXML.place(document, c.isInterface ? "interface" : "class", c);
            e.setAttribute("name", c.name);
            for (JavaMember m : c.fields) {
                e.appendChild(GenFileXML.place(document, "field", m)).setTextContent(m.name);
            }
            for (JavaMember m : c.methods) {
                e.appendChild(GenFileXML.place(document, "method", m)).setTextContent(m.signature);
            }
            root.appendChild(e);
        }
        ProgramStructure.save(document, "project.xml");
    }
}
