/*
 * Text holder that can be read, replaced and checked for validity.
 */
package app.identity;

public interface EditableText {
  boolean isValid();
  String getText();
  void setText(String text);
}
