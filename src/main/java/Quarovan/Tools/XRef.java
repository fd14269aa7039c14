/*
 * Builds an AWT browser for cross-references in one package, with the class names fetched from
 * Creja and sorted by name. Picking a class fills its superclass, interfaces, members and source
 * text. Picking a member fills the type, parameter and throws boxes and highlights it in the
 * source. Activating an entry in a type box jumps to the class it refers to. Listener inner
 * classes route every event into setClassListBox, setMemberListBox or setExprListBox, which share
 * the frame's list boxes, and the four show flags are set from the Access menu.
 */
package Quarovan.Tools;

import Quarovan.Freja.Creja;
import Quarovan.Freja.F2S.F2SExternalAccessibleLoader;
import Quarovan.Freja.FrejaEntry;
import Quarovan.Freja.FrjClass;
import Quarovan.Freja.FrjClassInterface;
import Quarovan.Freja.FrjExpression;
import Quarovan.Freja.FrjExtents;
import Quarovan.Freja.FrjObject;
import Quarovan.Freja.FrjQName;
import Quarovan.Freja.FrjRoutine;
import Quarovan.Freja.FrjVariable;
import Quarovan.Freja.FrjWorld;
import Quarovan.Freja.SortByOffset;
import Quarovan.Freja.SortStrings;
import Quarovan.Freja.VectorSorter;

import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

/**
 * Frame whose panels are filled by the event listeners below and by the Analyze button.
 */
class XRef extends Frame {
    private TextField classNameText;
    private ClassListBox classListBox;
    private TypeListBox superClassListBox;
    private TypeListBox interfaceListBox;
    private MemberListBox memberListBox;
    private TypeListBox returnListBox;
    private TypeListBox parameterListBox;
    private TypeListBox throwListBox;
    private ExprListBox exprListBox;
    private SourceCodeArea sourceCodeArea;
    private TextField messageField;
    private Button analyzeButton;
    /**
     * Checkbox items whose states are copied into the matching show flags each time one is
     * toggled.
     */
    private CheckboxMenuItem publicMenuItem, packageMenuItem, 
        protectedMenuItem, privateMenuItem;

    Font appFont = new Font("Helvitica", Font.PLAIN, 14);
    Font textFont = new Font("Helvitica", Font.PLAIN, 14);

    /**
     * Package being browsed; it selects the class names listed at start-up and is passed to Creja
     * again in load.
     */
    String packageName;
    /**
     * All four start true, and each checkbox is initialised from its flag in createWidget; after
     * that a flag changes only when its Access checkbox is toggled.
     */
    boolean showPublic = true, showPackage = true, 
        showProtected = true, showPrivate = true;

    /**
     * Each label is both the menu text and the key MenuItemActionListener compares against, so
     * renaming one changes both.
     */
    private final String
        M_FILE = "File",
        M_QUIT = "Quit",
        M_ACCESS = "Access",
        M_SHOW_PUBLIC = "Show public",
        M_SHOW_PACKAGE = "Show package",
        M_SHOW_PROTECTED = "Show protected",
        M_SHOW_PRIVATE = "Show private";
  
    /**
     * The widgets must exist before the class list is filled, which is why createWidget runs
     * first.
     */
    XRef(String packageName) {
        super("Xref");
        this.packageName = packageName;
        createWidget();

        // The names come back from Creja and are sorted as strings, so for example "Beta", "Alpha"
        // are listed as "Alpha", "Beta".
        VectorSorter vectorSorter 
            = new SortStrings(Creja.getClasses(packageName));
        vectorSorter.sort();
        Enumeration enumeration = vectorSorter.getEnumeration();
        while (enumeration.hasMoreElements()) {
            String className = (String) enumeration.nextElement();
            classListBox.addObject(className);
        }

        // Auto-loading and the loader are set only after the class list is filled.
        FrjWorld.setAutoLoading(true);
        FrjWorld.setLoader(new F2SExternalAccessibleLoader());

    }

