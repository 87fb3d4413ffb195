/*
 * Supplies the case-insensitive Regex used to find an alert's term in text, plus a fixed pattern
 * for a trailing statistics line. getPattern returns the Regex stored under the keyword's id when
 * the patterns map holds one, and otherwise builds a new one from the term.
 */
package app.alerts6;

import app.keyword.entity.KeywordEntity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.RegexOption;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public final class AlertPatternCache {
    public final Map<Integer, String> literals = new LinkedHashMap();
    public final Map<Integer, Regex> patterns = new LinkedHashMap();
    /**
     * Matches, ignoring case, text from "Statistics:", whitespace, "Posted", whitespace and "by"
     * through to the end of the input.
     */
    public final Regex statisticsPattern;

    public AlertPatternCache() {
        RegexOption regexOption = RegexOption.IGNORE_CASE;
        this.statisticsPattern = new Regex("(Statistics:\\s+Posted\\s+by.*)$", regexOption);
    }

    public final Regex getPattern(KeywordEntity alert) {
        Object obj;
        Object obj2 = this.patterns.get(Integer.valueOf(alert.keywordId));
        if (obj2 == null) {
            // Matches the term as a whole word, optionally followed by a plural "s" or "es"
            StringBuilder sb = new StringBuilder("(?:^|\\W)");
            Regex.Companion companion = Regex.Companion;
            String str = alert.term;
            if (companion != null) {
                if (str != null) {
                    // Quoting makes regex characters literal; e.g. the term "c++" matches "C++
                    // deals" or "c++es" instead of being read as repetition.
                    String quote = Pattern.quote(str);
                    Intrinsics.checkNotNullExpressionValue(quote, "Pattern.quote(literal)");
                    sb.append(quote);
                    sb.append("(?:s|es)?(?:$|\\W)");
                    RegexOption regexOption = RegexOption.IGNORE_CASE;
                    obj = new Regex(sb.toString(), regexOption);
                } else {
                    Intrinsics.checkNotNullParameter(str, "literal");
                    throw null;
                }
            } else {
                throw null;
            }
        } else {
            obj = obj2;
        }
        return (Regex) obj;
    }
}
