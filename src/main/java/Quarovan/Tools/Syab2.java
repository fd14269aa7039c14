/*
 * Builds an AWT browser window over a loaded Freja database entry named on the command line: main
 * parses the options, and the constructor installs an optional Loader, loads the entry, then
 * builds the menus and panes. Selecting in the Specified Objects list fills its attributes pane,
 * the Relations list and the source pane; selecting a relation fills the related attributes pane,
 * and double-clicking a relation makes it the new specified object. The File menu reloads or
 * quits, the List menu fills the objects list by class name, and the where button fills it from
 * the selected span of source text.
 */
package Quarovan.Tools;

import Quarovan.Freja.Creja;
import Quarovan.Freja.FrejaEntry;
import Quarovan.Freja.FrjExtents;
import Quarovan.Freja.FrjID;
import Quarovan.Freja.FrjObject;
import Quarovan.Freja.FrjWorld;
import Quarovan.Freja.Loader;
import Quarovan.Freja.SortByID;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

class Syab2 extends Frame
{
    FrejaEntry jfile;
    String className ;
    /**
     * Static, so every instance and changeID read one shared value; the constructor overwrites it.
     */
    static int frejaID = 1; // can be overridden by the -frejaID arg

    // widgets
    private SpecifiedObjectsListBox specifiedObjectsListBox;
    private RelationsListBox        relationsListBox;
    private ObjectAttrsText         specifiedObjectAttrsText;
    private ObjectAttrsText         relatedObjectAttrsText;
    private SourceCodeText          sourceCodeText;

    private Button                  whereButton;
    private CheckboxMenuItem        sortOffsetMenuItem,
                                    sortIDMenuItem;

    Font appFont =  new Font("Helvitica", Font.PLAIN, 14);
    Font textFont = new Font("Helvitica", Font.PLAIN, 14);

    final VectorSorter sortByOffset = new SortByOffset();
    final VectorSorter sortByID     = new SortByID();
    /**
     * Set from the Option menu; starts as offset order to match the item that createWidget checks
     * at start.
     */
    VectorSorter       sorter       = sortByOffset;

    private final String M_FILE="File", M_RELOAD="Reload",
                         M_QUIT="Quit",
                         M_LIST="List", M_OPTION="Option",
                         M_SORT_OFFSET="Sort By Offset",
                         M_SORT_ID="Sort By ID";

    /**
     * Reduces freja by modulo FrjID.MAX_FREJA when it is at or above that limit, so MAX_FREJA+3
     * becomes 3 and MAX_FREJA becomes 0; smaller values are kept as given. A loader class that
     * cannot be found or instantiated ends the process with status 1. load must run before
     * createWidget, whose List menu reads class names from FrjExtents.
     */
    Syab2(String className, String loaderName, int freja) {
    super ("Syab --- Simple, Yet Another Browser");
    this.className=className;
    if (freja >= FrjID.MAX_FREJA) {
            this.frejaID = freja % FrjID.MAX_FREJA;
    } else {
            this.frejaID = freja;

    }
    if (loaderName != null) {
            try {
                    FrjWorld.setLoader((Loader)Class.forName(loaderName).newInstance());
            } catch (Exception e) {
                    System.err.println("No Such Loader Class: "+loaderName);
                    e.printStackTrace();
                    System.exit(1);
            }
    }
    load();
    createWidget();
    pack();
    }
    /**
     * Passes the current static frejaID, which the chained constructor then writes back.
     */
    Syab2(String className) { this(className, null, frejaID); }

    /**
     * Exits with status 1 when Creja has no entry for className; otherwise hands the entry to
     * FrjWorld.load.
     */
    void  load() {
    jfile=Creja.getFrejaEntry(className);
    if(jfile==null) {
        FrjWorld.error("No such SDB "+className);
        System.exit(1);
    }
    FrjWorld.load(jfile);
    System.out.println("loaded.");
    }

