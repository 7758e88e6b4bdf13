package com.velvera.toolkit.weaver.mapper;

import com.velvera.services.models.WeaverResponse;

/**
 * The <code>WeaverResponseMapper</code> interface declares operations for transforming a given
 * {@link WeaverResponse} to a typed object, T.
 */
public interface WeaverResponseMapper<T> {

  /**
   * Produce an object T, resolved from the supplied {@link WeaverResponse}.
   */
  T transform(WeaverResponse weaverResponse);
}
