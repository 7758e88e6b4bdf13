package data.faq

/** The FAQ repository's parser; the repository maps the answer itself, so it calls no member of it. */
class FaqParser