    /**
     * Clears the extents and every pane before loading again, so nothing from the previous load
     * stays listed; the source pane is refreshed only after load has run.
     */
    void  reload() {
    FrjExtents.clear();
    specifiedObjectsListBox.removeAll();
    relationsListBox.deleteAllRelations();
    specifiedObjectAttrsText.clearText();
    relatedObjectAttrsText.clearText();
    load();
    sourceCodeText.reload();
    }

    void createWidget() {
    setFont(appFont);

    ListBoxItemListener
            items = new ListBoxItemListener();
    ListBoxActionListener
            actions = new ListBoxActionListener();
    ButtonActionListener
            button = new ButtonActionListener();
    CheckboxMenuItemItemListener
            cbox = new CheckboxMenuItemItemListener();
    ChoiceItemListener
            choice = new ChoiceItemListener();
    MenuItemActionListener
            menuItem = new MenuItemActionListener();

    // menubar
    MenuBar menubar = new MenuBar();
    // File menu
    Menu file = new Menu(M_FILE);
    MenuItem reload = new MenuItem(M_RELOAD);
    reload.addActionListener(menuItem);
    file.add(reload);
    MenuItem quit = new MenuItem(M_QUIT);
    quit.addActionListener(menuItem);
    file.add(quit);
    menubar.add(file);
    // List menu
    Menu list = new Menu(M_LIST);
    // This local sorter is separate from the sorter field; it orders the class names with
    // SortStrings, and each resulting item shares the menu listener, which treats its label as a
    // class name.
    VectorSorter sorter = new SortStrings(FrjExtents.getClassNames());
    sorter.sort();
    Enumeration classNames = sorter.getEnumeration();
    while (classNames.hasMoreElements()) {
        MenuItem name = new MenuItem((String) classNames.nextElement());
        name.addActionListener(menuItem);
        list.add(name);
    }
    menubar.add(list);
    // Option menu
    Menu option = new Menu(M_OPTION);
    sortOffsetMenuItem = new CheckboxMenuItem(M_SORT_OFFSET);
    sortOffsetMenuItem.addItemListener(cbox);
    sortOffsetMenuItem.setState(true);
    sortIDMenuItem     = new CheckboxMenuItem(M_SORT_ID);
    sortIDMenuItem.addItemListener(cbox);
    sortIDMenuItem.setState(false);
    option.add(sortOffsetMenuItem);
    option.add(sortIDMenuItem);
    menubar.add(option);
    setMenuBar(menubar);

    GridBagLayout       grid = new GridBagLayout();
    setLayout(grid);

    // components
    whereButton = new Button("where");
    whereButton.addActionListener(button);

    specifiedObjectsListBox = new SpecifiedObjectsListBox(this, 10);
    specifiedObjectsListBox.addItemListener(items);
    specifiedObjectsListBox.addActionListener(actions);

    relationsListBox = new RelationsListBox(this, 10);
    relationsListBox.addItemListener(items);
    relationsListBox.addActionListener(actions);

    sourceCodeText = new SourceCodeText(this,  20, 100);

    specifiedObjectAttrsText = new ObjectAttrsText(this, 10,10);
    relatedObjectAttrsText   = new ObjectAttrsText(this, 10,10);

    // addding
    GridBagConstraints l = new GridBagConstraints();
    l.weightx = 0.0;
    l.weighty = 0.0;

    GridBagConstraints c = new GridBagConstraints();
    // These insets apply only to the c constraints used for the panes, not to the label
    // constraints l.
    Insets labelInsets = new Insets(2,10, 15, 2);
    c.insets = labelInsets;
    c.weightx = 0.0;
    c.weighty = 0.0;

    // Rows, top to bottom: a blank spacer, four headings, the two lists with their attribute
    // panes, the Source Code label with the where button under the last column, and the source
    // pane across all four columns.
    int x = 0, y = 0; // xy-origin of the grid

    add(new Label(" "), grid, l, x++, y,1,1);

    int dx = 0;
    y++;
    add(new Label("Specified Objects"), grid, l, dx++, y,1,1);
    add(new Label("Attributes"),        grid, l, dx++, y,1,1);
    add(new Label("Relations"),         grid, l, dx++, y,1,1);
    add(new Label("Attributes"),        grid, l, dx++, y,1,1);

    // Only the pane rows get non-zero weight, so extra window space goes to them and the label
    // rows keep their natural height.
    c.weightx = 0.8;
    c.weighty = 0.8;
    y++;
    dx=0;
    c.fill = GridBagConstraints.BOTH;
    add(specifiedObjectsListBox, grid, c, dx++, y,1,1);
    add(specifiedObjectAttrsText, grid, c, dx++, y,1,1);

    c.fill = GridBagConstraints.BOTH;
    add(relationsListBox,        grid, c, dx++, y,1,1);
    add(relatedObjectAttrsText,  grid, c, dx++, y,1,1);

    y++;
    dx = 0;
    c.fill = GridBagConstraints.NONE;
    l.anchor = GridBagConstraints.SOUTHWEST;
    add(new Label("  Source Code"), grid, l, 0, y,1,1);
    l.anchor = GridBagConstraints.CENTER;
    add(whereButton, grid, l, 3, y,1,1);

    y++;
    c.fill = GridBagConstraints.BOTH;
    // A gridwidth of 4 spans the four columns of the rows above.
    add(sourceCodeText, grid, c, 0, y,4,1);

    // end
    addWindowListener(new MyWindowListener());
    }

