// Stand-in for a game client sound request, built with SoundRequest.Builder. Written from this
// project's call sites.
package dev.xdark.clientapi.sound;

import dev.xdark.clientapi.resource.ResourceLocation;

public final class SoundRequest {

    private final SoundCategory category;
    private final ResourceLocation location;
    private final float pitch, volume;
    private final boolean repeating;
    private final float posX, posY, posZ;
    private final AttenuationType attenuationType;

    private SoundRequest(Builder b) {
        this.category = b.category;
        this.location = b.location;
        this.pitch = b.pitch;
        this.volume = b.volume;
        this.repeating = b.repeating;
        this.posX = b.posX;
        this.posY = b.posY;
        this.posZ = b.posZ;
        this.attenuationType = b.attenuationType;
    }

    /** The sound to play; the host prints it. */
    public ResourceLocation getLocation() {
        return location;
    }

    public enum AttenuationType {
        NONE
    }

    public static final class Builder {

        private SoundCategory category = SoundCategory.MASTER;
        private ResourceLocation location;
        private float pitch = 1f, volume = 1f;
        private boolean repeating;
        private float posX, posY, posZ;
        private AttenuationType attenuationType = AttenuationType.NONE;

        private Builder() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public Builder category(SoundCategory category) {
            this.category = category;
            return this;
        }

        public Builder location(ResourceLocation location) {
            this.location = location;
            return this;
        }

        public Builder pitch(float pitch) {
            this.pitch = pitch;
            return this;
        }

        public Builder volume(float volume) {
            this.volume = volume;
            return this;
        }

        public Builder repeating(boolean repeating) {
            this.repeating = repeating;
            return this;
        }

        public Builder posX(float x) {
            this.posX = x;
            return this;
        }

        public Builder posY(float y) {
            this.posY = y;
            return this;
        }

        public Builder posZ(float z) {
            this.posZ = z;
            return this;
        }

        public Builder attenuationType(AttenuationType attenuationType) {
            this.attenuationType = attenuationType;
            return this;
        }

        public SoundRequest build() {
            return new SoundRequest(this);
        }
    }
}
