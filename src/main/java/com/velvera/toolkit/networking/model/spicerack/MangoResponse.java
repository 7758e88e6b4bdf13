/*
 * Immutable holder for a poll results reply: a message, success and error codes, and a MangoData
 * payload with the source, poll id and per-answer results. MangoResponseDeserializer builds it
 * from JSON, and PollResultItemMapper turns its data into a PollResultItem.
 */
package com.velvera.toolkit.networking.model.spicerack;

import java.util.Map;

public final class MangoResponse {
    private final String message;
    private final MangoData data;
    private final int success;
    private final int error;

    public final static class MangoData {
        private final String   source;
        /**
         * Maps answer keys to their float tallies; the constructor stores the map it is given as
         * is, without copying it.
         */
        private final Map<String, Float> results;
        private final String   pollId;

        public MangoData(String source, Map<String, Float> results, String pollId) {
            this.source = source;
            this.results = results;
            this.pollId = pollId;
        }

        public final String getSource() {
            return source;
        }

        public final Map<String, Float> getResults() {
            return results;
        }

        public final String getPollId() {
            return pollId;
        }
    }

    public final String getMessage() {
        return message;
    }

    public final MangoData getData() {
        return data;
    }

    public final int getSuccess() {
        return success;
    }

    public final int getError() {
        return error;
    }

    public MangoResponse(String message, MangoData data, int success, int error) {
        this.message = message;
        this.data = data;
        this.success = success;
        this.error = error;
    }
}
