/*
 * Holds reaction results, each pairing a comment_id with its reaction string.
 */
package com.velvera.services.models.comments

class ResultsResponse(val results: List<Result>){
    class Result (val comment_id: Int, val reaction: String)
}
