package com.meizu.ads;

/**
 * Stand-in for the Meizu ad SDK's ad request: the stand-in neither rotates nor sizes its ads, so
 * it keeps the block id and ad count only.
 */
public class AdSlot {
    private final String blockId;
    private final int adCount;

    private AdSlot(Builder builder) {
        blockId = builder.blockId;
        adCount = builder.adCount;
    }

    public String getBlockId() {
        return blockId;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private String blockId;
        private int adCount = 1;

        public Builder setBlockId(String blockId) {
            this.blockId = blockId;
            return this;
        }

        public Builder setInterval(int seconds) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(int widthDp, int heightDp) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
