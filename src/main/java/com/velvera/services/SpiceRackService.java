package com.velvera.services;

import com.velvera.services.models.SpiceRackResponse;

import f.b.f_2;
import f.b.s;
import f.b.t;
import f.b_2;

/**
 * {path} directly follows "buzz" with no slash, so path must begin with one. For example, "/a/b"
 * yields "/v2/buzz/a/b".
 */
public interface SpiceRackService {

    /**
     * Gets Buzz by its path
     *
     * @param path       buzz path
     * @param quiz       include quizzes
     * @return a SpiceRackResponse
     */
    @f_2(a = "/v2/buzz{path}")
    b_2<SpiceRackResponse> buzzByPath(@s(a = "path", b = true) String path,
            @t(a = "bfp_quiz") boolean quiz);

    /**
     * Gets Buzz by its id
     *
     * @param id         buzz id
     * @param quiz       include quizzes
     * @return a SpiceRackResponse
     */
    @f_2(a = "/v2/buzz/{id}")
    b_2<SpiceRackResponse> buzzById(@s(a = "id") String id,
            @t(a = "bfp_quiz") boolean quiz);

}
