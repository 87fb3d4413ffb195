/*
 * Builds share data for a forum topic, all fixed at construction: the topic title, a URL joining
 * the forums web endpoint (not the main endpoint the other share items use) with the topic's web
 * path, the "Topic" type and the topic id as key.
 */
package app.link;

import android.content.res.Resources;

import com.fenravan.rfd.R;
import com.fenravan.rfdapilib.forums.model.Topic;


public final class TopicShareItem implements ShareItem {

  public final String url;

  public final String type;

  public final String title;

  public final String key;

  @Override
  public String getUrl() {
    return url;
  }

  @Override
  public String getKey() {
    return key;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public String getType() {
    return type;
  }

  public TopicShareItem(Resources resources, Topic topic) {
    if (resources == null) {
      throw new NullPointerException("resources");
    }
    if (topic == null) {
      throw new NullPointerException("topic");
    }

    this.title = topic.getTitle();
    this.url = resources.getString(R.string.forums_web_endpoint) + topic.getWebPath();
    this.type = "Topic";
    this.key = String.valueOf(topic.getTopicId());
  }
}
