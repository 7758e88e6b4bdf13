package com.velvera.toolkit.content;

/** A flow item's content that is an ad cell. */
public interface AdContent extends Content {
}
