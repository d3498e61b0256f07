/*
 * Builds screen payloads. ScreenBuilder requires a name or a category and swaps missing properties
 * for an empty map. It then creates a ScreenPayload, which hands the shared fields to BasePayload
 * tagged as screen and adds its own keys.
 */
package app.payload;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.collections.MapsKt;

public final class ScreenPayload extends BasePayload {

    public ScreenPayload(@Nullable String messageId, @Nullable Date timestamp, @Nullable Map context, @Nullable LinkedHashMap integrations, @Nullable String userId,
                  @Nullable String anonymousId, @Nullable String name, @Nullable String category, @Nullable Map properties, boolean preciseTimestamp) {
        super(PayloadType.screen, messageId, timestamp, context, integrations, userId, anonymousId, preciseTimestamp);
        // Null or empty name and category are skipped rather than stored, so a payload may carry
        // just one of them.
        if (!(name == null || name.length() == 0))
            put("name", name);
        if (!(category == null || category.length() == 0))
            put("category", category);
        // Unlike name and category, properties is put even when null; builds through ScreenBuilder
        // never pass null here.
        put("properties", properties);
    }


    public static final class ScreenBuilder extends PayloadBuilder {
        public String name, category;
        public Map<String, ? extends Object> properties;

        @NonNull
        @Override
        public final PayloadBuilder self() {
            return this;
        }

        @Nullable
        @Override
        public final BasePayload build(@Nullable String messageId, @Nullable Date timestamp, @Nullable Map context,
                                    @Nullable LinkedHashMap integrations, @Nullable String userId,
                                    @Nullable String anonymousId, boolean preciseTimestamp) {
            // For example, name null with category "Settings" passes, while name "" with category
            // null throws.
            if ((name == null || name.length() == 0) && (category == null || category.length() == 0)) {
                throw new NullPointerException("either name or category is required");
            }
            Map props = properties == null ? MapsKt.emptyMap() : properties;
            return new ScreenPayload(messageId, timestamp, context, integrations, userId, anonymousId, name, category, props, preciseTimestamp);
        }
    }

}
