package app.di;

import app.browser.BrowserFragment;
import app.forum.topic.TopicDetailFragment;

/**
 * Field injection for the classes the component cannot construct itself.
 */
public interface AppInjector {
    void injectFields(BrowserFragment target);

    void inject(TopicDetailFragment target);
}
