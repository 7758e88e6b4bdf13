package com.velvera.advertisement.services;

import com.velvera.advertisement.services.models.InternalPromotionResponse;

import f.b.f_2;
import f.b_2;

public interface InternalPromotionService {
    /**
     * Takes no parameters, so every call loads the same fixed resource.
     */
    @f_2(a = "droid-promotions.json")
    b_2<InternalPromotionResponse> loadPromotions();
}
