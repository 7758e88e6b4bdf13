/*
 * Holds two fixed lists of tag names, shared as static constants: a two-entry special group and a
 * twelve-entry topic group.
 */
package app.constants;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ContentTags {

    public static final List<String> specialTags = CollectionsKt.listOf(new String[]{"goodful", "health"});

    public static final List<String> topicNames = CollectionsKt.listOf(new String[]{"audio", "business", "politics", "reader", "science",
            "tech", "world", "culture", "entertainment", "opinion", "jpg", "inequality"});
}
