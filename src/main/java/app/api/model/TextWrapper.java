/*
 * Wraps one string so that it is sent as an object with a "text" field.
 */
package app.api.model;

public class TextWrapper
{
    public String text;

    public TextWrapper(String text)
    {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
