package Quarovan.Tools.IsValidClass;

/**
 * This class checks whether
 * the argument -usually fully qualified class name- is loadable or not.
 */
class IsValidClass {
    /**
     * Prints the result and also uses it as the exit status: 1 loadable, 0 not found, -1 no
     * argument.
     */
    public static void main(String[] argv) {
        if (argv.length == 0) {
            System.out.println("-1");
            System.exit(-1);
        }
        String className = argv[0];
        try {
            Class.forName(className);
            System.out.println("1");
            System.exit(1);
        } catch (ClassNotFoundException e) {
            System.out.println("0");
            System.exit(0);
        }
    }
}
