/*
 * Builds identify payloads. IdentifyBuilder rejects a call that has neither a user id nor traits,
 * then creates an IdentifyPayload. That payload passes the shared fields to BasePayload tagged as
 * identify and stores the traits map under the "traits" key.
 */
package app.payload;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class IdentifyPayload extends BasePayload {

    public IdentifyPayload(
            @Nullable String messageId,
            @Nullable Date timestamp,
            @Nullable Map context,
            @Nullable LinkedHashMap integrations,
            @Nullable String userId,
            @Nullable String anonymousId,
            @Nullable Map traits,
            boolean preciseTimestamp) {
        super(PayloadType.identify, messageId, timestamp, context, integrations, userId, anonymousId, preciseTimestamp);
        // Runs after the base constructor, so traits sit alongside the shared fields; a null
        // traits map is still handed to put.
        put("traits", traits);
    }

    @NonNull
    @Override
    public final String toString() {
        // Only the user id appears; traits are left out of the text.
        return "IdentifyPayload{\"userId=\"" + userId() + "}";
    }

    public static final class IdentifyBuilder extends PayloadBuilder {
        public Map<String, Object> traits;

        @NonNull
        @Override
        public final PayloadBuilder self() {
            return this;
        }

        @Nullable
        @Override
        public final BasePayload build(
                @Nullable String messageId,
                @Nullable Date timestamp,
                @Nullable Map context,
                @Nullable LinkedHashMap integrations,
                @Nullable String userId,
                @Nullable String anonymousId,
                boolean preciseTimestamp) {
            // Throws only when both are missing. userId "" with null traits throws, while userId
            // "" with one trait, or userId "u1" with no traits, builds.
            if ((userId == null || userId.length() == 0) && (traits == null || traits.isEmpty())) {
                throw new NullPointerException("either userId or traits are required");
            }
            return new IdentifyPayload(messageId, timestamp, context, integrations, userId, anonymousId, traits,
                    preciseTimestamp);
        }
    }

}
