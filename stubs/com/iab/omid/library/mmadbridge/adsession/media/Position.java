// Stand-in for the OMID SDK's Position as bundled with Mintegral (com.iab.omid.library.mmadbridge.adsession.media; not served): where a video ad plays.
package com.iab.omid.library.mmadbridge.adsession.media;

/** The place of a video ad relative to the content. */
public enum Position {
    PREROLL("preroll"),
    MIDROLL("midroll"),
    POSTROLL("postroll"),
    STANDALONE("standalone");

    private final String position;

    Position(String position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return position;
    }
}
