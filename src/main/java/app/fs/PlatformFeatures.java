/*
 * Questions about what the running platform supports, each answered by an implementing class.
 */
package app.fs;

/**
 * What the platform offers.
 */
public interface PlatformFeatures {
    public boolean isOverlayEnabled();
    public boolean canPreviewFiles();
    public boolean isSpeedLimited();
    public byte getSyncMode();
    public boolean isSandboxed();
}
