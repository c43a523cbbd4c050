package zennotec.launcher.jarvis.models;

/**
 * A 3D (parallax) wallpaper: its id, the picture, its depth map and thumbnail paths on the
 * server, whether it must be bought, and how often it was downloaded.
 */
public class ParallaxModel {
    public final String id;
    public final String originalPath;
    public final String depthPath;
    public final String thumbnailPath;
    public final boolean paid;
    public final int downloads;

    public ParallaxModel(String id, String originalPath, String depthPath, String thumbnailPath, boolean paid, int downloads) {
        this.id = id;
        this.originalPath = originalPath;
        this.depthPath = depthPath;
        this.thumbnailPath = thumbnailPath;
        this.paid = paid;
        this.downloads = downloads;
    }

    public final String getId() {
        return id;
    }

    public final String getOriginalPath() {
        return originalPath;
    }

    public final String getDepthPath() {
        return depthPath;
    }

    public final String getThumbnailPath() {
        return thumbnailPath;
    }

    public final boolean isPaid() {
        return paid;
    }

    public final int getDownloads() {
        return downloads;
    }
}
