package xyz.valmedex;

import android.app.Application;

/** The Application class that the plug-in's own Application extends. */
public class BaseApplication extends Application {
}
