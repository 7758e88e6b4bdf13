package app.model2;

import java.util.AbstractMap;

public final class ResponseData { public String description;
	public String name;
	public String type;
	public ActionInfo actionInfo;
	public boolean enabled;
	public AbstractMap attributes;
    public ContactStatus content;

    public ResponseData() {
        // The no-argument constructor always throws; only the int constructor creates an instance.
        throw null;
    }

    public ResponseData(int i) {}
}