    void createWidget() {
        setFont(appFont);

        // One instance of each listener serves every source of its kind; the listeners tell
        // sources apart by getSource or by menu label.
        ListBoxItemListener items = new ListBoxItemListener();
        ListBoxActionListener actions = new ListBoxActionListener();
        MenuItemActionListener menuItems = new MenuItemActionListener();
        ButtonActionListener button = new ButtonActionListener();

        MenuBar menuBar = new MenuBar();

        Menu fileMenu = new Menu(M_FILE);
        MenuItem quit = new MenuItem(M_QUIT);
        quit.addActionListener(menuItems);
        fileMenu.add(quit);
        menuBar.add(fileMenu);

        Menu accessMenu = new Menu(M_ACCESS);
        publicMenuItem = new CheckboxMenuItem(M_SHOW_PUBLIC);
        publicMenuItem.setState(showPublic);
        packageMenuItem = new CheckboxMenuItem(M_SHOW_PACKAGE);
        packageMenuItem.setState(showPackage);
        protectedMenuItem  = new CheckboxMenuItem(M_SHOW_PROTECTED);
        protectedMenuItem.setState(showProtected);
        privateMenuItem = new CheckboxMenuItem(M_SHOW_PRIVATE);
        privateMenuItem.setState(showPrivate);
        publicMenuItem.addItemListener(menuItems);
        packageMenuItem.addItemListener(menuItems);
        protectedMenuItem.addItemListener(menuItems);
        privateMenuItem.addItemListener(menuItems);
        accessMenu.add(publicMenuItem);
        accessMenu.add(packageMenuItem);
        accessMenu.add(protectedMenuItem);
        accessMenu.add(privateMenuItem);
        menuBar.add(accessMenu);

        setMenuBar(menuBar);

        // Columns are 0 for classes, 1 for super and interface, 2 for members, 4 for types and 5
        // for expressions; column 3 is only filled by a spacer label.
        GridBagLayout gridBag = new GridBagLayout();
        setLayout(gridBag);

        analyzeButton = new Button("Analyze");
        classNameText = new TextField(60);
        classNameText.setEditable(false);
        classNameText.setFont(appFont);
        classListBox = new ClassListBox(this, 8);
        superClassListBox = new TypeListBox(this, 1);
        interfaceListBox = new TypeListBox(this, 4);
        memberListBox = new MemberListBox(this, 8);
        returnListBox = new TypeListBox(this, 1);
        parameterListBox = new TypeListBox(this, 4);
        exprListBox = new ExprListBox(this, 6);
        throwListBox = new TypeListBox(this, 2);
        sourceCodeArea = new SourceCodeArea(this, 20, 5);
        messageField = new TextField(60);
        messageField.setEditable(false);
        messageField.setFont(appFont);
        analyzeButton.addActionListener(button);
        classListBox.addItemListener(items);
        memberListBox.addItemListener(items);
        exprListBox.addItemListener(items);
        superClassListBox.addActionListener(actions);
        interfaceListBox.addActionListener(actions);
        returnListBox.addActionListener(actions);
        parameterListBox.addActionListener(actions);
        throwListBox.addActionListener(actions);
        addWindowListener(new MyWindowListener());

        // This one constraints object is reused for every add; weights, fill and anchor carry over
        // from one component to the next.
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new Insets(2, 2, 2, 2);
        gc.weightx = 0.8; gc.weighty = 0.8;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;

        // y-position
        int
            cy = 0,
            // x-position
            classX = 0,
            memberX = 1,
            typeX = 2,
            exprX = 4,
            sourceX = 5;

        // The class-name row spans three columns, from 0 through 2.
        Panel classPanel = new Panel();
        classPanel.add(new Label("Class:"));
        classPanel.add(classNameText);
        add(classPanel, gridBag, gc, classX, cy, 3, 1);
        cy++;

        add(new Label(" classes "), gridBag, gc, classX, cy, 1, 1);
        add(new Label(" members and methods"), gridBag, gc, typeX, cy, 1, 1);
        cy++;

        add(classListBox, gridBag, gc, classX, cy, 1, 6);
        add(new Label("super"), gridBag, gc, memberX, cy, 1, 1);
        // Only the member box gets the low vertical weight; the value is put back to 0.8 at once
        // so later components keep the larger share.
        gc.weighty = 0.1;
        add(memberListBox, gridBag, gc, typeX, cy, 1, 5);
        gc.weighty = 0.8;
        add(new Label("type"), gridBag, gc, exprX, cy, 1, 1);

        Panel sourcePanel = new Panel();
        sourcePanel.add(new Label("Dependency"));
        sourcePanel.add(analyzeButton);

        add(sourcePanel, gridBag, gc, sourceX, cy, 1, 1);
        cy++;

        add(superClassListBox, gridBag, gc, memberX, cy, 1, 1);
        add(returnListBox, gridBag, gc, exprX, cy, 1, 1);
        add(exprListBox, gridBag, gc, sourceX, cy, 1, 5);
        cy++;

        add(new Label("interface"), gridBag, gc, memberX, cy, 1, 1);
        add(new Label("parameters"), gridBag, gc, exprX, cy, 1, 1);
        cy++;

        add(interfaceListBox, gridBag, gc, memberX, cy, 1, 3);
        add(parameterListBox, gridBag, gc, exprX, cy, 1, 1);
        cy++;

        add(new Label("throws"), gridBag, gc, exprX, cy, 1, 1);
        cy++;

        add(throwListBox, gridBag, gc, exprX, cy, 1, 1);
        cy++;

        // Labels padded with blanks set a minimum width for each column above the source area;
        // column 3 has no named constant, so it is written as 3.
        add(new Label(" source code    "), gridBag, gc, classX, cy, 1, 1);
        add(new Label("                "), gridBag, gc, memberX, cy, 1, 1);
        add(new Label("                                         "), gridBag, gc, typeX, cy, 1, 1);
        add(new Label(" "), gridBag, gc, 3, cy, 1, 1);
        add(new Label("                "), gridBag, gc, exprX, cy, 1, 1);
        cy++;

        // The source area spans all six columns, 0 through 5.
        add(sourceCodeArea, gridBag, gc, classX, cy, 6, 1);
        cy++;

        Panel messagePanel = new Panel();
        messagePanel.add(new Label("message:"));
        messagePanel.add(messageField);

        add(messagePanel, gridBag, gc, classX, cy, 5, 1);

        // Sizes the frame to the preferred sizes of the laid-out components.
        pack();
    }

