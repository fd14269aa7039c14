package Quarovan.Tools.Syab3;

import Quarovan.Freja.FrjWorld;
import Quarovan.Tools.Syab3.action.ClassSelect;
import Quarovan.Tools.Syab3.action.Exit;
import Quarovan.Tools.Syab3.action.Load;
import Quarovan.Tools.Syab3.action.Reload;

/**
 * View(GUI) driver class of this application.
 */
public final class Main {

    private DataModel model;

    private Main() {}

    /**
     * Order matters: the model is built first because Frame.init reads it, listeners are stored
     * before init because the menus look them up, and data is loaded only after the window is
     * shown.
     */
    public Main(String className, String frejaLoaderName, int frejaID) {
        // Make data control class object
        model = new DataModel(className, frejaLoaderName, frejaID);
        // Make a JFrame instance, but window is not displayed yet.
        Frame frame = new Frame(this);
        frame.setOpenClassName(className);
        // The frame becomes the parent of message dialogs, including the one load shows when no
        // entry exists.
        MessageDialog.setParentComponent(frame);

        ViewModelMediator mediator = new ViewModelMediator();
            // Register objects list and its model.
            mediator.registObjectsListModel(new SpecifiedObjectsListModel());
            mediator.registRelationsListModel(new RelationsListModel());

        ActionManager actionManager = new ActionManager();
            // Make ActionListener objects
            Resource.getInstance();
            actionManager.put(Load.class.getName(), new Load(model, frame, mediator));
            actionManager.put(Reload.class.getName(), new Reload(model, mediator));
            actionManager.put(Exit.class.getName(), new Exit(this));
            actionManager.put(ClassSelect.class.getName(), new ClassSelect(mediator));

        // Initialize Main Frame
        frame.init(mediator, actionManager);
        // Set default size
        frame.setSize(800, 600);
        // Display window
        frame.setVisible(true);

        // Load data
        model.reload();
        mediator.reload();
    }

    public DataModel getModel() {
        return model;
    }

    /**
     * Exit status is always 0.
     */
    public void terminate() {
        System.exit(0);
    }

    public static void main(String[] args) {
        String frejaLoaderName = null;
        int i = 0;
        int frejaID = 1;
        if (args.length < 1) {
            usage();
            System.exit(1);
        }
        // Options come before the class name; -loader and -frejaID each take the next argument as
        // their value, and -frejaID is matched by prefix. One with no value is a usage error.
        for (i = 0; i < args.length; i++) {
            if (args[i].equals("-loader")) {
                i++;
                if (i == args.length) usage();
                frejaLoaderName= args[i];
            }
            else if (args[i].startsWith("-frejaID")) {
                i++;
                if (i == args.length) usage();
                // A non-numeric value throws NumberFormatException.
                frejaID = Integer.parseInt(args[i]);
            }
            else if (args[i].startsWith("-")) {
                usage();
            }
            else {
                break; // First non-option argument is the class name.
            }
        }
        // Every argument was an option, so no class name was given.
        if (i == args.length) {
            usage();
        }
        String className = args[i];
        new Main(className, frejaLoaderName, frejaID);
    }

    private static void usage() {
        FrjWorld.errorExit(Resource.getInstance().getString("Usage"));
    }
}
