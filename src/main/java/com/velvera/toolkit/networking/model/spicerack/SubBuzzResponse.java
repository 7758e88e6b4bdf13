/*
 * Holds one sub-buzz exactly as Gson reads it: public fields with no logic. A key missing from the
 * JSON leaves the Java default, which is null for objects and arrays, 0 for numbers and false for
 * booleans. The nested classes carry the image renditions, the tweet metadata and the quiz's
 * questions, answers, reveals and results, so a single parse yields the whole tree. Every nested
 * type implements Serializable because serializing a SubBuzzResponse writes them all out; a field
 * of a non-serializable type would make that throw NotSerializableException.
 */
package com.velvera.toolkit.networking.model.spicerack;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of SpiceRackResponse.subBuzzes, as the spice-rack mappers read it. With the GsonFactory
 * naming policy, camelCase fields bind to snake_case keys (quizType reads "quiz_type").
 */
public class SubBuzzResponse implements Serializable {
    public String id;
    public String form;
    public String header;
    /**
     * Stays 0 when the key is absent, so a real 0 cannot be told apart from a missing number.
     */
    public int number;
    public String description;
    public String attribution;
    public String url;
    public String originalUrl;
    public String link;
    public String source;
    public String sourceId;
    public String thumb;
    public long publishedUnix;
    public Images images;
    public BlurredOverlay blurredOverlay;
    public List<Photo> photoSetCollection;
    public Metadata metadata;

    public String quizType;
    public QuizMetadata quizMetadata;
    /**
     * Arrays that stay null when their key is absent, so callers must check for null before
     * iterating.
     */
    public QuizQuestion[] quizQuestions;
    public QuizResult[] quizResults;
    public boolean lockQuestionOnAnswer;
    public boolean closePoll;

    /**
     * The renditions of a sub-buzz's image; each size may be absent.
     */
    public static class Images implements Serializable {
        /**
         * Each rendition is null when its key is absent.
         */
        public Image original;
        public Image standard;
        public Image mobile;
        public Image wide;
        public Image gifPreview;

        /**
         * A separate type from spicerack.data.model.Image, with public fields read directly; width
         * and height are 0 when not given.
         */
        public static class Image implements Serializable {
            public String url;
            public int height;
            public int width;
        }
    }

    /**
     * A tweet sub-buzz's embedded tweet.
     */
    public static class Metadata implements Serializable {
        /**
         * Tweet data kept as raw JSON text, not parsed into objects here.
         */
        public String tweetJson;
        public String tweetJsonRawData;
        public String tweetEntities;
    }

    public static class QuizMetadata implements Serializable {
        public String resultVerb;
        public String resultSubject;
        public String resultButtonText;
    }

    public static class QuizQuestion implements Serializable {
        public String id;
        public String header;
        public String description;
        public String attribution;
        public String image;
        public int imageWidth;
        public int imageHeight;
        public String format;
        public String imageText;
        public boolean displayPollQuestion;
        public boolean displayAnswerTitles;
        public boolean displayResultImage;
        public QuizQuestionAnswer[] answers;
        public Reveal reveal;

        /**
         * Answers are nested under their question so each question's answers arrive with it.
         * correct defaults to false and personalityIndex to 0 when absent.
         */
        public static class QuizQuestionAnswer implements Serializable {
            public String id;
            public String header;
            public String description;
            public String attribution;
            public String image;
            public int imageWidth;
            public int imageHeight;
            public String imageText;
            public boolean correct;
            public int personalityIndex;
        }

        /**
         * What a trivia question shows once answered.
         */
        public static class Reveal implements Serializable {
            public String id;
            public String format;
            public String header;
            public String description;
            public String attribution;
            public String image;
            public int imageWidth;
            public int imageHeight;
        }
    }

    /**
     * rangeStart and rangeEnd are plain ints that default to 0, so a result missing both reads as
     * the range 0 to 0.
     */
    public static class QuizResult implements Serializable {
        public String id;
        public String header;
        public String description;
        public String attribution;
        public String image;
        public int imageWidth;
        public int imageHeight;
        public int rangeStart;
        public int rangeEnd;
        public boolean displayVoteCount;
        public boolean reorderResults;
        public boolean hideResults;
    }
}
