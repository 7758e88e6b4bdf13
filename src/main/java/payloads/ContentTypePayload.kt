package payloads

import app.payloads.PayloadRegistry

/** A post's content type (a [content.ContentType] put on it), published when the page is viewed. */
class ContentTypePayload : PayloadRegistry()
