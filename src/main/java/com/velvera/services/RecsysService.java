package com.velvera.services;

import com.velvera.services.models.WeaverResponse;

import f.b.f_2;
import f.b.u;
import f.b_2;

import java.util.Map;

public interface RecsysService {

    /**
     * Both endpoints take only a caller-built options map; no keys are fixed here.
     */
    @f_2(a = "android/related-content")
    b_2<WeaverResponse> getRelatedBuzzCotentById(@u Map<String, String> options);

    @f_2(a = "android/history")
    b_2<WeaverResponse> loadBuzzesByIdContent(@u Map<String, String> options);
}