    /**
     * Writes position and span into the shared constraints and registers them;
     * GridBagLayout.setConstraints stores a copy, so the next change to gc leaves earlier
     * components as they were.
     */
    private void add(Component component,
                     GridBagLayout gridBag,
                     GridBagConstraints gc,
                     int x, int y,
                     int width, int height) {
        gc.gridx = x;
        gc.gridy = y;
        gc.gridwidth = width;
        gc.gridheight = height;
        gridBag.setConstraints(component, gc);
        add(component);
    }

    /**
     * Clears the message, then dispatches by source; a null selection leaves the panels as they
     * are.
     */
    protected class ListBoxItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent itemEvent) {
            Object object = itemEvent.getSource();
            message("");
            if (object == classListBox) {
                FrjClass frjClass 
                    = (FrjClass) classListBox.getSelectedObject();
                if (frjClass != null)
                    setClassListBox(frjClass);
            } else if (object == memberListBox) {
                FrjObject frjObject 
                    = memberListBox.getSelectedObject();
                if (frjObject != null)
                    setMemberListBox(frjObject);
            } else if (object == exprListBox) {
                FrjObject frjObject 
                    = exprListBox.getSelectedObject();
                if (frjObject != null)
                    setExprListBox((FrjExpression) frjObject);
            }
        }
    }

    /**
     * Any of the five type boxes can send this; the source's selected type is resolved to the
     * class or interface it refers to.
     */
    protected class ListBoxActionListener implements ActionListener {
        public void actionPerformed(ActionEvent actionEvent) {
            Object object = actionEvent.getSource();
            if (object instanceof TypeListBox) {
                TypeListBox typeListBox = (TypeListBox) object;
                FrjClassInterface referring
                    = typeListBox.getSelectedType().getReferringClassInterface();
                // Only a class can be opened; for an interface or an unknown type the event is
                // dropped.
                if (!(referring instanceof FrjClass))
                    return;
                FrjClass referringClass = (FrjClass) referring;
  
                // The panels are filled first, and then the class list selection is moved to match
                // the class now shown.
                setClassListBox(referringClass);
                classListBox.selectObject(referringClass);
            }
        }
    }

    /**
     * Quit sends an ActionEvent, the Access checkboxes an ItemEvent; both are told apart by label.
     */
    protected class MenuItemActionListener implements ActionListener, ItemListener {
        /**
         * The wrapped event has a null command, so actionPerformed reads the label from its source
         * rather than from the command.
         */
        public void itemStateChanged(ItemEvent itemEvent) {
            actionPerformed(new ActionEvent(itemEvent.getSource(),
                                            ActionEvent.ACTION_PERFORMED, null));
        }

        public void actionPerformed(ActionEvent actionEvent) {
            // CheckboxMenuItem extends MenuItem, so this cast holds for the checkboxes as well as
            // Quit.
            String object = ((MenuItem) actionEvent.getSource()).getLabel();
            message("");

            if (object.equals(M_QUIT)) {
                // The frame is released before the process ends with status 0.
                dispose();
                System.exit(0);
            } else if (object.equals(M_SHOW_PUBLIC)) {
                // Each flag branch stores the new state, then refills the member box for whatever
                // the class list has selected; that selection is passed on as is.
                showPublic = publicMenuItem.getState();

                memberListBox.setClass((FrjClass)
                                       classListBox.getSelectedObject());
            } else if (object.equals(M_SHOW_PACKAGE)) {
                showPackage = packageMenuItem.getState();

                memberListBox.setClass((FrjClass)
                                       classListBox.getSelectedObject());
            } else if (object.equals(M_SHOW_PROTECTED)) {
                showProtected = protectedMenuItem.getState();

                memberListBox.setClass((FrjClass)
                                       classListBox.getSelectedObject());
            } else if (object.equals(M_SHOW_PRIVATE)) {
                showPrivate = privateMenuItem.getState();

                memberListBox.setClass((FrjClass)
                                       classListBox.getSelectedObject());
            }
        }
    }

    /**
     * Analyze acts only when the selected member is a variable; routines and an empty selection do
     * nothing beyond clearing the message.
     */
    protected class ButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent actionEvent) {
            Object object = actionEvent.getSource();

            message("");
            if (object == analyzeButton) {
                FrjObject frjObject =
                    memberListBox.getSelectedObject();
                if (frjObject instanceof FrjVariable) {
                    // Other entries are loaded only while the variable's entry has no Expression
                    // objects; after the first load finds some, later clicks reuse them.
                    if (!FrjExtents.getObjects(frjObject.getFrejaEntry()
                                               .getFrejaID(),
                                               "Expression")
                        .hasMoreElements()) {
                        loadOthers(frjObject.getFrejaEntry());
                    }
                    // The variable is handed to the expression box whether or not a load just
                    // happened.
                    exprListBox.setVariable((FrjVariable) frjObject);
                }
            }
        }
    }

    /**
     * Shows a class: for a class C declared in package a.b the header reads "a.b.C", and in a file
     * with no package just "C".
     */
    void setClassListBox(FrjClass frjClass) {
        FrjQName definedPackage = frjClass.getFile().getDefinedPackage();
        String className;
        if (definedPackage != null)
            className = definedPackage.getFullString() + "."
                + frjClass.getStr();
        else
            className = frjClass.getStr();
        classNameText.setText(className);

        // Superclass and interfaces are cleared before refilling so entries from the class shown
        // before do not remain.
        superClassListBox.deleteAllObjects();
        superClassListBox.addObject(frjClass.getSuperClassType());

        interfaceListBox.deleteAllObjects();
        interfaceListBox.addObjects(frjClass.getInterfaceTypes());

        memberListBox.setClass(frjClass);
        // Expressions belong to the previously selected variable, so they are cleared along with
        // the old source text.
        exprListBox.deleteAllObjects();
        sourceCodeArea.clearText();
        sourceCodeArea.setText(frjClass);
    }

    /**
     * The member is highlighted first; then the return, parameter and throws boxes are emptied
     * before any refill.
     */
    void setMemberListBox(FrjObject frjObject) {
        if (frjObject == null)
            return;
        sourceCodeArea.selectText(frjObject);
        returnListBox.deleteAllObjects();
        parameterListBox.deleteAllObjects();
        throwListBox.deleteAllObjects();

        // A variable fills only the type box with its declared type, while a routine fills all
        // three boxes. Any other kind of member leaves all three empty.
        if (frjObject instanceof FrjVariable) {
            FrjVariable variable = (FrjVariable) frjObject;
            returnListBox.addObject(variable.getType());
        } else if (frjObject instanceof FrjRoutine) {
            FrjRoutine routine = (FrjRoutine) frjObject;
            returnListBox.addObject(routine.getReturnType());
            parameterListBox.addObjects(routine.getParameters());
            throwListBox.addObjects(routine.getThrowTypes());
        }
        // Expressions listed for the previous member no longer apply, so the box is emptied.
        exprListBox.deleteAllObjects();
    }

    /**
     * Selecting an expression only highlights it in the source; no other box changes.
     */
    void setExprListBox(FrjExpression frjExpr) {
        sourceCodeArea.selectText(frjExpr);
    }

    /**
     * Fetches the entry for one class of the browsed package, loads it into FrjWorld, and sorts
     * the related objects of every object in it by offset.
     */
    FrejaEntry load(String classStr) {
        // message syncs the toolkit, so this text is drawn before the blocking load starts.
        message("loading " + classStr + "...");
        FrejaEntry frejaEntry;
        // The same messageField lock guards the call in loadOthers, so these two Creja and loader
        // calls never run at the same time.
        synchronized (messageField) {
            frejaEntry = Creja.getFrejaEntry(packageName, classStr);
        }
        FrjWorld.load(frejaEntry);
        // Sorting comes after FrjWorld.load, once the entry's objects are in its extent.
        SortByOffset sortByOffset = new SortByOffset();
        for (Enumeration enumeration =
                 FrjExtents.getAllObjects(frejaEntry.getFrejaID());
             enumeration.hasMoreElements();) {
            FrjObject frjObject = (FrjObject) enumeration.nextElement();
            frjObject.sortRelatedObjects(sortByOffset);
        }
        message("loaded.");
        return frejaEntry;
    }

    /**
     * Runs the external loader for the given entry, then re-sorts by offset the related objects of
     * only the entry's Variable objects.
     */
    void loadOthers(FrejaEntry frejaEntry) {
        message("analyzing ");
        synchronized (messageField) {
            F2SExternalAccessibleLoader.loadOthers(frejaEntry);
        }
        SortByOffset sortByOffset = new SortByOffset();
        for (Enumeration enumeration =
                 FrjExtents.getObjects(frejaEntry.getFrejaID(),
                                       "Variable");
             enumeration.hasMoreElements();) {
            FrjObject frjObject = (FrjObject) enumeration.nextElement();
            frjObject.sortRelatedObjects(sortByOffset);
        }
        message("done.");
    }

    /**
     * The toolkit sync flushes pending drawing so the text appears even while a long call blocks
     * the event thread.
     */
    void message(String message) {
        messageField.setText(message);
        messageField.getToolkit().sync();
    }

    /**
     * Takes the package name as the only required argument; without it a usage line is printed and
     * the process exits with status 1.
     */
    public static void main(String args[]) {
        if (args.length < 1) {
            System.err.println("Usage: Quarovan.Tools.XRef packageName");
            System.exit(1);
        }
        XRef xref = new XRef(args[0]);
        xref.show();
    }
}
