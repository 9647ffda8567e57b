// Stand-in for androidx.multidex MultiDexApplication: a plain platform Application.
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
