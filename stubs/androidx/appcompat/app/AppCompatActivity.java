// Stand-in for androidx.appcompat's AppCompatActivity, which is not served here. It hands all the
// work on to the framework's Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
