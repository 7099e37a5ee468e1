// Stand-in for the Flutter host's application base class, which can't be had here: a plain Application.
package base;

import android.app.Application;

public class BaseApplication extends Application {
}
