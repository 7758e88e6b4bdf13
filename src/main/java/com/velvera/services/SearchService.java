package com.velvera.services;

import com.velvera.services.models.WeaverResponse;

import f.b.f_2;
import f.b.k;
import f.b.u;
import f.b_2;

import java.util.Map;

public interface SearchService {

    /**
     * The Content-Type string is fixed for this method, not chosen per call.
     */
    @k(a = "Content-Type: application/json;charset=utf-8")
    @f_2(a = "v1/search/buzzes")
    b_2<WeaverResponse> search(@u Map<String, String> options);

}
