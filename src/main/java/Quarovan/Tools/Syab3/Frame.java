/*
 * Builds the main window as a vertical split: four panels on top (object list, object attributes,
 * relation list, relation attributes) and the source text with a "where" button below. The
 * constructor only sets the title and close handling, and init must follow it. init takes the list
 * models and actions from the mediator, registers the attribute and source areas back with the
 * mediator, and lays everything out. Closing the window calls Main.terminate.
 */
package Quarovan.Tools.Syab3;

import Quarovan.Tools.Syab3.action.ObjectSelect;
import Quarovan.Tools.Syab3.action.RelationSelect;
import Quarovan.Tools.Syab3.action.Where;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

/**
 * Frame of this application
 */
public class Frame extends JFrame {

    private Main main;
    private ViewModelMediator mediator;
    private Frame() {}

   /** Construct a JFrame instance with the correct title.<br>
    * You have to call {@link #init(ViewModelMediator, ActionManager)} after calling this instance
    * to setup this Frame.
    * @param mainp reference to <code>Main</code> object
    */
    public Frame(Main mainp) {
        // The title comes from the resource bundle, where a missing key yields an empty string.
        super(Resource.getInstance().getString("frame.title"));
        main = mainp;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // With DISPOSE_ON_CLOSE, closing the window still reaches windowClosing, which calls
        // Main.terminate and exits the process.
        addWindowListener(new WindowHandler(this));
    }

    /**
     * Must run after the constructor and before the frame is shown, and main must already hold its
     * DataModel because SourceCodeArea is built from main.getModel().
     */
    public void init(
        ViewModelMediator mediator,
        ActionManager actionManager
    ) {
        this.mediator = mediator;

        // Construct a menu bar
        setJMenuBar(new MenuBar(mediator, actionManager));
        // Retrieve ListModel from ViewModelMediator
        JList objectsList   = new JList(mediator.getObjectsListModel());
        JList relationsList = new JList(mediator.getRelationsListModel());

        ObjectAttributesArea objectAttributesArea = new ObjectAttributesArea();
        ObjectAttributesArea relationAttributesArea = new ObjectAttributesArea();
        SourceCodeArea sourceCodeArea = new SourceCodeArea(main.getModel());

        // Limit selection mode to single
        objectsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        relationsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Make and add ListSelectionListener to 2 Lists
        ObjectSelect objectSelect = new ObjectSelect(mediator, objectsList);
        // ObjectSelect receives both selection changes and mouse events from the same list and
        // holds the mediator to act on them.
        objectsList.addListSelectionListener(objectSelect);
        objectsList.addMouseListener(objectSelect);
        RelationSelect relationSelect = new RelationSelect(mediator, relationsList);
        relationsList.addListSelectionListener(relationSelect);
        relationsList.addMouseListener(relationSelect);
        // Add Views to ViewModelMediator
        mediator.registObjectAttributes(objectAttributesArea);
        mediator.registRelationAttributes(relationAttributesArea);
        mediator.registSourceCodeArea(sourceCodeArea);
        // Make the "where" button
        Resource res = Resource.getInstance();
        JButton where = new JButton(res.getString("button.where"));
        // KeyStroke.getKeyStroke returns null for an empty or unparsable string, as from a missing
        // resource key, and the mnemonic is then skipped.
        KeyStroke keyStroke = KeyStroke.getKeyStroke(res.getString("button.where.mnemonic"));
        if (keyStroke != null) {
            where.setMnemonic(keyStroke.getKeyCode());
        }
        where.addActionListener(new Where(mediator));
        // Construct GUI
        Container contentPane = getContentPane();

        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        // With continuous layout off, the panels are resized only when the divider drag ends.
        splitPane.setContinuousLayout(false);
        // Add small button, which makes topPanel hidden.
        splitPane.setOneTouchExpandable(true);
        contentPane.add(splitPane);

        // attribute panel
        JPanel topPanel = new JPanel();
        // One row of four equal columns, filled in the order the panels are added below.
        topPanel.setLayout(new GridLayout(1, 4));

        JPanel listObjectsPanel = new JPanel(new BorderLayout());
        listObjectsPanel.add(new JLabel(res.getString("list.objects"), JLabel.CENTER), BorderLayout.NORTH);
        listObjectsPanel.add(new JScrollPane(objectsList), BorderLayout.CENTER);
        topPanel.add(listObjectsPanel);

        JPanel objectAttributesPanel = new JPanel(new BorderLayout());
        objectAttributesPanel.add(new JLabel(res.getString("attrs.object"), JLabel.CENTER), BorderLayout.NORTH);
        objectAttributesPanel.add(new JScrollPane(objectAttributesArea), BorderLayout.CENTER);
        topPanel.add(objectAttributesPanel);

        JPanel listRelationsPanel = new JPanel(new BorderLayout());
        listRelationsPanel.add(new JLabel(res.getString("list.relations"), JLabel.CENTER), BorderLayout.NORTH);
        listRelationsPanel.add(new JScrollPane(relationsList), BorderLayout.CENTER);
        topPanel.add(listRelationsPanel);

        JPanel relationAttributesPanel = new JPanel(new BorderLayout());
        relationAttributesPanel.add(new JLabel(res.getString("attrs.relation"), JLabel.CENTER), BorderLayout.NORTH);
        relationAttributesPanel.add(new JScrollPane(relationAttributesArea), BorderLayout.CENTER);
        topPanel.add(relationAttributesPanel);

        splitPane.setTopComponent(topPanel);

        // source code area
        JPanel bottomPanel = new JPanel();
        // Stacks the label row above the scrolled source area.
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.Y_AXIS));

        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.X_AXIS));

        labelPanel.add(new JLabel(res.getString("source")));
        // The glue pushes the where button to the right edge of the label row.
        labelPanel.add(Box.createHorizontalGlue());
        labelPanel.add(where);
        bottomPanel.add(labelPanel);

        bottomPanel.add(new JScrollPane(sourceCodeArea));
        splitPane.setBottomComponent(bottomPanel);

        // pack computes a preferred size, which Main then overrides with setSize(800, 600).
        pack();
        sourceCodeArea.requestFocus();
    }

    /**
     * With title T and class a.B, the window title becomes "T - a.B".
     */
    public void setOpenClassName(String className) {
        setTitle(Resource.getInstance().getString("frame.title") + " - " + className);
    }

    private static class WindowHandler extends WindowAdapter {

        private final Frame frame;

        private WindowHandler(Frame fp) {
            frame = fp;
        }

        /**
         * A static nested class may read the private main field of the enclosing Frame directly.
         */
        public void windowClosing(WindowEvent e) {
            frame.main.terminate();
        }
    }
}
