package com.velvera.services;

import com.velvera.services.models.comments.UploadImageParam;
import com.velvera.services.models.comments.UploadImageResponse;

import f.b.a_2;
import f.b.k;
import f.b.o;
import f.b_2;

public interface UploadImageService {


  /**
   * The Content-Type string is fixed to JSON, so the payload must serialize as JSON.
   */
  @k(a = "Content-Type: application/json")
  @o(a = "/store-an-image")
  b_2<UploadImageResponse> uploadImage(@a_2 UploadImageParam imagePayload);

}
