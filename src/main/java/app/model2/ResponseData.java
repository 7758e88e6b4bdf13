package app.model2;

import java.util.AbstractMap;

/**
 * Mutable holder for response fields; both constructors leave every field at its default, and the
 * int argument is ignored.
 */
public final class ResponseData { public String description;
	public String name;
	public String type;
	public ContactSubscribeStatus actionInfo;
	public boolean enabled;
	public AbstractMap attributes;
    public ContactStatus content;

    public ResponseData() {
    }

    public ResponseData(int i) {}
}
