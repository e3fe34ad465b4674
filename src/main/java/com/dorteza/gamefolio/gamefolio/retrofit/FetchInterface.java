/*
 * Retrofit GET whose @Url argument replaces any base URL and whose result is an RssFeed.
 */
package com.dorteza.gamefolio.gamefolio.retrofit;

import com.shafik.instagram.i_am_shafik.RssFeed;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface FetchInterface {
    @GET
    Call<RssFeed> getRss(@Url String url);
}
