// Stands in for Twitter Kit's Tweet, as the v1.1 API's JSON has it (snake_case keys). A tweet
// without media has an empty media list.
package com.twitter.sdk.android.core.models;

import java.util.ArrayList;
import java.util.List;

public class Tweet {
    public String createdAt;
    public Entities entities;

    public static class Entities {
        public List<MediaEntity> media = new ArrayList<>();
    }
}
