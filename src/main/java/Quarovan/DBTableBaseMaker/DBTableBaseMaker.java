package Quarovan.DBTableBaseMaker;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * Creates the Java source of class "DBTableBase" from C table
 * definitions read from standard input.
 */
public class DBTableBaseMaker {

    /**
     * All of standard input, with a '\n' after each line.
     */
    public StringBuffer inputString = new StringBuffer("");


    public StringTokenizer tokenizer = null;

    /**
     * Whitespace, commas, '=' and '}' are delimiters, so closing braces vanish. "{" and ";" only
     * match when written apart from nearby text, and "dbClassTable[]" must be one token. A read
     * error is printed, and the text read so far is still tokenized.
     */
    public void readCTable() {
        try {

            InputStreamReader inputReader = new InputStreamReader(System.in);
            BufferedReader bufferedReader = new BufferedReader(inputReader);
            String inLine = null;

            while ((inLine = bufferedReader.readLine()) != null) {
                inputString.append(inLine);
                inputString.append('\n');
            }
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        tokenizer = new StringTokenizer(inputString.toString(),
                " \t\n\r\f,=}");
    }

    /**
     * There is only one forward pass over the tokens, so the class table must come before the
     * relation table in the input.
     */
    public void makeJavaTable() {
        printBegin();

        findClassTable();
        while (readOneClassTable()) {}

        // Blank line between the class and relation sections of the generated constructor.
        println();
        findRelTable();
        while (readOneRelTable()) {}
        printEnd();
    }

    /**
     * @return {@code true} if find "{",
     * @return {@code false} if find ";".
     */
    public boolean findLeftBracket() {
        // Consumes tokens up to and including the next standalone "{" or ";". It also returns
        // false when neither is found, or when that "{" is the last token.
        String name = "";

        while (tokenizer.hasMoreTokens()) {
            name = tokenizer.nextToken();
            if (name.equals("{") || name.equals(";"))
                break;
        }
        if (!tokenizer.hasMoreTokens()) {
            return false;
        } else {
            if (name.equals("{")) {
                return true;
            } else if (name.equals(";")) {
                return false;
            }
        }
        return false;
    }

    /**
     * Find "dbClassTable[]".
     */
    public void findClassTable() {
        // If the marker is absent the tokenizer is left exhausted, so no entries are read and only
        // the empty DBTableBase skeleton is printed.
        String name = "";
        while (tokenizer.hasMoreTokens()) {
            name = tokenizer.nextToken();
            if (name.equals("dbClassTable[]"))
                break;
        }
        // Consumes the array's opening "{", so the next findLeftBracket lands on the first entry.
        findLeftBracket();
    }

    /**
     * Read one class table, and print it.
     *
     * @return {@code true} if only there is one, {@code false} if {NULL}
     */
    public boolean readOneClassTable() {
        // Expects an entry shaped { name, sort, { {attrsort, attrname}, ..., {SPD_DBT_NON, ...} }
        // }. nextToken throws NoSuchElementException if input ends inside an entry.
        String name = "", sort = "";

        // A ";" reached here is the one closing the array, and it ends the loop when there is no
        // NULL entry.
        if (!findLeftBracket()) {
            return false;
        }
        // here is "{"
        name = tokenizer.nextToken();
        if (name.equals("NULL")) {
            // end of the table
            return false;
        }
        // maybe exist a table.

        sort = tokenizer.nextToken();

        // The return value is ignored. This skips to the attribute list's own "{".
        findLeftBracket();
        // here is the second "{"

        printOneClassTableBegin();
        while (readOneClassAttr()) {}
        printOneClassTableEnd(name, sort);

        return true;
    }

    /**
     * Read one class attribute, and print it.
     *
     * @return {@code true} if this attribute is added,
     * @return {@code false} if {SPD_DBT_NON, ...}
     */
    public boolean readOneClassAttr() {
        String sort = "", name = "";
        boolean rst = true;
        int i;

        findLeftBracket();      // skips the leading "{" of the attribute
        for (i = 1; i <= 1; i++) {
            sort = tokenizer.nextToken();
            name = tokenizer.nextToken();
        }
        // SPD_DBT_NON ends the list. Its remaining tokens are left for the next findLeftBracket to
        // skip.
        if (sort.equals("SPD_DBT_NON")) {
            rst = false;
        } else {
            printOneClassAttrAdd(sort, name);
        }
        return rst;
    }

    /**
     * Find "dbRelTable[]".
     */
    public void findRelTable() {
        String name = "";
        while (tokenizer.hasMoreTokens()) {
            name = tokenizer.nextToken();
            if (name.equals("dbRelTable[]"))
                break;
        }
        findLeftBracket();
    }

    /**
     * Read one relation table, and print it.
     *
     * @return {@code true} if only there is one, {@code false} if {NULL}
     */
    public boolean readOneRelTable() {
        String name = "";

        if (!findLeftBracket()) {
            return false;
        }
        // here is "{"
        name = tokenizer.nextToken();
        if (name.equals("NULL")) {
            // end of the table
            return false;
        }
        // maybe exist a table.

        findLeftBracket();
        // here is the second "{"

        printOneRelTableBegin();
        while (readOneRelAttr()) {}
        printOneRelTableEnd(name);

        return true;
    }

    /**
     * Read one relation attribute, and print it.
     *
     * @return {@code true} if the attribute is added,
     * @return {@code false} if {SPD_DBT_NON, ...}
     */
    public boolean readOneRelAttr() {
        // Same layout as class attributes, plus a third token for the referred sort.
        String name = "", sort = "", refsort = "";
        boolean rst = true;
        int i;

        findLeftBracket();   // skips the leading "{" of the attribute
        for (i = 1; i <= 1; i++) {
            sort = tokenizer.nextToken();
            name = tokenizer.nextToken();
            refsort = tokenizer.nextToken();
        }
        if (sort.equals("SPD_DBT_NON")) {
            rst = false;
        } else {
            printOneRelAttrAdd(sort, name, refsort);
        }
        return rst;
    }

    /**
     * Print the beginning of class DBTableBase.
     */
    private void printBegin() {
        println("/*");
        println(" * Generated by: DBTableMaker.");
        println(" */");
        println("");
        println("package Quarovan.Freja.DBAccess;");
        println("");
        println("import java.io.*;");
        println("import java.util.*;");
        println("");
        println("/**");
        println(" * See \"DBTable.java\" and \"DBTableBaseMaker.java\".");
        println(" */");
        println("public class DBTableBase {");
        printTab();
        println("public Vector dbClassTables;");
        printTab();
        println("public Vector dbRelTables;");
        printTab();
        println("");

        printTab();
        println("public DBTableBase() {");

        printTab();
        printTab();
        println("Vector attr;");
        printTab();
        printTab();
        println("");

        printTab();
        printTab();
        println("dbClassTables = new Vector();");
        printTab();
        printTab();
        println("dbRelTables = new Vector();");
        printTab();
        printTab();
        println("");
    }

    /**
     * Print the beginning of a class table.
     */
    private void printOneClassTableBegin() {
        printTab();
        printTab();
        println("attr = new Vector();");
    }

    /**
     * Print one class attribute.
     *
     * @param sort The sort of this attribute.
     * @param name The name of this attribute.
     */
    private void printOneClassAttrAdd(String sort, String name) {
        String space = "";

        // Padding only changes the layout after the comma, and sorts other than INT and STR get
        // the INT padding. The name is copied verbatim, so it must already be valid Java such as a
        // quoted string. Sort SPD_DBT_INT with name "id" prints attr.add(new
        // DBClassAttr(SdbSort.SPD_DBT_INT,    "id"));
        if (sort.equals("SPD_DBT_INT")) {
            space = "    ";
        } else if (sort.equals("SPD_DBT_STR")) {
            space = " ";
        } else {
            space = "    ";
        }

        printTab();
        printTab();
        println("attr.add(new DBClassAttr(SdbSort."
                + sort
                + ","
                + space
                + name
                + "));");
    }

    /**
     * Print the end of a class table.
     *
     * @param classname The name of this class.
     * @param sort The sort of this class.
     */
    private void printOneClassTableEnd(String classname, String sort) {
        printTab();
        printTab();
        // Class name and sort are emitted verbatim, and the sort becomes a SymSort constant.
        println("dbClassTables.add(new DBClass("
                + classname
                + ", SymSort."
                + sort
                + ", attr));");
    }

    /**
     * Print the beginning of a relation table.
     */
    private void printOneRelTableBegin() {
        printTab();
        printTab();
        println("attr = new Vector();");
    }

    /**
     * Print one relation attribute.
     *
     * @param sort The sort of this attribute.
     * @param name The name of this attribute.
     * @param refsort The referred sort of this attribute.
     */
    private void printOneRelAttrAdd(String sort, String name, String refsort) {
        String space = "";

        if (sort.equals("SPD_DBT_INT")) {
            space = "    ";
        } else if (sort.equals("SPD_DBT_STR")) {
            space = " ";
        } else {
            space = "    ";
        }

        printTab();
        printTab();
        println("attr.add(new DBRelAttr(SdbSort."
                + sort
                + ","
                + space
                + name
                + ", SymSort."
                + refsort
                + "));");
    }

    /**
     * Print the end of a relation table.
     *
     * @param relname The name of this relation.
     */
    private void printOneRelTableEnd(String relname) {
        printTab();
        printTab();
        println("dbRelTables.add(new DBRel(" + relname + ", attr));");
    }

    /**
     * Print the end of class DBTableBase.
     */
    private void printEnd() {
        // Closes the constructor, then the class.
        printTab();
        println("}"); // the end of constructor.
        println("}");
    }

    /**
     * Print a tab("    ")
     */
    private void printTab() {
        System.out.print("    ");
    }

    /**
     * Print a string
     *
     * @param s A string to be printed
     */
    private void print(String s) {
        System.out.print(s);
    }

    /**
     * Print a string, with a return
     *
     * @param s A string to be printed
     */
    private void println(String s) {
        System.out.println(s);
    }

    /**
     * Print a return
     */
    private void println() {
        System.out.println();
    }

    /**
     * The major function to make java code.
     */
    public void makeDBTable() {
        readCTable();
        makeJavaTable();
    }

    /**
     * Filter: C table text comes in on standard input, and generated Java goes out on standard
     * output.
     */
    public static void main(String args[]) {
        DBTableBaseMaker dbTableMaker = new DBTableBaseMaker();
        dbTableMaker.makeDBTable();
    }
}
