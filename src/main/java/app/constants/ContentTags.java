package app.constants;

import java.util.List;

import vo.p_2;

/**
 * Two fixed tag-name lists, built once when the class loads and shared by every caller.
 */
public final class ContentTags {

    public static final List<String> specialTags = p_2.o(new String[]{"goodful", "health"});

    public static final List<String> topicNames = p_2.o(new String[]{"audio", "business", "politics", "reader", "science",
            "tech", "world", "culture", "entertainment", "opinion", "jpg", "inequality"});
}
