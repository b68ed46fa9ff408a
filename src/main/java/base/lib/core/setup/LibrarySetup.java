package base.lib.core.setup;

import android.app.Application;

/**
 * Keeps the Application for the library classes that need a Context.
 */
public class LibrarySetup {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
