package app.di;

import app.browser.BrowserFragment;

/**
 * Field injection for the classes the component cannot construct itself.
 */
public interface AppInjector {
    void injectFields(BrowserFragment target);
}
