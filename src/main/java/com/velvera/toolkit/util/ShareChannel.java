package com.velvera.toolkit.util;

/**
 * Where a share goes: the platforms the quiz results and slideshow share buttons offer.
 */
public enum ShareChannel {
    Facebook,
    Twitter,
    Pinterest,
    Line,
    WhatsApp,
    Sms,
    CopyLink,
    InstagramStory
}
