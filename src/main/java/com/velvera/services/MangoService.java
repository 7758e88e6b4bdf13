package com.velvera.services;

import com.velvera.services.models.mango.MangoResponse;

import f.b.f_2;
import f.b.t;
import f.b.u;
import f.b_2;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Api endpoints from our Mango service.
 */
public interface MangoService {

    /**
     * Takes a free-form options map, so callers choose every key sent.
     */
    @f_2(a = "polls/service/editorial/post")
    b_2<ResponseBody> postPollResults(@u Map<String, String> options);

    @f_2(a = "polls/service/aggregate/editorial/get")
    b_2<MangoResponse> getPollResults(@t(a = "poll_id") String pollId);

}
