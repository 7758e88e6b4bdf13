/*
 * Passes a MangoResponse's results map and source into a PollResultItem; parse requires getData to
 * be non-null.
 */
package com.velvera.toolkit.networking.model.spicerack;

public final class PollResultItemMapper {
    private final MangoResponse mangoResponse;

    public PollResultItemMapper(MangoResponse mangoResponse) {
        super();

        this.mangoResponse = mangoResponse;
    }

    public final PollResultItem parse() {
        return new PollResultItem(this.mangoResponse.getData().getResults(), this.mangoResponse.getData().getSource());
    }
}
