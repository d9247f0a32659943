// Stand-in for the log library's log writer: hands a line to the saver that init set up (nothing before init).
package com.wenming.library.save.imp;

import d.h.a.a_2;

public class b_2 {
    public static void a(String tag, String log) {
        CrashWriter saver = a_2.b().getSaver();
        if (saver != null) {
            saver.writeLog(tag, log);
        }
    }
}
