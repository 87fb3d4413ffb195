/*
 * Builds media URLs by joining a base URL, a bucket, a slash-separated directory derived from the
 * numeric image id, and a file name that is either the id with an original suffix or a width,
 * height and mode prefix. Subclasses only preset fields in their constructors, and toUrl reads the
 * current field values, so fields may be changed at any point before it is called.
 */
package app.category;

public class ImageUrl {

    public int imageId;
    public int width;
    public int height;
    /**
     * Must end in a slash, because toUrl appends the bucket directly after it.
     */
    public String baseUrl = "http://media.cdn.example/";
    public String bucket = "cms";
    public String mode;
    public String extension;

    public ImageUrl(int imageId) {
        this.imageId = imageId;
        this.mode = "original";
        this.extension = "jpg";
    }

    public String toUrl() {

        StringBuilder builder = new StringBuilder().append(baseUrl);

        builder.append(bucket + "/");

        // The id is zero-padded and split into groups of three digits, each followed by a slash.
        int numDigits = String.valueOf(imageId).length();
        int startIndex = 3;
        // For 1234, four digits give totalLength 6 and diff -1, so two zeros make 001234; for a
        // three-digit id such as 567, diff is 0 and three zeros give 000567.
        int totalLength = startIndex + numDigits - numDigits % startIndex;
        int diff = -numDigits % startIndex;
        StringBuilder idBuilder = new StringBuilder();
        for (int i = 0; i < (startIndex + diff); i++) {

            idBuilder.append('0');
        }
        idBuilder.append(imageId);

        for (int i = startIndex; i <= totalLength; i++) {

            idBuilder.insert(i, '/');
            // With the loop's own increment the index moves four places per slash while
            // totalLength grows by one per insert, so 001234 becomes 001/234/ and the URL ends
            // cms/001/234/1234_original.jpg.
            i += 3;
            totalLength++;
        }

        builder.append(idBuilder.toString());

        if ("original".equals(mode)) {
            //Original images do not have a size.
            builder.append(imageId + "_original.");
        } else {
            //Other image types have a size (e.g. 600x400_smart_fit.jpg).
            builder.append(width + "x" + height + "_" + mode + ".");
        }

        builder.append(extension);

        return builder.toString();
    }

    public static class OriginalPng extends ImageUrl {

        public OriginalPng(int imageId) {

            super(imageId);

            this.extension = "png";
            this.mode = "original";
            this.bucket = "cms";
        }
    }

    public static class OriginalJpg extends ImageUrl {

        public OriginalJpg(int imageId) {

            super(imageId);

            this.mode = "original";
            this.bucket = "cms";
            this.extension = "jpg";
        }
    }

    public static class SquareSmartFit extends ImageUrl {

        public SquareSmartFit(int imageId) {

            super(imageId);

            this.width = 512;
            this.height = 512;
            this.mode = "smart_fit";
            this.bucket = "cms";
        }
    }

    public static class LargeSmartFit extends ImageUrl {

        public static final Integer maxSize = 2048;
        public static final Integer fallbackSize = maxSize;

        public LargeSmartFit(int imageId) {

            super(imageId);

            this.width = maxSize;
            this.height = fallbackSize;
            this.mode = "smart_fit";
            this.bucket = "cms";
        }
    }

    public static class HomeImageUrlBuilder extends ImageUrl {

        public HomeImageUrlBuilder(int imageId) {

            super(imageId);
        }

        public HomeImageUrlBuilder setBaseUrl(String baseUrl) {

            this.baseUrl = baseUrl;
            return this;
        }
    }
}
