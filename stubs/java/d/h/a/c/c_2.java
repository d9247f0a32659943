// Stand-in for the log library's debug switch: when true the saver also prints each line it writes.
package d.h.a.c;

public class c_2 {
    public static boolean a;
}
