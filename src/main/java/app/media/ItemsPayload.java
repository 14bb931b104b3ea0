/*
 * UiState variant that carries a list of items, keeping the reference exactly as passed.
 */
package app.media;

import java.util.List;

public final class ItemsPayload extends UiState {
    public final List items;

    public ItemsPayload(List list) {
        this.items = list;
    }
}
