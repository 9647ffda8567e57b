// Stand-in for androidx.appcompat AppCompatActivity: a FragmentActivity; the app's activities take their look from their own themes.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
