/*
 * Runs as a scheduled job that refreshes deal scores, downloads an Atom feed and raises a
 * notification for each new entry that matches an enabled keyword. onStartJob wires the processors
 * from a Dagger component, then does all network, parsing and database work in a coroutine and
 * reports the result through jobFinished. parseEntries turns the feed text into entries keyed by a
 * numeric topic id. Each keyword's lastTopicId remembers the highest topic id seen, so later runs
 * only match newer topics.
 */
package com.welterix.components.alerts.service

import android.annotation.TargetApi
import android.app.job.JobParameters
import android.app.job.JobService
import android.net.Uri
import android.os.Build
import android.text.Html
import app.alerts6.AlertPatternCache
import app.alerts6.HotDealsAlerts
import app.alerts6.AlertsLoader
import app.alerts6.HotDealsProcessor
import app.keyword.entity.KeywordTopicEntity
import app.keyword.entity.TopicEntity
import app.alerts.di.AlertsModule
import app.deals.core.alerts.di.DaggerAlertsComponent
import app.topic.model.Entry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.xml.sax.InputSource
import java.io.IOException
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class AlertsChecker : JobService() {

    /**
     * Assigned in onStartJob before the coroutine starts; reading it any earlier throws.
     */
    lateinit var scoreProcessor: HotDealsProcessor
    lateinit var keywordProcessor: AlertsLoader

    override fun onStartJob(params: JobParameters): Boolean {
        val module = AlertsModule(applicationContext)
        DaggerAlertsComponent.builder().alertsModule(module).build().also {
            keywordProcessor = it.alertsLoader()
            scoreProcessor = it.controller()
        }

        // The work runs off the main thread, and returning true below keeps the job alive until
        // jobFinished is called.
        GlobalScope.launch(Dispatchers.Default) {
            scoreProcessor.process()
            val keywords = keywordProcessor.alertsRepo.keywordDao.enabledKeywords()
            var success = true
            if (keywords.isNotEmpty()) {
                // A failed request, a non-success status or an IOException all produce an empty
                // string, which parseEntries turns into no entries, so the run is marked
                // unsuccessful.
                val response = try {
                    OkHttpClient().newCall(Request.Builder().url(keywordProcessor.parser.url).build()).execute().use {
                        if (it.isSuccessful) it.body?.string() ?: "" else ""
                    }
                } catch (e: IOException) {
                    ""
                }
                val entries = parseEntries(response)
                if (entries.isNotEmpty()) {
                    val patternCache = AlertPatternCache()
                    // Tracks the highest topic id in the feed and is not reset per keyword, so
                    // every keyword ends up stamped with the feed's maximum.
                    var lastTopic = 0
                    keywords.forEach { keyword ->
                        entries.forEach { entry ->
                            if (entry.topicId > lastTopic) { lastTopic = entry.topicId }
                            // Only topics newer than the keyword's mark count. The title is tried
                            // first, then the cached literal for that topic, or else the body with
                            // markup and the statistics pattern removed.
                            if (keyword.lastTopicId < entry.topicId &&
                                    (patternCache.getPattern(keyword).containsMatchIn(entry.title) ||
                                            patternCache.getPattern(keyword).containsMatchIn(patternCache.literals[entry.topicId] ?: entry.body.unhtml().trim().replace(patternCache.statisticsPattern, "").trim()))) {
                                val topic = TopicEntity(entry.topicId, entry.title, true)
                                // The topic row and the match row are written in one transaction,
                                // so neither is stored without the other.
                                keywordProcessor.alertsRepo.db.beginTransaction()
                                try {
                                    keywordProcessor.alertsRepo.topicDao.insertTopic(topic)
                                    keywordProcessor.alertsRepo.matchDao.insert(KeywordTopicEntity(keyword.keywordId, entry.topicId))
                                    keywordProcessor.alertsRepo.db.setTransactionSuccessful()
                                } finally {
                                    keywordProcessor.alertsRepo.db.endTransaction()
                                }
                                // Skipped when notifier is null; the rows above are stored either
                                // way.
                                keywordProcessor.notifier?.showNotification(StringBuilder().append("New Keyword Alert For: ").append(keyword.term).toString(), entry.title, entry.topicId, HotDealsAlerts.INSTANCE)
                            }
                        }
                        // Example: a keyword with mark 100 and feed ids 98 to 105 gets mark 105,
                        // so ids up to 105 are ignored on the next run.
                        keyword.lastTopicId = lastTopic
                        keywordProcessor.alertsRepo.keywordDao.updateKeyword(keyword)
                    }
                } else {
                    success = false
                }
            }
            // Runs even when no keywords are enabled or the download failed.
            keywordProcessor.alertsRepo.topicDao.clearStale(500)
            // Passing true asks the scheduler to retry, which happens only when an enabled keyword
            // existed but the feed gave no entries.
            jobFinished(params, !success)
        }
        return true
    }

    /**
     * Returning false means a job stopped by the system is not rescheduled.
     */
    override fun onStopJob(jobParameters: JobParameters): Boolean { return false }

    /**
     * Returns an empty list for empty text or for text that fails to parse.
     */
    private fun parseEntries(atom: String): List<Entry> {

        if (atom.isNotEmpty()) {
            val builder = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            // Never resolve external entities from the downloaded feed
            builder.setEntityResolver { _, _ -> InputSource(StringReader("")) }

            val document: Document
            try {
                document = builder.parse(InputSource(StringReader(atom)))
            } catch (e: Exception) {
                return emptyList()
            }
            document.documentElement.normalize()
            val nodeList = document.getElementsByTagName("entry")
            return (0 until nodeList.length).map {
                val node: Node = nodeList.item(it)
                if (node.nodeType == Node.ELEMENT_NODE) {
                    val element = node as Element
                    // Only the first id, title and content elements of each entry are used; an
                    // entry missing any of them is dropped.
                    val id = element.getElementsByTagName("id")?.item(0)?.textContent
                    val title = element.getElementsByTagName("title")?.item(0)?.textContent
                    val content = element.getElementsByTagName("content")?.item(0)?.textContent
                    if (id != null && title != null && content != null) {
                        val idUri = Uri.parse(id)
                        // Topic id comes from the "t" query parameter, or from a trailing "-<number>" in the first path segment
                        val key = idUri.getQueryParameter("t")?.toIntOrNull() ?: if (idUri.pathSegments.isNotEmpty()) {
                            // Example: a first path segment "some-deal-12345" yields 12345, while
                            // a query parameter t=678 takes precedence over it.
                            Regex("-(\\d+)$").find(idUri.pathSegments[0])?.groupValues?.let {
                                if (it.size > 1) {
                                    it[1].toIntOrNull() ?: 0
                                } else {
                                    0
                                }
                            } ?: 0
                        } else {
                            0
                        }
                        // An id with no usable number gives 0, and that entry is discarded.
                        if (key != 0) {
                            // The title is stripped of markup here, but the content stays raw
                            // until matching.
                            return@map Entry(key, title.unhtml().trim(), content)
                        }
                    }
                }
                // Non-element nodes and dropped entries become null and are filtered out below.
                return@map null
            }.filter { it != null }.map { it!! }
        }
        return emptyList()
    }
}

/**
 * On API 24 and later, compact mode is used; older versions fall back to the deprecated
 * one-argument overload, which is why the warning is suppressed.
 */
@Suppress("DEPRECATION")
private fun String.unhtml(): String =
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT) else Html.fromHtml(this)).toString()
