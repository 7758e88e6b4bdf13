package com.velvera.advertisement.services;

import com.velvera.advertisement.services.models.PostAdResponse;

import f.b.f_2;
import f.b.y;
import f.b_2;

public interface PostAdService {
    /**
     * No path is fixed here, so each call supplies its own target as url.
     */
    @f_2
    b_2<PostAdResponse> loadAdUrl(@y String url);
}
