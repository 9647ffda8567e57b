// Stand-in for androidx.multidex MultiDex: install does nothing, as on any platform that loads all dex files itself.
package androidx.multidex;

import android.content.Context;

public class MultiDex {
    public static void install(Context context) {
    }
}
