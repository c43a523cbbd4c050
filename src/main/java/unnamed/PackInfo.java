package unnamed;

/**
 * A wallpaper pack entry of the wallpaper lists: its category, the picture's (or video's) path on
 * the server, access ("free" or premium), download count, and for live packs the thumbnail and
 * the file size shown.
 */
public class PackInfo {
    public String category = "";
    public String imagePath = "";
    public String accessType = "free";
    public String downloadCount = "0";
    public String thumb = "";
    public String size = "";

    public PackInfo() {
    }

    public PackInfo(String category, String imagePath, String accessType, String downloadCount) {
        this.category = category;
        this.imagePath = imagePath;
        this.accessType = accessType;
        this.downloadCount = downloadCount;
    }
}
