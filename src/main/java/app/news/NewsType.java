package app.news;

/**
 * Kind of a news entry: plain information, or a question with a yes button that opens a link.
 */
public enum NewsType {
    Information,
    YesNoLink
}
