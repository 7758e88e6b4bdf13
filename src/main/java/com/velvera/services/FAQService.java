package com.velvera.services;

import com.velvera.services.models.faq.FAQResponse;

import f.b.f_2;
import f.b_2;

public interface FAQService {

    /**
     * Fixed path with no arguments; every call asks for the same document.
     */
    @f_2(a = "app/faq-android.json")
    b_2<FAQResponse> getFAQ();

}