    /**
     * Shows the object's attributes, relations and source, and blanks the related attributes pane
     * because it described a relation of the previous object.
     */
    void specifiedObjectClicked(FrjObject obj) {
    specifiedObjectAttrsText.setObject(obj);
    relationsListBox.setRelations(obj);
    relatedObjectAttrsText.clearText();
    sourceCodeText.setText(obj);
    }
    void specifiedObjectDoubleClicked(FrjObject obj) {
    specifiedObjectAttrsText.setObject(obj);
    relationsListBox.setRelations(obj);
    relatedObjectAttrsText.clearText();
    sourceCodeText.setText(obj);
    }
    /**
     * Updates only the related pane and the source; the specified object and the relations list
     * stay as they are.
     */
    void relationClicked(FrjObject obj) {
    relatedObjectAttrsText.setObject(obj);
    sourceCodeText.setText(obj);
    }
    /**
     * Moves the related object into the specified list and shows it as if double-clicked there;
     * the last two calls repeat what specifiedObjectDoubleClicked already did.
     */
    void relationDoubleClicked(FrjObject obj) {
    specifiedObjectsListBox.setObject(obj);
    specifiedObjectDoubleClicked(obj);
    relatedObjectAttrsText.clearText();
    sourceCodeText.setText(obj);
    }

    /* inner classes */
    protected class ListBoxItemListener implements ItemListener {
    /**
     * Runs on selection changes; a null selection is only reported on stderr, not passed on.
     */
    public void itemStateChanged (ItemEvent e) {
        Object source = e.getSource();

        if (source == specifiedObjectsListBox) {
        FrjObject object
            = specifiedObjectsListBox.getSelectedObject();
        if (object == null)
            System.err.println("No objects are selcted.");
        else
            specifiedObjectClicked(object);

        } else if (source == relationsListBox) {
        FrjObject object
            = relationsListBox.getRelatedObject();
        if (object == null)
            System.err.println("No relaions are selcted.");
        else
            relationClicked(object);
        }
    }
    }

    protected class ListBoxActionListener implements ActionListener {
    /**
     * An AWT List fires an action event on double-click, so this listener routes double-clicks
     * from both lists.
     */
    public void actionPerformed (ActionEvent e) {
        Object source = e.getSource();

        if (source == specifiedObjectsListBox) {
        FrjObject object
            = specifiedObjectsListBox.getSelectedObject();
        if (object == null)
            System.err.println("No objects are selcted.");
        else
            specifiedObjectDoubleClicked(object);

        } else if (source == relationsListBox) {
        FrjObject object
            = relationsListBox.getRelatedObject();
        relationDoubleClicked(object);

        }
    }
    }

