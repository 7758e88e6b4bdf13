package com.velvera.common.analytics.calrolin.dustbuster;

import f.b.a_2;
import f.b.o;
import f.b_2;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Posts analytics events to DustBuster.
 */
public interface DustBusterService {
    /**
     * The caller builds the RequestBody, including its media type.
     */
    @o(a = "events")
    b_2<ResponseBody> postEvent(@a_2 RequestBody data);
}
