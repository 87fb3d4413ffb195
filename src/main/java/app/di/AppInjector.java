package app.di;

// import app.browser.BrowserFragment; // PENDING wp17

/**
 * Field injection for the classes the component cannot construct itself.
 */
public interface AppInjector {
    // void injectFields(BrowserFragment target); // PENDING wp17
}