    protected class ButtonActionListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        if (source == whereButton) {
        // Takes the character offsets of the current selection in the source pane to refill the
        // specified objects list, then clears the other panes since no object is selected yet.
        int start = sourceCodeText.getSelectionStart();
        int end   = sourceCodeText.getSelectionEnd();
        specifiedObjectsListBox.setObjects(start, end);
        specifiedObjectAttrsText.clearText();
        relationsListBox.deleteAllRelations();
        relatedObjectAttrsText.clearText();
        }
    }
    }

    protected class CheckboxMenuItemItemListener implements ItemListener {
    /**
     * Makes the two sort items act as a pair: the item whose event fires sets sorter, and the
     * other item is unchecked.
     */
    public void itemStateChanged(ItemEvent e) {
        String label =
        ((CheckboxMenuItem) e.getSource()).getLabel();

        if (label.equals(M_SORT_OFFSET)) {
        sorter = sortByOffset;
        sortIDMenuItem.setState(false);
        } else if (label.equals(M_SORT_ID)) {
        sorter = sortByID;
        sortOffsetMenuItem.setState(false);
        }
    }
    }

    protected class ChoiceItemListener implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
    }
    }

    protected class MenuItemActionListener implements ActionListener {
    /**
     * Any label other than Reload and Quit comes from the List menu and is taken as a class name
     * whose objects fill the specified list.
     */
    public void actionPerformed(ActionEvent e) {
        String label = ((MenuItem)e.getSource()).getLabel();

        if (label.equals(M_RELOAD)) {
        reload();

        } else if (label.equals(M_QUIT)) {
        // dispose releases the frame's native resources before the process exits with status 0.
        dispose();
        System.exit(0);

        } else { // open a class
        specifiedObjectsListBox.setObjects(label);
        specifiedObjectAttrsText.clearText();
        relationsListBox.deleteAllRelations();
        relatedObjectAttrsText.clearText();
        }
    }
    }
     /* end of inner classes */


    ////////////////////////////////////////////////////////////////////////

    private void add(Component component,
             GridBagLayout l, GridBagConstraints c,
             int gridx, int gridy,
             int gridwidth, int gridheight) {
    // Writes grid position and span into the shared constraints object;
    // GridBagLayout.setConstraints stores a copy, so callers can keep changing the same object for
    // the next component.
    c.gridx = gridx;
    c.gridy = gridy;
    c.gridwidth = gridwidth;
    c.gridheight = gridheight;
    l.setConstraints(component, c);
    add(component);
    }


    // Rebuilds a full ID from the data part of the given ID
    // and the current frejaID
    static long changeID(long ID) {
        return FrjID.getID(frejaID,
            FrjID.getFrejaDataID(ID));
    }



    /**
     * Options come first: -loader and -frejaID each consume the next argument, any other argument
     * starting with a dash prints usage and exits, and the first other argument is the class name.
     * For example, -frejaID 5 Foo gives freja 5 and className Foo. -frejaID is matched by prefix,
     * so -frejaIDx is accepted as well.
     */
    public static void main(String[] args) {
        int freja=1;

    String loader=null, className=null;

    if (args.length == 0) {
            usage();
            System.exit(1);
    }
    int i;
    for (i=0; i < args.length; i++) {
            if (args[i].equals("-loader")) {
                    loader=args[++i];
            } else if (args[i].startsWith("-frejaID")) {
                    freja = Integer.parseInt(args[++i]);
            } else if (args[i].startsWith("-")) {
                    usage();
                    System.exit(1);
            } else {
                    break;
            }
    }
    // i equals args.length when the loop used up every argument without reaching a class name.
    if (i == args.length) {
            usage();
            System.exit(1);
    }
    className = args[i];

    Syab2 syab = new Syab2(className, loader, freja);
    syab.show();
    }

    static void usage() {
    System.err.println("Usage: java Quarovan.Tools.Syab2 "
                +"[-loader loader] "
                + " [-frejaID num] ClassName");

    }
}
