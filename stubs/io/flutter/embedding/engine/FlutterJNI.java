// Stand-in for io.flutter.embedding.engine.FlutterJNI (Flutter's Android embedding, not served by
// Maven Central). No native library is loaded; the text helpers answer from the Unicode ranges.
package io.flutter.embedding.engine;

public class FlutterJNI {

    // No engine library here: loading and the font prefetch have nothing to do.
    public void loadLibrary() {
    }

    public void prefetchDefaultFontManager() {
    }

    public boolean isCodePointEmoji(int codePoint) {
        return (codePoint >= 0x1F300 && codePoint <= 0x1FAFF) || (codePoint >= 0x2600 && codePoint <= 0x27BF);
    }

    public boolean isCodePointEmojiModifier(int codePoint) {
        return codePoint >= 0x1F3FB && codePoint <= 0x1F3FF;
    }

    public boolean isCodePointRegionalIndicator(int codePoint) {
        return codePoint >= 0x1F1E6 && codePoint <= 0x1F1FF;
    }

    public boolean isCodePointVariantSelector(int codePoint) {
        return codePoint >= 0xFE00 && codePoint <= 0xFE0F;
    }

    public static class Factory {
        public FlutterJNI provideFlutterJNI() {
            return new FlutterJNI();
        }
    }
}
