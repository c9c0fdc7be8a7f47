// Stand-in for DKPlayer's PlayerConfig and its Builder (com.dueeeke.videoplayer), written from the app's callers.
package com.dueeeke.videoplayer.player;

/**
 * The player options the app sets; IjkVideoView only holds them.
 */
public class PlayerConfig {

    public final boolean isLooping;
    public final boolean enableCache;
    public final boolean autoRotate;
    public final boolean addToPlayerManager;

    private PlayerConfig(Builder builder) {
        isLooping = builder.isLooping;
        enableCache = builder.enableCache;
        autoRotate = builder.autoRotate;
        addToPlayerManager = builder.addToPlayerManager;
    }

    public static class Builder {
        private boolean isLooping;
        private boolean enableCache;
        private boolean autoRotate;
        private boolean addToPlayerManager;

        public Builder setLooping() {
            isLooping = true;
            return this;
        }

        public Builder enableCache() {
            enableCache = true;
            return this;
        }

        public Builder autoRotate() {
            autoRotate = true;
            return this;
        }

        public Builder addToPlayerManager() {
            addToPlayerManager = true;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
