// Stands in for Twitter Kit's MediaEntity: a photo or video of a tweet, as the v1.1 API's JSON has it
// (snake_case keys).
package com.twitter.sdk.android.core.models;

public class MediaEntity {
    public String idStr;
    public String mediaUrlHttps;
    public String type;
    public Sizes sizes;

    public static class Sizes {
        public Size large;
    }

    public static class Size {
        public int w;
        public int h;
    }
}
