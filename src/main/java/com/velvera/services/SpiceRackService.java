package com.velvera.services;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.velvera.services.models.SpiceRackResponse;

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
    @GET("/v2/buzz{path}")
    Call<SpiceRackResponse> buzzByPath(@Path(value = "path", encoded = true) String path,
            @Query("bfp_quiz") boolean quiz);

    /**
     * Gets Buzz by its id
     *
     * @param id         buzz id
     * @param quiz       include quizzes
     * @return a SpiceRackResponse
     */
    @GET("/v2/buzz/{id}")
    Call<SpiceRackResponse> buzzById(@Path("id") String id,
            @Query("bfp_quiz") boolean quiz);

}
