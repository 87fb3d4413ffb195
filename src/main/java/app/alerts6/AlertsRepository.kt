/*
 * Stores alert keywords and notified-topic records through three DAOs taken from one AlertsDb. It
 * serves as the AlertsStore and also as the HotDealsProcessor's record of which topics have
 * already raised a notification.
 */
package app.alerts6

import androidx.lifecycle.LiveData
import app.keyword.entity.KeywordEntity
import app.keyword.entity.TopicEntity
import com.welterix.components.alerts.db.AlertsDb
import com.fenravan.rfdapilib.forums.model.Topic

class AlertsRepository(alertsDb: AlertsDb) : AlertsStore, HotDealsProcessor.TopicTracker {
	val db = alertsDb
	val keywordDao = db.keywordDao()
	val topicDao = db.topicDao()
	val matchDao = db.matchDao()

	override fun insertAlert(keyword: KeywordEntity) = keywordDao.insertKeyword(keyword)
	override fun updateAlert(keyword: KeywordEntity) {
		// Update and delete trim the term in place on the caller's entity before the DAO call,
		// while insert stores it as given.
		keyword.term = keyword.term.trim()
		keywordDao.updateKeyword(keyword)
	}

	override fun deleteAlert(keyword: KeywordEntity) {
		keyword.term = keyword.term.trim()
		keywordDao.deleteKeyword(keyword)
	}

	override fun getAlert(term: String): KeywordEntity? = keywordDao.getKeyword(term)
	override fun observeAlerts(): LiveData<MutableList<KeywordEntity>> = keywordDao.getAllKeywords()
	override fun markNotified(topic: Topic) = topicDao.insertTopic(TopicEntity(topic.topicId, topic.title, true))
	/**
	 * A topic with no stored row counts as not notified.
	 */
	override fun isNotified(topic: Topic): Boolean = topicDao.getTopic(topic.topicId)?.notified ?: false
}
