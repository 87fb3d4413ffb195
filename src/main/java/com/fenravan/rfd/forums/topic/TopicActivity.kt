/*
 * Shows a topic by hosting a TopicDetailFragment in the content2 container. It passes along the
 * intent's "topic" parcelable only when present, and always passes its "topic_id" integer, which
 * defaults to 0 when absent.
 */
package com.fenravan.rfd.forums.topic

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.forum.topic.TopicDetailFragment
import com.fenravan.rfd.R
import com.fenravan.rfdapilib.forums.model.Topic

class TopicActivity : AppCompatActivity() {
    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_new_article)

        val topic = intent.getParcelableExtra<Topic>("topic")
        val topicId = intent.getIntExtra("topic_id", 0)

        // On recreation the fragment manager restores the earlier fragment itself, so adding only
        // on first creation avoids stacking a second copy.
        if (savedInstanceState == null) {
            val detail = TopicDetailFragment()
            detail.arguments = Bundle().apply{
                if (topic != null) {
                    putParcelable("topic", topic)
                }

                putInt("topic_id", topicId)
            }

            val tran = supportFragmentManager.beginTransaction()
            tran.add(R.id.content2, detail)
            tran.commit()
        }
    }
}
