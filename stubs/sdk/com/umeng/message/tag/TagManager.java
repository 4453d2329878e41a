/*
 * Stand-in for the Umeng push tag manager (the SDK can't be had here); see
 * com.umeng.message.PushAgent. With no push server, the tags are kept on the device for this run.
 */
package com.umeng.message.tag;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagManager {
    private final Set<String> tags = new LinkedHashSet<String>();

    public synchronized Result add(String... newTags) {
        Collections.addAll(tags, newTags);
        return new Result(tags);
    }

    public static class Result {
        /**
         * Fixed at "ok" here; the SDK fills it from the push server's reply.
         */
        public final String status = "ok";
        /** The device's tags after the call. */
        public final Set<String> tags;

        Result(Set<String> tags) {
            this.tags = Collections.unmodifiableSet(new LinkedHashSet<String>(tags));
        }

        @Override
        public String toString() {
            return "status=" + status + ", tags=" + tags;
        }
    }
}
