// Stand-in for the vivo ad SDK, which is an ad service and is not rebuilt here: only what AdManager calls.
package com.vivo.mobilead.nativead;

public class NativeAdParams {
    public final String positionId;

    private NativeAdParams(String positionId) {
        this.positionId = positionId;
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public NativeAdParams build() {
            return new NativeAdParams(positionId);
        }
    }
}
