/*
 * Builds a TweetSpice from a sub-buzz response. The base SubBuzzMapper's parse produces the model,
 * and this class then copies the source id in as the tweet id. When metadata is present, it also
 * copies the tweet JSON and the tweet entities JSON.
 */
package com.velvera.spicerack.data.factory.mapper;

import android.content.Context;

import com.velvera.spicerack.data.model.TweetSpice;
import com.velvera.toolkit.networking.model.spicerack.SpiceRackResponse;
import com.velvera.toolkit.networking.model.spicerack.SubBuzzResponse;
import com.velvera.commonutils.StringUtils;

public class TweetSpiceMapper extends SubBuzzMapper<TweetSpice> {

    public TweetSpiceMapper(Context context) {
        super(context);
    }

    @Override
    protected TweetSpice createModel() {
        return new TweetSpice();
    }

    @Override
    public TweetSpice parse(SpiceRackResponse spiceRackResponse,
                            SubBuzzResponse subBuzzResponse) {
        TweetSpice tweetSpice = super.parse(spiceRackResponse, subBuzzResponse);
        // The sub-buzz source id is stored as the tweet id, whether or not metadata is present.
        tweetSpice.setTweetId(subBuzzResponse.sourceId);
        // Without metadata, the tweet JSON and entities are left unset on the model.
        if (subBuzzResponse.metadata != null) {
            // Raw tweet JSON wins when it is non-empty. Otherwise tweetJson is used, even if it is
            // itself null or empty.
            if (!StringUtils.isEmpty(subBuzzResponse.metadata.tweetJsonRawData))  {
                tweetSpice.setTweetJson(subBuzzResponse.metadata.tweetJsonRawData);
            } else {
                tweetSpice.setTweetJson(subBuzzResponse.metadata.tweetJson);
            }
            tweetSpice.setTweetEntitiesJson(subBuzzResponse.metadata.tweetEntities);
        }
        return tweetSpice;
    }
}
