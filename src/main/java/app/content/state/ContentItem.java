package app.content.state;

/**
 * One item of a {@link ContentState}'s list. The state only holds its items, so the item has no members yet.
 */
public final class ContentItem {
}
