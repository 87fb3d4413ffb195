package app.shared.util.format.text;

/**
 * Text forms of the app's values.
 */
public final class JsonTypes {

    /**
     * The folder path of image imageId on the image host: the id zero-padded to a multiple of three
     * digits (three more when it already is one) in groups of three, each followed by a slash, as
     * ImageUrl builds it. 908011 gives "000/908/011/", 12345 gives "012/345/".
     */
    public static String imagePath(int imageId) {
        String digits = String.valueOf(imageId);
        StringBuilder padded = new StringBuilder();
        for (int i = 0; i < 3 - digits.length() % 3; i++) {
            padded.append('0');
        }
        padded.append(digits);
        StringBuilder path = new StringBuilder();
        for (int i = 0; i < padded.length(); i += 3) {
            path.append(padded, i, i + 3).append('/');
        }
        return path.toString();
    }
}
